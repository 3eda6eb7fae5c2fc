/*
 * Shows a paged list of fault records for the organisation id stored as "workerid", and flags
 * pending offline packages or new messages in the header. onResume restarts at page 1 and starts
 * GetFaultListTask; the scroll listener asks for the next page when the user stops at the bottom.
 * Each task result is appended to mFaults, the list the adapter was built on, so the field is the
 * shared model for the list view. mPage, mPages and isNewMes are written by the tasks and read by
 * the listeners. All of them run on the UI thread. Tapping a fault that has a file id fetches its
 * files and opens CheckImgActivity with their image URLs.
 */
package com.project.phone.ui.hisOrProblem;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.project.api.service.files.FilesService;
import com.project.api.service.protal.MessageService;
import com.project.api.service.server.FaultService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.files.bo.FilesExt;
import com.project.model.protal.bo.AccountMessageExt;
import com.project.model.protal.bo.MessageExt;
import com.project.model.server.bo.FaultExt;
import com.project.phone.R;
import com.project.phone.adapter.ProblemAdapter;
import com.project.phone.bean.OffLinePackage;
import com.project.phone.http.HttpAPI;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.BaseActivity;
import com.project.phone.ui.other.AboutActivity;
import com.project.phone.ui.patrol.CheckImgActivity;
import com.project.util.PageConfig;

import java.util.ArrayList;
import java.util.List;

public class ProblemTraceActivity extends BaseActivity {

	// 故障数据
	private List<Object> mFaults = new ArrayList<Object>();
	// 当前页
	private int mPage = 1;
	// 总页数
	private int mPages = 0;
	
	private TextView mNoDataTxt;
	// listAdapter
	private ProblemAdapter mFaultAdapter;
	private ListView mListView;
	
	/**
	 * Set when the message service reports at least one new message, and passed to AboutActivity
	 * by the right header button.
	 */
	private boolean isNewMes = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.settingpanel);
	}

	public void populateUI() {
		super.populateUI();
		mListView = (ListView) findViewById(R.id.devicelistview);
		mNoDataTxt = (TextView)findViewById(R.id.no_data);
	}

	public void bindUI() {
		super.bindUI();
		mBackbtn.setVisibility(View.GONE);
		mRightbtn.setVisibility(View.VISIBLE);
		mRightbtn.setBackground(getResources().getDrawable(R.drawable.icon_my));
		mHeaderTitle.setText("故障列表");
		mFaultAdapter = new ProblemAdapter(mFaults, ProblemTraceActivity.this);
		mListView.setAdapter(mFaultAdapter);
		mPage = 1;
		// Dialog 3 stays up until the first GetFaultListTask started by onResume removes it in
		// onPostExecute.
		showDialog(3);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page on every resume: onPostExecute clears mFaults when mPage is 1.
		mPage = 1;
		new GetFaultListTask().execute(mPage);
		Uri uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
		Cursor cursor = null;
		List<OffLinePackage> list = new ArrayList<OffLinePackage>();
		try{
			// Matching rows have isSuccess 0 and isOverdue and isUpdate both 1. If any row
			// matches, the indicator is shown and the message check below is skipped.
			cursor = getContentResolver().query(uri, null, "isSuccess=? and isOverdue=? and isUpdate=?", new String[] { "0","1","1" }, null);
			if (cursor.moveToFirst()) {
				do {
					OffLinePackage e = ContentValuesUtil.convertOffLinePackage(cursor);
					list.add(e);
				} while (cursor.moveToNext());
			}
		}finally{
			if(cursor!=null) cursor.close();
		}
		if(list!=null&&list.size()>0){
			mOfflineImg.setVisibility(View.VISIBLE);
		}else{
			mOfflineImg.setVisibility(View.GONE);
			// Runs only when no offline package matched, so the same indicator image means either
			// a pending package or a new message.
			new AsyncTask<Void, Void, ResponseMdl<List<MessageExt>>>(){
				@Override
				protected ResponseMdl<List<MessageExt>> doInBackground(Void... params) {
					ResponseMdl<List<MessageExt>> rs = null;
					try {
						SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
						// The last stored message id is sent with the account id, so the service
						// can tell whether anything newer exists.
						String id = sp.getString("messageId", "");
						MessageService service = ServerUtil.getService(MessageService.class, HttpAPI.BASE_LOGIN_URL);
						AccountMessageExt msg = new AccountMessageExt();
						msg.setAccountId(getUserId_2());
						msg.setMessageId(id);
						PageConfig config = new PageConfig();
						config.setPageIndex(1);
						rs=service.isExistNewMessage(msg,config);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return rs;
				}

				@Override
				protected void onPostExecute(ResponseMdl<List<MessageExt>> result) {
					super.onPostExecute(result);
					if(result!=null&&result.isSuccess()){
						List<MessageExt> rs = result.getEntity();
						if(rs!=null&&rs.size()>0){
							isNewMes = true;
							// The indicator is never hidden again on this path, so it stays
							// visible until the next onResume resets it.
							mOfflineImg.setVisibility(View.VISIBLE);
						}
					}
				}
			}.execute();
		}
	}

	public void bindListener() {
		super.bindListener();
		
		mRightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("INDEX", 1);
				bundle.putBoolean("isNewMes", isNewMes);
				finishActivity(AboutActivity.class, bundle);
			}
		});
		
		mBackbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			boolean isLastRow = false;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only after the bottom was reached and scrolling has stopped, so each fling
				// to the end gives at most one request.
				if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (mPage < mPages) {
						SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
						sp.getString("workerid", "0");
						// mPage is incremented before the task runs. For example, with mPages 3
						// and mPage 1, this requests page 2 and sets mPage to 2, so that task's
						// onPostExecute does not clear the list. At mPage 3 no more requests are
						// made.
						new GetFaultListTask().execute(++mPage);
					}
					isLastRow = false;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last item is on screen, e.g. first visible 12 plus 8 visible
				// equals a total of 20.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
					isLastRow = true;
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				final FaultExt fault = (FaultExt)mFaultAdapter.getItem(position);
				// Items without a file id do nothing on tap.
				if(fault.getgFileId()!=null&&!TextUtils.isEmpty(fault.getgFileId())){
					showDialog(3);
					// The host for file URLs comes from the "UPLOADURL" preference in the
					// package-named preference file, and the same value is used to reach the file
					// service.
					final String url = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("UPLOADURL", "");
					new AsyncTask<Void, Void, ResponseMdl<List<FilesExt>>>(){
						@Override
						protected ResponseMdl<List<FilesExt>> doInBackground(Void... params) {
							ResponseMdl<List<FilesExt>> rs = null;
							try {
								FilesService service = ServerUtil.getService(FilesService.class,url);
								rs = service.getByIds(fault.getgFileId());
							} catch (Exception e) {
								e.printStackTrace();
							}
							return rs;
						}

						@Override
						protected void onPostExecute(ResponseMdl<List<FilesExt>> rs) {
							super.onPostExecute(rs);
							removeDialog(3);
							if (rs != null) {
								if (rs.isSuccess()) {
									List<FilesExt> result = rs.getEntity();
									if(result!=null){
										String[] datas = new String[result.size()];
										for(int i=0;i<result.size();i++){
											datas[i]="http://"+url+"/"+result.get(i).getViewPath();
										}
										Bundle bundle = new Bundle();
										bundle.putStringArray("datas", datas);
										bundle.putBoolean("isNet", true);
										Intent intent = new Intent(ProblemTraceActivity.this, CheckImgActivity.class);
										intent.putExtras(bundle);
										startActivity(intent);
									}
								} else {
									showMessage(rs.getError().getErrorCode());
								}
							} else {
								// A null response means the request threw or returned nothing.
								msgPromit();
							}
						}
					}.execute();
				}
			}
		});
	}

	class GetFaultListTask extends AsyncTask<Integer, Void, ResponseMdl<List<FaultExt>>> {
		protected ResponseMdl<List<FaultExt>> doInBackground(
				Integer... params) {
			ResponseMdl<List<FaultExt>> rs = null;
			try {
				FaultService service = ServerUtil.getService(FaultService.class, getServiceUrl());
				FaultExt t = new FaultExt();
				SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
				String workerid = sp.getString("workerid", "0");
				t.setOrgId(workerid);
				// Only faults in patrol state 1 are requested, for the stored organisation id; the
				// id falls back to "0" when none is stored.
				t.setPatrolState(1);
				PageConfig config = new PageConfig();
				config.setPageIndex(params[0]);
				rs = service.find(t, config);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rs;
		}

		@Override
		protected void onPostExecute(ResponseMdl<List<FaultExt>> result) {
			super.onPostExecute(result);
			removeDialog(3);
			// The no-data text is hidden first, so it reappears only when this response has an
			// empty or null entity.
			mNoDataTxt.setVisibility(View.GONE);
			if(mPage==1){
				// The check reads the field mPage at delivery time, not the page this task
				// requested.
				mFaults.clear();
			}
			if (result != null) {
				if (result.isSuccess()) {
					PageConfig page = result.getPageConfig();
					if (page != null) {
						// With no page config, the previous total is kept.
						mPages = page.getTotalPage();
					}
					List<FaultExt> faultExt = result.getEntity();
					if(faultExt!=null){
						if(faultExt.size()>0){
							for (int i = 0; i < faultExt.size(); i++) {
								mFaults.add(faultExt.get(i));
							}
							// The whole accumulated list is passed, not just this page.
							mFaultAdapter.addData(mFaults);
						}else{
							// On a later page, an empty result shows the text while earlier rows
							// stay in the list.
							mNoDataTxt.setVisibility(View.VISIBLE);
						}
					}else{
						mNoDataTxt.setVisibility(View.VISIBLE);
					}
				} else {
					showMessage(result.getError().getErrorCode());
				}
			}else{
				msgPromit();
			}
			// Notified after every result, failures too, so the list view follows a cleared list.
			mFaultAdapter.notifyDataSetChanged();
		}
	}
	
	
}
