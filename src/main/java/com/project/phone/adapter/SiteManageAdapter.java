/*
 * Binds patrol task sections to rows of site_manage_list_item and records each task's derived
 * status in mStatus, keyed by task id. For each row, getView compares the current time with the
 * task's set start date and execute end date to choose one of three states. For an in-progress
 * task it counts pending uploads from the local history provider. It also formats the schedule
 * text by search cycle and shows capped completion counts. The QR button is shown only for
 * in-progress tasks. On click it checks offline packages when there is no network, and otherwise
 * opens CaptureActivity for a result, so mContext must be an Activity.
 */
package com.project.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.project.model.server.bo.TaskSectionExt;
import com.project.phone.R;
import com.project.phone.bean.OffLinePackage;
import com.project.phone.bean.PatrolSaveExt;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.BaseActivity;
import com.project.phone.ui.camera.CaptureActivity;
import com.project.phone.utils.CheckNetWork;
import com.project.phone.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiteManageAdapter extends BaseAdapter {
	private List<TaskSectionExt> mLists;
	private Context mContext;
	/**
	 * Filled only as rows are bound, so it holds just the tasks whose rows have been shown.
	 * Rebinding a row overwrites that task's entry.
	 */
	private Map<String, String> mStatus = new HashMap<String, String>();
	
	public SiteManageAdapter(List<TaskSectionExt> list, Context context) {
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
	
	/**
	 * Returns the map itself, so callers see later updates made by getView.
	 */
	public Map<String, String> getmStatus() {
		return mStatus;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.site_manage_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.scheduleTxt = (TextView) convertView.findViewById(R.id.schedule_title);
			viewHolder.status = (TextView) convertView.findViewById(R.id.site_status);
			viewHolder.faultNum = (TextView) convertView.findViewById(R.id.fault_num);
			viewHolder.siteNum = (TextView) convertView.findViewById(R.id.site_num);
			viewHolder.uploadNum = (TextView) convertView.findViewById(R.id.upload_num);
			viewHolder.infoBtn = (Button) convertView.findViewById(R.id.infobtn);
			viewHolder.qrCodeBtn = (Button) convertView.findViewById(R.id.qrcodebtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final TaskSectionExt task = mLists.get(position);
		// The fixed pattern makes the substrings below valid. Characters 8 and 9 hold the day of
		// month, and characters 11 up to the last colon hold HH:mm.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String searchCycle = task.getSearchCycle();
		String start = sdf.format(task.getSetStartDate());
		String end = sdf.format(task.getSetEndDate());
		Calendar cal = Calendar.getInstance();
		Calendar stCal = Calendar.getInstance();
		stCal.setTime(task.getSetStartDate());
		Calendar endCal = Calendar.getInstance();
		endCal.setTime(task.getSetEndDate());
		Calendar endCal1 = (Calendar) cal.clone();
		// Without an execute end date, endCal1 keeps the time of cal, so the in-progress branch
		// below does not apply.
		if(task!=null&&task.getExecuteEndDate()!=null){
			endCal1.setTime(task.getExecuteEndDate());
		}
		// Rows are recycled, so visibility, colours and the pending-upload count are reset here
		// before the branches change only what differs.
		viewHolder.infoBtn.setVisibility(View.VISIBLE);
		viewHolder.qrCodeBtn.setVisibility(View.GONE);
		viewHolder.uploadNum.setText("");
		viewHolder.scheduleTxt.setTextColor(mContext.getResources().getColor(R.color.black));
		viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.black));
		// Before the set start the task is upcoming, and from the start up to the execute end it
		// is in progress. Otherwise it has ended. A time equal to the start counts as started.
		if(cal.compareTo(stCal)<0){
			viewHolder.status.setText("计划巡检");
			mStatus.put(task.getTaskId(), "待巡检");
		}else if(cal.compareTo(endCal1)<0){
			viewHolder.status.setText("当前巡检");
			viewHolder.qrCodeBtn.setVisibility(View.VISIBLE);
			mStatus.put(task.getTaskId(), "巡检中");
			viewHolder.scheduleTxt.setTextColor(mContext.getResources().getColor(R.color.coloreb6a43));
			viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.coloreb6a43));
			// Reads every history record of this task still flagged isUpload=0 but shows only the
			// count. The cursor is closed in finally even if reading fails.
			Uri uri = Uri.withAppendedPath(FireTable.History.CONTENT_URI, "");
			Cursor cursor= null;
			List<PatrolSaveExt> list = new ArrayList<PatrolSaveExt>();
			try {
				cursor = mContext.getContentResolver().query(uri, null, "isUpload=? and taskId=?", new String[] {"0",task.getTaskId()}, null);
				if (cursor.moveToFirst()) {
					do {
						PatrolSaveExt c = ContentValuesUtil.convertHistory(cursor);
						list.add(c);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			if(list!=null){
				viewHolder.uploadNum.setText("待上传："+list.size());
			}
		}else{
			viewHolder.status.setText("结束巡检");	
			mStatus.put(task.getTaskId(), "已结束");
		}
		// "day" shows a time range such as 08:00-17:30 and "week" shows weekday labels. Any other
		// cycle shows day-of-month numbers such as 01号-15号.
		if( searchCycle.equals("day")){
			start =  start.substring(11, start.lastIndexOf(":"));
			end = end.substring(11, end.lastIndexOf(":"));
			viewHolder.scheduleTxt.setText(start+"-"+end);
		}else{
			start =  start.substring(8, 10);
			end = end.substring(8, 10);
			if( searchCycle.equals("week")){
				// Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so the value passed to
				// Util.getWeekDay is 0 for Sunday through 6 for Saturday.
				int st = stCal.get(Calendar.DAY_OF_WEEK)-1;
				int en = endCal.get(Calendar.DAY_OF_WEEK)-1;
				viewHolder.scheduleTxt.setText(Util.getWeekDay(st)+"-"+Util.getWeekDay(en));
			}else{
				viewHolder.scheduleTxt.setText(start+"号-"+end+"号");
			}
		}
		int realNum = task.getStatisticsRealNumber();
		int totalNum = task.getStatisticsExpectNumber();
		int faultNum = task.getStatisticsFault();
		// Counts are capped at the expected total: a fault count of 12 against an expected 10
		// shows 10, and the completion text never exceeds n/n.
		if(faultNum>totalNum){
			faultNum = totalNum;
		}
		if(realNum>totalNum){
			realNum = totalNum;
		}
		viewHolder.faultNum.setText(faultNum+"");
		viewHolder.siteNum.setText("完成："+realNum+"/"+totalNum);
		// A new listener is set on every bind, replacing the one left from the row's previous
		// task.
		viewHolder.qrCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean network = CheckNetWork.detect(mContext);
				// Without network, offline packages with isSuccess=0, isOverdue=1 and isUpdate=1
				// are read and their model values joined with commas. If the joined text contains
				// 2, 3, 4, 5 or 7, a message is shown and the scanner is not opened.
				if(!network){
					Uri uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
					Cursor cursor= null;
					List<OffLinePackage> list = new ArrayList<OffLinePackage>();
					try {
						cursor = mContext.getContentResolver().query(uri, null, "isSuccess=? and isOverdue=? and isUpdate=?", new String[] {"0","1","1"}, null);
						if (cursor.moveToFirst()) {
							do {
								OffLinePackage c = ContentValuesUtil.convertOffLinePackage(cursor);
								list.add(c);
							} while (cursor.moveToNext());
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					if(list!=null&&list.size()>0){
						String model = "";
						for(int i=0;i<list.size();i++){
							model +=list.get(i).getModel()+",";
						}
						// Drops the trailing comma. The list is non-empty here, so a comma is
						// always present.
						model = model.substring(0, model.lastIndexOf(","));
						if(model.contains("2")||model.contains("3")||
								model.contains("4")||model.contains("5")||model.contains("7")){
							((BaseActivity)mContext).showMessage("离线巡检包已过期不能离线巡检");
							return;
						}
					}}
				// Reached with network, or when no blocking package is found. The scanner opens in
				// "check" mode for this task, and its result returns to the Activity under request
				// code 11.
				Intent intent = new Intent();
				intent.setClass(mContext, CaptureActivity.class);
				intent.putExtra("type", "check");
				intent.putExtra("taskId", task.getTaskId());
				((Activity)mContext).startActivityForResult(intent, 11);
			}
		});
		
		return convertView;
	}

	public void addData(List<TaskSectionExt> list) {
		this.mLists = list;
	}
		
	/**
	 * Holds the row's views, looked up once at inflation and stored as the row's tag.
	 */
	class ViewHolder {
		TextView scheduleTxt;
		TextView status;
		TextView faultNum;	
		TextView siteNum;
		TextView uploadNum;
		Button qrCodeBtn;
		Button infoBtn;
	}
}
