/*
 * Lists the detail items of a special check, one row per item, each showing the item's field name
 * and a photo button that calls back into the hosting activity. Row content is read from the
 * detail list of the SpecialCheckExt held by the adapter, so addData or setExt must be given the
 * current ext before the list refreshes. The context must be a PatrolListActivity, because the
 * button click casts it to one.
 */
package com.project.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.project.model.server.bo.SpecialCheckDetailExt;
import com.project.model.server.bo.SpecialCheckExt;
import com.project.phone.R;
import com.project.phone.ui.patrol.PatrolListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatrolAdapter extends BaseAdapter {
	
	private List<SpecialCheckDetailExt> mLists;
	private Context mContext; 
	public final int LAYOUT_INDEX = 0;
	public final int CHECKBOX_INDEX = 10000;
	private Map<String, Integer> mMaps = new HashMap<String, Integer>();
	private SpecialCheckExt mSpecialCheckExt;
	
	class ViewHolder{
		TextView name;
		Button okBtn,falseBtn;
		CheckBox stateCb;
	}
	
	public PatrolAdapter(List<SpecialCheckDetailExt> list, 
			Context context, SpecialCheckExt specialCheckExt) {
		mLists = list;
		mContext = context;
		mSpecialCheckExt = specialCheckExt;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.patrol_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView)convertView.findViewById(R.id.patrol_name);
			viewHolder.okBtn = (Button)convertView.findViewById(R.id.okBtn);
			viewHolder.falseBtn = (Button)convertView.findViewById(R.id.falseBtn);
			viewHolder.stateCb = (CheckBox)convertView.findViewById(
					R.id.state_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.falseBtn.setVisibility(View.INVISIBLE);
		// Rows are read from the ext's detail list, and this also replaces mLists, so getCount
		// follows the ext's list once a row has been drawn. Until then the ext list must be at
		// least as long as mLists, or get(position) throws IndexOutOfBoundsException.
		mLists = mSpecialCheckExt.getDetailList();
		SpecialCheckDetailExt patrolExt = mLists.get(position);
		viewHolder.name.setText(patrolExt.getFieldName());
		// The listener is replaced on every bind, so a recycled row reports its current position
		// rather than the one it was inflated for.
		viewHolder.falseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((PatrolListActivity)mContext).takePhoto(position);
			}
		});
		return convertView;
	}
	
	/**
	 * Replaces both references without calling notifyDataSetChanged, so the caller must trigger
	 * the refresh.
	 */
	public void addData(List<SpecialCheckDetailExt> list,
			SpecialCheckExt specialCheckExt) {
		mLists = list;
		mSpecialCheckExt = specialCheckExt;
	}
	
	public void setExt(SpecialCheckExt specialCheckExt) {
		mSpecialCheckExt = specialCheckExt;
	}
 
	public Map<String, Integer> getmMaps() {
		return mMaps;
	}

}
