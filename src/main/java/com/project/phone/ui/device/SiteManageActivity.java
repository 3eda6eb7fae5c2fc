/*
 * Shows the logged-in org's patrol tasks for one cycle (day, week or month) from the local content
 * provider, and keeps the local fault, history, task and missed-site tables in step with each
 * scan. The org id is read from the "userinfo" preferences, and mSearchCycle picks which task rows
 * fill mList, the list shared with SiteManageAdapter. A scan result arrives as request 11: it is
 * held in siteHis while the camera runs, and when request 12 returns OK it is written to the
 * database. GetSiteSumMissTask loads missed-site counts from the server into the two count labels
 * and the local SiteSumMiss row, and editSiteSumMiss lowers them after each saved scan.
 */
package com.project.phone.ui.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.project.api.service.protal.AccountService;
import com.project.api.service.protal.MessageService;
import com.project.api.service.server.PatrolService;
import com.project.api.service.server.TaskSectionService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.AccountMessageExt;
import com.project.model.protal.bo.MessageExt;
import com.project.model.server.bo.PatrolExt;
import com.project.model.server.bo.TaskSectionExt;
import com.project.model.server.po.Site;
import com.project.model.server.vo.SiteTypeSumMiss;
import com.project.phone.R;
import com.project.phone.adapter.SiteManageAdapter;
import com.project.phone.bean.OffLinePackage;
import com.project.phone.bean.PatrolSaveExt;
import com.project.phone.bean.SiteSumMiss;
import com.project.phone.http.HttpAPI;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.BaseActivity;
import com.project.phone.ui.camera.BaseCameraPhotoActivity;
import com.project.phone.ui.other.AboutActivity;
import com.project.phone.utils.MyFileUtils;
import com.project.util.PageConfig;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Screen for daily patrol tasks; each tap on a task opens SiteActivity with the current cycle, and
 * the header's right button goes to AboutActivity.
 */
public class SiteManageActivity extends BaseActivity {
	private ListView mListView;
	private SiteManageAdapter mAdapter;
	private TextView mNoDataTxt;
	private Button mDayBtn,mWeekBtn,mMonthBtn;
	/**
	 * The text of these labels is also what editSiteSumMiss stores back as dayNumber and
	 * monthNumber, so it must stay a plain number.
	 */
	private TextView mCountDayTxt,mCountMonthTxt;//获取漏检数量
	/**
	 * Takes only "day", "week" or "month"; getTask, the three cycle buttons and the task click all
	 * branch on it.
	 */
	private String mSearchCycle = "day";  //查询的周期
	//任务
	private List<TaskSectionExt> mList = new ArrayList<TaskSectionExt>();
	/**
	 * Worker id from the "userinfo" preferences, default "0"; it is the orgId key for the task and
	 * SiteSumMiss queries.
	 */
	private String mOrgId;
	/**
	 * Carries one scan from request 11 to request 12 of onActivityResult; only request 11 sets it.
	 */
	PatrolSaveExt siteHis;
	/**
	 * Shared "yyyy-MM-dd HH:mm:ss" format used to read and write patrol times and the history
	 * "time" column.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	protected BroadcastReceiver mReceiver = null;
	/**
	 * Set true only by the unread-message check in onResume, and passed to AboutActivity by the
	 * right button.
	 */
	private boolean isNewMes = false;
	/**
	 * Patrol time text in sdf's format; request 11 fills it from the local clock, and the server
	 * time request may overwrite it when it returns.
	 */
	private String times = "";//网络传递过来的时间
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.site_manage);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		mListView = (ListView) findViewById(R.id.sitelistview);
		mNoDataTxt = (TextView) findViewById(R.id.no_data);
		mDayBtn = (Button) findViewById(R.id.day_btn);//日巡检按钮
		mWeekBtn = (Button) findViewById(R.id.week_btn);//周巡检按钮
		mMonthBtn = (Button) findViewById(R.id.month_btn);//月巡检按钮
		mCountDayTxt = (TextView) findViewById(R.id.count_day_txt);//日巡检点位漏检数量
		mCountMonthTxt = (TextView) findViewById(R.id.count_month_txt);//月巡检点位漏检数量
	}

	@Override
	public void bindUI() {
		super.bindUI();
		mHeaderTitle.setText("日常巡检");
		mBackbtn.setVisibility(View.GONE);
		mRightbtn.setVisibility(View.VISIBLE);
		mRightbtn.setBackground(getResources().getDrawable(R.drawable.icon_my));
		mAdapter = new SiteManageAdapter(mList,this);
		mListView.setAdapter(mAdapter);
		// Loaded here, before the first getTask in onResume, since that query filters on it.
		mOrgId = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("workerid", "0");
		
		// The null check registers the receiver only once; onDestroy unregisters it and sets it
		// back to null.
		if (mReceiver == null) {//注册广播，收到任务刷新通知时重新加载任务和漏检数量
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals("com.project.phone.taskRefresh")) {
		            	onResume();
		            	new GetSiteSumMissTask().execute();
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.project.phone.taskRefresh");
			registerReceiver(mReceiver, filter);
		}
		new GetSiteSumMissTask().execute();//获取点位的漏检数量
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The task list is rebuilt on every resume, so tasks changed by another screen show up on
		// return.
		getTask();
		//查询出本地离线且没上传的数据包
		Uri uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
		Cursor cursor = null;
		List<OffLinePackage> list = new ArrayList<OffLinePackage>();
		try {
			// Selects offline packages with isSuccess 0, isOverdue 1 and isUpdate 1; any such row
			// turns the offline icon on.
			cursor = getContentResolver().query(uri, null,
					"isSuccess=? and isOverdue=? and isUpdate=?",
					new String[] {"0","1","1"}, null);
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
		// The same icon is used for pending offline packages and for unread messages, so the
		// message check runs only when no package is pending.
		if(list != null && list.size()>0){
			mOfflineImg.setVisibility(View.VISIBLE);
			
		}else{
			mOfflineImg.setVisibility(View.GONE);	
			//查询是否有未读消息 
						new AsyncTask<Void,Void,ResponseMdl<List<MessageExt>>>(){
				
								@Override
								protected ResponseMdl<List<MessageExt>> doInBackground(
										Void... params) {
									ResponseMdl<List<MessageExt>> existNewMessage = null;
									try {
										// The last stored messageId is sent with the account id,
										// and the server is asked for page 1 of messages.
										String	messageId=getSharedPreferences("userinfo", MODE_PRIVATE).getString("messageId", "");
										MessageService service=ServerUtil.getService(MessageService.class, HttpAPI.BASE_LOGIN_URL);
										AccountMessageExt mes = new AccountMessageExt();
										mes.setAccountId(getUserId_2());
										mes.setMessageId(messageId);
										PageConfig page = new PageConfig();
										page.setPageIndex(1);
										existNewMessage = service.isExistNewMessage(mes, page);
									} catch (Exception e) {
										e.printStackTrace();
									}
									return existNewMessage;
								}
								@Override
								protected void onPostExecute(ResponseMdl<List<MessageExt>> result) {
									super.onPostExecute(result);
									// A failed call returns null from doInBackground, so only a
									// successful, non-empty answer sets isNewMes and shows the
									// icon.
									if(result != null && result.isSuccess()){
										List<MessageExt> rs = result.getEntity();
										if(rs !=null&&rs.size()>0){
											isNewMes = true;
											mOfflineImg.setVisibility(View.VISIBLE);
										}
									}
								}
							}.execute();
							//查询是否有未读消息完毕 
		}
	}

	/**
	 * 设置查询类型
	 */
	@SuppressLint("NewApi")
	public void setBtnBg(String searchCycle){
		// All three buttons are reset to the unselected look first, so only the one matching
		// searchCycle ends up highlighted.
		mDayBtn.setBackground(getResources().getDrawable(R.drawable.btn_left));
		mWeekBtn.setBackground(getResources().getDrawable(R.drawable.btn_middle));
		mMonthBtn.setBackground(getResources().getDrawable(R.drawable.btn_right));
		mDayBtn.setTextColor(getResources().getColor(R.color.color2db85b));
		mWeekBtn.setTextColor(getResources().getColor(R.color.color2db85b));
		mMonthBtn.setTextColor(getResources().getColor(R.color.color2db85b));
		// A value other than the three cycles leaves every button unselected.
		if(searchCycle.equals("day")){
			mDayBtn.setBackground(getResources().getDrawable(R.drawable.btn_left_sel));
			mDayBtn.setTextColor(getResources().getColor(R.color.white));
		}
		if(searchCycle.equals("week")){
			mWeekBtn.setBackground(getResources().getDrawable(R.drawable.btn_middle_sel));
			mWeekBtn.setTextColor(getResources().getColor(R.color.white));
		}
		if(searchCycle.equals("month")){
			mMonthBtn.setBackground(getResources().getDrawable(R.drawable.btn_right_sel));
			mMonthBtn.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	@Override
	public void bindListener() {
		super.bindListener();
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The status comes from the adapter's map keyed by taskId and is passed on as the
				// "status" extra.
				TaskSectionExt task = (TaskSectionExt) mAdapter.getItem(position);
				Map<String, String> mStatus = mAdapter.getmStatus();
				Intent intent  = new Intent();
				intent.setClass(SiteManageActivity.this,SiteActivity.class);
				intent.putExtra("taskId", task.getTaskId());
				intent.putExtra("status",mStatus.get(task.getTaskId()));
				// Any cycle that is not "day" or "week" is sent as "month".
				if(mSearchCycle.equals("day")){
					intent.putExtra("searchCycle", "day");
					intent.putExtra("checkType", "日巡检列表");
					startActivity(intent);
				}else if(mSearchCycle.equals("week")){
					intent.putExtra("searchCycle", "week");
					intent.putExtra("checkType", "周巡检列表");
					startActivity(intent);
				}else{
					intent.putExtra("searchCycle", "month");
					intent.putExtra("checkType", "月巡检列表");
					startActivity(intent);
				}
			}
		});
		mDayBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each cycle button sets mSearchCycle before setBtnBg and getTask, since both read
				// it.
				mSearchCycle = "day";
				setBtnBg(mSearchCycle);
				getTask();
			}
		});
		mWeekBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchCycle = "week";
				setBtnBg(mSearchCycle);
				getTask();
			}
		});
		mMonthBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchCycle = "month";
				setBtnBg(mSearchCycle);
				getTask();
			}
		});
		//消息中心按钮点击事件
		mRightbtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// INDEX 0 and the unread-message flag are passed to AboutActivity through a
				// Bundle.
				Bundle bundle = new Bundle();
				bundle.putInt("INDEX", 0);
				//传递是否有未读消息
				bundle.putBoolean("isNewMes", isNewMes);
				finishActivity(AboutActivity.class,bundle);
			}	
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the single registration in bindUI.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
	
	/**
	 * Rebuilds mList from local tasks of the current org and cycle, sorted by setStartDate
	 * ascending. It then warns when the earliest task's offline package is out of date.
	 */
	private void getTask(){
		// mList is cleared before the query, so an empty table or an org with no tasks leaves the
		// list empty and shows the no-data text below.
		mList.clear();
		mNoDataTxt.setVisibility(View.GONE);
		Uri uri = Uri.withAppendedPath(FireTable.Task.CONTENT_URI, "");
		Cursor cursor = null;
		try {
			// Rows are filtered by org in the query and by cycle in Java, because the query
			// selects on orgId only.
			cursor = getContentResolver().query(uri, null, "orgId=?",new String[]{mOrgId}, null);
			if (cursor.moveToFirst()) {
				do {
					TaskSectionExt task = ContentValuesUtil.convertTask(cursor);
					if(task.getSearchCycle().equals(mSearchCycle)){
						
						mList.add(task);
					}
				} while (cursor.moveToNext());
				// Sorting and the adapter update run only when the cursor had rows; the
				// notifyDataSetChanged at the end covers the empty case.
				Collections.sort(mList, new Comparator<TaskSectionExt>() {
					@Override
					public int compare(TaskSectionExt lhs,TaskSectionExt rhs) {
						return lhs.getSetStartDate().compareTo(rhs.getSetStartDate());
					}
				});
				mAdapter.addData(mList);
				mAdapter.notifyDataSetChanged();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		/*********判断这个离线包任务的日期是否过期*********/
		//查询出本地任务
		if(mList == null || mList.size() == 0){
			mNoDataTxt.setVisibility(View.VISIBLE);
		}else{
			// After sorting, index 0 is the task with the earliest setStartDate.
			TaskSectionExt task = mList.get(0);
			//判断时间是否过期
			Calendar cal2 = Calendar.getInstance();//存储当前时间
			Calendar cal3 = Calendar.getInstance();//存储开始时间
			// The first check warns whenever today and the task's start day differ, so a start of
			// tomorrow warns just as one of yesterday does.
			if(task.getStartDate() != null && !TextUtils.isEmpty(task.getStartDate())){
				try {
					// Both are cut to the day, as the package check below does, so a start
					// earlier today is today.
					SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
					cal3.setTime(day.parse(task.getStartDate()));
					cal2.setTime(day.parse(day.format(new Date())));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// For example, a start date of yesterday gives cal3 one day before cal2, compareTo
				// is not 0, and the message shows.
				if(cal2.compareTo(cal3) != 0){
					showMessage("离线巡检包已过期不能离线巡检");
				}
			}
			//查询出本地离线包
			uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
			cursor = null;
			List<OffLinePackage> list = new ArrayList<OffLinePackage>();
			try {
				// The second check runs only if some offline package has isOverdue 1 and model 1;
				// its values are not read, only whether any exists.
				cursor = getContentResolver().query(uri, null,
						"isOverdue=? and model=?",
						new String[] {"1","1"}, null);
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
			// Both checks can fire on one call, so the same message may be shown twice.
			if(list != null && list.size()>0){
				Calendar cal = Calendar.getInstance();//存储今天的日期
				Calendar cal1 = Calendar.getInstance();//存储离线包的实行日期
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  			
				try {
					cal.setTime(sdf.parse(sdf.format(new Date())));
					cal1.setTime(sdf.parse(sdf.format(mList.get(0).getExecuteEndDate())));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				// With both values cut to the day, the warning shows once the first task's
				// execute end date is a day before today.
				if(cal.compareTo(cal1) > 0){
					showMessage("离线巡检包已过期不能离线巡检");
				}
			}
		}
		/*********判断这个离线包任务的日期是否过期*********/
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * Handles a two-step scan flow: request 11 takes the scan result and opens the camera for
	 * request 12, and request 12 saves the history row, fault row, task counts and missed-site
	 * counts.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// These preference values go into the history and fault rows; orgId here comes from the
		// same "workerid" key as mOrgId.
		SharedPreferences userInfo = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String orgId = userInfo.getString("workerid", "0");
		String userName = userInfo.getString("userName", "");
		String userId = userInfo.getString("userId","0");
		Bundle bundle;
		String path;
		Intent intent;
		String qrCode;//二维码
		String state;
		String remark;
		String siteId;
		String uuid;
		String taskId;
		long time ;//备份时间
		switch (requestCode) {
		case  11:
			// Only a result with returntype "scandevice" goes further; any other result from
			// request 11 is ignored.
			if(data != null){
			String returntype=data.getStringExtra("returntype");
			if(returntype!=null&&returntype.equals("scandevice")){
			qrCode = data.getStringExtra("qrCode");
			state = data.getStringExtra("state");
			remark = data.getStringExtra("remark");
			data.getStringExtra("devicetype");
			siteId  = data.getStringExtra("siteId");
			uuid = data.getStringExtra("uuid");
			taskId = data.getStringExtra("taskId");
			//获取系统时间
			time = System.currentTimeMillis();
			times = sdf.format(new Date(time));
			new AsyncTask<Void,Void,ResponseMdl<String>>(){
				@Override
				protected ResponseMdl<String> doInBackground(
						Void... params) {
					ResponseMdl<String> sysTime = null;
					try {
						AccountService service=ServerUtil.getService(AccountService.class, HttpAPI.BASE_LOGIN_URL);
						sysTime = service.getSysTime();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return sysTime;
				}
				@Override
				protected void onPostExecute(
						ResponseMdl<String> rs) {
					super.onPostExecute(rs);
					if(rs != null  && rs.isSuccess()){
						times = rs.getEntity();
					}
				}
			}.execute();
			siteHis=new PatrolSaveExt();
			//保存保存巡检数据并上传图片
			//新增备份数据
			siteHis.setSiteId(siteId);
			siteHis.setPatrolDes(remark);
			// State "0" is stored as normal (0); any other value is stored as fault (1).
			if(state.equals("0")){//正常
				siteHis.setPatrolState(0);
			}else{//故障
				siteHis.setPatrolState(1);
			}
			siteHis.setUuid(uuid);
			siteHis.setQrCode(qrCode);
			siteHis.setTaskId(taskId);
			try {
				// The patrol date is parsed from whatever times holds at this point, and a parse
				// failure leaves it unset.
				siteHis.setPatrolDate(sdf.parse(times));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			siteHis.setOrgId(orgId);
			//跳转拍摄页面
			path = MyFileUtils.getFaultPath(this,siteId);
			intent = new Intent(this, BaseCameraPhotoActivity.class);
			bundle = new Bundle();
			bundle.putString("path", path);
			bundle.putBoolean("isMutil", true);
			bundle.putInt("takeType", 2);
			bundle.putString("siteId", siteId);
			bundle.putString("taskTime", sdf.format(siteHis.getPatrolDate()));
			intent.putExtras(bundle);
			startActivityForResult(intent, 12);
			}
			}
			break;
		case 12:
			// Nothing is saved unless the camera returns RESULT_OK. A cancel leaves the scan
			// unrecorded, and so does a screen that the system made anew meanwhile (no siteHis).
			if(resultCode == Activity.RESULT_OK && siteHis != null){
				//备份数据和图片
				//保存图片到指定的文件并生成路径
				path = MyFileUtils.getFaultPicPath(this);
				// The picture folder is created if missing, so listFiles below has a folder to
				// read.
				File sdCardDir = new File(path);
				if (!sdCardDir.exists()) {
					sdCardDir.mkdir();
				}
				File[] files = sdCardDir.listFiles();//获取到图片文件
				// Each picture is moved into the site's upload folder under the current user id;
				// an empty or missing folder moves nothing.
				if(files != null && files.length > 0){
					String uploadPath = MyFileUtils.getUploadFaultPath(this, siteHis.getSiteId());
					for (File file : files) {
						//移动到待上传文件目录
						MyFileUtils.removeToUpFile(this, file, getUserId_2(), uploadPath);
					}
				}
				//保存备份记录到数据库
				Uri uri = Uri.withAppendedPath(FireTable.History.CONTENT_URI, "");
				// Every confirmed scan adds one history row with isUpload "0".
				ContentValues values = new ContentValues();
				values.put("userId", userId);
				values.put("userFullName", userName);
				values.put("siteId",  siteHis.getSiteId());
				values.put("patrolDes", siteHis.getPatrolDes());
				values.put("patrolState", siteHis.getPatrolState());
				values.put("isUpload", "0");
				values.put("uuid",  siteHis.getUuid());
				values.put("time", sdf.format(siteHis.getPatrolDate()));
				values.put("qrCode", siteHis.getQrCode());
				values.put("taskId", siteHis.getTaskId());
				values.put("orgId", siteHis.getOrgId());
				this.getContentResolver().insert(uri, values);
				
				//提交数据，并更新故障
				//本地巡检故障中添加或删除
				if(siteHis != null){
					// Only faults keep a row in the Fault table; a normal scan deletes any row for
					// this org and QR code.
					if(siteHis.getPatrolState() == 1){
						//更新缓存
						uri = Uri.withAppendedPath(FireTable.Fault.CONTENT_URI, "");
						Cursor cursor = null;
						try {
							cursor = getContentResolver().query(uri, null, "orgId=? and qrCode=?", 
									new String[]{orgId,siteHis.getQrCode()},  null);
							// Deleting before the insert leaves one row per org and QR code from
							// this path, even when the same site is scanned as faulty again.
							if(cursor.getCount() > 0){
								getContentResolver()
								.delete(uri, "orgId=? and qrCode=?", 
										 new String[]{orgId,siteHis.getQrCode()});
							}
						}finally{
							if (cursor != null) {
								cursor.close();
							}
						}
						ContentValues values1 = new ContentValues();
						values1.put("orgId", orgId);
						values1.put("patrolDes", siteHis.getPatrolDes());
						values1.put("qrCode", siteHis.getQrCode());
						this.getContentResolver().insert(uri, values1);
					}else{
						uri = Uri.withAppendedPath(FireTable.Fault.CONTENT_URI, "");
						this.getContentResolver()
						.delete(uri, "orgId=? and qrCode=?", 
								 new String[]{orgId,siteHis.getQrCode()});
					}
				}
				
				/*******离线巡检部分*******/
				try {
					// MyFileUtils.deteleDatas gets the picture folder after its files were handed
					// to removeToUpFile; an IOException is only logged.
					MyFileUtils.deteleDatas(new File(path));
				} catch (IOException e) {
					e.printStackTrace();
				}
				//查询出任务
				uri = Uri.withAppendedPath(FireTable.Task.CONTENT_URI, "");
				Cursor cursor = null;
				List<TaskSectionExt> list = new ArrayList<TaskSectionExt>();
				try {
					// Finds the scan's task by taskId; if it is not in the table, no task row and
					// no missed-site count is changed.
					cursor = getContentResolver().query(uri, null,
							"taskId=?",
							new String[] {siteHis.getTaskId()}, null);
					if (cursor.moveToFirst()) {
						do {
							TaskSectionExt c = ContentValuesUtil.convertTask(cursor);
							list.add(c);
						} while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// The task row is deleted and rewritten, because its counts and id lists are
				// stored as single column values.
				if(list != null && list.size()>0){
					uri = Uri.withAppendedPath(FireTable.Task.CONTENT_URI, "");
					//找到这个任务就删除
					getContentResolver().delete(uri, "taskId=?", new String[] {siteHis.getTaskId()});
					//找到这个任务并修改对应的点位信息重新插入到数据库
					TaskSectionExt info = list.get(0);
					//插入任务
					ContentValues values1 = new ContentValues();
					values1.put("taskId", info.getTaskId());
					values1.put("orgId", info.getOrgId());
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// The three dates are written back in sdf's full date-time format.
					values1.put("startDate", sdf.format(info.getSetStartDate()));
					values1.put("endDate", sdf.format(info.getSetEndDate()));
					values1.put("exendDate", sdf.format(info.getExecuteEndDate()));
					values1.put("totalNum", info.getStatisticsExpectNumber());
					List<Site> expectSites = info.getRealSite();
					//插入应检点位
					String expectSiteIds = "";
					//统计计数点位数量
					if(expectSites != null && expectSites.size()>0){
						boolean flag = false;
						for (int i =0;i<expectSites.size();i++) {
					        Site site = expectSites.get(i);
					        if(siteHis.getSiteId().equals(site.getSiteId())){
					           flag = true;
					           break;
					        }
						}
						if(flag){
					        //指定的点位存在于本地
					    	values1.put("expectNum", info.getStatisticsRealNumber());
					    }else{
					    	//指定的点位,不存在于本地
					    	expectSiteIds += siteHis.getSiteId()+",";
							values1.put("expectNum", info.getStatisticsRealNumber() + 1); 
					   }
					}else{
						//指定的点位,不存在于本地
						expectSiteIds += siteHis.getSiteId()+",";
						values1.put("expectNum", info.getStatisticsRealNumber()+1);
					}
					// Every existing expected site id follows the one that may have been added,
					// and the last comma is cut.
					if(expectSites != null && expectSites.size()>0){
					    //统计计数点位数量
						for (int i =0;i<expectSites.size();i++) {
					        Site site = expectSites.get(i);
					        expectSiteIds += site.getSiteId()+",";
					    }
					    //去除逗号
					    expectSiteIds = expectSiteIds.substring(0, expectSiteIds.lastIndexOf(","));
					}
					values1.put("expectSiteIds",expectSiteIds);
					String faultSiteIds = "";
					List<Site> faultSites;
					//统计点位故障数量
					if(siteHis.getPatrolState() == 1){
						faultSites = info.getFaultSite();
						//插入故障点位
						if(faultSites != null && faultSites.size()>0){
							boolean flag = false;
							for (int i =0;i<faultSites.size();i++) {
						        Site site = faultSites.get(i);
						        if(siteHis.getSiteId().equals(site.getSiteId())){
						           flag = true;
						           break;
						        }
							}
							if(flag){
						        //指定的点位存在于本地
						    	values1.put("faultNum", info.getStatisticsFault());
							}else{
								//指定的点位,不存在于本地
								faultSiteIds += siteHis.getSiteId()+",";
								values1.put("faultNum", info.getStatisticsFault()+1);
							}
						}else{
							//指定的点位,不存在于本地
							faultSiteIds += siteHis.getSiteId()+",";
							values1.put("faultNum", info.getStatisticsFault()+1);
						}
					}else{
						//正常点位
						faultSites = info.getFaultSite();
						List<Site> faultSitesExpect = new ArrayList<Site>();
						//插入故障点位
						if(faultSites != null && faultSites.size()>0){
							boolean flag = false;
							for (int i =0;i<faultSites.size();i++) {
						        Site site = faultSites.get(i);
						        if(siteHis.getSiteId().equals(site.getSiteId())){
						           flag = true;
						        }else{
						           faultSitesExpect.add(site);
						        }
							}
							if(flag){
						        //指定的点位存在于本地
						    	values1.put("faultNum", info.getStatisticsFault() - 1);
							}else{
						    	//指定的点位,不存在于本地
						    	values1.put("faultNum", info.getStatisticsFault());
						   }
						}else{
							//指定的点位,不存在于本地
							values1.put("faultNum", info.getStatisticsFault());
						}
						for (int i =0;i<faultSitesExpect.size();i++) {
							Site site = faultSitesExpect.get(i);
							faultSiteIds += site.getSiteId()+",";
						}
						if(faultSiteIds != null && !TextUtils.isEmpty(faultSiteIds)){
							faultSiteIds = faultSiteIds.substring(0, faultSiteIds.lastIndexOf(","));
						}
					}
					// For a fault, the existing fault ids are appended after the new id, if one
					// was added, and the last comma is cut.
					if(siteHis.getPatrolState() == 1){
						faultSites = info.getFaultSite();
						//插入故障点位
						if(faultSites != null && faultSites.size()>0){
							for (int i =0;i<faultSites.size();i++) {
						        Site site =faultSites.get(i);
						        faultSiteIds += site.getSiteId()+",";
						     }
						 //去除逗号
						faultSiteIds = faultSiteIds.substring(0, faultSiteIds.lastIndexOf(","));
					    }
					}
					values1.put("faultSiteIds", faultSiteIds);
					values1.put("searchCycle", info.getSearchCycle());
					// The rewritten row is inserted, getTask reloads the list from it, and
					// editSiteSumMiss then lowers the missed count for the scan's cycle.
					getContentResolver().insert(uri, values1);
					getTask();
					//减少漏检表中的点位信息
					editSiteSumMiss(siteHis.getSiteId(),info.getSearchCycle());
				}
			}
			break;
		}
	}
	
	/**
	 * 减少漏检表中的点位信息
	 */
	private void editSiteSumMiss(String siteId,String searchCycle){
		// Reads the org's SiteSumMiss rows and uses only the first; it updates one label, then
		// replaces the org's rows with one new row built from both labels' text.
		Uri uri = Uri.withAppendedPath(FireTable.SiteSumMiss.CONTENT_URI, "");
		Cursor cursor = null;
		List<SiteSumMiss> list = new ArrayList<SiteSumMiss>();
		try {
			cursor = getContentResolver().query(uri, null, "orgId=?",new String[]{mOrgId}, null);
			if (cursor.moveToFirst()) {
				do {
					SiteSumMiss c = ContentValuesUtil.convertSiteSumMiss(cursor);
					list.add(c);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if(list != null && list.size()>0){
			// The site is removed from one cycle's id list, and the other cycle's ids are copied
			// over unchanged.
			SiteSumMiss siteSum = list.get(0);
			if(siteSum != null){
				//找到漏检点位，判断这个漏检点位是否在本地存在
				String daySiteIds="" ;//日巡检漏检点位
				String monthSiteIds="";//月巡检漏检点位
				// Only "day" takes this branch; "week" and "month" both take the month branch.
				if(searchCycle.equals("day")){
					//点位信息day_site
					List<Site> daySites = siteSum.getDaySite();
					List<Site> daySitesMiss = new ArrayList<Site>();//判断出不存在于本地的点位
					if(daySites !=null && daySites.size()>0){
					    boolean  flag = false;
					    for (int i =0;i<daySites.size();i++) {
					    	if(siteId.equals(daySites.get(i).getSiteId())){
					    		flag = true;
					    	}else{
					    		daySitesMiss.add(daySites.get(i));
					    	}
					    }
					    if(flag){
					    	//指定的点位存在于本地
					    	if(siteSum.getDayNumber()!=null && siteSum.getDayNumber()>0){
								int count =siteSum.getDayNumber();
								mCountDayTxt.setVisibility(View.VISIBLE);
								mCountDayTxt.setText((count-1)+"");
							}else{
								mCountDayTxt.setVisibility(View.GONE);
							}
					    }else{
					    	//指定的点位,不存在于本地
					    	mCountDayTxt.setText(""+siteSum.getDayNumber());
					    }
					}else{
						mCountDayTxt.setText(""+siteSum.getDayNumber());
					}
					if(daySitesMiss != null && daySitesMiss.size()>0){
					    for (int i =0;i<daySitesMiss.size();i++) {
					    	daySiteIds += daySitesMiss.get(i).getSiteId()+",";
					    }
					    //去除逗号
					    daySiteIds = daySiteIds.substring(0, daySiteIds.lastIndexOf(","));
					}
					// The month ids stay as they are.
					List<Site> monthSites = siteSum.getMonthSite();
					for (int i = 0; monthSites != null && i < monthSites.size(); i++) {
						monthSiteIds += (i > 0 ? "," : "") + monthSites.get(i).getSiteId();
					}
				}else{
					//点位信息month_site
					List<Site> monthSites = siteSum.getMonthSite();
					List<Site> monthSitesMiss = new ArrayList<Site>();//判断出不存在于本地的点位
					if(monthSites !=null && monthSites.size()>0){
					    boolean  flag = false;
					    for (int i =0;i<monthSites.size();i++) {
					    	if(siteId.equals(monthSites.get(i).getSiteId())){
					    		flag = true;
					    	}else{
					    		monthSitesMiss.add(monthSites.get(i));
					    	}
					    }
					    if(flag){
					    	//指定的点位存在于本地
					    	if(siteSum.getMonthNumber()!=null && siteSum.getMonthNumber()>0){
								int count =siteSum.getMonthNumber();
								mCountMonthTxt.setVisibility(View.VISIBLE);
								mCountMonthTxt.setText((count-1)+"");
							}else{
								mCountMonthTxt.setVisibility(View.GONE);
							}
					    }else{
					    	//指定的点位,不存在于本地
					    	mCountMonthTxt.setText(""+siteSum.getMonthNumber());
					    }
					}else{
						mCountMonthTxt.setText(""+siteSum.getMonthNumber());
					}
					if(monthSitesMiss !=null && monthSitesMiss.size()>0){
						for (int i =0;i<monthSitesMiss.size();i++) {
					        monthSiteIds += monthSitesMiss.get(i).getSiteId()+",";
					    }
					    //去除逗号
						monthSiteIds = monthSiteIds.substring(0, monthSiteIds.lastIndexOf(","));
				    }
					// The day ids stay as they are.
					List<Site> daySites = siteSum.getDaySite();
					for (int i = 0; daySites != null && i < daySites.size(); i++) {
						daySiteIds += (i > 0 ? "," : "") + daySites.get(i).getSiteId();
					}
				}
				//修改数据表
				uri = Uri.withAppendedPath(FireTable.SiteSumMiss.CONTENT_URI, "");
				cursor = null;
				try {
					// The delete uses the same org selection as the query, so the first pass
					// removes all of the org's rows.
					cursor = getContentResolver().query(uri, null, "orgId=?",
							new String[] { mOrgId }, null);
					if (cursor.moveToFirst()) {
						do {
							getContentResolver().delete(uri,"orgId=?",new String[] { mOrgId });
						} while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// 插入漏检统计
				ContentValues values = new ContentValues();
				values.put("orgId", mOrgId);
				// The stored counts are the labels' text, whatever their visibility; an empty text
				// is stored as "0".
				if(mCountDayTxt.getText().toString() != null && !TextUtils.isEmpty(mCountDayTxt.getText().toString())){
					values.put("dayNumber", mCountDayTxt.getText().toString());
				}else{
					values.put("dayNumber", "0");
				}
				if(mCountMonthTxt.getText().toString() != null && !TextUtils.isEmpty(mCountMonthTxt.getText().toString())){
					values.put("monthNumber", mCountMonthTxt.getText().toString());
				}else{
					values.put("monthNumber", "0");
				}
				// The cycle that was not patrolled keeps its ids.
				values.put("daySiteIds", daySiteIds);
				values.put("monthSiteIds", monthSiteIds);
				getContentResolver().insert(uri, values);
				System.out.println("漏检点位数"+mCountDayTxt.getText().toString());
			}else{
				mCountDayTxt.setVisibility(View.GONE);
				mCountMonthTxt.setVisibility(View.GONE);
			}
		}
	}
	
	/****************** 获取点位总数和点位id集合 **************************/
	class GetSiteSumMissTask extends AsyncTask<Object, Void, ResponseMdl<SiteTypeSumMiss>> {

		/**
		 * Fetches the org's missed-site counts and site lists from PatrolService, shows each count
		 * in its label only when it is above 0, and replaces the org's local SiteSumMiss row with
		 * the result.
		 */
		@Override
		protected ResponseMdl<SiteTypeSumMiss> doInBackground(Object... params) {
			ResponseMdl<SiteTypeSumMiss> mdl = null;
			try {
				PatrolService service = ServerUtil.getService(
						PatrolService.class, getServiceUrl());
				PatrolExt patrol = new PatrolExt();
				// Read from the same "workerid" preference key as mOrgId, so the request and the
				// stored row use the same org.
				String orgId = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("workerid", "0");
				patrol.setOrgId(orgId);
				mdl = service.phoneSiteSumMiss(patrol);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mdl;
		}
		@Override
		protected void onPostExecute(ResponseMdl<SiteTypeSumMiss> rs) {
			super.onPostExecute(rs);
			//指定获取规定巡检类型的漏检数
			if(rs != null  && rs.isSuccess()){
				SiteTypeSumMiss siteSum = rs.getEntity();
				if(siteSum != null){
					// A null or 0 count hides its label, and the label's text is left as it was.
					if(siteSum.getDayNumber()!=null && siteSum.getDayNumber()>0){
						int count =siteSum.getDayNumber();
						mCountDayTxt.setVisibility(View.VISIBLE);
						mCountDayTxt.setText(count+"");
					}else{
						mCountDayTxt.setVisibility(View.GONE);
					}
					if(siteSum.getMonthNumber()!=null && siteSum.getMonthNumber()>0){
						int count =siteSum.getMonthNumber();
						mCountMonthTxt.setVisibility(View.VISIBLE);
						mCountMonthTxt.setText(count+"");
					}else{
						mCountMonthTxt.setVisibility(View.GONE);
					}
				}else{
					mCountDayTxt.setVisibility(View.GONE);
					mCountMonthTxt.setVisibility(View.GONE);
					// No counts came: the local row stays as it is.
					return;
				}
				// The org's old rows are deleted before the insert, so the org keeps one row from
				// this task.
				Uri uri = Uri.withAppendedPath(FireTable.SiteSumMiss.CONTENT_URI, "");
				Cursor cursor = null;
				try {
					cursor = getContentResolver().query(uri, null, "orgId=?",
							new String[] { mOrgId }, null);
					if (cursor.moveToFirst()) {
						do {
							getContentResolver().delete(uri,"orgId=?",new String[] { mOrgId });
						} while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// 插入漏检统计
				ContentValues values = new ContentValues();
				values.put("orgId", mOrgId);
				// Raw server counts are stored here, while editSiteSumMiss later stores label
				// text.
				values.put("dayNumber", siteSum.getDayNumber());
				values.put("monthNumber", siteSum.getMonthNumber());
				String daySiteIds="" ;//日巡检漏检点位
				String monthSiteIds="";//月巡检漏检点位
				//点位信息
				List<Site> daySites = siteSum.getDaySite();
				// Ids are joined with commas and the last comma is cut; for example, sites A and B
				// give "A,B", and an empty list gives "".
				if(daySites !=null && daySites.size()>0){
				    for (int i =0;i<daySites.size();i++) {
				    	daySiteIds += daySites.get(i).getSiteId()+",";
				    }
				    //去除逗号
				    daySiteIds = daySiteIds.substring(0, daySiteIds.lastIndexOf(","));
				}
				//点位信息
				List<Site> monthSites = siteSum.getMonthSite();
				if(monthSites !=null && monthSites.size()>0){
				    for (int i =0;i<monthSites.size();i++) {
				    	monthSiteIds += monthSites.get(i).getSiteId()+",";
				    }
				    //去除逗号
				    monthSiteIds = monthSiteIds.substring(0, monthSiteIds.lastIndexOf(","));
				}
				values.put("daySiteIds", daySiteIds);
				values.put("monthSiteIds", monthSiteIds);
				getContentResolver().insert(uri, values);
			}
		}
	}
	/**
	 * Loads tasks from TaskSectionService with progress dialog 3 open, then fills mList with the
	 * tasks for the current cycle, sorted by setStartDate.
	 */
	class GetTasksTask extends AsyncTask<Object, Void, ResponseMdl<List<TaskSectionExt>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Dialog 3 is closed in onPostExecute in every case.
			showDialog(3);
		}

		@Override
		protected ResponseMdl<List<TaskSectionExt>> doInBackground(Object... params) {
			ResponseMdl<List<TaskSectionExt>> mdl = null;
			try {
				TaskSectionService service = ServerUtil.getService(
						TaskSectionService.class, getServiceUrl());
				TaskSectionExt patrol = new TaskSectionExt();
				// params[0] is an org id or "-1", and "-1" sends the request without an org;
				// params[1] is the cycle sent to the server.
				if(!params[0].equals("-1")){
					patrol.setOrgId((String) params[0]);
				}
				patrol.setSearchCycle((String) params[1]);
				mdl = service.find(patrol);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mdl;
		}
		@Override
		protected void onPostExecute(ResponseMdl<List<TaskSectionExt>> rs) {
			super.onPostExecute(rs);
			removeDialog(3);
			mNoDataTxt.setVisibility(View.GONE);
			// The list is cleared before the response is checked, so a failed call also leaves it
			// empty.
			mList.clear();
			if(rs != null){
			if (rs.isSuccess()) {
				List<TaskSectionExt> result = rs.getEntity();
				if(result != null){
					if(result.size() > 0){
						for (int i = 0; i < result.size(); i++) {
							TaskSectionExt task =  result.get(i);
							// Results are filtered by mSearchCycle as it is when the call returns,
							// not by the cycle in params[1].
							if(task.getSearchCycle().equals(mSearchCycle)){
								mList.add(task);
							}
						}
					}else{
						mNoDataTxt.setVisibility(View.VISIBLE);
					}
					Collections.sort(mList, new Comparator<TaskSectionExt>() {
						@Override
						public int compare(TaskSectionExt lhs,TaskSectionExt rhs) {
							return lhs.getSetStartDate().compareTo(rhs.getSetStartDate());
						}
					});
					mAdapter.addData(mList);
				}else{
					mNoDataTxt.setVisibility(View.VISIBLE);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				// A non-null response that did not succeed shows only its error code.
				showMessage(rs.getError().getErrorCode());
			}
			} else {
				// A null response, from an exception or a null result, goes to msgPromit and shows
				// the no-data text.
				msgPromit();
				mNoDataTxt.setVisibility(View.VISIBLE);
			}
		}
	}
}
