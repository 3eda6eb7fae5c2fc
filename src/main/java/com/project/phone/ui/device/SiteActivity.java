/*
 * Shows the patrol sites of one task, or of one cycle when no task applies, and records each site
 * scan into local content-provider tables. GetSiteListTask reloads the list from the server in
 * bindUI and again on every onResume. The right button opens the scanner with request 11. That
 * result fills siteHis and opens the photo screen with request 12. Result 12 then moves the
 * photos, writes history and fault rows, rewrites the task row's counters and reloads the list.
 * deleteDevice runs DeleteTask, which reloads the list when the server reports success.
 */
package com.project.phone.ui.device;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.project.api.service.protal.AccountService;
import com.project.api.service.server.SiteService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.PatrolExt;
import com.project.model.server.bo.SiteExt;
import com.project.model.server.bo.TaskSectionExt;
import com.project.model.server.po.Site;
import com.project.phone.R;
import com.project.phone.adapter.DeviceAdapter;
import com.project.phone.bean.OffLinePackage;
import com.project.phone.bean.PatrolSaveExt;
import com.project.phone.http.HttpAPI;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.BaseActivity;
import com.project.phone.ui.camera.BaseCameraPhotoActivity;
import com.project.phone.ui.camera.CaptureActivity;
import com.project.phone.utils.CheckNetWork;
import com.project.phone.utils.MyFileUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base-class hooks populateUI, bindUI and bindListener set up the views, and the intent extras
 * "taskId", "status", "searchCycle" and "isNotTask" pick what is loaded.
 */
public class SiteActivity extends BaseActivity {
	/** The m site lists. */
	private List<Object> mSiteLists = new ArrayList<Object>();

	/** The site list view. */
	private ListView deviceListView;

	/** The m site adapter. */
	private DeviceAdapter mSiteAdapter;

	/** The m no data txt. */
	private TextView mNoDataTxt;

	/** The m search cycle. */
	private String mSearchCycle;

	/** The task id. */
	private String taskId;

	/** The m status. */
	private String mStatus;

	/** The m is not task. */
	private boolean mIsNotTask = false;
	
	/** 巡检历史 */
	PatrolSaveExt siteHis;

	/**
	 * The shared formatter both writes and parses times and patrol dates, so the string kept in
	 * times always round-trips through the same pattern.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Holds the patrol time as text: the device clock at scan time, replaced by the server's time
	 * string once that fetch succeeds.
	 */
	private String times = "";

	/**
	 * Delete device.
	 * 
	 * @param deviceid
	 *            the deviceid
	 */
	public void deleteDevice(String deviceid) {
		// The worker id defaults to "0" when it was never stored.
		SharedPreferences userInfo = getSharedPreferences("userinfo",
				MODE_PRIVATE);
		String workerid = userInfo.getString("workerid", "0");
		// The DeleteTask constructor shows dialog 4 on this thread before execute starts the
		// request.
		new DeleteTask(deviceid, workerid, taskId).execute();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.settingpanel);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.project.phone.ui.BaseActivity#populateUI()
	 */
	@Override
	public void populateUI() {
		super.populateUI();
		deviceListView = (ListView) findViewById(R.id.devicelistview);
		mNoDataTxt = (TextView) findViewById(R.id.no_data);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.project.phone.ui.BaseActivity#bindUI()
	 */
	@Override
	public void bindUI() {
		super.bindUI();
		// taskId and mStatus must be read before the adapter is built, because the adapter
		// receives both.
		taskId = getIntent().getStringExtra("taskId");
		mStatus = getIntent().getStringExtra("status");
		// The right (scan) button is shown only when the status extra equals "巡检中"; otherwise it
		// keeps its layout visibility.
		if (!TextUtils.isEmpty(mStatus) && mStatus.equals("巡检中")) {
			mRightbtn.setBackground(getResources().getDrawable(
					R.drawable.btn_xdlj1_selector));
			mRightbtn.setVisibility(View.VISIBLE);
		}
		mSiteAdapter = new DeviceAdapter(mSiteLists, this, taskId, mStatus);
		deviceListView.setAdapter(mSiteAdapter);
		SharedPreferences userInfo = getSharedPreferences("userinfo",
				MODE_PRIVATE);
		String workerid = userInfo.getString("workerid", "0");

		mSearchCycle = getIntent().getStringExtra("searchCycle");
		mIsNotTask = getIntent().getBooleanExtra("isNotTask", false);
		// The title depends only on the cycle: "day" and "week" get their own titles, and any
		// other value, for example "month", gets the monthly title.
		if (mSearchCycle.equals("day")) {
			mHeaderTitle.setText("日巡点列表");
		} else if (mSearchCycle.equals("week")) {
			mHeaderTitle.setText("周巡点列表");
		} else {
			mHeaderTitle.setText("月巡点列表");
		}
		// params[0] is the cycle and params[1] the task id, matching how GetSiteListTask reads
		// them.
		new GetSiteListTask().execute(mSearchCycle, taskId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.project.phone.ui.BaseActivity#bindListener()
	 */
	@Override
	public void bindListener() {
		super.bindListener();

		mBackbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mRightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The offline-package check runs only without a network; with a network the
				// scanner opens directly.
				boolean network = CheckNetWork.detect(SiteActivity.this);
				if (!network) {
					Uri uri = Uri.withAppendedPath(
							FireTable.OffLinePackage.CONTENT_URI, "");
					Cursor cursor = null;
					List<OffLinePackage> track = new ArrayList<OffLinePackage>();
					try {
						// Selects offline packages with isSuccess "0", isOverdue "1" and isUpdate
						// "1"; the cursor is closed in finally even if conversion throws.
						cursor = getContentResolver().query(
								uri,
								null,
								"isSuccess=? and isOverdue=? and isUpdate=?",
								new String[] { "0", "1", "1" }, null);
						if (cursor.moveToFirst()) {
							do {
								OffLinePackage tmp = ContentValuesUtil
										.convertOffLinePackage(cursor);
								track.add(tmp);
							} while (cursor.moveToNext());
						}
					} finally {

						if (cursor != null) {
							cursor.close();
							cursor = null;
						}
					}
					if (null != track && track.size() > 0) {
						String model = "";
						for (int i = 0; i < track.size(); i++) {
							model += track.get(i).getModel() + ",";
						}
						// Joins the package models and drops the trailing comma, e.g. models "1"
						// and "3" give "1,3". That string contains "3", so the scan is refused
						// with a message.
						model = model
								.substring(0, model.lastIndexOf(","));
						if (model.contains("2")||model.contains("3")||model.contains("4")||model.contains("5")||model.contains("7")) {
							showMessage("离线巡检包已过期不能离线巡检");
							return;
						}
					} 
				} 
				// Request code 11 routes the scanner's result to the first case of
				// onActivityResult.
				Intent intent = new Intent(SiteActivity.this, CaptureActivity.class);
				intent.putExtra("type", "check");
				intent.putExtra("taskId", taskId);
				SiteActivity.this.startActivityForResult(intent, 11);
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.project.phone.ui.BaseActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		new GetSiteListTask().execute(mSearchCycle, taskId);
	}

	// 带参数的方法中，startActivityForResult(Intent intent, int requestCode)
	// 必须覆写的方法中(onActivityResult(int requestCode, int resultCode,
	// Intent data))requestCode代表了一个请求码（这个请求码在startActivityForResult(Intent intent, int requestCode)来设置的），resultCode代表了返回码（在startActivityForResult(Intent intent, int requestCode)方法创建的activity中用setResult(resultCode,intent);方法来设置的）。
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SharedPreferences userInfo = getSharedPreferences("userinfo",
				MODE_PRIVATE);
		// The org id used for fault rows is the stored "workerid", the same key the list and
		// delete requests use.
		String orgId = userInfo.getString("workerid", "0");
		String userName = userInfo.getString("userName", "");
		String userId = userInfo.getString("userId", "0");
		switch (requestCode) {
		case 11:
			if (data != null) {
				String returntype = data.getStringExtra("returntype");
				// Only a result tagged "scandevice" starts recording; any other return type, or no
				// data, leaves siteHis as it was.
				if (returntype != null && returntype.equals("scandevice")) {
					String code = data.getStringExtra("qrCode");
					String state = data.getStringExtra("state");
					String remark = data.getStringExtra("remark");
					data.getStringExtra("devicetype");
					String siteId = data.getStringExtra("siteId");
					String uuid = data.getStringExtra("uuid");
					String taskId = data.getStringExtra("taskId");
					// times first gets the device clock, so a patrol date exists even if the
					// server time never arrives.
					long time = System.currentTimeMillis();
					times = sdf.format(new Date(time));
					// Fetches the server time in the background; onPostExecute runs later on the
					// main thread and overwrites times only on a successful response.
					new AsyncTask<Void, Void, ResponseMdl<String>>() {

						@Override
						protected ResponseMdl<String> doInBackground(
								Void... arg0) {
							ResponseMdl<String> result = null;
							try {
								// 公网
								AccountService service = ServerUtil
										.getService(AccountService.class,
												HttpAPI.BASE_LOGIN_URL);
								result = service.getSysTime();
							} catch (Exception e) {
								e.printStackTrace();
							}
							return result;
						}

						@Override
						protected void onPostExecute(ResponseMdl<String> rs) {
							super.onPostExecute(rs);
							if (null != rs && rs.isSuccess()) {
								times = rs.getEntity();
							}
						}
					}.execute();
					// siteHis is a field because it must survive until the photo screen returns
					// with request 12.
					siteHis = new PatrolSaveExt();
					siteHis.setSiteId(siteId);
					siteHis.setPatrolDes(remark);
					// A state of "0" is stored as 0, and any other value as 1; 1 is the state that
					// later creates a fault entry.
					if (state.equals("0")) {
						siteHis.setPatrolState(0);
					} else {
						siteHis.setPatrolState(1);
					}
					siteHis.setUuid(uuid);
					siteHis.setQrCode(code);
					siteHis.setTaskId(taskId);
					try {
						// Parses the string just formatted by sdf. On a ParseException the patrol
						// date is left unset.
						siteHis.setPatrolDate(sdf.parse(times));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					siteHis.setOrgId(orgId);

					// The photo screen gets the site's fault path, multi-shot mode, takeType 2,
					// the site id and the patrol time as text.
					String path = MyFileUtils.getFaultPath(this, siteId);
					Intent intent = new Intent(this, BaseCameraPhotoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("path", path);
					bundle.putBoolean("isMutil", true);
					bundle.putInt("takeType", 2);
					bundle.putString("siteId", siteId);
					bundle.putString("taskTime", sdf.format(siteHis.getPatrolDate()));

					intent.putExtras(bundle);
					// Request code 12 brings control back to the second case, which consumes
					// siteHis.
					startActivityForResult(intent, 12);
				}
			}
			break;
		case 12:
			// siteHis is set in case 11 before request 12 starts, and this branch depends on it.
			// The field carries the scan result between the two activity results; a screen that
			// the system made anew meanwhile has none, and records nothing.
			if (resultCode == RESULT_OK && siteHis != null) {
				String path = MyFileUtils.getFaultPicPath(this);
				File sdCardDir = new File(path);
				// Creating the folder when it is missing keeps listFiles below from meeting a
				// non-existent directory.
				if (!sdCardDir.exists()) {//判断文件夹是否存在
					sdCardDir.mkdir();
				}
				File[] files = sdCardDir.listFiles();
				if (files != null && files.length > 0) {
					String uploadPath = MyFileUtils.getUploadFaultPath(this,
							siteHis.getSiteId());
					for (File file : files) {
						// Each captured picture is moved into the site's upload folder under the
						// current user's id.
						MyFileUtils.removeToUpFile(this, file, getUserId_2(),
								uploadPath);
					}
				}

				// Writes one history row per completed scan. isUpload "0" marks it as not yet
				// sent, and time is the patrol date in sdf format.
				Uri uri = Uri
						.withAppendedPath(FireTable.History.CONTENT_URI, "");
				ContentValues values = new ContentValues();
				values.put("userId", userId);
				values.put("userFullName", userName);
				values.put("siteId", siteHis.getSiteId());
				values.put("patrolDes",
						siteHis.getPatrolDes());
				values.put("patrolState",
						siteHis.getPatrolState());
				values.put("isUpload", "0");
				values.put("uuid", siteHis.getUuid());
				values.put("time",
						sdf.format(siteHis.getPatrolDate()));
				values.put("qrCode",
						siteHis.getQrCode());
				values.put("taskId",
						siteHis.getTaskId());
				values.put("orgId",
						siteHis.getOrgId());
				getContentResolver().insert(uri, values);

				if (null != siteHis) {
					// For state 1 any fault row with this orgId and qrCode is deleted first and a
					// new one inserted, so this path leaves at most one such row. For state 0 the
					// row is only deleted.
					if (siteHis.getPatrolState() == 1) {
						uri = Uri.withAppendedPath(
										FireTable.Fault.CONTENT_URI, "");
						Cursor cursor = null;
						try {
							cursor = getContentResolver().query(
									uri,
									null,
									"orgId=? and qrCode=?",
									new String[] { orgId, siteHis.getQrCode() },
									null);

							// The delete runs only when the query found matching rows.
							if (cursor.getCount() > 0) {
								getContentResolver().delete(
												uri,
												"orgId=? and qrCode=?",
												new String[] {
														orgId,
														siteHis.getQrCode() });
							}
						} finally {

							if (cursor != null) {
								cursor.close();
								cursor = null;
							}
						}

						ContentValues faultValues = new ContentValues();
						faultValues.put("orgId", orgId);
						faultValues.put("patrolDes",
								siteHis.getPatrolDes());
						faultValues.put("qrCode",
								siteHis.getQrCode());
						getContentResolver().insert(uri, faultValues);
					} else {
						Uri faultUri = Uri
								.withAppendedPath(FireTable.Fault.CONTENT_URI, "");
						getContentResolver().delete(
								faultUri,
								"orgId=? and qrCode=?",
								new String[] { orgId, siteHis.getQrCode() });
					}
				}
				try {
					// Clears the fault picture folder after its files were moved, so the next scan
					// starts empty.
					MyFileUtils.deteleDatas(new File(path));
				} catch (IOException e) {
					e.printStackTrace();
				}

				uri = Uri.withAppendedPath(FireTable.Task.CONTENT_URI, "");
				Cursor cursor = null;
				List<TaskSectionExt> track = new ArrayList<TaskSectionExt>();
				try {
					// Loads the cached task rows for the scanned task. When none exist, the
					// counters are not updated and the list is not reloaded here.
					cursor = getContentResolver().query(uri, null,
							"taskId=?",
							new String[] { siteHis.getTaskId() }, null);
					if (cursor.moveToFirst()) {
						do {
							TaskSectionExt tmp = ContentValuesUtil
									.convertTask(cursor);
							track.add(tmp);
						} while (cursor.moveToNext());
					}
				} finally {

					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
				if (null != track && track.size() > 0) {
					Uri taskUri = Uri.withAppendedPath(FireTable.Task.CONTENT_URI, "");
					// Every row for the task is deleted and a single row, built from the first one
					// read, is inserted in its place.
					getContentResolver().delete(taskUri, "taskId=?",
							new String[] { siteHis.getTaskId() });
					TaskSectionExt info = track.get(0);
					ContentValues taskValues = new ContentValues();
					taskValues.put("taskId", info.getTaskId());
					taskValues.put("orgId", info.getOrgId());
					// A local formatter with the same pattern shadows the field for the task
					// dates.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					taskValues.put("startDate",
							sdf.format(info.getSetStartDate()));
					taskValues.put("endDate",
							sdf.format(info.getSetEndDate()));
					taskValues.put("exendDate",
							sdf.format(info.getExecuteEndDate()));
					taskValues.put("totalNum",
							info.getStatisticsExpectNumber());
					// Example for expectNum: with real sites A and B and a stored real count of 2,
					// scanning C gives expectSiteIds "C,A,B" and expectNum 3. Scanning A again
					// gives "A,B" and 2, so repeat scans don't raise the count.
					List<Site> expectSites = info.getRealSite();
					String expectSiteIds = "";
					if (null != expectSites && expectSites.size() > 0) {
						boolean flag = false;
						for (int i = 0; i < expectSites.size(); i++) {
							Site site = expectSites.get(i);
							if (siteHis.getSiteId().equals(site.getSiteId())) {
								flag = true;
								break;
							}
						}

						if (!flag) {
							expectSiteIds += siteHis.getSiteId() + ",";
							taskValues
									.put("expectNum",
											info.getStatisticsRealNumber() + 1);
						} else {
							taskValues.put("expectNum",
									info.getStatisticsRealNumber());
						}
					} else {
						expectSiteIds += siteHis.getSiteId() + ",";
						taskValues.put("expectNum",
								info.getStatisticsRealNumber() + 1);
					}

					if (null != expectSites && expectSites.size() > 0) {
						for (int i = 0; i < expectSites.size(); i++) {
							expectSiteIds += expectSites.get(i).getSiteId()
									+ ",";
						}
						// Removes only the last comma, the one after the final existing site id.
						expectSiteIds = expectSiteIds.substring(0,
								expectSiteIds.lastIndexOf(","));
					}
					taskValues.put("expectSiteIds", expectSiteIds);

					String faultSiteIds = "";
					// Only a faulty scan (state 1) can add the site to the fault list. A normal
					// scan keeps faultNum and the existing fault ids unchanged.
					if (siteHis.getPatrolState() == 1) {
						List<Site> faultSites = info.getFaultSite();
						if (null != faultSites && faultSites.size() > 0) {
							boolean flag = false;
							for (int i = 0; i < faultSites.size(); i++) {
								Site site = faultSites.get(i);
								if (siteHis.getSiteId().equals(site.getSiteId())) {
									flag = true;
									break;
								}
							}
							// As with expectNum, a site already listed as faulty keeps faultNum as
							// stored; a new one adds 1 and is put in front of the stored ids.
							if (!flag) {
								faultSiteIds += siteHis.getSiteId() + ",";
								taskValues.put("faultNum",
										info.getStatisticsFault() + 1);
							} else {
								taskValues.put("faultNum",
										info.getStatisticsFault());
							}
						} else {
							faultSiteIds += siteHis.getSiteId() + ",";
							taskValues.put("faultNum",
									info.getStatisticsFault() + 1);
						}
					} else {
						taskValues.put("faultNum",
								info.getStatisticsFault());
					}
					List<Site> faultSites = info.getFaultSite();
					if (null != faultSites && faultSites.size() > 0) {
						for (int i = 0; i < faultSites.size(); i++) {
							faultSiteIds += faultSites.get(i).getSiteId() + ",";
						}
						faultSiteIds = faultSiteIds.substring(0,
								faultSiteIds.lastIndexOf(","));
					}
					taskValues.put("faultSiteIds", faultSiteIds);
					taskValues.put("searchCycle",
							info.getSearchCycle());
					getContentResolver().insert(taskUri, taskValues);
					// Calling onResume directly reloads the site list so the new scan shows at
					// once.
					onResume();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The Class GetSiteListTask.
	 */
	class GetSiteListTask extends AsyncTask<Object, Void, ResponseMdl<List<SiteExt>>> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Dialog 3 stays up until onPostExecute removes it, whatever the outcome.
			showDialog(3);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected ResponseMdl<List<SiteExt>> doInBackground(Object... params) {
			ResponseMdl<List<SiteExt>> result = null;
			try {
				SiteService service = ServerUtil.getService(
						SiteService.class, getServiceUrl());
				SharedPreferences userInfo = getSharedPreferences(
						"userinfo", MODE_PRIVATE);
				// The org id sent with both queries comes from the stored "workerid", defaulting
				// to "0".
				String orgId = userInfo.getString("workerid", "0");

				// Without a task, sites are found by org and cycle only. With a task, the task id
				// from params[1] is added and the task-specific query is used.
				if (mIsNotTask) {
					SiteExt patrol = new SiteExt();
					patrol.setOrgId(orgId);
					patrol.setSearchCycle((String) params[0]);
					result = service.find(patrol);
				} else {
					PatrolExt ext = new PatrolExt();
					ext.setOrgId(orgId);
					ext.setSearchCycle((String) params[0]);
					ext.setTaskId((String) params[1]);
					result = service.getSiteByTaskId(ext);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(ResponseMdl<List<SiteExt>> rs) {
			super.onPostExecute(rs);
			mNoDataTxt.setVisibility(View.GONE);
			removeDialog(3);
			// Clearing first means a failed or empty response leaves the list empty rather than
			// stale.
			mSiteLists.clear();
			if (null != rs) {
				if (rs.isSuccess()) {
					List<SiteExt> result = rs.getEntity();
					if (result != null) {
						// A null entity and an empty list both show the no-data text.
						if (result.size() > 0) {
							for (int i = 0; i < result.size(); i++) {
								mSiteLists.add(result.get(i));
							}
							mSiteAdapter.addData(mSiteLists);
						} else {
							mNoDataTxt.setVisibility(View.VISIBLE);
						}
					} else {
						mNoDataTxt.setVisibility(View.VISIBLE);
					}
					mSiteAdapter.notifyDataSetChanged();
				} else {
					// A server-side failure shows its error code as the message.
					showMessage(rs.getError().getErrorCode());
				}
			} else {
				msgPromit();
			}
		}
	}

	/**
	 * The Class DeleteTask.
	 */
	class DeleteTask extends AsyncTask<String, Void, ResponseMdl<Integer>> {

		/** The site id. */
		String siteId;

		/** The org id. */
		String orgId;

		/** The task id. */
		String taskId;

		/**
		 * Instantiates a new delete task.
		 * 
		 * @param deviceid
		 *            the deviceid
		 * @param workerid
		 *            the workerid
		 * @param taskId
		 *            the task id
		 */
		public DeleteTask(String deviceid, String workerid, String taskId) {
			// Only siteId reaches the request; orgId and taskId are kept on the task, and taskId
			// is used for the reload.
			this.siteId = deviceid;
			this.orgId = workerid;
			this.taskId = taskId;
			// Runs in the constructor, so the dialog appears on the creating thread before the
			// background work starts.
			showDialog(4);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected ResponseMdl<Integer> doInBackground(String... params) {
			ResponseMdl<Integer> result = null;
			try {
				SiteService service = ServerUtil.getService(
						SiteService.class, getServiceUrl());
				// Network or service exceptions are caught below, leaving result null.
				result = service.delete(siteId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(ResponseMdl<Integer> rs) {
			super.onPostExecute(rs);
			removeDialog(4);
			if (rs != null) {
				if (rs.isSuccess()) {
					showMessage("删除成功");
					// Reloads with the activity's cycle and this task's id so the deleted site
					// disappears from the list.
					new GetSiteListTask().execute(mSearchCycle, taskId);
				} else {
					showMessage(rs.getError().getErrorCode());
				}
			} else {
				// A null response, from an exception or no reply, gets the generic prompt instead
				// of a server message.
				msgPromit();
			}
		}
	}
}
