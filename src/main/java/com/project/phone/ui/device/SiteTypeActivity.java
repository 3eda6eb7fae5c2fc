/*
 * Shows the site types of the current worker's org in a list. When the network check passes they
 * come from the server through SiteTypeService; otherwise they come from the local SiteType
 * content provider table, filtered by orgId. The header's right button opens a dialog that inserts
 * a new type, and the public methods updateSiteType and deleteSiteType open an edit dialog or
 * start a delete. Insert, update and delete run in background tasks and, on success, reload the
 * list from the server with GetSiteTypeTask. mSiteLists is the one list shared with
 * SiteTypeAdapter, and each load clears and refills it.
 */
package com.project.phone.ui.device;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.project.api.service.server.SiteTypeService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.SiteTypeExt;
import com.project.model.server.po.SiteType;
import com.project.phone.R;
import com.project.phone.adapter.SiteTypeAdapter;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.BaseActivity;
import com.project.phone.utils.CheckNetWork;

import java.util.ArrayList;
import java.util.List;

public class SiteTypeActivity extends BaseActivity {
	private ListView deviceListView;
	/**
	 * Backing list handed to SiteTypeAdapter at construction; it holds SiteType objects from the
	 * server or SiteTypeExt objects from the local table, hence the element type Object.
	 */
	private List<Object> mSiteLists=new ArrayList<Object>();
	private TextView mNoDataTxt;
	private SiteTypeAdapter mSiteAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.settingpanel);
	}
	
	@Override
	public void populateUI() {
		super.populateUI();
		deviceListView=(ListView) findViewById(R.id.devicelistview);
		mNoDataTxt=(TextView) findViewById(R.id.no_data);
	}
	
	@Override
	public void bindUI() {
		super.bindUI();
		mHeaderTitle.setText("设备类型");
		mRightbtn.setBackground(getResources().getDrawable(R.drawable.btn_top_add));
		mRightbtn.setVisibility(View.VISIBLE);
		mSiteAdapter=new SiteTypeAdapter(mSiteLists,SiteTypeActivity.this);
		deviceListView.setAdapter(mSiteAdapter);
		// The workerid read from the userinfo preferences serves as the orgId filter on both load
		// paths and defaults to "0" when absent.
		boolean network = CheckNetWork.detect(this);
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		String workerId = sp.getString("workerid", "0");
		
		// online: load from server, offline: load from the local provider
		if(network){
			new GetSiteTypeTask().execute();
		}else{
			new QuerySiteTypeList().execute(workerId);
		}
		String userType = sp.getString("userType", "0");
		// Users whose stored userType is "2" lose the add button; the default "0" keeps it
		// visible.
		if ("2".equals(userType)) {
			mRightbtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the org's site types from the server; any exception during the call makes
	 * doInBackground return null, which onPostExecute reports through msgPromit.
	 */
	class GetSiteTypeTask extends AsyncTask<String, Void, ResponseMdl<List<SiteType>>>{
		
		@Override
		protected ResponseMdl<List<SiteType>> doInBackground(
				String... params) {
			try {
				SiteTypeService service=ServerUtil.getService(SiteTypeService.class, getServiceUrl());
				SiteTypeExt siteType = new SiteTypeExt();
				SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
				String workerId = sp.getString("workerid", "0");
				siteType.setOrgId(workerId);
				return service.find(siteType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(ResponseMdl<List<SiteType>> result) {
			super.onPostExecute(result);
			removeDialog(3);
			mNoDataTxt.setVisibility(View.GONE);
			// Cleared first so each load replaces the previous rows rather than appending to them.
			mSiteLists.clear();
			if(result!=null){
				if(result.isSuccess()){
					List<SiteType> siteType=result.getEntity();
					// A null or empty entity shows the no-data text instead of rows.
					if(siteType!=null && siteType.size()>0){
						for (int i = 0; i < siteType.size(); i++) {
							mSiteLists.add(siteType.get(i));
						}
						mSiteAdapter.addData(mSiteLists);
					}else{
						mNoDataTxt.setVisibility(View.VISIBLE);
					}
					mSiteAdapter.notifyDataSetChanged();
				}else{
					// A server-side failure shows its error code as the message.
					showMessage(result.getError().getErrorCode());
				}
			}else{
				msgPromit();
			}
		}
	}
	
	@Override
	public void bindListener() {
		super.bindListener();
		mBackbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Add flow: an empty name shows a message and keeps the dialog open; a non-empty name
		// closes it and starts an insert.
		mRightbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				View view = View.inflate(SiteTypeActivity.this,
						R.layout.dialogview, null);
				final EditText remarkedittxt = (EditText) view
						.findViewById(R.id.searchC);
				remarkedittxt.setHint("设备类型");
				// Input is capped at 100 characters.
				remarkedittxt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						100) });
				Button sureBtn = (Button) view.findViewById(R.id.sure_btn);
				Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
				final AlertDialog ad = new AlertDialog.Builder(
						SiteTypeActivity.this).create();
				ad.setView(view, 0, 0, 0, 0);
				
				sureBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String name = remarkedittxt.getText().toString();
						if(TextUtils.isEmpty(name)){
							showMessage("设备类型不能为空");
							return;
						}
						ad.dismiss();
						// no id: insert a new site type
						new EditSiteTypeTask().execute(null,name);
					}
				});

				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
					}
				});
				ad.show();
			}
		});
	
	}
	/**
	 * params[0] is the site type id and params[1] the name; a null or empty id inserts and any
	 * other id updates. Both paths stamp the current worker's orgId, and success reloads the list
	 * from the server.
	 */
	class EditSiteTypeTask extends AsyncTask<String, Void, ResponseMdl<Integer>>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(4);
		}
		
		@Override
		protected ResponseMdl<Integer> doInBackground(String... params) {
			ResponseMdl<Integer> result = null;
			try {
				SiteTypeService service=ServerUtil.getService(SiteTypeService.class, getServiceUrl());
				SiteTypeExt site=new SiteTypeExt();
				SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
				String workerId = sp.getString("workerid", "0");
				site.setOrgId(workerId);
				site.setSiteTypeName(params[1]);
				// For example execute(null, "Pump") calls insert, while execute("12", "Pump") sets
				// id 12 and calls update.
				if(params[0]!=null && !TextUtils.isEmpty(params[0])){
					site.setSiteTypeId(params[0]);
					result=service.update(site);
				}else{
					result=service.insert(site);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		@Override
		protected void onPostExecute(
				ResponseMdl<Integer> result) {
			super.onPostExecute(result);
			removeDialog(4);
			if(result!=null){
				if(result.isSuccess()){
					new GetSiteTypeTask().execute();
				}else{
					showMessage(result.getError().getErrorCode());
				}
			}else{
				msgPromit();
			}
		}
	}
	
	/**
	 * Opens the same dialog layout as the add flow, titled for editing and prefilled with
	 * siteTypeName. Confirming a non-empty name runs EditSiteTypeTask with siteTypeId, so it
	 * updates unless siteTypeId is null or empty.
	 */
	public void updateSiteType(final String siteTypeId,String siteTypeName,String orgId){
		View view = View.inflate(this,
				R.layout.dialogview, null);
		TextView header=(TextView) view.findViewById(R.id.title);
		header.setText("修改设备类型");
		final EditText remarkedittxt = (EditText) view
				.findViewById(R.id.searchC);
		remarkedittxt.setHint("设备类型");
		remarkedittxt.setText(siteTypeName);
		remarkedittxt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				100) });
		Button sureBtn = (Button) view.findViewById(R.id.sure_btn);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		final AlertDialog ad = new AlertDialog.Builder(
				SiteTypeActivity.this).create();
		ad.setView(view, 0, 0, 0, 0);
		
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = remarkedittxt.getText().toString();
				if(TextUtils.isEmpty(name)){
					showMessage("设备类型不能为空");
					return;
				}
				ad.dismiss();
				new EditSiteTypeTask().execute(siteTypeId,remarkedittxt.getText().toString());
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		ad.show();
	}
	
	/**
	 * Shows dialog 4 before starting the delete, because DelSiteTypeTask has no onPreExecute of
	 * its own; its onPostExecute removes that dialog and reloads from the server on success.
	 */
	public void deleteSiteType(String siteTypeId){
		showDialog(4);
		new DelSiteTypeTask().execute(siteTypeId);
	}
	
	
	class DelSiteTypeTask extends AsyncTask<String, Void, ResponseMdl<Integer>>{
		@Override
		protected ResponseMdl<Integer> doInBackground(String... params) {
			ResponseMdl<Integer> result = null;
			try {
				SiteTypeService service=ServerUtil.getService(SiteTypeService.class, getServiceUrl());
				result=service.delete(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		@Override
		protected void onPostExecute(
				ResponseMdl<Integer> result) {
			super.onPostExecute(result);
			removeDialog(4);
			if(result!=null){
				if(result.isSuccess()){
					new GetSiteTypeTask().execute();
				}else{
					showMessage(result.getError().getErrorCode());
				}
			}else{
				msgPromit();
			}
		}
	}
	
	/**
	 * Offline path: reads rows of the local SiteType provider table whose orgId equals params[0]
	 * and converts each with ContentValuesUtil.convertSiteType; the finally block closes the
	 * cursor even if a conversion throws.
	 */
	class QuerySiteTypeList extends AsyncTask<String, Void, List<SiteTypeExt>>{
		@Override
		protected List<SiteTypeExt> doInBackground(String... params) {
			Uri uri = Uri.withAppendedPath(FireTable.SiteType.CONTENT_URI, "");
			Cursor cursor = null;
			List<SiteTypeExt> list = new ArrayList<SiteTypeExt>();
			try {
				cursor = getContentResolver().query(uri, null,
						"orgId=?", new String[] {params[0]}, null);
				// moveToFirst returns false when no row matched, so an empty list is returned and
				// onPostExecute shows the no-data text.
				if (cursor.moveToFirst()) {
					do {
						SiteTypeExt c = ContentValuesUtil
								.convertSiteType(cursor);
						list.add(c);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
			return list;

		
		}
		
		@Override
		protected void onPostExecute(List<SiteTypeExt> rs) {
			// Mirrors GetSiteTypeTask.onPostExecute: clear, then refill from the rows or show the
			// no-data text when nothing matched.
			removeDialog(3);
			mNoDataTxt.setVisibility(View.GONE);
			mSiteLists.clear();
			if(rs!=null && rs.size()>0){
				for (int i = 0; i < rs.size(); i++) {
					mSiteLists.add(rs.get(i));
				}
				mSiteAdapter.addData(mSiteLists);
			}else{
				mNoDataTxt.setVisibility(View.VISIBLE);
			}
			mSiteAdapter.notifyDataSetChanged();
		
		}
	}
}
