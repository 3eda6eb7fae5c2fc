/*
 * Renders SiteExt site records as rows of device_list_item. Each row has a check-status label, the
 * patrol cycle, QR code, type and address, plus scan, edit and delete buttons. The status label
 * reads the site's isCheck flag and, for unchecked sites, queries the local history table for
 * records not yet uploaded. Button visibility depends on the userType stored in the userinfo
 * shared preferences and on the task status passed to the constructor. Edit opens EditSiteActivity
 * with the site; delete confirms in a dialog before calling SiteActivity.deleteDevice.
 */
package com.project.phone.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.model.server.bo.SiteExt;
import com.project.phone.R;
import com.project.phone.bean.PatrolSaveExt;
import com.project.phone.cache.CommonCache;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.camera.CaptureActivity;
import com.project.phone.ui.device.EditSiteActivity;
import com.project.phone.ui.device.SiteActivity;
import com.project.phone.utils.AlertUtil;
import com.project.phone.utils.ParamButton;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {

	/**
	 * Typed as Object, but getView casts every element to SiteExt, so the list must hold only
	 * SiteExt.
	 */
	private List<Object> mLists;

	private Context mContext;

	/**
	 * The most recent confirmation dialog, kept in a field so the dialog's own OK listener can
	 * cancel it.
	 */
	private AlertDialog mDialog;
	
	/**
	 * Forwarded to the scan screen as the taskId extra.
	 */
	private String taskId;
	/**
	 * Compared with a fixed status string to decide whether a user of type 2 sees the scan button.
	 */
	private String mStatus;

	public DeviceAdapter(List<Object> list, Context context,String taskid,String status) {
		this.mLists = list;
		this.mContext = context;
		taskId = taskid;
		mStatus = status;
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
		CommonCache cache;
		if (rowView == null) {
			rowView = LayoutInflater.from(mContext).inflate(
					R.layout.device_list_item, null);
			cache = new CommonCache(rowView);
			rowView.setTag(cache);
		} else {
			cache = (CommonCache) rowView.getTag();
		}

		final SiteExt site = (SiteExt) mLists.get(position);

		TextView deviceid = cache.getDeviceid();
		TextView devicetype = cache.getDevicetype();
		TextView devicelocation = cache.getDevicelocation();

		TextView deviceremark = cache.getDeviceremark();
		deviceremark.setVisibility(View.GONE);

		TextView deviceUncheck = cache.getDeviceUncheck();
		
		// A null isCheck leaves the status label empty. A value of 1 means checked; any other
		// value means unchecked, and the local history is then consulted.
		deviceUncheck.setText("");
		Integer isCheck = site.getIsCheck();
		if(isCheck != null) {
			if(isCheck == 1) {
				deviceUncheck.setText("\u5df2\u68c0");
				deviceUncheck.setTextColor(mContext.getResources().getColor(R.color.coloreb6a43));
				deviceUncheck.setVisibility(View.VISIBLE);
			} else {
				deviceUncheck.setText("\u672a\u68c0");
				deviceUncheck.setTextColor(mContext.getResources().getColor(R.color.red));
				deviceUncheck.setVisibility(View.VISIBLE);
				// look for local patrol records of this site not yet uploaded
				Uri uri = Uri.withAppendedPath(FireTable.History.CONTENT_URI, "");
				Cursor cursor = null;
				List<PatrolSaveExt> list = new ArrayList<PatrolSaveExt>();
				try {				
				// The provider query runs on the UI thread each time an unchecked row is bound,
				// with isUpload fixed to "0" and the site id as arguments. For example, a site
				// with two such records fills list with two entries, and the label switches to the
				// pending-upload text.
				cursor = mContext.getContentResolver().query(uri, null,
						"isUpload=? and siteId=?", new String[] { "0",
								site.getSiteId() }, null);
				if (cursor.moveToFirst()) {
					do {
						PatrolSaveExt c = ContentValuesUtil.convertHistory(cursor);	
						list.add(c);
					} while (cursor.moveToNext());
				}
				} finally {
					// The null check covers a query that threw before the cursor was assigned; the
					// finally block closes the cursor even if a conversion throws.
					if (cursor != null)
						cursor.close();	
				}			
				if(list != null && list.size() > 0) {
					deviceUncheck.setText("\u5f85\u4e0a\u4f20");
					deviceUncheck.setTextColor(mContext.getResources().getColor(R.color.red));
					deviceUncheck.setVisibility(View.VISIBLE);	
				}
			}
		}

		TextView deviceCycle = cache.getDeviceCycle();
		// The codes day, week and month are replaced by their escaped labels, and any other code
		// is shown unchanged; null leaves nothing after the prefix.
		String searchCycle = site.getSearchCycle();
		if(searchCycle != null) {
			if(searchCycle.equals("day")) {
				searchCycle = "\u65e5";
			} else if(searchCycle.equals("week")) {
				searchCycle = "\u5468";
			} else if(searchCycle.equals("month")) {
				searchCycle = "\u6708";
			}
		} else {
			searchCycle = "";
		}
		
		deviceCycle.setText("\u5de1\u68c0\u5468\u671f:" + searchCycle);

		deviceid.setText("\u4e8c\u7ef4\u7801:" + site.getQrCode());
		devicetype.setText(site.getSiteTypeName());
		devicelocation.setText("\u4f4d\u7f6e:" + site.getAddress());

		ParamButton xdljbtn = cache.getXdljbtn();
		// Concatenating with an empty string turns a null id into the text "null" instead of
		// throwing.
		xdljbtn.setDeviceid(site.getSiteId()+"");
		xdljbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(mContext, CaptureActivity.class);
				intent.putExtra("type", "check");
				intent.putExtra("taskId", taskId);
				((Activity)mContext).startActivityForResult(intent, 100);
			}
		});

		ParamButton editbtn = cache.getEditbtn();
		editbtn.setDeviceid(site.getSiteId()+"");
		editbtn.setDevicelocation(site.getAddress()+"");
		editbtn.setDeviceremark(site.getSiteDes()+"");
		editbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
                Intent intent = new Intent(mContext, EditSiteActivity.class);
                
                Bundle bundle = new Bundle();
                // The whole SiteExt is put in the bundle, so it must be Serializable; isEdit tells
                // the editor it is changing an existing site.
                bundle.putSerializable("siteResult", site);
                bundle.putBoolean("isEdit", true);
                intent.putExtras(bundle);
             
                mContext.startActivity(intent);
			}
		});

		SharedPreferences userInfo = mContext.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		// A missing userType defaults to "0", which takes the else branch.
		String userType = userInfo.getString("userType", "0");
		// Type "2" hides editing and shows scanning only while the task is in the compared status;
		// every other type gets the edit button instead.
		if (userType.equals("2")) {
			editbtn.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(mStatus) && mStatus.equals("巡检中")) {
				xdljbtn.setVisibility(View.VISIBLE);
			} else {
				xdljbtn.setVisibility(View.GONE);
			}
		} else {
			xdljbtn.setVisibility(View.GONE);
			editbtn.setVisibility(View.VISIBLE);
		}
		// This runs after the role check, so the scan button ends up hidden on every row,
		// whichever way that check went.
		xdljbtn.setVisibility(View.GONE);

		ParamButton deletebtn = cache.getDeletebtn();
		deletebtn.setDeviceid(site.getSiteId()+"");
		deletebtn.setVisibility(View.GONE);
		deletebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				final ParamButton pv = (ParamButton) view;
				// The OK listener cancels the dialog first and then passes the id stored on the
				// tapped button to SiteActivity; the cast requires the context to be a
				// SiteActivity.
				mDialog = AlertUtil.msgDialog(mContext, "确定删除？",
						new View.OnClickListener() {
							public void onClick(View view) {
								mDialog.cancel();
								((SiteActivity) mContext).deleteDevice(pv.getDeviceid());
							}
						});
				mDialog.show();
			}
		});
		return rowView;
	}

	/**
	 * Only the reference is replaced and no notification is sent, so callers must call
	 * notifyDataSetChanged afterwards for the new rows to appear.
	 */
	public void addData(List<Object> list) {
		mLists = list;
	}
}
