/*
 * Scans a QR code with the camera and acts on the decoded text according to the "type" extra of
 * the launching Intent. For "setting" the code is checked for reuse and, if free, opened in site
 * editing. For "addSiteQrcode" it is only checked. Any other type loads the matching site for a
 * patrol and opens the scan-site screen, using the server when the network is up and local
 * content-provider tables when it is not. onResume and surfaceCreated open the camera once a
 * preview surface exists, and onPause stops decoding and closes it again. The torch on/off choice
 * is kept in shared preferences under "isFlash".
 */
package com.project.phone.ui.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.project.api.service.server.FaultService;
import com.project.api.service.server.SiteFaultDescriptionService;
import com.project.api.service.server.SiteInspectContentService;
import com.project.api.service.server.SiteService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.FaultExt;
import com.project.model.server.bo.PatrolExt;
import com.project.model.server.bo.SiteExt;
import com.project.model.server.po.SiteFaultDescription;
import com.project.model.server.po.SiteInspectContent;
import com.project.phone.R;
import com.project.phone.bean.SiteResult;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.BaseActivity;
import com.project.phone.ui.device.EditSiteActivity;
import com.project.phone.ui.device.ScanSiteActivity;
import com.project.phone.utils.AlertUtil;
import com.project.phone.utils.CheckNetWork;
import com.project.phone.view.zxing.ViewfinderView;
import com.project.phone.zxing.camera.CameraManager;
import com.project.phone.zxing.decoding.CaptureActivityHandler;
import com.project.phone.zxing.decoding.InactivityTimer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

/**
 * Implements SurfaceHolder.Callback so the camera is opened only once the preview surface has been
 * created.
 */
public class MipcaActivityCapture extends BaseActivity implements Callback {

	/**
	 * Built in initCamera only while null, and quit and cleared in onPause, so each resume gets a
	 * fresh decoding handler.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume reads it to choose between
	 * opening the camera at once and waiting for the callback.
	 */
	private boolean hasSurface;
	/**
	 * decodeFormats and characterSet are reset to null on every resume and handed to
	 * CaptureActivityHandler when it is built.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	/**
	 * Told of each decode in handleDecode and shut down in onDestroy.
	 */
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on each resume from the ringer mode; vibrate is set to true there as well.
	 */
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * Applied to both left and right channels in initBeepSound.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	/**
	 * Vibration length in milliseconds for each decoded scan.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private ImageView mFlashView;
	private TextView mCancelTxt, mFlashTxt;
	private Button mBackBtn;
	/**
	 * Loaded from preferences in bindUI, flipped by the flash button, and written back under the
	 * same "isFlash" key.
	 */
	private boolean isFlash = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.zbar_capture);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		mFlashView = (ImageView) findViewById(R.id.flash_on);
		mCancelTxt = (TextView) findViewById(R.id.header_right1);
		mBackBtn = (Button) findViewById(R.id.header_left1);
		mFlashTxt = (TextView) findViewById(R.id.flash_txt);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		// 初始化 CameraManager
		CameraManager.init(this);
		// Starting false makes the first onResume register the surface callback instead of opening
		// the camera directly.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		// This preferences file is named after the package, separate from the "userinfo" file that
		// holds the worker id.
		SharedPreferences sp = getSharedPreferences(getPackageName(),Context.MODE_PRIVATE);
		isFlash = sp.getBoolean("isFlash", false);
		if(isFlash){
			mFlashView.setBackgroundResource(R.drawable.flash_on);
			mFlashTxt.setText("关灯");
		}else{
			mFlashView.setBackgroundResource(R.drawable.flash_off);
			mFlashTxt.setText("开灯");
		}
		// The saved torch state is pushed to the camera 200 ms later through a posted Runnable
		// rather than during this call.
		if(isFlash){
			// This local Handler shadows the handler field; it only schedules the torch call and
			// is not the decoding handler.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							CameraManager.get().setCameraFlash(isFlash);
						}
					}, 200);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// With a surface already present the camera opens now; otherwise surfaceCreated opens it
		// once the callback fires.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			// This surface type is needed for camera preview on old Android releases and is
			// ignored on newer ones.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		// The beep is allowed only in normal ringer mode; silent and vibrate modes turn off sound
		// but not vibration.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}

		initBeepSound();
		vibrate = true;

	}

	@Override
	public void bindListener() {
		super.bindListener();
		// The back button, the cancel text and the hardware back key each finish with
		// RESULT_CANCELED and an empty Intent.
		mBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				setResult(RESULT_CANCELED, data);
				finish();

			}
		});
		mCancelTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				setResult(RESULT_CANCELED, data);
				finish();
			}
		});
		mFlashView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Torch state, icon and label change only when CameraManager.get() returns an
				// instance; the preference is written in either case with the current isFlash.
				CameraManager cm = CameraManager.get();
				if (isFlash) {
					if (cm != null) {
						isFlash = false;
						mFlashView
								.setBackgroundResource(R.drawable.flash_off);
						cm.setCameraFlash(isFlash);
						mFlashTxt.setText("开灯");
					}
				} else {
					if (cm != null) {
						isFlash = true;
						mFlashView.setBackgroundResource(R.drawable.flash_on);
						cm.setCameraFlash(isFlash);
						mFlashTxt.setText("关灯");
					}
				}
				SharedPreferences sp = getSharedPreferences(getPackageName(),Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putBoolean("isFlash", isFlash);
				// commit writes the preference synchronously before returning.
				edit.commit();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Decoding is stopped before the camera driver closes, and the null lets initCamera build
		// a new handler after the next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * 处理扫描结果
	 * 
	 * @param result
	 */
	public void handleDecode(Result result) {
		// Every decode resets the inactivity timer and beeps or vibrates, even when the text turns
		// out empty.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		final String code = result.getText();
		if (code.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!",
					Toast.LENGTH_SHORT).show();
		} else {
			// The same Intent, already carrying "Code" and set as the OK result, is handed on
			// below; later steps may add "isExit" to it or reuse it to start the next screen.
			final Intent intent = new Intent();
			intent.putExtra("Code", code);
			setResult(Activity.RESULT_OK, intent);
			
			// The launching Intent must carry extras; a null type or any value other than the two
			// checked below selects the patrol flow.
			String type = getIntent().getExtras().getString("type");
			final String checkType = getIntent().getExtras().getString("checkType");
			final String category = getIntent().getExtras().getString("category");
			final String siteTypeId = getIntent().getExtras().getString("siteTypeId");
			final String qrCode = code;
			if(type!=null && type.equals("setting")){
				//调接口查询编码是否存在
				boolean isNetwork= CheckNetWork.detect(MipcaActivityCapture.this);
				if(isNetwork){
					// Asks the server whether this QR code is already taken for the organisation;
					// the org id comes from "workerid" in "userinfo" and defaults to "0".
					AsyncTask<Void, Void, ResponseMdl<String>> task = new AsyncTask<Void, Void, ResponseMdl<String>>() {
						@Override
						protected ResponseMdl<String> doInBackground(Void... arg0) {
							try {
								SiteService service = ServerUtil.getService(SiteService.class, getServiceUrl());
								SiteExt param = new SiteExt();
								SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
								String orgId = sp.getString("workerid", "0");
								param.setOrgId(orgId);
								param.setQrCode(qrCode);
								return service.checkQrCode(param);
							} catch (Exception e) {
								e.printStackTrace();
								return null;
							}
						}
						@Override
						protected void onPostExecute(ResponseMdl<String> rs) {
							super.onPostExecute(rs);
							if(rs!=null){
								// Success means the code is free, so site editing opens with it. A
								// server error shows its error code, marks "isExit" and finishes.
								if(rs.isSuccess()){
									Intent intent = new Intent(MipcaActivityCapture.this, EditSiteActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("qrCode", qrCode);
									intent.putExtras(bundle);
									startActivity(intent);
									finish();
								}else{
									intent.putExtra("isExit", true);
									showMessage(rs.getError().getErrorCode());
									finish();
								}
							}else{
								checkAndAddSite(qrCode,intent,checkType,category,siteTypeId,false);
							}
						}
					};
					task.execute();
				}else{
					checkAndAddSite(qrCode,intent,checkType,category,siteTypeId,false);
				}
			}else if(type!=null && type.equals("addSiteQrcode")){
				//调接口查询编码是否存在
				boolean isNetwork= CheckNetWork.detect(MipcaActivityCapture.this);
				if(isNetwork){
					AsyncTask<Void, Void, ResponseMdl<String>> task = new AsyncTask<Void, Void, ResponseMdl<String>>() {
						@Override
						protected ResponseMdl<String> doInBackground(Void... arg0) {
							try {
								SiteService service = ServerUtil.getService(SiteService.class, getServiceUrl());
								SiteExt param = new SiteExt();
								SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
								String orgId = sp.getString("workerid", "0");
								param.setOrgId(orgId);
								param.setQrCode(qrCode);
								return service.checkQrCode(param);
							} catch (Exception e) {
								e.printStackTrace();
								return null;
							}
						}
						@Override
						protected void onPostExecute(ResponseMdl<String> rs) {
							super.onPostExecute(rs);
							if(rs!=null){
								if(rs.isSuccess()){
									finish();
								}else{
									intent.putExtra("isExit", true);
									showMessage(rs.getError().getErrorCode());
									finish();
								}
							}else{
								// No answer: the local site table is checked instead, as when
								// offline.
								checkAndAddSite(qrCode,intent,checkType,category,siteTypeId,true);
							}
						}
					};
					task.execute();
				}else{
					// isEdit true makes the local check finish rather than open the editor when no
					// site uses the code.
					checkAndAddSite(qrCode,intent,checkType,category,siteTypeId,true);
				}
			}else{
				// Patrol flow: online, GetSiteListTask fetches the site for the current task;
				// offline, the local site table is searched.
				boolean isNetwork= CheckNetWork.detect(MipcaActivityCapture.this);
				if(isNetwork){
					new GetSiteListTask(code, intent).execute();
				}else{
					patrolSiteUnNetwork(code,intent);
				}
			}
		}
	}

	/**
	 * Opens the camera on the given surface and builds the decoding handler. An IO or runtime
	 * error from openDriver, such as a denied camera permission, shows a toast and finishes the
	 * activity.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException | RuntimeException e) {
			Toast.makeText(this, "相机被禁用，请检查是否开启相机权限", Toast.LENGTH_SHORT).show();
			finish();
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps initCamera to one call per surface lifetime, even if this callback
		// repeats.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared here; closing the camera is left to onPause.
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	private void initBeepSound() {
		// The player is created once and reused across resumes. A failed load releases it and
		// leaves it null, so scans still vibrate but stay silent.
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final OnCompletionListener beepListener = new OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * The sound plays only when allowed and the player loaded; vibration follows the vibrate flag
	 * alone.
	 */
	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
	
	/**
	 * Local fallback for the "setting" and "addSiteQrcode" checks. It searches the site table by
	 * qrCode with no organisation filter, unlike patrolSiteUnNetwork. Any match shows that the
	 * code is in use, marks "isExit" and finishes. With no match, isEdit true just finishes, and
	 * false opens EditSiteActivity with the code.
	 */
	private void checkAndAddSite(String qrCode,Intent intent,String checkType,String category,String siteTypeId,boolean isEdit){
	    Uri uri = Uri.withAppendedPath(FireTable.Site.CONTENT_URI, "");
	    Cursor cursor = null;
		List<SiteResult> siteList = new ArrayList<SiteResult>();

        try {
            cursor = getContentResolver().query(uri, null, "qrCode=?", new String[]{qrCode}, null);
            // An empty cursor fails moveToFirst, so the list stays empty and the no-match branch
            // runs.
            if (cursor.moveToFirst()) {
                do {
                    SiteResult siteResult = ContentValuesUtil.convertSite(cursor);
                    siteList.add(siteResult);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        if(siteList!=null && siteList.size()>0){
        	intent.putExtra("isExit", true);
			showMessage("二维码被使用");
        	finish();
        }else if(isEdit){
			finish();
        }else{
        	intent.setClass(MipcaActivityCapture.this, EditSiteActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("qrCode", qrCode);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
        }
	}

	// 获取点位集合
	class GetSiteListTask extends AsyncTask<Object, Void, ResponseMdl<List<SiteExt>>> {
		String qrcode;
		Intent intent;

		/**
		 * The progress dialog with id 3 appears as soon as the task is constructed and is removed
		 * in onPostExecute.
		 */
		public GetSiteListTask(String qrcode, Intent intent) {
			this.qrcode = qrcode;
			this.intent = intent;
			showDialog(3);
		}

		@Override
		protected ResponseMdl<List<SiteExt>> doInBackground(Object... params) {
			try {
				SiteService ws = ServerUtil.getService(SiteService.class, getServiceUrl());
				SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
				String orgId = sp.getString("workerid", "0");
				PatrolExt param = new PatrolExt();
				param.setOrgId(orgId);
				param.setQrCode(qrcode);
				param.setTaskId(getIntent().getStringExtra("taskId"));
				return ws.getSiteByTaskId(param);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(ResponseMdl<List<SiteExt>> rs) {
			super.onPostExecute(rs);
			removeDialog(3);
			if (rs != null) {
				if (rs.isSuccess()) {
					List<SiteExt> siteList = rs.getEntity();
					if(siteList!=null){
						// Only the first returned site is used. A second task then loads its
						// inspection items, open faults and fault descriptions before the
						// scan-site screen opens.
						final SiteExt site = siteList.get(0);
						final String taskId = MipcaActivityCapture.this.getIntent().getExtras().getString("taskId");
						// Concatenating with "" turns the type id into a String, giving "null"
						// when the getter returns null.
						final String siteTypeId = site.getSiteTypeId() + "";
						final List<SiteFaultDescription> faultList = new ArrayList<SiteFaultDescription>();
						final List<FaultExt> faultExt = new ArrayList<FaultExt>();

						// Dialog 3 was removed just above and is shown again for the nested
						// request.
						showDialog(3);
				        AsyncTask<Void, Void, ResponseMdl<List<SiteInspectContent>>> task = new AsyncTask<Void, Void, ResponseMdl<List<SiteInspectContent>>>() {
				            @Override
				            protected ResponseMdl<List<SiteInspectContent>> doInBackground(Void... params) {
				            	try {
				            		SiteInspectContentService ws = ServerUtil.getService(SiteInspectContentService.class, getServiceUrl());
									SiteInspectContent param = new SiteInspectContent();
									param.setSiteTypeId(siteTypeId);
									
									
									FaultService faultService = ServerUtil.getService(FaultService.class, getServiceUrl());
									FaultExt faultPara = new FaultExt();
									faultPara.setSiteId(site.getSiteId());
									faultPara.setPatrolState(1);
									ResponseMdl<List<FaultExt>> faultResponse = faultService.find(faultPara);
									// A failed or empty fault or description call only leaves its
									// list empty; only the inspection-content response decides
									// success. The lists are filled in doInBackground and read in
									// onPostExecute.
									if(faultResponse!=null && faultResponse.isSuccess()){
										List<FaultExt> faults = faultResponse.getEntity();
										if(faults!=null && faults.size()>0){
											for(int i=0;i<faults.size();i++){
												faultExt.add(faults.get(i));
											}
										}
									}
									
									SiteFaultDescriptionService ws2 = ServerUtil.getService(SiteFaultDescriptionService.class, getServiceUrl());
									SiteFaultDescription param2 = new SiteFaultDescription();
									param2.setSiteTypeId(siteTypeId);
									ResponseMdl<List<SiteFaultDescription>> response2 = ws2.find(param2);
									if(response2!=null && response2.isSuccess()){
										List<SiteFaultDescription> descriptions = response2.getEntity();
										if(descriptions!=null && descriptions.size()>0){
											for(int i=0;i<descriptions.size();i++){
												faultList.add(descriptions.get(i));
											}
										}
									}
									
									// An exception from any of the three calls returns null, which
									// shows msgPromit and finishes.
									return ws.find(param);
				            	} catch (Exception e) {
									e.printStackTrace();
									return null;
								}
				            }

				            @Override
				            protected void onPostExecute(ResponseMdl<List<SiteInspectContent>> rs) {
				                super.onPostExecute(rs);
				                removeDialog(3);
				                if (rs != null) {
				                	if (rs.isSuccess()) {
										List<SiteInspectContent> inspectContent = rs.getEntity();
										// Inspection items become a numbered block: for items "A"
										// and "B", tips is "\n1.A\n2.B". Descriptions "x" and "y"
										// give fault = "x,y," with the trailing comma kept.
										String tips = "";
										String fault = "";
										if(inspectContent!=null && inspectContent.size()>0){
											for(int i=0;i<inspectContent.size();i++){
												tips = tips + "\n"+ (i+1) + "." + inspectContent.get(i).getInspectContent();
											}
										}
										if(faultList!=null && faultList.size()>0){
											for(int i=0;i<faultList.size();i++){
												fault = fault + faultList.get(i).getFaultDescription() + ",";
											}
										}
										
										String faultDes = "";
										// Online, only the first open fault's patrol description
										// is passed on; the offline path joins all of them.
										if(faultExt!=null && faultExt.size()>0){
											faultDes = faultExt.get(0).getPatrolDes();
										}
										
										if(fault==null || fault.equals("null")){
											finish();
											return;
										}
										Bundle bundle = new Bundle();
										// A copy of the server site is built with a new random
										// UUID for the scan-site screen.
										SiteResult siteRs = new SiteResult();
										siteRs.setAddress(site.getAddress());
										siteRs.setOrgId(site.getOrgId());
										siteRs.setSearchCycle(site.getSearchCycle());
										siteRs.setSiteId(site.getSiteId());
										siteRs.setPlanList(site.getPlanList());
										siteRs.setSiteTypeId(site.getSiteTypeId());
										siteRs.setSiteTypeName(site.getSiteTypeName());
										siteRs.setQrCode(site.getQrCode());
										siteRs.setUuid(UUID.randomUUID().toString());
										bundle.putSerializable("site", siteRs);
										bundle.putString("tip", tips);
										bundle.putString("faultDes", faultDes);
										bundle.putString("taskId", taskId);
										bundle.putString("fault", fault);
										intent.setClass(MipcaActivityCapture.this, ScanSiteActivity.class);
										intent.putExtras(bundle);
										// Request code 100 is handled in onActivityResult, which
										// forwards an OK result and finishes.
										startActivityForResult(intent, 100);
									}
								}else{
									msgPromit();
									finish();
								}
				            }
				        };
				        task.execute();
					}
				} else {
					// "700000" shows an alert that the site is not part of this task and leaves
					// the activity open. "300005" offers to add the missing site. Any other code
					// is shown and the activity finishes.
					String code = rs.getError().getErrorCode();
					if(code.equals("700000")){
						AlertUtil.checkDevicetypeAlert("提示","该点位不属于此次任务",MipcaActivityCapture.this);
					}else if (code.equals("300005")) {
						View view = View.inflate(MipcaActivityCapture.this,R.layout.dialog_msg, null);
						TextView txt = (TextView) view.findViewById(R.id.dialog_msg_txt);
						txt.setText("此点位不存在，是否添加？");
						Button sureBtn = (Button) view.findViewById(R.id.sure_btn);
						Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
						sureBtn.setText("添加");
						cancelBtn.setText("取消");
						// The dialog cannot be dismissed by back or an outside tap, so the user
						// must pick add, which opens EditSiteActivity with the scanned code, or
						// cancel, which closes the scanner.
						final AlertDialog ad = new AlertDialog.Builder(MipcaActivityCapture.this).create();
						ad.setView(view, 0, 0, 0, 0);
						ad.setCancelable(false);
						sureBtn.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								Intent intent = new Intent(MipcaActivityCapture.this, EditSiteActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("qrCode", qrcode);
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							}
						});
						cancelBtn.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ad.cancel();
								finish();
							}
						});
						ad.show();
					} else{
						showMessage(code);
						finish();
					}

				}
			} else {
				// No response at all, including an exception in doInBackground, shows msgPromit
				// and finishes.
				msgPromit();
				finish();
			}
		}
	}
	/**
	 * 根据扫描到的二维码进行巡检（无网络）
	 * @param qrcode
	 * @param intent
	 */
	public void patrolSiteUnNetwork(String qrcode,final Intent intent){
		// Offline patrol lookup: the local site table is searched by QR code and by the worker's
		// org id from "userinfo".
		Uri uri = Uri.withAppendedPath(FireTable.Site.CONTENT_URI, "");
	    Cursor cursor = null;
		List<SiteResult> siteList = new ArrayList<SiteResult>();

        try {
        	SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
			String orgId = sp.getString("workerid", "0");
            cursor = getContentResolver().query(uri, null, "qrCode=? and orgId=?", new String[]{qrcode,orgId}, null);
            if (cursor.moveToFirst()) {
                do {
                    SiteResult siteResult = ContentValuesUtil.convertSite(cursor);
                    siteList.add(siteResult);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        if(siteList!=null && siteList.size()>0){
        	// A site id of "-1" gets an alert that the site must be uploaded before it can be
        	// patrolled; any other first match goes on to querySite.
        	if(siteList.get(0).getSiteId().equals("-1")){
        		AlertUtil.checkDevicetypeAlert("提示","此点位必须先上传才能巡检",MipcaActivityCapture.this);
        	}else{
        		querySite(siteList.get(0),intent);
        	}
        }else{
        	// No local match only shows an alert; the scanner stays open.
        	AlertUtil.checkDevicetypeAlert("提示","此点位不存在",MipcaActivityCapture.this);
        }
	}
	
	/**
	 * Offline counterpart of the nested server task. It reads inspection items and fault
	 * descriptions by site type and faults by QR code from local tables, then opens
	 * ScanSiteActivity with request code 100.
	 */
	private void querySite(final SiteResult site,final Intent intent){
		// The task id is read here on the calling thread, before the background work starts.
		String taskId = MipcaActivityCapture.this.getIntent().getExtras().getString("taskId");
		final String siteTypeId = site.getSiteTypeId() + "";
		final List<SiteFaultDescription> faultList = new ArrayList<SiteFaultDescription>();
		final List<FaultExt> faultExt = new ArrayList<FaultExt>();

        AsyncTask<Void, Void, List<SiteInspectContent>> task = new AsyncTask<Void, Void, List<SiteInspectContent>>() {
            @Override
            protected List<SiteInspectContent> doInBackground(Void... params) {
            	
            	Uri uri = Uri.withAppendedPath(FireTable.InspectInfo.CONTENT_URI, "");
        	    Cursor cursor = null;
        		List<SiteInspectContent> inspectList = new ArrayList<SiteInspectContent>();

                try {
                    // Each of the three queries closes its cursor in finally; an empty result
                    // leaves its list empty.
                    cursor = getContentResolver().query(uri, null, "siteTypeId=?", new String[]{siteTypeId}, null);
                    if (cursor.moveToFirst()) {
                        do {
                            SiteInspectContent inspectInfo = ContentValuesUtil.convertInspectInfo(cursor);
                            inspectList.add(inspectInfo);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                
                Uri uri1 = Uri.withAppendedPath(FireTable.SiteFault.CONTENT_URI, "");
        	    Cursor cursor1 = null;

                try {
                    cursor1 = getContentResolver().query(uri1, null, "siteTypeId=?", new String[]{siteTypeId}, null);
                    if (cursor1.moveToFirst()) {
                        do {
                        	SiteFaultDescription faultInfo = ContentValuesUtil.convertSiteFault(cursor1);
                            faultList.add(faultInfo);
                        } while (cursor1.moveToNext());
                    }
                } finally {
                    if (cursor1 != null) {
                        cursor1.close();
                    }
                }
                
                Uri uri2 = Uri.withAppendedPath(FireTable.Fault.CONTENT_URI, "");
        	    Cursor cursor2 = null;

                try {
                    cursor2 = getContentResolver().query(uri2, null, "qrCode=?", new String[]{site.getQrCode()}, null);
                    if (cursor2.moveToFirst()) {
                        do {
                        	FaultExt fault = ContentValuesUtil.convertFault(cursor2);
                            faultExt.add(fault);
                        } while (cursor2.moveToNext());
                    }
                } finally {
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                }
		        
                return inspectList;
            }

            @Override
            protected void onPostExecute(List<SiteInspectContent> rs) {
                super.onPostExecute(rs);
                // With no inspection items, the fault descriptions and faults read above are not
                // used, and empty strings are sent instead.
                if (rs != null && rs.size()>0) {
        			String tips = "";
					String fault = "";
					if(rs!=null && rs.size()>0){
						for(int i=0;i<rs.size();i++){
							tips = tips + "\n"+ (i+1) + "." + rs.get(i).getInspectContent();
						}
					}
					
					if(faultList!=null && faultList.size()>0){
						for(int i=0;i<faultList.size();i++){
							fault = fault + faultList.get(i).getFaultDescription() + ",";
						}
					}
					
					String faultDes = "";
					if(faultExt!=null && faultExt.size()>0){
						// Patrol descriptions are joined with ";" and the last separator is cut:
						// "a" and "b" give "a;b;" and then "a;b".
						for(int i=0;i<faultExt.size();i++){
							faultDes = faultDes + faultExt.get(i).getPatrolDes() + ";";
						}
						if(!TextUtils.isEmpty(faultDes) && faultDes.contains(";")){
							faultDes = faultDes.substring(0, faultDes.lastIndexOf(";"));
						}
					}
					
					Bundle bundle = new Bundle();
					bundle.putSerializable("site", site);
					bundle.putString("tip", tips);
					bundle.putString("faultDes", faultDes);
					bundle.putString("taskId", taskId);
					bundle.putString("fault", fault);
					intent.setClass(MipcaActivityCapture.this, ScanSiteActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 100);
				}else{
					Bundle bundle = new Bundle();
					bundle.putSerializable("site", site);
					bundle.putString("tip", "");
					bundle.putString("faultDes", "");
					bundle.putString("taskId", taskId);
					bundle.putString("fault", "");
					intent.setClass(MipcaActivityCapture.this, ScanSiteActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 100);
				}
            }
        };
        task.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with RESULT_CANCELED, and the event is still passed on to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			setResult(RESULT_CANCELED, data);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// Only an OK result from request 100 replaces this activity's result with the returned
			// data. Every other outcome finishes, keeping the result set in handleDecode.
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK, data);
				finish();
			}else{
				finish();
			}
			break;
		default:
			finish();
			break;
		}
	}

}
