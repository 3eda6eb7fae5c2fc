/*
 * Shows plan time slots in a grid and lets the user toggle them by plan id in mSelLists, which
 * callers read back with getmSelLists. A row looks selected only when its id is in the list and
 * its search cycle matches the cycle passed to setmSelLists. Tapping either the title or the check
 * box adds or removes the id in that same list.
 */
package com.project.phone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.project.model.server.bo.PlanExt;
import com.project.phone.R;
import com.project.phone.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PlanAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PlanExt> dataList;
	private List<String> mSelLists = new ArrayList<String>();
	private Context mContext;
	private String mSearchCycle;
	
	
	public PlanAdapter(List<PlanExt> mPlans, Context context) {
		dataList = mPlans;
		inflater = LayoutInflater.from(context);
		mContext = context;
	}


	public List<String> getmSelLists() {
		return mSelLists;
	}


	/**
	 * Keeps the given list itself rather than a copy, so later toggles also change the caller's
	 * list. searchCycle limits which rows show as selected.
	 */
	public void setmSelLists(List<String> mSelLists,String searchCycle) {
		this.mSelLists = mSelLists;
		this.mSearchCycle = searchCycle;
	}


	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.plan_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.plan_txt);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.plan_checkbox_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PlanExt plan = dataList.get(position);
		// Every plan must have a non-null search cycle, or equals throws NullPointerException
		// here.
		if(plan.getSearchCycle().equals("week")){
			viewHolder.title.setText(Util.getWeekDay(plan.getStartDay())+"到"+Util.getWeekDay(plan.getEndDay()));
		}else if(plan.getSearchCycle().equals("month")){
			// Month plans show day numbers, so days 1 and 15 give "1号到15号".
			viewHolder.title.setText(plan.getStartDay() + "号到" + plan.getEndDay() + "号");
		}else{
			// Any other cycle shows clock times, padding hours and minutes to two digits: 8:05 to
			// 17:30 becomes "08:05到17:30".
			String minSt = "" + plan.getStartMinute();
			String minEnd = "" + plan.getEndMinute();
			if(minSt!=null){
				if (minSt.length() == 1) {
					minSt = "0" + minSt;
				} 
				if(minEnd.length() == 1) {
					minEnd = "0" +minEnd;
				}
			}
			String hhSt = "" + plan.getStartHour(); 
			String hhEnd = "" + plan.getEndHour();
			if(hhSt!=null){
				if (hhSt.length() == 1) {
					hhSt = "0" + hhSt;
				} 
				if(hhEnd.length() == 1) {
					hhEnd = "0" +hhEnd;
				}
				viewHolder.title.setText(hhSt + ":" + minSt + "到" + hhEnd +":"+ minEnd);
			}
		}
		
		// A final copy, so the listeners below can restyle this row's views.
		final ViewHolder holder = viewHolder;
		// Both membership and the cycle decide the look, so an id that was selected under another
		// cycle shows as unselected.
		if(mSelLists.contains(plan.getPlanId()) && plan.getSearchCycle().equals(mSearchCycle)) {
			viewHolder.checkBox.setChecked(true);
			Drawable draw=  mContext.getResources().getDrawable(R.drawable.plan_sel);
			viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
			viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.font2_color));
		} else {
			viewHolder.checkBox.setChecked(false);
			viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.font5_color));
		}
		
		viewHolder.title.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View arg0) {
					// Toggling ignores the cycle: it adds or removes the id and restyles the row
					// at once.
					if(mSelLists.contains(plan.getPlanId())) {
						mSelLists.remove(plan.getPlanId());
						holder.checkBox.setChecked(false);
						 holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						 holder.title.setTextColor(mContext.getResources().getColor(R.color.font5_color)); 
					 } else {
						 mSelLists.add(plan.getPlanId());
						 holder.checkBox.setChecked(true);
						 Drawable draw=  mContext.getResources().getDrawable(R.drawable.plan_sel);
						 holder.title.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
						 holder.title.setTextColor(mContext.getResources().getColor(R.color.font2_color));
					 }
			 }
		});
		
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Only the check box state changes here. The title's icon and colour catch up
					// on the next bind.
					if(mSelLists.contains(plan.getPlanId())) {
						mSelLists.remove(plan.getPlanId());
						((CompoundButton)v).setChecked(false);
					} else {
						 mSelLists.add(plan.getPlanId());
						 ((CompoundButton)v).setChecked(true);
					}
			}
		});
		return convertView;
	}
	
	/**
	 * Replaces the rows without notifying, and the selections are kept.
	 */
	public void addData(List<PlanExt> list) {
		dataList = list;
	}

	static class ViewHolder {
		public TextView title;
		public CheckBox checkBox;
	}
}
