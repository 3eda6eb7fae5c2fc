/*
 * Runs a background upload loop: every ten seconds it sends pending pictures to an HTTP upload
 * endpoint, then pushes pending local records to the remote services. There are three picture
 * folders: patrol/business, fault and training. The file id returned for each picture goes into
 * one of three in-memory maps, keyed by part of the file name; the later save steps read those
 * maps to attach comma-joined ids to the records they send. Each record kind is sent by its own
 * AsyncTask, whose onPostExecute rewrites or deletes content-provider rows and clears the matching
 * flag or map entry. Sites created offline (siteId "-1") are registered first, so their patrol
 * rows can be pointed at the real server siteId.
 */
package com.project.phone.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.project.api.service.server.FireDrillService;
import com.project.api.service.server.PatrolService;
import com.project.api.service.server.SiteService;
import com.project.api.service.server.SpecialCheckService;
import com.project.app.util.ServerUtil;
import com.project.constant.http.HttpState;
import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.PatrolExt;
import com.project.model.server.bo.PlanExt;
import com.project.model.server.bo.SiteExt;
import com.project.model.server.bo.SpecialCheckDetailExt;
import com.project.model.server.bo.SpecialCheckExt;
import com.project.model.server.po.FireDrill;
import com.project.model.server.po.Patrol;
import com.project.model.server.po.SiteType;
import com.project.phone.bean.PatrolSaveExt;
import com.project.phone.bean.SiteResult;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.utils.MyFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadService extends Service {

	private static final Logger logger = Logger.getLogger(FileUploadService.class);
	
	/**
	 * Key is the text between the last "_" and the last "." of a business picture name; value is
	 * the comma-joined file ids. SaveBusiness looks values up by each detail's detailId.
	 */
	private Map<String, String> mFileIdDateMap = new HashMap<String, String>(); //业务文件日期和id的集合
	
	/**
	 * Key is "<millis>_<siteId>", cut from a fault picture name. SaveSitePatrol builds the same
	 * key from a patrol's date and siteId, and PatrolSaveTask removes the entry once the patrol is
	 * saved.
	 */
	private Map<String, String> mFileIdMap = new HashMap<String, String>(); //隐患图片日期和id的集合
	
	/**
	 * Key is the text between the first and last "_" of a training picture name. SaveTrain reads
	 * it by companyId, and SaveTrainTask removes it on success.
	 */
	private Map<String, String> mTrainFileIdMap = new HashMap<String, String>();
	
	/**
	 * Holds the uuids whose SiteAddTask is still running, so later ticks do not submit the same
	 * offline site again. SiteAddTask removes the entry whatever the result, so a failed site is
	 * retried on a later tick.
	 */
	private List<String> mAddingSiteUuids = new ArrayList<String>(); //正在添加的位置uuid
	
	/**
	 * True from the moment a business save starts until SaveBusiness finds nothing to send or
	 * SaveMasterTask finishes. This keeps at most one business save in flight.
	 */
	private boolean mBusinessFlag = false;
	
	/**
	 * Works the same way as mBusinessFlag, for the training save and SaveTrainTask.
	 */
	private boolean mTrainFlag = false;
	
	/**
	 * Produces the "time" column text. Rows are matched by exact string equality on this column,
	 * so stored rows must use the same pattern or deletes and queries will miss them.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Tick scheduling and every AsyncTask onPostExecute run on the thread this Handler is bound
	 * to, so the maps and flags are mostly touched there; SaveSitePatrol can also run from
	 * doInBackground.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Reposts itself after each pass. Nothing removes the callback, so the loop runs as long as
	 * the process lives.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			update();
			handler.postDelayed(this, 10 * 1000);// 间隔10秒，定时器
		}

		// Runs the steps in a fixed order: business pictures and save, fault pictures and patrol
		// save, training pictures and save, offline sites, then repointing patrol rows that belong
		// to offline sites.
		void update() {
			String path = MyFileUtils.getUploadPatrolPath(FileUploadService.this);
			// Flag 2 sends the ids into mFileIdDateMap. Uploads are asynchronous, so the listing
			// just below still sees these files. The business save therefore starts on a later
			// tick, after every upload has succeeded and deleted its file.
			uploadPic(path, 2);
			File fPic = new File(path);
			File[] files = fPic.listFiles();
			// listFiles returns null when the folder is missing, and then no save starts.
			if (files != null && files.length == 0 && !mBusinessFlag) {
				mBusinessFlag = true;
				//上传业务服务
				SaveBusiness();
			}
			
			// Each entry here is a per-site sub-folder of fault pictures. A folder is deleted only
			// once it is already empty, which usually means its files were uploaded on an earlier
			// tick.
			String path2 = MyFileUtils.getUploadFaultPath(FileUploadService.this);
			File fPic2 = new File(path2);
			File[] files2 = fPic2.listFiles();
			if(files2 != null && files2.length > 0) {
				for(File file : files2) {
					if(file.isDirectory()) {
						uploadPic(file.getPath(), 1);
					}
					File[] files3 = file.listFiles();
					if(files3 != null && files3.length == 0){
						file.delete();
					}
				}
			}
			// Runs only when the fault folder exists and is empty. The patrol save is moved off
			// the main thread because it makes provider calls and builds requests.
			if(files2 != null && files2.length == 0){
				new AsyncTask<Object, Void, String>() {

					@Override
					protected String doInBackground(Object... params) {
						SaveSitePatrol(null);
						return null;
					}
				}.execute();
			}	
			
			String path3 = MyFileUtils.getUploadTrainPath(FileUploadService.this);
			// Flag 3 sends the ids into mTrainFileIdMap.
			uploadPic(path3, 3);
			File fPic3 = new File(path3);
			File[] files3 = fPic3.listFiles();
			if (files3 != null && files3.length == 0 && !mTrainFlag) {
				mTrainFlag = true;
				//人员培训记录
				SaveTrain();
			}
			
			/**************添加位置************/
			Uri uri1 = Uri.withAppendedPath(FireTable.Site.CONTENT_URI, "");
			// Sites added while offline are stored with siteId "-1". Each one not already in
			// flight gets its own SiteAddTask.
			Cursor cursor1 = null;
			List<SiteResult> list1 = new ArrayList<SiteResult>();
			try {
				cursor1 = getContentResolver().query(uri1, null, "siteId=?",
						new String[] {"-1"}, null);
				if (cursor1.moveToFirst()) {
					do {
						SiteResult c = ContentValuesUtil
								.convertSite(cursor1);
						list1.add(c);
					} while (cursor1.moveToNext());
				}
			} finally {
				if (cursor1 != null) {
					cursor1.close();
					cursor1 = null;
				}
			}
			if (list1 != null && list1.size() > 0) {
				for(int j = 0; j < list1.size(); j++){
					SiteResult info = list1.get(j);
					if (!mAddingSiteUuids.contains(info.getUuid())) {
						mAddingSiteUuids.add(info.getUuid());
						new SiteAddTask(info).execute();
					}
				}
			}
			
			/************重要部位巡检历史上传服务*************/
			//从本地数据库里读取未上传的站点信息
			Uri uri = Uri.withAppendedPath(FireTable.History.CONTENT_URI, "");
			// Finds pending patrol rows recorded against an offline site. Once SiteAddTask has
			// rewritten that site with a server siteId, each row is reinserted under the new id.
			// The uuid column links a patrol row to its site row.
			Cursor cursor = null;
			List<PatrolSaveExt> list = new ArrayList<PatrolSaveExt>();
			try {
				cursor = getContentResolver().query(uri, null, "isUpload=?",
						new String[] { "0" }, null);
				if (cursor.moveToFirst()) {
					do {
						PatrolSaveExt c = ContentValuesUtil
								.convertHistory(cursor);
						list.add(c);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					PatrolSaveExt patrol = list.get(i);
					final PatrolSaveExt siteHistory = new PatrolSaveExt();
					siteHistory.setPatrolDes(patrol.getPatrolDes());
					siteHistory.setPatrolState(patrol.getPatrolState());
					siteHistory.setUserFullName(patrol.getUserFullName());
					siteHistory.setUserId(patrol.getUserId());
					siteHistory.setPatrolDate(patrol.getPatrolDate());
					// Rows whose site is still offline are left for SaveSitePatrol, which skips
					// them.
					if(patrol.getSiteId().equals("-1")){
						String uuid = patrol.getUuid();
						Uri uri2 = Uri.withAppendedPath(FireTable.Site.CONTENT_URI, "");
						Cursor cursor2 = null;
						try{
							cursor2 = getContentResolver().query(uri2, null, "uuid=?",
										new String[] { uuid }, null);
							if(cursor2.moveToFirst()){
								do{
									SiteResult c = ContentValuesUtil
											.convertSite(cursor2);
									// If the site still has "-1" nothing changes, and the row is
									// checked again on the next tick.
									if(!c.getSiteId().equals("-1")){
										Uri uri3 = Uri.withAppendedPath(FireTable.History.CONTENT_URI, "");
										// The row is replaced by deleting and reinserting it. The
										// uuid plus the formatted time identifies it.
										getContentResolver().delete(uri3, "uuid=? and time=?",
												new String[] { uuid, sdf.format(patrol.getPatrolDate()) });
										ContentValues values = new ContentValues();
										values.put("userId", patrol.getUserId());
										values.put("userFullName", patrol.getUserFullName());
										values.put("siteId", c.getSiteId());
										values.put("patrolDes", patrol.getPatrolDes());
										values.put("patrolState", patrol.getPatrolState());
										// Keeping isUpload at "0" means SaveSitePatrol will send
										// the row now that it carries a real siteId.
										values.put("isUpload", "0");
										values.put("picName", patrol.getPicName());
										values.put("uuid", patrol.getUuid());
										values.put("time", sdf.format(patrol.getPatrolDate()));
										values.put("qrCode", patrol.getQrCode());
										values.put("taskId", patrol.getTaskId());
										values.put("orgId", patrol.getOrgId());
								    	getContentResolver().insert(uri3, values);
									}
								}while(cursor2.moveToNext());
							}
						}finally{
							if (cursor2 != null) {
								cursor2.close();
								cursor2 = null;
							}
						}
					}
				}
				
			}
		}

	};

	/**
	 * Binding is not supported; the service only runs when started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The first pass runs one second after creation, and every later pass ten seconds after
		// the previous one.
		handler.postDelayed(runnable, 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Asks for the service to be started again when it is destroyed, so the upload loop
		// resumes.
		Intent intent = new Intent(FileUploadService.this,
				FileUploadService.class);
		startService(intent);
	}

	/**
	 * Starts one UploadTask per folder entry and returns without waiting for any of them. The
	 * userId preference defaults to "0". The parameters go in as path, user, current time, null,
	 * file name, and the flag becomes the task's index.
	 */
	public synchronized void uploadPic(String path, int flag) {
		String userId = getSharedPreferences("userinfo", Context.MODE_PRIVATE)
				.getString("userId", "0");
		File fPic = new File(path);
		if (fPic.exists()) {
			File[] files = fPic.listFiles();
			if (files != null && files.length > 0) {
				for (int i = 0, size = files.length; i < size; i++) {
					File file = files[i];
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					UploadTask task = new UploadTask(true, flag);
					task.execute(file.getPath(), userId, sdf.format(new Date()), null, file.getName());
				}
			}
		}
	}

	/**
	 * Only Business rows for the current org with isSave "1" count. If several match, the last row
	 * read becomes the master. All BusinessDetail rows of the org are attached to it, each with
	 * its picture ids and the state "update", and the result is sent through SaveMasterTask.
	 */
	private synchronized void SaveBusiness() {
		String orgId = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE).getString("workerid", "0");
		Uri uri = Uri.withAppendedPath(FireTable.Business.CONTENT_URI, "");
		Cursor cursor = null;
		SpecialCheckExt busiMaster = new SpecialCheckExt();
		int index = 0;
		try {
			cursor = getContentResolver().query(uri, null, "orgId=? and isSave=?",
					new String[] {orgId, "1"}, null);
			index = cursor.getCount();
			if (cursor.moveToFirst()) {
				do {
					busiMaster = ContentValuesUtil.convertBusiness(cursor);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		
		// With nothing to send, the flag is cleared here, because no SaveMasterTask will run to
		// clear it.
		if(index == 0){
			mBusinessFlag = false;
		}else{
			Uri uri1 = Uri.withAppendedPath(FireTable.BusinessDetail.CONTENT_URI, "");
			List<SpecialCheckDetailExt> list = new ArrayList<SpecialCheckDetailExt>();
			try {
				cursor = getContentResolver().query(uri1, null, "orgId=?",
						new String[] {orgId}, null);
				if (cursor.moveToFirst()) {
					do {
						SpecialCheckDetailExt c = ContentValuesUtil.convertBusinessDetail(cursor);
						// The value is null when no picture was uploaded for that detail.
						c.setFileIds(mFileIdDateMap.get(c.getDetailId()));
						c.setSubmitState("update");
						list.add(c);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			busiMaster.setDetailList(list);
			Gson gson = new GsonBuilder()
			.setDateFormat("yyyy-MM-dd HH:mm:ss")
			.create();
			System.out.println("gson:" + gson.toJson(busiMaster).toString());
			SaveMasterTask task = new SaveMasterTask(busiMaster);
			task.execute(busiMaster);
		}	
	}

	

	/**
	 * time is an epoch-millis string, the prefix of a fault key, passed in by UploadTask. When it
	 * is given, only pending rows stamped at that exact second are sent. When it is null, every
	 * pending row is sent.
	 */
	private synchronized void SaveSitePatrol(String time) {
		// 从本地数据库里读取未上传的站点信息
		Uri uri = Uri.withAppendedPath(FireTable.History.CONTENT_URI, "");
		Cursor cursor = null;
		List<PatrolSaveExt> list = new ArrayList<PatrolSaveExt>();
		try {
			if (time != null) {
				Date date = new Date(Long.parseLong(time));
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String dateTime = sdf.format(date);
				cursor = getContentResolver().query(uri, null,
						"isUpload=? and time=? ",
						new String[] { "0", dateTime + "" }, null);
			} else {
				cursor = getContentResolver().query(uri, null, "isUpload=?",
						new String[] { "0" }, null);
			}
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
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				PatrolSaveExt patrol = list.get(i);
				final PatrolSaveExt siteHistory = new PatrolSaveExt();
				// Rows still tied to an offline site ("-1") are skipped until the loop gives them
				// a real siteId.
				if(!(patrol.getSiteId().equals("-1"))){
					String mFileIds = "";
					siteHistory.setSiteId(patrol.getSiteId());
					long times = patrol.getPatrolDate().getTime();
					// Builds the same key UploadTask uses. For example, patrolDate millis 1500 and
					// siteId "7" give "1500_7".
					if(mFileIdMap.get(times + "_" + patrol.getSiteId()) != null){
						mFileIds = mFileIdMap.get(times + "_" + patrol.getSiteId());
					}
					
					siteHistory.setPatrolDes(patrol.getPatrolDes());
					siteHistory.setPatrolState(patrol.getPatrolState());
					siteHistory.setUserFullName(patrol.getUserFullName());
					siteHistory.setUserId(patrol.getUserId());
					siteHistory.setPatrolDate(patrol.getPatrolDate());
					siteHistory.setTaskId(patrol.getTaskId());
					// Falls back to the logged-in workerid preference, or "0" if that preference
					// is unset.
					if (patrol.getOrgId() != null && !TextUtils.isEmpty(patrol.getOrgId())) {
						siteHistory.setOrgId(patrol.getOrgId());
					} else {
						SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
						String orgId = sp.getString("workerid", "0");
						siteHistory.setOrgId(orgId);
					}
					
					if(mFileIds != null && !TextUtils.isEmpty(mFileIds)){
						siteHistory.setFileId(mFileIds);
					}
					Gson gson = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();
					logger.info("mFileIds:" + mFileIds + "||gson:" + gson.toJson(siteHistory).toString() + "||" + patrol.getTaskId() + "上传巡检记录参数。。。");
					System.out.println("mFileIds:" + mFileIds + "||gson:" + gson.toJson(siteHistory).toString() + "||" + patrol.getTaskId());
					final PatrolExt ext = new PatrolExt();
					ext.setPatrolDate(siteHistory.getPatrolDate());
					ext.setPatrolDes(siteHistory.getPatrolDes());
					ext.setPatrolState(siteHistory.getPatrolState());
					ext.setUserFullName(siteHistory.getUserFullName());
					ext.setUserId(siteHistory.getUserId());
					ext.setTaskId(siteHistory.getTaskId());
					ext.setOrgId(siteHistory.getOrgId());
					ext.setSiteId(siteHistory.getSiteId());
					ext.setFileId(mFileIds);
					// The original row goes to the task as well, so its result can rewrite or
					// delete that exact row.
					PatrolSaveTask task = new PatrolSaveTask(patrol.getSiteId(), patrol);
					task.execute(ext);
					
					// Deletes the FileSiteType rows for this site, state and second as soon as the
					// request is dispatched. Any state other than 1 is matched as "0".
					Uri uri1 = Uri.withAppendedPath(
							FireTable.FileSiteType.CONTENT_URI, "");
					if (patrol != null) {
						if (patrol.getPatrolState() != null && patrol.getPatrolState().intValue() == 1) {
							getContentResolver().delete(
									uri1,
									"siteId=? and patrolState=? and time=?",
									new String[] { patrol.getSiteId(), "1",
											sdf.format(patrol.getPatrolDate()) });
						} else {
							getContentResolver().delete(
									uri1,
									"siteId=? and patrolState=? and time=?",
									new String[] { patrol.getSiteId(), "0",
											sdf.format(patrol.getPatrolDate()) });
						}
					}
					// Marks the row uploaded straight away, so later ticks do not send it again
					// while the request is in flight. On failure, PatrolSaveTask sets it back to
					// "0".
					updateSiteHis(patrol, true);
				}	
			}
		}
	}
	
	/**
	 * Reads the Train rows for the current org. The last row read is the one sent, with the
	 * training picture ids stored under its companyId attached.
	 */
	private synchronized void SaveTrain(){
		String orgId = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE).getString("workerid", "0");
		Uri uri = Uri.withAppendedPath(FireTable.Train.CONTENT_URI, "");
		Cursor cursor = null;
		FireDrill train = new FireDrill();
		int index = 0;
		try {
			cursor = getContentResolver().query(uri, null, "orgId=?",
					new String[] {orgId}, null);
			index = cursor.getCount();
			if (cursor.moveToFirst()) {
				do {
					train = ContentValuesUtil.convertTrain(cursor);
					train.setFilesId(mTrainFileIdMap.get(train.getCompanyId()));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// With nothing to send, the flag is cleared here, because SaveTrainTask will not run.
		if(index == 0){
			mTrainFlag = false;
		}else{
			SaveTrainTask task = new SaveTrainTask();
			task.execute(train);
		}
	}
	
	/**
	 * On success, replaces every Business row of the org with one row marked isSave "0", which
	 * SaveBusiness no longer selects. It also deletes the BusinessData rows of every detail that
	 * was sent.
	 */
	class SaveMasterTask extends AsyncTask<Object, Void, ResponseMdl<SpecialCheckExt>>{
		SpecialCheckExt busiMaster;
		public SaveMasterTask(SpecialCheckExt busiMaster){
			this.busiMaster = busiMaster;
		}
		@Override
		protected ResponseMdl<SpecialCheckExt> doInBackground(Object... params) {
			ResponseMdl<SpecialCheckExt> result = null;
			try {
				SpecialCheckService service = ServerUtil
						.getService(SpecialCheckService.class,getServiceUrl());
				// Any exception leaves the result null, and onPostExecute treats null as failure.
				result = service.doEndSpecialCheck((SpecialCheckExt)params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(ResponseMdl<SpecialCheckExt> rs) {
			super.onPostExecute(rs);
			if(rs != null && rs.isSuccess()){
				String orgId = getSharedPreferences("userinfo",
						Context.MODE_PRIVATE).getString("workerid", "0");
				Uri uri = Uri.withAppendedPath(FireTable.Business.CONTENT_URI, "");
				Cursor cursor = null;
				int count = 0;
				try {
					cursor = getContentResolver().query(uri, null, null,
							null, null);
					// The count covers the whole table and only decides whether the delete runs.
					count = cursor.getCount();
					if (count > 0) {
						getContentResolver().delete(uri, "orgId=?",
								new String[] {orgId});
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				
				if(busiMaster != null){
					ContentValues values = new ContentValues();
		    		values.put("orgId", busiMaster.getOrgId());
		    		values.put("dept", busiMaster.getOrgName());
		    		values.put("checkPerson", busiMaster.getCheckUser());
		    		values.put("busiMasterId", busiMaster.getCheckId());
		    		values.put("handle", busiMaster.getSuggestion());
					values.put("isSave", "0");
		    		getContentResolver().insert(uri, values);
		    		
		    		//删除业务检查表明细数据
		    		List<SpecialCheckDetailExt> list = busiMaster.getDetailList();
		    		if(list != null && list.size() > 0){
		    			for(int j = 0; j < list.size(); j++){
		    				String detailId = list.get(j).getDetailId();
		    				Uri uri11 = Uri.withAppendedPath(FireTable.BusinessData.CONTENT_URI, "");
		    				Cursor cursor1 = null;
		    				int count1 = 0;
		    				try {
		    					cursor1 = getContentResolver().query(uri11, null, null,
			    						null, null);
		    					count1 = cursor1.getCount();
		    					if (count1 > 0) {
		    						getContentResolver().delete(uri11, "busiDetailId=?",
		    								new String[] {detailId});
		    					}
		    				} finally {
		    					if (cursor1 != null) {
		    						cursor1.close();
		    					}
		    				}
		    			}
		    		}
		    		
				}
			}
			// Cleared whatever the outcome, so a failed save is retried on the next tick where the
			// folder is empty.
			mBusinessFlag = false;
		}
	}

	/**
	 * Keeps the record in a field during doInBackground, so onPostExecute can use its companyId
	 * after a successful insert.
	 */
	class SaveTrainTask extends AsyncTask<Object, Void, ResponseMdl<Integer>>{
		FireDrill train;
		@Override
		protected ResponseMdl<Integer> doInBackground(Object... params) {
			ResponseMdl<Integer> result = null;
			try {
				train = (FireDrill)params[0];
				FireDrillService service = ServerUtil
						.getService(FireDrillService.class,getServiceUrl());
				Gson gson = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create();
				System.out.println("train_fileIds:" + train.getFilesId() + "||gson:" + gson.toJson(train).toString());
				result = service.insert(train);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(ResponseMdl<Integer> rs) {
			super.onPostExecute(rs);
			if(rs != null && rs.isSuccess()){
				mTrainFileIdMap.remove(train.getCompanyId());
				Uri uri = Uri.withAppendedPath(FireTable.Train.CONTENT_URI, "");
				Cursor cursor = null;
				int count = 0;
				try {
					cursor = getContentResolver().query(uri, null, null,
							null, null);
					count = cursor.getCount();
					if (count > 0) {
						// Rows are deleted by companyId, while SaveTrain selected them by orgId.
						// They are removed only when those two values are equal.
						getContentResolver().delete(uri, "orgId=?",
								new String[] {train.getCompanyId()});
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			mTrainFlag = false;
		}
	}

	/**
	 * Registers one offline site with the site service. On success it replaces the local row with
	 * one carrying the server siteId, which stops later ticks from resubmitting it.
	 */
	class SiteAddTask extends AsyncTask<Object, Void, ResponseMdl<SiteExt>>{
		SiteResult info;
		public SiteAddTask(SiteResult info){
			this.info = info;
		}
		@Override
		protected ResponseMdl<SiteExt> doInBackground(Object... params) {
			try {
				SiteService service = ServerUtil
						.getService(SiteService.class,getServiceUrl());
				SiteExt site = new SiteExt();
				site.setQrCode(info.getQrCode());
				site.setAddress(info.getAddress());
				site.setSearchCycle(info.getSearchCycle());
				site.setOrgId(info.getOrgId());
				String siteTypeIds = info.getSiteTypeIds();
				List<SiteType> siteTypeList = new ArrayList<SiteType>();
				if(!TextUtils.isEmpty(siteTypeIds)){
					if(siteTypeIds.contains(",")){
						String[] ids = siteTypeIds.split(",");
						for(int i = 0; i < ids.length; i++){
							SiteType siteType = new SiteType();
							siteType.setSiteTypeId(ids[i]);
							siteTypeList.add(siteType);
						}
					}else{
						SiteType siteType = new SiteType();
						siteType.setSiteTypeId(siteTypeIds);
						siteTypeList.add(siteType);
					}
				}
				site.setSiteTypeId(info.getSiteTypeId());
				// Splits a comma list into plan entries. "a,b" gives two plans, "a" gives one, and
				// an empty value gives an empty list.
				String planIds = info.getPlanIds();
				List<PlanExt> planList = new ArrayList<PlanExt>();
				if(!TextUtils.isEmpty(planIds)){
					if(planIds.contains(",")){
						String[] ids = planIds.split(",");
						for(int i = 0; i < ids.length; i++){
							PlanExt plan = new PlanExt();
							plan.setPlanId(ids[i]);
							planList.add(plan);
						}						
					}else{
						PlanExt plan = new PlanExt();
						plan.setPlanId(planIds);
						planList.add(plan);
					}
				}
				site.setPlanList(planList);
				return service.insert(site);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(ResponseMdl<SiteExt> result) {
			super.onPostExecute(result);
			// Removed before the result is checked, so a failed site is submitted again on a later
			// tick.
			mAddingSiteUuids.remove(info.getUuid());
			if (result != null && result.isSuccess()) {
				SiteExt ext = result.getEntity();
				Uri uri = Uri.withAppendedPath(FireTable.Site.CONTENT_URI, "");
				// The uuid is kept, so patrol rows recorded against the offline site can still
				// find this row and take its new siteId.
				getContentResolver().delete(uri, "uuid=?",
						new String[] { info.getUuid() });
				ContentValues values = new ContentValues();
				values.put("siteTypeId", info.getSiteTypeId());
				values.put("siteTypeName", info.getSiteTypeName());
				values.put("searchCycle", info.getSearchCycle());
				values.put("orgId", info.getOrgId());
				values.put("siteId", ext.getSiteId());
				values.put("address", info.getAddress());
				values.put("uuid", info.getUuid());
				values.put("qrCode", info.getQrCode());
		    	getContentResolver().insert(uri, values);
			}
		}	
	}
	
	
	/**
	 * Saves one patrol on the server. On success it broadcasts a task refresh, drops the picture
	 * ids and deletes the history and FileSiteType rows. On failure or a null result, the row is
	 * marked pending again.
	 */
	class PatrolSaveTask extends AsyncTask<Object, Void, ResponseMdl<Patrol>> {

		private String siteId;
		private PatrolSaveExt patrol;
		
		public PatrolSaveTask(String siteId, PatrolSaveExt patrol) {
			this.siteId = siteId;
			this.patrol = patrol;
		}

		@Override
		protected ResponseMdl<Patrol> doInBackground(Object... params) {
			ResponseMdl<Patrol> result = null;
			try {
				PatrolService service = ServerUtil.getService(
						PatrolService.class,getServiceUrl());
				result = service.save((Patrol)params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ResponseMdl<Patrol> rs) {
			super.onPostExecute(rs);
			System.out.println("保存巡检记录返回结果：" + rs);
			if (rs != null) {
				if (rs.isSuccess()) {
					Intent intent = new Intent("com.project.phone.taskRefresh");   
		        	sendBroadcast(intent);
					
					// 删除相应的位置
					long times = patrol.getPatrolDate().getTime();
					mFileIdMap.remove(times + "_" + patrol.getSiteId());
					// updateSiteHis inserts a row with the same siteId and time, so the delete
					// just below removes that row as well.
					updateSiteHis(patrol, true);
					Uri uri = Uri.withAppendedPath(FireTable.History.CONTENT_URI, "");
					getContentResolver().delete(uri, "siteId=? and time=?",
							new String[] { siteId, sdf.format(patrol.getPatrolDate()) });
					Uri uri1 = Uri.withAppendedPath(
							FireTable.FileSiteType.CONTENT_URI, "");
					if (patrol != null) {
						if (patrol.getPatrolState() != null && patrol.getPatrolState().intValue() == 1) {
							getContentResolver().delete(
									uri1,
									"siteId=? and patrolState=? and time=?",
									new String[] { patrol.getSiteId(), "1",
											sdf.format(patrol.getPatrolDate()) });
						} else {
							getContentResolver().delete(
									uri1,
									"siteId=? and patrolState=? and time=?",
									new String[] { patrol.getSiteId(), "0",
											sdf.format(patrol.getPatrolDate()) });
						}
					}

				} else {
					updateSiteHis(patrol, false);
				}
			} else {
				updateSiteHis(patrol, false);
			}
		}

	}

	/**
	 * Replaces the history row identified by siteId and the second-resolution time. Every row
	 * sharing that pair is deleted, then one is inserted with isUpload "1" or "0".
	 */
	private void updateSiteHis(PatrolSaveExt patrol, boolean isUpload) {
		Uri uri = Uri.withAppendedPath(FireTable.History.CONTENT_URI, "");
		// 替换这条记录原有的行
		getContentResolver().delete(uri, "siteId=? and time=?",
				new String[] { patrol.getSiteId(), sdf.format(patrol.getPatrolDate()) });
		ContentValues values = new ContentValues();
		values.put("userId", patrol.getUserId());
		values.put("userFullName", patrol.getUserFullName());
		values.put("taskId", patrol.getTaskId());
		values.put("siteId", patrol.getSiteId());
		values.put("patrolDes", patrol.getPatrolDes());
		values.put("patrolState", patrol.getPatrolState());
		values.put("picName", patrol.getPicName());
		values.put("orgId", patrol.getOrgId());
		if (isUpload) {
			values.put("isUpload", "1");
		} else {
			values.put("isUpload", "0");
		}
		values.put("uuid", patrol.getUuid());
		values.put("time", sdf.format(patrol.getPatrolDate()));
		values.put("qrCode", patrol.getQrCode());
    	getContentResolver().insert(uri, values);
	}
	
	/**
	 * Base address for the remote services, read from package-named preferences. It defaults to an
	 * empty string.
	 */
	public String getServiceUrl() {
		SharedPreferences pref = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		return pref.getString("SERVICEURL", "");
	}

	/**
	 * Posts one file as multipart to /file/upload.htm on the host in the UPLOADURL preference. A
	 * success code yields responseContext.data as the file id, which is stored in the map chosen
	 * by index. The file is deleted only after a non-empty id comes back, so failed uploads are
	 * retried on the next tick.
	 */
	class UploadTask extends AsyncTask<Object, Void, String> {

		/**
		 * uploadPic always passes true. When it is false, params[3] must be a PatrolSaveExt, which
		 * receives the file name instead of a map entry.
		 */
		boolean isMulti = false;
		int index;

		public UploadTask(boolean isMulti, int index) {
			this.isMulti = isMulti;
			this.index = index;
		}

		@Override
		protected String doInBackground(Object... params) {
			String fileId = "";
			try {
				HttpClient httpclient = new DefaultHttpClient();
				String url = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
						.getString("UPLOADURL", "");
				HttpPost httpPost = new HttpPost("http://" + url
						+ "/file/upload.htm");
				MultipartEntity mulentity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mulentity.addPart("createUser", new StringBody(
						(String) params[1]));
				mulentity.addPart("createDate", new StringBody(
						(String) params[2]));
				FileBody filebody = new FileBody(new File((String) params[0]));
				mulentity.addPart("file", filebody);
				mulentity.addPart("fileName", new StringBody((String) params[4]));
				String orgId = getSharedPreferences("userinfo",
						Context.MODE_PRIVATE).getString("workerid", "0");
				mulentity.addPart("orgId", new StringBody(orgId));
				httpPost.setEntity(mulentity);
				HttpResponse response = httpclient.execute(httpPost);
				int status = response.getStatusLine().getStatusCode();
				if (status == HttpStatus.SC_OK) {
					if (response.getEntity() != null) {
						String rs = EntityUtils.toString(response.getEntity());
						try {
							JSONObject json = new JSONObject(rs);
							String code = json.getString("responseCode");
							if (code.equals(HttpState.SUCCESS)) {
								JSONObject responseContext = json.getJSONObject("responseContext");
								fileId = responseContext.getString("data");
								if (url != null && !url.toString().isEmpty()) {
									if (isMulti) {
										String key;
										String id = (String) params[4];
										// 文件名格式不符时抛出异常，文件保留待下次上传
										id.substring(
												id.lastIndexOf("_") + 1,
												id.lastIndexOf("."));
										if(index == 1){
											// The key is the 13 characters before the last "_"
											// plus the part up to the ".". For example,
											// "x_T_7.jpg" with a 13-digit millis T gives "T_7".
											key = id.substring(id.lastIndexOf("_") - 13, id.lastIndexOf("."));
											if(mFileIdMap.containsKey(key)){//这个时间对应这个位置
												String id2 = mFileIdMap.get(key);
												// Compares against the whole joined value, so only
												// an id equal to everything stored so far is
												// skipped.
												if (!fileId.equals(id2)) {
													id2 = id2 + "," + fileId;//添加
													mFileIdMap.put(key, id2);
												}
											}else{
												mFileIdMap.put(key, fileId);
											}
											// Turns "T_7" into siteId "7", and later passes "T" to
											// SaveSitePatrol.
											String siteId = key.substring(key.indexOf("_") + 1, key.length());
											String faultPath = MyFileUtils.getUploadFaultPath(FileUploadService.this, siteId);
											File fPic = new File(faultPath);
											File[] files = fPic.listFiles();
											// The file just uploaded is not deleted yet, so a
											// single remaining entry means it is the site's last
											// picture, and that patrol is saved right away.
											if(files.length == 1){
												SaveSitePatrol(key.substring(0, key.indexOf("_")));
											}
										}else if(index == 2){
											// For example, "p_d12.jpg" gives "d12", which is
											// compared with a detail's detailId.
											key = id.substring(id.lastIndexOf("_") + 1, id.lastIndexOf("."));
											if(mFileIdDateMap.containsKey(key)){//业务id相同
												String id2 = mFileIdDateMap.get(key);
												if (!fileId.equals(id2)) {
													id2 = id2 + "," + fileId;//添加
													mFileIdDateMap.put(key, id2);
												}
											}else{
												mFileIdDateMap.put(key, fileId);
											}
										}else{
											// For example, "t_c5_1.jpg" gives "c5", which is
											// compared with a record's companyId.
											key = id.substring(id.indexOf("_") + 1, id.lastIndexOf("_"));
											if(mTrainFileIdMap.containsKey(key)){//业务id相同
												String id2 = mTrainFileIdMap.get(key);
												if (!fileId.equals(id2)) {
													id2 = id2 + "," + fileId;//添加
													mTrainFileIdMap.put(key, id2);
												}
											}else{
												mTrainFileIdMap.put(key, fileId);
											}
										}
									} else {
										PatrolSaveExt patrol = (PatrolSaveExt) params[3];
										patrol.setPicName((String) params[4]);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// 没有拿到文件id时保留文件，待下次上传
					File file = new File((String) params[0]);
					// Deletes the file only when an id came back, so a failed upload is retried on
					// the next tick.
					if (file.exists() && !TextUtils.isEmpty(fileId)) {
						file.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

}
