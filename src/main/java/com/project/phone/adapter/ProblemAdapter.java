/*
 * Lists fault records, one row per FaultExt, showing its site type, address, check time,
 * description and QR code. Each row finds its views once through ProblemCache, which is stored as
 * the row's tag and reused when the row is recycled.
 */
package com.project.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.model.server.bo.FaultExt;
import com.project.phone.R;
import com.project.phone.cache.ProblemCache;

import java.text.SimpleDateFormat;
import java.util.List;

public class ProblemAdapter extends BaseAdapter {
	private List<Object> mLists;
	private Context mContext;

	public ProblemAdapter(List<Object> list, Context context) {
		mLists = list;
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ProblemCache problemCache;
		if (rowView == null) {
			rowView = LayoutInflater.from(mContext).inflate(
					R.layout.problem_list_item, null);
			problemCache = new ProblemCache(rowView);
			rowView.setTag(problemCache);
		} else {
			problemCache = (ProblemCache) rowView.getTag();
		}

		TextView deviceid = problemCache.getDeviceid();
		TextView devicetype = problemCache.getDevicetype();
		TextView devicelocation = problemCache.getDevicelocation();
		TextView deviceremark = problemCache.getDeviceremark();
		// These two views are hidden on every row, so this list shows no number or status.
		problemCache.getNo().setVisibility(View.GONE);
		problemCache.getDevicestatus().setVisibility(View.GONE);
		TextView checktime = problemCache.getChecktime();

		// Every list element must be a FaultExt, or this cast throws ClassCastException.
		FaultExt fault = (FaultExt) mLists.get(position);
		devicetype.setText(fault.getSiteTypeName());
		devicelocation.setText("位置:" + fault.getAddress());
		// Shows the check time to the minute, year first, on a 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		checktime.setText("检查时间:" + sdf.format(fault.getPatrolDate()));
		deviceremark.setText(fault.getPatrolDes());
		deviceid.setText("二维码:" + fault.getQrCode());
		return rowView;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the rows without calling notifyDataSetChanged, so the caller must refresh the list.
	 */
	public void addData(List<Object> list) {
		mLists = list;
	}
}
