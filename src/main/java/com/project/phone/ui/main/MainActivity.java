/*
 * Runs the home screen after login. A three-column grid of labelled tiles opens other screens. A
 * header panel offers a version log and a notification-tone switch, and both the back key and the
 * back button lead to a logout prompt. onActivityResult turns a returned camera image into a
 * resized, watermarked JPEG under the upload path, then records a patrol history row and adds or
 * removes a fault row depending on patrol state. Two nested tasks post the patrol record and then
 * upload the photo, sharing the path, picFileName, times and progress-dialog fields with the
 * activity.
 */
package com.project.phone.ui.main;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.project.api.service.protal.AccountService;
import com.project.app.util.ServerUtil;
import com.project.constant.http.HttpState;
import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.PatrolExt;
import com.project.phone.R;
import com.project.phone.adapter.GridAdapter;
import com.project.phone.bean.PatrolSaveExt;
import com.project.phone.bean.User;
import com.project.phone.http.HttpAPI;
import com.project.phone.http.HttpHelper;
import com.project.phone.provider.db.FireTable;
import com.project.phone.service.FileUploadService;
import com.project.phone.service.FireService;
import com.project.phone.ui.BaseActivity;
import com.project.phone.ui.camera.CameraActivity;
import com.project.phone.ui.device.DeviceManageActivity;
import com.project.phone.ui.device.SiteManageActivity;
import com.project.phone.ui.device.SiteTypeActivity;
import com.project.phone.ui.hisOrProblem.HistoryActivity;
import com.project.phone.ui.hisOrProblem.OffLineActivity;
import com.project.phone.ui.hisOrProblem.ProblemTraceActivity;
import com.project.phone.ui.notify.FirePlanActivity;
import com.project.phone.ui.notify.NotifyActivity;
import com.project.phone.ui.patrol.StartPatrolActivity;
import com.project.phone.ui.person.RoomPersonActivity;
import com.project.phone.ui.portal.LoginActivity;
import com.project.phone.ui.train.TrainActivity;
import com.project.phone.utils.AlertUtil;
import com.project.phone.utils.MyFileUtils;
import com.project.phone.utils.WaterMarkImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity{

	private Button mBackbtn;
	private Button mRightBtn;
	private GridView mGridView;
	private GridAdapter mAdpter;
	private AlertDialog mDialog;
	private RelativeLayout mMoreLayout;
	private Button mMoreCloseBtn;
	private LinearLayout mLogLayout;
	private LinearLayout mToneLayout;

	private TextView mUserNameTxt;
	private TextView mUserOrgTxt;
	private TextView mAppVersionTxt;

	
	//路径
	private String path = Environment.getExternalStorageDirectory().toString()
			+ "/firefightingphoto";
	
	/**
	 * Progress widgets and dialog are created in onActivityResult, and UploadTask later writes to
	 * them, so they must exist before that task runs.
	 */
	private ProgressBar mPgBar;
	private TextView mTvProgress;
	private AlertDialog maskAlert;
	
	/**
	 * Patrol record used when a photo comes back; when it is null, onActivityResult saves only the
	 * picture file and AddSiteHistoryTask copies fields from it.
	 */
	PatrolSaveExt siteHis;
	
	//记录拍摄的照片名
	String picFileName = "";
	//拍摄记录的时间
	String times = "";
	
	private WaterMarkImage wmi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.mainfunc);
	}
	
	@Override
	public void populateUI() {
		super.populateUI();
		
		mGridView = (GridView) findViewById(R.id.gridView1);
		// Fixes the grid at three tiles per row whatever the layout file says.
		mGridView.setNumColumns(3);
		mBackbtn = (Button) findViewById(R.id.header_left);
		mRightBtn = (Button) findViewById(R.id.header_right);
		mMoreLayout = (RelativeLayout) findViewById(R.id.main_more_layout);
		mMoreCloseBtn = (Button) findViewById(R.id.btn_close);
		mLogLayout = (LinearLayout) findViewById(R.id.ll2);
		mToneLayout = (LinearLayout) findViewById(R.id.ll1);
		mUserNameTxt = (TextView) findViewById(R.id.user_name);
		mUserOrgTxt = (TextView) findViewById(R.id.user_org);
		mAppVersionTxt = (TextView) findViewById(R.id.app_version);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		// Must run before any photo is handled, because onActivityResult and AddSiteHistoryTask
		// build file paths from this field.
		path = MyFileUtils.getUploadPath(this);
		
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn
				.setBackground(getResources().getDrawable(R.drawable.btn_top_more));
		//开启服务，如果已经开启则不做任何操作
		startService(new Intent(this, FireService.class));
		startService(new Intent(this, FileUploadService.class));
		// Adapter starts with no data list; the click listener later casts each item it returns to
		// a HashMap holding an itemText label.
		mAdpter = new GridAdapter(null, this);
		mGridView.setAdapter(mAdpter);
		
		Bundle bundle = this.getIntent().getExtras();
		// The User extra fills the name and organisation labels. The organisation name is also
		// stored as orgName in the userinfo preferences, which onActivityResult reads back for the
		// photo watermark.
		if(bundle != null) {
			User user = (User)bundle.get("User");
			if(user.getAccountName() != null) {
				mUserNameTxt.setText(user.getAccountName() +"");
			}
			mUserOrgTxt.setText(user.getCompanyName() + "");
			
			//保存机构名称
			SharedPreferences sp = this.getSharedPreferences(
					"userinfo", Context.MODE_PRIVATE);
			sp.edit().putString("orgName", user.getCompanyName()).commit();
		}
		
		try {
			// The label shows the installed version with a V prefix, so version name 2.3 becomes
			// "V2.3"; if the package lookup fails, the label keeps its layout text.
			String ver = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			mAppVersionTxt.setText("V"+ver);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
	}

	@Override
	protected void onResume() {
		super.onResume();
		String htype = "";//历史记录类型
		ArrayList<Map<String, Object>> hislist = new ArrayList<Map<String, Object>>();
		Bundle bundle = this.getIntent().getExtras();
		// Only when extras are present: if the scheduleTime flag is set, notification 1001 is
		// cleared and ringCycle is reset to false in the package-named preferences, the same steps
		// the logout path takes.
		if(bundle!=null){
			htype = bundle.getString("useType");
			SharedPreferences sp0 = getSharedPreferences(this.getPackageName(),
					Context.MODE_PRIVATE);
			boolean ringFlag = sp0.getBoolean("scheduleTime", false);
			if(ringFlag){
				NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
				nm.cancel(1001);
				SharedPreferences sp = this.getSharedPreferences(this.getPackageName(),
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("ringCycle",false);
				edit.commit();
			}
		}
	}

	@Override
	public void bindListener() {
		super.bindListener();
		mBackbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				backDialog();
			} 
		});
		mGridView.setOnItemClickListener(new gridView1OnClickListener());
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panel is animated and then made visible; the close button, the log entry and
				// the tone entry reverse this with the opposite animation and GONE.
				mMoreLayout.startAnimation(AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.slide_out_top));
				mMoreLayout.setVisibility(View.VISIBLE);
			}
		});
		mMoreCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMoreLayout.startAnimation(AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.slide_in_top));
				mMoreLayout.setVisibility(View.GONE);
			}
		});
		
		mLogLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, FirePlanActivity.class);
				i.putExtra("type", "verLog");
				startActivity(i);
				mMoreLayout.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_in_top));
				mMoreLayout.setVisibility(View.GONE);
			}
		});
		
		mToneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMoreLayout.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_in_top));
				mMoreLayout.setVisibility(View.GONE);
				
				LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
				View view = inflater.inflate(R.layout.dialog_tone, null);
				final CheckBox cb = (CheckBox) view.findViewById(R.id.tone_checkbox);
				// Tone settings live in a preferences file named after the user id, so each
				// account keeps its own toneRing flag; with no stored id the file named "0" is
				// used.
				final String userId = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userId", "0");
				boolean tone = getSharedPreferences(userId, Context.MODE_PRIVATE).getBoolean("toneRing", false);
				if(tone){
					cb.setChecked(true);
				}else{
					cb.setChecked(false);
				}
				
				final AlertDialog ad = new AlertDialog.Builder(MainActivity.this).create();
				ad.setView(view, 0, 0, 0, 0);
				
				// A tap writes the new checked state at once and closes the dialog, so there is no
				// separate confirm step.
				cb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(cb.isChecked()){
							cb.setChecked(true);
						}else{
							cb.setChecked(false);
						}
						SharedPreferences.Editor edit = getSharedPreferences(userId, Context.MODE_PRIVATE).edit();
						edit.putBoolean("toneRing",cb.isChecked());
						edit.commit();
						ad.dismiss();
					}
				});
				ad.show();
			}
		});
	}

	private void backDialog() {
		SharedPreferences spref = this.getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		// Counts the Business rows saved for this worker (isSave = 1); the cursor is closed in
		// finally even if getCount throws.
		String orgId = spref.getString("workerid", "0");
		Uri uri = Uri.withAppendedPath(FireTable.Business.CONTENT_URI, "");
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = getContentResolver().query(uri, null,
					"orgId=? and isSave=?",
					new String[] { orgId, String.valueOf(1) }, null);
			count = cursor.getCount();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// 直接退出
		mDialog = AlertUtil.msgDialog(this, "确定退出？",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SharedPreferences sp = MainActivity.this.getSharedPreferences(
								"userinfo", Context.MODE_PRIVATE);
						// Logout writes sentinel values ("-1" for ids and type, empty name) rather
						// than removing keys, so code that reads them sees "-1" instead of its own
						// default.
						sp.edit().putString("workerid", "-1").commit();
						sp.edit().putString("userId", "-1").commit();
						sp.edit().putString("userName", "").commit();
						sp.edit().putString("userType", "-1").commit();
						
						//清除通知
						NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
						nm.cancel(1001);
						//设置值班时间     去掉铃声标记
						SharedPreferences sp0 = getSharedPreferences(getPackageName(),
								Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp0.edit();
						edit.putBoolean("ringCycle",false);
						edit.commit();
												
						mDialog.cancel();
						//返回登录界面
						Intent intent = new Intent(MainActivity.this,LoginActivity.class);
						// CLEAR_TOP with finish() removes this screen so that going back from
						// login does not return here.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);						
						startActivity(intent);
						MainActivity.this.finish();
						
					}
				});

		mDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMoreLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (true) so the system does not close the activity; leaving goes only
		// through the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.backDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		
		SharedPreferences sp = getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		String userName = sp.getString(
				"userName", "");
		String userId = sp.getString("userId", "0");
		String workerid = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("workerid", "0");
		
		//拍摄当次巡点保存
		if(requestCode==1001 && resultCode==RESULT_OK){			
			//保存巡点拍摄的照片
			long time = System.currentTimeMillis();
			// The file name comes from the capture time in milliseconds, for example time 123456
			// gives "pic_123456.jpg"; the same time, formatted as yyyy-MM-dd HH:mm:ss, seeds
			// times.
			picFileName = "pic_"+time+"" + ".jpg";			
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			times = sdf.format(new Date(time)); 
			//从网络上获取时间
			new AsyncTask<Void, Void, ResponseMdl<String>>() {
				@Override
				protected ResponseMdl<String> doInBackground(Void... params) {
					ResponseMdl<String> rs= null;
					try {
						AccountService accountService = ServerUtil.getService(AccountService.class, HttpAPI.BASE_LOGIN_URL);
						rs = accountService.getSysTime();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					return rs;
				}
				protected void onPostExecute(ResponseMdl<String> rs) {
					super.onPostExecute(rs);
					if(rs != null &&  rs.isSuccess()) {
						times = rs.getEntity();
					}
				};
			}.execute();
			
			if(data != null){
				// The camera screen returns the JPEG bytes in the picData extra; they are decoded,
				// resized with MyFileUtils.ResizeBitmap and then watermarked with the organisation
				// name and the capture time.
				byte[] picData = data.getExtras().getByteArray("picData");
				Bitmap bitmap = BitmapFactory.decodeByteArray(picData, 0,picData.length);
				bitmap = MyFileUtils.ResizeBitmap(bitmap, 320);
				//生成水印
			    wmi = new WaterMarkImage(this);
			    if(wmi!=null){
			    	SharedPreferences sp1 = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					String orgName = sp1.getString("orgName", "");
					bitmap = wmi.makeImage(bitmap,null,null,orgName,times);
			    }
				FileOutputStream b = null;
				
				try {
					b = new FileOutputStream(path+"/"+picFileName);
					// Written at JPEG quality 100; the finally block flushes and closes the stream
					// and recycles the bitmap, so the bitmap must not be used after this point.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
				}catch (FileNotFoundException e) {
					e.printStackTrace();
				}finally {
					try {
						if(b!=null){
							b.flush();
							b.close();
						}
						bitmap.recycle();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
				
				// Without a patrol record (siteHis) only the photo is kept.
				if(siteHis != null){
					Uri uri = Uri.withAppendedPath(FireTable.History.CONTENT_URI, "");
					ContentValues value = new ContentValues();
					value.put("userId",userId);
					value.put("userFullName",userName);
					value.put("siteId", siteHis.getSiteId());
					value.put("patrolDes", siteHis.getPatrolDes());
					value.put("patrolState",siteHis.getPatrolState());
					// isUpload "0" marks the row as not yet sent.
					value.put("isUpload", "0");
					value.put("picName",picFileName);
					value.put("uuid", siteHis.getUuid());
					value.put("time", times);
					value.put("qrCode",siteHis.getQrCode());
					getContentResolver().insert(uri, value);
					// State 1 adds a Fault row for this QR code. Any other state deletes every
					// Fault row with that QR code, so a later good check clears an earlier fault.
					if(siteHis.getPatrolState()==1){
						uri = Uri.withAppendedPath(FireTable.Fault.CONTENT_URI, "");
						value = new ContentValues();
						value.put("orgId",workerid);
						value.put("patrolDes", siteHis.getPatrolDes());
						value.put("qrCode", siteHis.getQrCode());
						getContentResolver().insert(uri, value);
					}else{
						Uri uriFault = Uri.withAppendedPath(FireTable.Fault.CONTENT_URI, "");
						getContentResolver().delete(uriFault,"qrCode=?",
								new String[] { siteHis.getQrCode() });
					}
				}
				
			}else{
				this.showMessage("出错了，请重新拍摄！");
			}			
		}else if(data==null && requestCode==1001 && resultCode==RESULT_OK){
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				// Reads the fixed devicephoto.jpg, watermarks it without a time, and writes it
				// back over the same file before posting the patrol record and opening the upload
				// progress dialog.
				Bitmap bitmap = BitmapFactory.decodeFile(path+"/"+"devicephoto.jpg");
				bitmap = MyFileUtils.ResizeBitmap(bitmap, 320);
				if(bitmap!=null){
					//生成水印
				    wmi = new WaterMarkImage(this);
				    if(wmi!=null){
				    	SharedPreferences sp1 = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
						String orgName = sp1.getString("orgName", "");
						bitmap = wmi.makeImage(bitmap,null,null,orgName,null);
				    }
					FileOutputStream b = null;
					String picPath = path+"/"+"devicephoto.jpg";
					try {
						b = new FileOutputStream(picPath);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
					}catch (FileNotFoundException e) {
						e.printStackTrace();
					}finally {
						try {
							if(b!=null){
								b.flush();
								b.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					// The task shows its own spinner in its constructor; the progress dialog
					// opened next is the one UploadTask updates and AddSiteHistoryTask dismisses
					// on a null result.
					AddSiteHistoryTask task = new AddSiteHistoryTask(siteHis,userName,userId);
					task.execute();
					
					View upView = getLayoutInflater().inflate(
							R.layout.filebrowser_uploading, null);
					mPgBar = (ProgressBar) upView
							.findViewById(R.id.pb_filebrowser_uploading);
					mTvProgress = (TextView) upView
							.findViewById(R.id.tv_filebrowser_uploading);

					maskAlert = new AlertDialog.Builder(this)
							.setTitle("上传进度").setView(upView).create();

					maskAlert.show();
				}
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	
	/**
	 * Chooses the target screen by exact match on the tile text. Each known label starts a fixed
	 * activity with its own extras; any other label opens the camera for a result with request
	 * code 0.
	 */
	class gridView1OnClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 获取图表数据源
			ListAdapter listAdapter = mGridView.getAdapter();
			// 获取GridView中对应图表的信息
			Object obj = listAdapter.getItem(position);
			// 将图表内容转为HashMap类型
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) obj;
			// 获取map中itemText中的文字
			String str = (String) map.get("itemText");
			if (str.equals("日常巡检")) {
				Intent i = new Intent(MainActivity.this, SiteManageActivity.class);
				i.putExtra("type", "setting");
				startActivity(i);
			} else if (str.equals("设备类型")) {
				Intent intent = new Intent(MainActivity.this, SiteTypeActivity.class);
				startActivity(intent);
			} else if (str.equals("通知")) {
				Intent i = new Intent(MainActivity.this, NotifyActivity.class);
				i.putExtra("category", str);
				i.putExtra("type", "setting");
				startActivity(i);
			} else if (str.equals("防火预案")) {
				Intent i = new Intent(MainActivity.this, FirePlanActivity.class);
				i.putExtra("category", str);
				i.putExtra("type", "plan");
				startActivity(i);
			} else if (str.equals("帮助")) {
				Intent i = new Intent(MainActivity.this, HelpListActivity.class);
				i.putExtra("category", str);
				i.putExtra("type", "contacts");
				startActivity(i);
			} else if (str.equals("巡查计划")) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, ScheduleListActivity.class);
				intent.putExtra("htype", "checkup");
				intent.putExtra("querytable", "checkup");
				intent.putExtra("checkType", str);
				startActivity(intent);
			} else if (str.equals("人员管理")) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, RoomPersonActivity.class);
				intent.putExtra("type", "check");
				intent.putExtra("checkType", str);
				startActivity(intent);
			} else if (str.equals("历史记录")) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, HistoryActivity.class);
				intent.putExtra("htype", "patrol");
				intent.putExtra("querytable", "patrol");
				intent.putExtra("checkType", str);
				intent.putExtra("category", str);
				startActivity(intent);
			} else if (str.equals("故障跟踪")) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, ProblemTraceActivity.class);
				intent.putExtra("type", "check");
				intent.putExtra("checkType", str);
				intent.putExtra("category", str);
				startActivity(intent);
			} else if (str.equals("企业信息")) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, EnterpriseInfoActivity.class);
				intent.putExtra("category", str);
				startActivity(intent);
			} else if (str.equals("离线记录")) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, OffLineActivity.class);
				intent.putExtra("category", str);
				startActivity(intent);
			} else if (str.equals("专项检查")) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, StartPatrolActivity.class);
				intent.putExtra("category", str);
				startActivity(intent);
			}else if (str.equals("培训演练")) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, TrainActivity.class);
				intent.putExtra("category", str);
				startActivity(intent);
			}else if (str.equals("巡点管理")) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, DeviceManageActivity.class);
				intent.putExtra("category", str);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, CameraActivity.class);
				intent.putExtra("type", "check");
				intent.putExtra("checkType", str);
				intent.putExtra("category", str);
				startActivityForResult(intent, 0);
			}
		}
	}
	
	//上传文件
	private class UploadTask extends AsyncTask<String, Integer, String> {
		private String rId;
		private String rDate;
		private String uploadType;
		private String filePath;

		// 构造方法
		public UploadTask(String path,String patrolid,String patrolDate, String pictype) {
			filePath = path;
			rId = patrolid;
			rDate = patrolDate;
			uploadType = pictype;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismisses the maskAlert dialog created in onActivityResult, so this task depends on
			// that dialog existing.
			mTvProgress.setText("上传完成");
			maskAlert.dismiss();
		}

		@Override
		protected void onPreExecute() {
			mTvProgress.setText("loading...");
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			mPgBar.setProgress(progress[0]);
			mTvProgress.setText("loading..." + progress[0] + "%");
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				HttpClient httpclient = new DefaultHttpClient();
				// The base address comes from the UPLOADURL preference and "upload.htm" is
				// appended, so a stored base ending in a slash gives base/upload.htm; an empty
				// value leaves just "upload.htm".
				String url = getSharedPreferences(getPackageName(),MainActivity.this.MODE_PRIVATE).getString("UPLOADURL", "");
				HttpPost httpPost = new HttpPost(url+"upload.htm");
				MultipartEntity mulentity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mulentity.addPart("patrolId", new StringBody(rId));
				mulentity.addPart("patrolDate", new StringBody(rDate));
				uploadType = "1";
				mulentity.addPart("uploadType", new StringBody(uploadType));
				FileBody filebody = new FileBody(new File(filePath));
				mulentity.addPart("fileName", filebody);
				httpPost.setEntity(mulentity);

				HttpResponse response = httpclient.execute(httpPost);
				long totalSize = new File(filePath).length();
				long file_size = totalSize;
				// Progress is published once, after the request has finished. file_size equals
				// totalSize, so a non-empty file gives 100; an empty file gives 0/0 = NaN, which
				// casts to 0.
				int progress = (int) ((float) file_size / totalSize * 100);
				publishProgress(progress);
				// 上传成功后删除本地图片
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					File file = new File(filePath);
					if (file.exists()) {
						file.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * Posts one patrol record and, on success, chains the photo upload. A spinner is shown from
	 * construction until onPostExecute; cancelling it finishes the whole activity.
	 */
	class AddSiteHistoryTask extends AsyncTask<String, Integer, String> {

		ProgressDialog pdialog;
		PatrolSaveExt siteHis;
		String userFullName;
		String userId;

		public AddSiteHistoryTask(PatrolSaveExt shis,String userName,String uid) {
			userFullName = userName;
			userId = uid;
			siteHis = shis;
			pdialog = new ProgressDialog(MainActivity.this, R.style.dialog);
			pdialog.setButton("cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					dialog.cancel();
				}
			});
			pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					MainActivity.this.finish();
				}
			});
			pdialog.setCancelable(true);
			pdialog.setMax(100);
			pdialog.setTitle("提示");
			pdialog.setMessage("正在处理");
			pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pdialog.show();

		}

		@Override
		protected String doInBackground(String... arg0) {
			String result = "";
			String url = HttpAPI.BASE_LOGIN_URL;
			HashMap<String, Object> map = new HashMap<String, Object>();
			Gson json = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			// Only description, state, user name, user id, site id and patrol date are copied into
			// a new object, which Gson serialises with dates in yyyy-MM-dd HH:mm:ss and sends as
			// the single data form field.
			PatrolSaveExt shis = new PatrolSaveExt();
			shis.setPatrolDes(siteHis.getPatrolDes());
			shis.setPatrolState(siteHis.getPatrolState());
			shis.setUserFullName(userFullName);
			shis.setUserId(userId);
			shis.setSiteId(siteHis.getSiteId());
			shis.setPatrolDate(siteHis.getPatrolDate());
			map.put("data", json.toJson(shis).toString());
			result = HttpHelper.getInstance().doHttpPost(MainActivity.this, url, map, null,getUserId_2()+"");

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();// 取消dialog
			if(result != null){
				JSONObject jsonObj = null;
				try {
					
					jsonObj = new JSONObject(result);
					
					// A missing responseCode, responseContext or data key throws JSONException,
					// which is caught below, so neither the History delete nor the upload happens
					// in that case.
					String responseCode = jsonObj.getString("responseCode");
					// 保存成功删除当前保存的数据
					if (responseCode.equals(HttpState.SUCCESS)) { // 保存成功
							Uri uri = Uri.withAppendedPath(FireTable.History.CONTENT_URI, "");
							// On success the local History row for this photo, matched by
							// picFileName, is removed because the server now holds the record.
							getContentResolver().delete(uri,"picName=?",new String[] { picFileName });

							Object jsonStr = jsonObj.getJSONObject("responseContext").getJSONObject("data");
							if (jsonStr != null && !jsonStr.toString().isEmpty()) {
								Gson gson = new GsonBuilder().setDateFormat(
										"yyyy-MM-dd HH:mm:ss").create();
								PatrolExt result0 = gson.fromJson(jsonStr.toString(),
										PatrolExt.class);
								if (result0 != null) {
									String path1 = path+"/"+"devicephoto.jpg";
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
									
									//上传拍照的图片
									UploadTask task1 = new UploadTask(path+"/"+picFileName,result0.getPatrolId()+"", times, "1");
									task1.execute();
								} 
							}
						
					}else {
						showMessage(responseCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				// A null response only closes the upload progress dialog; no retry is made and the
				// History row remains.
				maskAlert.dismiss();
			}
		}
	}
	
	/**
	 * Inserts a local Site row under the given worker id, with siteId "-1" and a fresh random uuid
	 * as its local key, and the device id stored as qrCode.
	 */
	private void addSite(String workerid, String siteTypeId, String period,
			String deviceid, String address, String siteTypeName) {
		Uri uri = Uri.withAppendedPath(FireTable.Site.CONTENT_URI, "");
		ContentValues value = new ContentValues();
		value.put("siteTypeId", siteTypeId);
		value.put("siteTypeName", siteTypeName);
		value.put("searchCycle", period);
		value.put("orgId", workerid);
		value.put("siteId", "-1");
		value.put("address", address);
		value.put("uuid", UUID.randomUUID().toString());
		value.put("qrCode", deviceid);
		getContentResolver().insert(uri, value);
	}
}
