/*
 * Binds a list of plans to rows of schedule_list_item, writing one numbered line per plan that
 * gives its start and end. getView reuses a recycled row through the ScheduleCache kept as the
 * row's tag. It then picks the text by the plan's search cycle: weekday labels for "week",
 * day-of-month numbers for "month", and zero-padded hour:minute times for anything else. addData
 * swaps the backing list, and the caller must refresh the list view itself because no change
 * notice is sent.
 */
package com.project.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.model.server.bo.PlanExt;
import com.project.phone.R;
import com.project.phone.cache.ScheduleCache;

import java.util.List;

/**
 * 巡检计划列表控件Adapter
 * 
 */
public class ScheduleAdapter extends BaseAdapter  {
	private List<PlanExt> mLists;
	private Context mContext;

	public ScheduleAdapter(List<PlanExt> list, Context context) {
		this.mLists = list;
		this.mContext = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleCache cache;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.schedule_list_item, null);
			cache = new ScheduleCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (ScheduleCache) convertView.getTag();
		}
		PlanExt plan = mLists.get(position);
		TextView starttime = cache.getTitle();
		// Row numbers are 1-based, so position 0 shows "1.". Any cycle other than "week" or
		// "month", including "day", takes the time branch below.
		if(plan.getSearchCycle().equals("week")){
			starttime.setText((position+1)+". 从  "+getWeekDay(plan.getStartDay())+"  到  " +getWeekDay(plan.getEndDay())); 
		}else if(plan.getSearchCycle().equals("month")){
			starttime.setText((position+1)+". 从  "+plan.getStartDay()+ "号  到  " +plan.getEndDay()+"号"); 
		}else{
			// Single-digit values get a leading zero, so hour 8 and minute 5 show as 08:05, while
			// 17 and 30 are left as they are.
			String minSt = plan.getStartMinute()+"";
			String minEnd = plan.getEndMinute()+"";
			if(minSt!=null){
				if(minSt.length()==1){
					minSt = "0"+minSt;
				}if(minEnd.length()==1){
					minEnd = "0"+minEnd;
				}
			}
			String hhSt = plan.getStartHour()+"";
			String hhEnd = plan.getEndHour()+"";
			if(hhSt!=null){
				if(hhSt.length()==1){
					hhSt = "0"+hhSt;
				}if(hhEnd.length()==1){
					hhEnd = "0"+hhEnd;
				}
			}
			starttime.setText((position+1)+". 从  "+hhSt+":"+minSt+"  到  "+hhEnd+":"+minEnd); 
		}
		
		return convertView;
	}

	public void addData(List<PlanExt> list) {
		this.mLists = list;
	}
	/**
	 * Maps 1 to 7 onto Chinese labels for Monday to Sunday. Any other value returns an empty
	 * string, which leaves a gap in the row text.
	 */
	private String getWeekDay(int day){
		String week="";
    	switch(day){
    	case 1:
    		week = "周一";
    		break;
    	case 2:
    		week = "周二";
    		break;
    	case 3:
    		week = "周三";
    		break;
    	case 4:
    		week = "周四";
    		break;
    	case 5:
    		week = "周五";
    		break;
    	case 6:
    		week = "周六";
    		break;
    	case 7: 
    		week = "周日";
    		break;
    	 }
    	return week;
	}
	
}
