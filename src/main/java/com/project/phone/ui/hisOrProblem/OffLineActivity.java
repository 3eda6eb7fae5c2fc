/*
 * Shows patrol records stored locally for the current user, read from the History content provider
 * table once, when the UI is bound. Each stored row becomes a PatrolExt carrying its QR code,
 * description, date and state, and its address is looked up in the local Site table by siteId.
 * GetOfflineTask does both reads off the main thread, and onPostExecute swaps the result into
 * mInspectHistorys, the list HistoryAdapter displays.
 */
package com.project.phone.ui.hisOrProblem;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.project.model.server.bo.PatrolExt;
import com.project.phone.R;
import com.project.phone.adapter.HistoryAdapter;
import com.project.phone.bean.PatrolSaveExt;
import com.project.phone.bean.SiteResult;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OffLineActivity extends BaseActivity {
	private ListView deviceListView;
	private TextView headertitle;
	private Button backbtn;
	private List<Object> mInspectHistorys = new ArrayList<Object>();
	private HistoryAdapter mInspectAdapter;
	private TextView mNoDataTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.settingpanel);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		headertitle = (TextView) findViewById(R.id.header_title);
		deviceListView = (ListView) findViewById(R.id.devicelistview);
		backbtn = (Button) findViewById(R.id.header_left);
		mNoDataTxt = (TextView) findViewById(R.id.no_data);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		headertitle.setText("离线记录");
		mInspectAdapter = new HistoryAdapter(mInspectHistorys, this);
		deviceListView.setAdapter(mInspectAdapter);
		new GetOfflineTask().execute();
	}

	/**
	 * Filters History rows by getUserId_2(); both cursors are closed in finally blocks, the inner
	 * one once per stored row.
	 */
	class GetOfflineTask extends AsyncTask<Void, Void, List<PatrolExt>> {
		@Override
		protected List<PatrolExt> doInBackground(Void... params) {
			Uri uri = Uri.withAppendedPath(FireTable.History.CONTENT_URI, "");
			Cursor cursor = null;
			List<PatrolExt> list = new ArrayList<PatrolExt>();
			try {
				cursor = getContentResolver().query(
						uri,
						null,
						"userId=?",
						new String[] { getUserId_2() },
						null);
				if (cursor.moveToFirst()) {
					do {
						PatrolSaveExt c = ContentValuesUtil.convertHistory(cursor);
						PatrolExt patrol = new PatrolExt();
						patrol.setQrCode(c.getQrCode());
						patrol.setPatrolDes(c.getPatrolDes());
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						patrol.setPatrolDate(c.getPatrolDate());
						patrol.setPatrolState(c.getPatrolState());
						
						// look up the address of the record's site
						uri = Uri.withAppendedPath(FireTable.Site.CONTENT_URI,"");
						Cursor cursor1 = null;
						try {
							cursor1 = getContentResolver().query(
									uri,null,"siteId=?", new String[] { c.getSiteId() },null);
							// When several Site rows share the siteId the last one's address is
							// kept; with none, the address stays unset.
							if (cursor1.moveToFirst()) {
								do {
									SiteResult site = ContentValuesUtil.convertSite(cursor1);
									patrol.setAddress(site.getAddress());
									
								} while (cursor1.moveToNext());
							}
						} finally {
							if (cursor1 != null)
								cursor1.close();
						}
						list.add(patrol);				
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
			return list;
		}
		
		@Override
		protected void onPostExecute(List<PatrolExt> rs) {
			mNoDataTxt.setVisibility(View.GONE);
			// Cleared before refilling so the list shows only this read; an empty read shows the
			// no-data text instead.
			mInspectHistorys.clear();
			if(rs!=null){
				if(rs.size()>0){
					for (int i = 0; i < rs.size(); i++) {
						mInspectHistorys.add(rs.get(i));
					}
					mInspectAdapter.addData(mInspectHistorys);
				}else{
					mNoDataTxt.setVisibility(View.VISIBLE);
				}
				mInspectAdapter.notifyDataSetChanged();
			}else{
				mNoDataTxt.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void bindListener() {
		super.bindListener();

		// Back only closes the screen; nothing here is saved or sent.
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
