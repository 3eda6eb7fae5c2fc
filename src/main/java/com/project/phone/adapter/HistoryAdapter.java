/*
 * Displays PatrolExt patrol records in history_list_item rows with type, address, QR code, patrol
 * time and a fault or normal state. The state gets its own colour, and the fault description is
 * added only for faulty records. Rows reuse a HistoryCache held in the view tag, and addData swaps
 * the list, after which the caller must notify the adapter.
 */
package com.project.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.model.server.bo.PatrolExt;
import com.project.phone.R;
import com.project.phone.cache.HistoryCache;

import java.text.SimpleDateFormat;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {

	/**
	 * getView casts each element to PatrolExt, so the list must hold only that type.
	 */
	private List<Object> mLists;

	private Context mContext;

	public HistoryAdapter(List<Object> list, Context context) {
		this.mLists = list;
		this.mContext = context;
	}

	public int getCount() {
		return mLists.size();
	}

	public Object getItem(int position) {
		return mLists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		HistoryCache cache;
		if (rowView == null) {
			rowView = LayoutInflater.from(mContext).inflate(
					R.layout.history_list_item, null);
			cache = new HistoryCache(rowView);
			rowView.setTag(cache);
		} else {
			cache = (HistoryCache) rowView.getTag();
		}

		TextView deviceid = cache.getDeviceid();
		TextView deviceremark = cache.getDeviceremark();
		TextView devicetype = cache.getDevicetype();
		TextView devicelocation = cache.getDevicelocation();

		TextView no = cache.getNo();
		no.setVisibility(View.GONE);
		TextView addtime = cache.getAddtime();
		final TextView devicestatues = cache.getDevicestatues();

		final PatrolExt patrol = (PatrolExt) mLists.get(position);
		devicetype.setText(patrol.getSiteTypeName());
		devicelocation.setText("巡点位置:" + patrol.getAddress());

		// Formats the patrol time to the minute, year first.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		addtime.setText("检查时间:" + sdf.format((patrol.getPatrolDate())));

		String devicestatuestxt;
		// Only a patrol state of exactly 1 counts as a fault; null or any other value is treated
		// as normal.
		if(patrol.getPatrolState() != null && patrol.getPatrolState() == 1) {
			devicestatuestxt = "故障";
		} else {
			devicestatuestxt = "正常";
		}
		// Normal rows get the plain font colour and an empty description after the label, so a
		// recycled row from a faulty record does not keep its old description.
		if (devicestatuestxt.equals("正常")) {
			devicestatues.setTextColor(mContext.getResources().getColor(
					R.color.font2_color));
			deviceremark.setText("故障描述:");
		} else {
			devicestatues.setTextColor(mContext.getResources().getColor(
					R.color.red));
			deviceremark.setText("故障描述:" + patrol.getPatrolDes());
		}
		devicestatues.setText(devicestatuestxt);

		deviceid.setText("二维码:" + patrol.getQrCode());
		return rowView;
	}

	public void addData(List<Object> list) {
		mLists = list;
	}
}
