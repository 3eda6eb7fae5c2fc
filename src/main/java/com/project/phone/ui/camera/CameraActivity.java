/*
 * Runs a portrait barcode scanner on the camera preview and sends each decoded code to the next
 * screen. bindUI opens the camera and passes preview frames to previewCb, which decodes them with
 * a ZBar ImageScanner; autoFocusCB and doAutoFocus keep refocusing while the shared previewing
 * flag is true. On a hit, the launching intent's "type" extra picks the flow: the setting and
 * addSiteQrcode paths ask the server and fall back to checkAndAddSite against the local Site
 * table, and any other type goes to GetDeviceTypeTask online or patrolSiteUnNetwork offline. Both
 * patrol paths open ScanSiteActivity with request code 100, and onActivityResult passes its answer
 * back before closing. The camera is released on pause and reopened on resume, and the torch
 * choice is kept in shared preferences.
 */
package com.project.phone.ui.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.project.constant.http.HttpState;
import com.project.model.server.bo.FaultExt;
import com.project.model.server.bo.SiteExt;
import com.project.model.server.bo.SiteTypeExt;
import com.project.model.server.po.SiteFaultDescription;
import com.project.model.server.po.SiteInspectContent;
import com.project.model.server.po.SiteType;
import com.project.phone.R;
import com.project.phone.bean.SiteResult;
import com.project.phone.http.HttpAPI;
import com.project.phone.http.HttpHelper;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.BaseActivity;
import com.project.phone.ui.device.EditSiteActivity;
import com.project.phone.ui.device.ScanSiteActivity;
import com.project.phone.utils.AlertUtil;
import com.project.phone.utils.CheckNetWork;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraActivity extends BaseActivity {

	/**
	 * Open camera, or null after releaseCamera has run in onPause; onResume checks for null to
	 * decide whether to reopen it.
	 */
	private Camera mCamera;
	private CameraPreview mPreview;
	private TextView mCancelTxt;
	private Button mBackBtn;
	private ImageView mFlashView;
	/**
	 * Runs doAutoFocus on the thread that created it in bindUI; onResume clears its pending posts
	 * before bindUI replaces it.
	 */
	private Handler autoFocusHandler;

	/**
	 * Decoder set up in bindUI and used by previewCb on every frame until a hit.
	 */
	ImageScanner scanner;

	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;
	private MediaPlayer mediaPlayer;
	/**
	 * Cleared in bindUI when the ringer mode is not normal, which also keeps initBeepSound from
	 * creating a player; vibration still happens.
	 */
	private boolean playBeep = true;
	/**
	 * Torch state, loaded from and saved to the "isFlash" key in the preferences file named after
	 * the package.
	 */
	private boolean isFlash = false;
	/**
	 * Gate for the autofocus loop: a successful scan, every exit path and releaseCamera set it
	 * false, so doAutoFocus stops calling autoFocus once the camera is stopped or gone.
	 */
	private boolean previewing = true;
	private Runnable doAutoFocus = new Runnable() {
		public void run() {
			if (previewing)
				mCamera.autoFocus(autoFocusCB);
		}
	};

	static {
		// Loads the native iconv library once, when the class is initialized, before any
		// ImageScanner is built.
		System.loadLibrary("iconv");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.zbar_capture1);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏显示,保持竖屏
	}

	@Override
	public void populateUI() {
		super.populateUI();
		// Finds the flash toggle and the two header controls that bindListener wires up later.
		mFlashView = (ImageView) findViewById(R.id.flash_on);
		mCancelTxt = (TextView) findViewById(R.id.header_right1);
		mBackBtn = (Button) findViewById(R.id.header_left1);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		// Created here so that onAutoFocus posts land on this thread; because onResume can call
		// bindUI again, a new handler replaces the old one then.
		autoFocusHandler = new Handler();
		mCamera = getCameraInstance();
		if (mCamera == null) {
			// The camera is busy in another app or not allowed: there is nothing to scan with.
			showMessage("相机被禁用，请检查是否开启相机权限");
			finish();
			return;
		}

		/* Instance barcode scanner */
		scanner = new ImageScanner();
		// Applies a scan density of 3 on both axes; smaller values scan more lines of each frame
		// at more cost.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);
		// Restores the last torch choice saved by the flash button, so the icon and the camera
		// start in the same state.
		isFlash = getSharedPreferences(getPackageName(), MODE_PRIVATE)
				.getBoolean("isFlash", false);
		if (isFlash) {
			mFlashView.setBackgroundResource(R.drawable.flash_on);
		} else {
			mFlashView.setBackgroundResource(R.drawable.flash_off);
		}

		// The preview view receives the camera, both callbacks and the torch flag.
		mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
		mPreview.setFlash(isFlash);
		FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
		preview.addView(mPreview);
		// Every preview frame goes to previewCb until the callback is cleared by a hit, an exit or
		// releaseCamera.
		mCamera.setPreviewCallback(previewCb);

		if (isFlash) {
			// The torch is switched on 200 ms later rather than at once; the runnable reads
			// mCamera when it fires.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Parameters p = mCamera.getParameters();
					p.setFlashMode(Parameters.FLASH_MODE_TORCH);
					mCamera.setParameters(p);
				}
			}, 200);
		}
		mCamera.startPreview();
		previewing = true;

		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate modes turn the beep off for this session, so initBeepSound creates no
		// player.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
	}

	@Override
	public void bindListener() {
		super.bindListener();
		// The back button and the cancel text do the same thing. They stop frames and the preview,
		// report RESULT_CANCELED with an empty intent, and finish. The null check covers a camera
		// that onPause has already released.
		mBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				previewing = false;
				if (mCamera != null) {
					mCamera.setPreviewCallback(null);
					mCamera.stopPreview();
				}
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});

		mCancelTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				previewing = false;
				if (mCamera != null) {
					mCamera.setPreviewCallback(null);
					mCamera.stopPreview();
				}
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});

		mFlashView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the torch and updates the preview flag, the icon and the camera's
				// flash mode together, then saves the new value.
				if (isFlash) {
					isFlash = false;
					mPreview.setFlash(isFlash);
					mFlashView.setBackgroundResource(R.drawable.flash_off);
					Parameters p = mCamera.getParameters();
					p.setFlashMode(Parameters.FLASH_MODE_OFF);
					mCamera.setParameters(p);
				} else {
					isFlash = true;
					mPreview.setFlash(isFlash);
					mFlashView.setBackgroundResource(R.drawable.flash_on);
					Parameters p = mCamera.getParameters();
					p.setFlashMode(Parameters.FLASH_MODE_TORCH);
					mCamera.setParameters(p);
				}
				Editor edit = getSharedPreferences(getPackageName(),
						MODE_PRIVATE).edit();
				edit.putBoolean("isFlash", isFlash);
				// commit writes synchronously, so the next bindUI reads the new value.
				edit.commit();
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		// The camera is released on every pause. mCamera becomes null, so the null checks in the
		// exit handlers skip it, and onResume opens it again.
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a pause, bindUI opens the camera again with a new preview in place of the old one.
		if (mCamera == null && mPreview != null && !isFinishing()) {
			// Drops any autofocus post still queued on the old handler, so two focus loops cannot
			// run at once on the reopened camera.
			autoFocusHandler.removeCallbacks(doAutoFocus);
			((FrameLayout) findViewById(R.id.cameraPreview)).removeView(mPreview);
			bindUI();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The beep player survives pauses and is freed only here.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/** A safe way to get an instance of the Camera object. */
	public static Camera getCameraInstance() {
		// Camera.open throws when the camera is in use or unavailable. The exception is swallowed
		// and null is returned, which bindUI treats as a reason to finish.
		Camera c = null;
		try {
			c = Camera.open();
		} catch (Exception e) {
		}
		return c;
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// Clearing previewing first stops doAutoFocus from calling the camera. Removing the
			// preview callback before release keeps frames from reaching previewCb.
			previewing = false;
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {

		public void onPreviewFrame(byte[] data, Camera camera) {
			// The image is sized from the current preview size and tagged Y800, a greyscale
			// format, so the scanner reads the first width times height bytes of the frame as
			// brightness values.
			Parameters parameters = camera.getParameters();
			Size size = parameters.getPreviewSize();
			net.sourceforge.zbar.Image barcode = new net.sourceforge.zbar.Image(
					size.width, size.height, "Y800");
			barcode.setData(data);
			// A nonzero return ends scanning: the callback is cleared and the preview stopped
			// before any routing, so no further frames are decoded.
			int result = scanner.scanImage(barcode);
			if (result != 0) {
				previewing = false;
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				SymbolSet syms = scanner.getResults();
				// Beep and vibration happen once per hit, before the symbols are routed.
				playBeepSoundAndVibrate();
				// Each decoded symbol starts its own flow, with its data as qrCode. When there are
				// several symbols, the last setResult call decides the returned Code. The result
				// intent is also the one handed to checkAndAddSite and the patrol paths.
				for (Symbol sym : syms) {
					Intent intent = new Intent();
					intent.putExtra("Code", sym.getData());
					setResult(RESULT_OK, intent);
					final String qrCode = sym.getData();
					// Expects the launching intent to carry extras; type, checkType, category and
					// siteTypeId may each be absent.
					final String type = getIntent().getExtras().getString(
							"type");
					final String checkType = getIntent().getExtras().getString(
							"checkType");
					final String category = getIntent().getExtras().getString(
							"category");
					final String siteTypeId = getIntent().getExtras().getString(
							"siteTypeId");
					// For setting with network, a server call decides: success opens
					// EditSiteActivity for this code, and a non-success code is shown before
					// closing. No network, or no answer, falls back to the local check in create
					// mode.
					if (type != null && type.equals("setting")) {
						boolean network = CheckNetWork.detect(CameraActivity.this);
						if(network){
							new AsyncTask<Void, Void, String>() {
								protected String doInBackground(Void... params) {
									Map<String, Object> map = new HashMap<String, Object>();
									Gson gson = new GsonBuilder().setDateFormat(
											"yyyy-MM-dd HH:mm:ss").create();
									String url = HttpAPI.BASE_LOGIN_URL;
									// Posts an empty parameter map with the user id; the raw
									// response text, possibly null, goes to onPostExecute.
									String result = HttpHelper.getInstance()
											.doHttpPost(CameraActivity.this, url, map,
													null, getUserId_2()+"");
									return result;
								}
								protected void onPostExecute(String rs) {
									super.onPostExecute(rs);
									if (rs != null) {
										try {
											JSONObject jsonO = new JSONObject(rs);
											String code = jsonO.getString("responseCode");
											if(code.equals(HttpState.SUCCESS)){
												Intent intent = new Intent(
														CameraActivity.this,
														EditSiteActivity.class);
												Bundle bundle = new Bundle();
												bundle.putSerializable("qrCode", qrCode);
												intent.putExtras(bundle);
												startActivity(intent);
												finish();
											}else {
												intent.putExtra("isExit", true);
												showMessage(code);
												finish();
											}
										} catch (JSONException e) {
											// A response that is not JSON or lacks responseCode is
											// only printed, and nothing else happens with the
											// preview stopped.
											e.printStackTrace();
										}
									} else {
										checkAndAddSite(qrCode, intent, checkType,
												category, siteTypeId, false);
									}
								};
							}.execute();
						}else{
							checkAndAddSite(qrCode, intent, checkType,
									category, siteTypeId, false);
						}
					} else if (type != null && type.equals("addSiteQrcode")) {
						// For addSiteQrcode, the server call is the same, but success just
						// finishes with the RESULT_OK code already set. The local fallback runs in
						// edit mode, which finishes instead of opening EditSiteActivity.
						boolean network = CheckNetWork.detect(CameraActivity.this);
						if(network){
							new AsyncTask<Void, Void, String>() {
								protected String doInBackground(Void... params) {
									Map<String, Object> map = new HashMap<String, Object>();
									Gson gson = new GsonBuilder().setDateFormat(
											"yyyy-MM-dd HH:mm:ss").create();
									String url = HttpAPI.BASE_LOGIN_URL;
									String result = HttpHelper.getInstance()
											.doHttpPost(CameraActivity.this, url, map,
													null, getUserId_2()+"");
									return result;
								}
								protected void onPostExecute(String rs) {
									super.onPostExecute(rs);
									if (rs != null) {
										try {
											JSONObject jsonO = new JSONObject(rs);
											String code = jsonO.getString("responseCode");
											if(code.equals(HttpState.SUCCESS)){
												finish();
											}else {
												intent.putExtra("isExit", true);
												showMessage(code);
												finish();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else {
										// No answer: the local points tell whether the code is in use.
										checkAndAddSite(qrCode, intent, checkType,
												category, siteTypeId, true);
									}
								};
							}.execute();
						}else{
							checkAndAddSite(qrCode, intent, checkType,
									category, siteTypeId, true);
						}
					} else {
						// Any other or missing type is a patrol scan: the code is looked up on the
						// server when online, and in the local tables otherwise.
						boolean network = CheckNetWork.detect(CameraActivity.this);
						if(network){
							new GetDeviceTypeTask(qrCode,intent).execute();
						}else{
							patrolSiteUnNetwork(qrCode,intent);
						}
					}
				}
			}
		}
	};

	// Mimic continuous auto-focusing
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			// Each finished focus cycle, successful or not, schedules the next one a second later.
			// doAutoFocus skips the call once previewing is false, which ends the loop.
			autoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};

	/**
	 * 验证条码是否存在
	 */
	private void checkAndAddSite(String qrCode, Intent intent,
			String checkType, String category, String siteTypeId,
			boolean isEdit) {
		// Collects every local Site row with this qrCode; the cursor is closed even if a
		// conversion throws.
		Uri uri = Uri.withAppendedPath(FireTable.Site.CONTENT_URI, "");
		Cursor cursor = null;
		List<SiteResult> list = new ArrayList<SiteResult>();
		try {
			cursor = getContentResolver().query(uri, null, "qrCode=?",
					new String[] { qrCode }, null);
			if (cursor.moveToFirst()) {
				do {
					SiteResult c = ContentValuesUtil.convertSite(cursor);
					list.add(c);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Any match means the code is already taken: isExit is set, a message says the code is in
		// use, and the activity closes. With no match, edit mode just finishes. Create mode reuses
		// the result intent, so EditSiteActivity receives both Code and qrCode.
		if (list != null && list.size() > 0) {
			intent.putExtra("isExit", true);
			showMessage("二维码被使用");
			finish();
		} else {
			if (isEdit) {
				finish();
			} else {
				intent.setClass(CameraActivity.this,
						EditSiteActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("qrCode", qrCode);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		}
	}

	private void initBeepSound() {
		// Only one player is ever created, and only when beeping is allowed; the volume keys are
		// pointed at the music stream that the beep uses.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				// The descriptor covers a slice of the app's resources, so its offset and length
				// are passed; it can be closed once the data source is set.
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				// Prepared up front so playBeepSoundAndVibrate can start it at once. On
				// IOException the player is dropped, and later hits only vibrate.
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		// Vibration runs for 200 ms on every hit, even when the beep is off.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(VIBRATE_DURATION);
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final OnCompletionListener beepListener = new OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key like the back button, then still passes the event to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			previewing = false;
			if (mCamera != null) {
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
			}
			Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 is ScanSiteActivity, started from querySite or GetDeviceTypeTask. Its
		// RESULT_OK data becomes this activity's result. Any other outcome, or any other request
		// code, just closes this screen.
		switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			}else {
				finish();
			}
			break;

		default:
			finish();
			break;
		}
	}
	
	public void patrolSiteUnNetwork(String qrCode,Intent intent)  {

			// The offline patrol lookup matches the code and also orgId against the stored
			// workerid, which defaults to "0" when none is saved.
			Uri uri = Uri.withAppendedPath(FireTable.Site.CONTENT_URI, "");
			Cursor cursor = null;
			List<SiteResult> sites= new ArrayList<SiteResult>();
			try {
				String workerid = getSharedPreferences("userinfo",
						Context.MODE_PRIVATE).getString("workerid", "0");
				String where = "qrCode=? and orgId=?";

				cursor = getContentResolver().query(uri, null, where,
						new String[] { qrCode, workerid }, null);
				if (cursor.moveToFirst()) {
					do {
						SiteResult c = ContentValuesUtil.convertSite(cursor);
						sites.add(c);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
			
			// Only the first match is used. A siteId of "-1" gets an alert that the point must be
			// uploaded before inspection; otherwise querySite loads its details. No match gets an
			// alert that the point does not exist.
			if (sites != null && sites.size() > 0) {
				if(sites.get(0).getSiteId().equals("-1")){
					AlertUtil.checkDevicetypeAlert("提示", "此点位必须先上传才能巡检", CameraActivity.this);
				}else{
					querySite(sites.get(0),intent);
				}
			}else{
				AlertUtil.checkDevicetypeAlert("提示", "此点位不存在", CameraActivity.this);
			}
		
	}
	
	private void querySite(SiteResult site,Intent intent){
		
		// taskId comes from the launching intent; siteTypeId is the site's type id turned into a
		// string for the queries.
		final String taskId = getIntent().getExtras().getString("taskId");
		final String siteTypeId = site.getSiteTypeId()+"";
		// Both lists are filled on the background thread and read in onPostExecute, which
		// AsyncTask runs after doInBackground returns.
		final List<SiteFaultDescription> faultList = new ArrayList<SiteFaultDescription>();
		final List<FaultExt> faultExt = new ArrayList<FaultExt>();
		new AsyncTask<Void, Void, List<SiteInspectContent> >(){

			@Override
			protected List<SiteInspectContent> doInBackground(Void... params) {
				// Runs three local queries: inspection items and fault descriptions by siteTypeId,
				// then recorded faults by the site's qrCode.
				Uri uri = Uri.withAppendedPath(FireTable.InspectInfo.CONTENT_URI, "");
				Cursor cursor = null;
				List<SiteInspectContent> list  = new ArrayList<SiteInspectContent>();
				try{
					cursor = getContentResolver().query(uri, null, "siteTypeId=?", new String[]{siteTypeId}, null);
					if (cursor.moveToFirst()) {
						do {
							SiteInspectContent c = ContentValuesUtil.convertInspectInfo(cursor);
							list.add(c);
						} while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null)
						cursor.close();
				}
				uri = Uri.withAppendedPath(FireTable.SiteFault.CONTENT_URI, "");
				cursor = null;
				try{
					cursor = getContentResolver().query(uri, null, "siteTypeId=?", new String[]{siteTypeId}, null);
					if (cursor.moveToFirst()) {
						do {
							SiteFaultDescription c = ContentValuesUtil.convertSiteFault(cursor);
							faultList.add(c);
						} while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null)
						cursor.close();
				}
				
				uri = Uri.withAppendedPath(FireTable.Fault.CONTENT_URI, "");
				cursor = null;
				try{
					cursor = getContentResolver().query(uri, null, "qrCode=?", new String[]{site.getQrCode()}, null);
					if (cursor.moveToFirst()) {
						do {
							FaultExt c = ContentValuesUtil.convertFault(cursor);
							faultExt.add(c);
						} while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null)
						cursor.close();
				}
				
				return list;
			}

			@Override
			protected void onPostExecute(List<SiteInspectContent> rs) {
				super.onPostExecute(rs);
				// The strings are built only when the site type has inspection items; otherwise
				// all three are empty, even if fault rows were found.
				if(rs!=null&&rs.size()>0){
					String tips = "";
					String fault = "";
					// Items become numbered lines, each led by a newline: two items a and b give
					// "\n1.a\n2.b".
					for (int i = 0; i < rs.size(); i++) {
						tips += "\n" + (i + 1) + "."
								+ rs.get(i).getInspectContent();
					}
					// Descriptions are joined with the trailing comma kept: a and b give "a,b,".
					for (int i = 0; i < faultList.size(); i++) {
						fault += faultList.get(i).getFaultDescription() + ",";
					}
					String faultDes = "";
					if(faultExt!=null&& faultExt.size()>0){
						for (int i = 0; i < faultExt.size(); i++) {
							faultDes += faultExt.get(i).getPatrolDes() + ";";
						}
						// Patrol notes are joined with ";" and the last one is trimmed: "x;y;" has
						// its last ";" at index 3, leaving "x;y".
						if(!TextUtils.isEmpty(faultDes)&&  faultDes.contains(";")){
							faultDes = faultDes.substring(0,faultDes.lastIndexOf(";"));
						}
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("site", site);
					bundle.putString("tip", tips);
					bundle.putString("faultDes", faultDes);
					bundle.putString("taskId", taskId);
					bundle.putString("fault", fault);
					intent.setClass(CameraActivity.this, ScanSiteActivity.class);
					intent.putExtras(bundle);
					// Started for a result with request code 100, so onActivityResult decides what
					// this screen returns.
					startActivityForResult(intent, 100);
				}else{
					Bundle bundle = new Bundle();
					bundle.putSerializable("site", site);
					bundle.putString("tip", "");
					bundle.putString("faultDes", "");
					bundle.putString("taskId", taskId);
					bundle.putString("fault", "");
					intent.setClass(CameraActivity.this, ScanSiteActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 100);
				}
			}
			
		}.execute();
	}
	
	/**
	 * Looks up one scanned code online. It asks the server for the site and handles the special
	 * response codes. For a found site, it fetches faults and type details before opening
	 * ScanSiteActivity.
	 */
	class GetDeviceTypeTask extends AsyncTask<String, Integer, String> {

		String qrcode;
		Intent intent;
		public GetDeviceTypeTask(String qrcode,Intent intent) {
			this.qrcode = qrcode;
			this.intent = intent;
			// Dialog 3 is shown in the constructor, on the thread that creates the task, and
			// removed at the start of onPostExecute.
			showDialog(3);
		}

		@Override
		protected String doInBackground(String... params) {
			String workerid = getSharedPreferences("userinfo",
					Context.MODE_PRIVATE).getString("workerid", "0");
			Map<String, Object> map = new HashMap<String, Object>();
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();
			String url = HttpAPI.BASE_LOGIN_URL;
			// Posts an empty map with the user id; the response text is parsed in onPostExecute.
			String result = HttpHelper.getInstance().doHttpPost(
					CameraActivity.this, url, map, SiteResult[].class,
					getUserId_2()+"");
			return result;
		}

		@Override
		protected void onPostExecute(String rs) {
			removeDialog(3);
			if (rs != null) {
				SiteResult[] result = null;
				try {
					JSONObject obj = new JSONObject(rs);
					String code = obj.getString("responseCode");
					// Success parses responseContext.data as an array of SiteResult; only the
					// first element is used below.
					if (code.equals(HttpState.SUCCESS)) {
						JSONObject obj1 = obj.getJSONObject("responseContext");

						JSONArray arr = obj1.getJSONArray("data");
						if (arr != null && !arr.toString().isEmpty()) {
							Gson gson = new GsonBuilder().setDateFormat(
									"yyyy-MM-dd HH:mm:ss").create();
							result = gson.fromJson(arr.toString(),
									SiteResult[].class);
						}
					} else if (code.equals("700000")) {
						// Response code 700000 shows an alert that the point is not part of this
						// task, and processing stops here.
						AlertUtil.checkDevicetypeAlert("提示", "该点位不属于此次任务",
								CameraActivity.this);
						return;
					} else if (code.equals("300005")) {
						View view = View.inflate(CameraActivity.this,
								R.layout.dialog_msg, null);
						TextView txt = (TextView) view
								.findViewById(R.id.dialog_msg_txt);
						txt.setText("此点位不存在，是否添加？");
						final Button sureBtn = (Button) view
								.findViewById(R.id.sure_btn);// 确认
						Button cancelBtn = (Button) view
								.findViewById(R.id.cancel_btn);// 取消

						sureBtn.setText("添加");
						cancelBtn.setText("取消");
						final AlertDialog ad = new AlertDialog.Builder(
								CameraActivity.this).create();
						ad.setView(view, 0, 0, 0, 0);
						// The dialog is not cancelable, so only its two buttons close it.
						ad.setCancelable(false);
						sureBtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Adding posts to the server. A non-null SiteType array closes the
								// dialog and opens EditSiteActivity with this code before
								// finishing. A non-success code is only shown.
								new AsyncTask<Object, Void, String>() {

									@Override
									protected String doInBackground(Object... params) {
										String rs = null;
										try {
											Map<String, Object> map = new HashMap<String, Object>();
											String url = HttpAPI.BASE_LOGIN_URL;
											rs = HttpHelper.getInstance().doHttpPost(
													CameraActivity.this, url, map,
													SiteExt[].class,
													getUserId_2()+"");
										} catch (Exception e) {
											e.printStackTrace();
										}

										return rs;
									}

									protected void onPostExecute(String result) {
										super.onPostExecute(result);
										if (result != null) {
											try {
												JSONObject obj = new JSONObject(
														result);
												String code = obj
														.getString("responseCode");
												if (code.equals(HttpState.SUCCESS)) {
													JSONObject obj1 = obj
															.getJSONObject("responseContext");
													JSONArray arr = obj1
															.getJSONArray("data");
													if (arr != null
															&& !arr.toString()
																	.isEmpty()) {
														Gson gson = new GsonBuilder()
																.setDateFormat(
																		"yyyy-MM-dd HH:mm:ss")
																.create();
														SiteType[] rs = gson
																.fromJson(
																		arr.toString(),
																		SiteType[].class);
														if (rs != null) {
															ad.cancel();
															String checkType = getIntent()
																	.getExtras()
																	.getString(
																			"checkType");
															String category = getIntent()
																	.getExtras()
																	.getString(
																			"category");
															String siteTypeId = getIntent()
																	.getExtras()
																	.getString(
																			"siteTypeId");
															Intent intent = new Intent(
																	CameraActivity.this,
																	EditSiteActivity.class);
															Bundle bundle = new Bundle();
															bundle.putSerializable(
																	"qrCode",
																	qrcode);
															intent.putExtras(bundle);
															startActivity(intent);
															finish();
														}
													}else{
														finish();
													}
												} else {
													showMessage(code);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}

								}.execute();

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
					} else {
						showMessage(code);
						finish();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs only when the success path produced at least one site.
				if (result != null && result.length != 0) {
					final SiteResult site = result[0];
					final String taskId = getIntent().getExtras().getString(
							"taskId");
					final String siteTypeId = site.getSiteTypeId() + "";
					final List<FaultExt> faultList = new ArrayList<FaultExt>();
					// Dialog 3 is shown again for the two follow-up calls and removed when the
					// second one finishes.
					showDialog(3);
					new AsyncTask<String, Void, String>() {
						protected String doInBackground(String... params) {
							Gson gson = new GsonBuilder().setDateFormat(
									"yyyy-MM-dd HH:mm:ss").create();
							Map<String, Object> m = new HashMap<String, Object>();
							String url = HttpAPI.BASE_LOGIN_URL;
							Map<String, Object> map11 = new HashMap<String, Object>();
							String urlfault = HttpAPI.BASE_LOGIN_URL;
							// The first call runs on the background thread: recorded faults are
							// parsed from its data array into faultList, and a failed or
							// non-success answer leaves the list empty. The second call's response
							// is what onPostExecute receives.
							String data = HttpHelper
									.getInstance().doHttpPost(
											CameraActivity.this, urlfault, map11,
											FaultExt.class, getUserId_2());
							if (data != null) {
								try {
									JSONObject obj = new JSONObject(data);
									String st = obj.getString("responseCode");
									if (st.equals(HttpState.SUCCESS)) {
										JSONObject obj1 = obj
												.getJSONObject("responseContext");

										JSONArray arr = obj1
												.getJSONArray("data");
										if (arr != null
												&& !arr.toString().isEmpty()) {
											FaultExt[] result = gson.fromJson(
													arr.toString(),
													FaultExt[].class);
											if (result != null
													&& result.length > 0) {
												for (int i = 0; i < result.length; i++) {
													faultList.add(result[i]);
												}
											}
										}

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							return HttpHelper.getInstance().doHttpPost(CameraActivity.this,
									url, m, SiteTypeExt.class,
									getUserId_2()+"");
						}

						@Override
						protected void onPostExecute(String rs) {
							super.onPostExecute(rs);
							removeDialog(3);
							if (rs != null) {
								try {
									JSONObject obj = new JSONObject(rs);
									String code = obj.getString("responseCode");
									if (code.equals(HttpState.SUCCESS)) {
										JSONObject obj1 = obj
												.getJSONObject("responseContext");
										JSONObject data = obj1
												.getJSONObject("data");
										if (data != null) {
											Gson gson = new GsonBuilder()
													.setDateFormat(
															"yyyy-MM-dd HH:mm:ss")
													.create();
											// The data object holds the site type with its
											// inspection items and fault descriptions.
											SiteTypeExt result = gson.fromJson(
													data.toString(),
													SiteTypeExt.class);
											List<SiteInspectContent> inspectContent = result
													.getSiteInspectContent();
											String tips = "";
											String fault = "";
											if (inspectContent != null
													&& inspectContent.size() > 0) {
												for (int i = 0; i < inspectContent
														.size(); i++) {
													tips += "\n" + (i + 1)
															+ "."
															+ inspectContent
																	.get(i)
																	.getInspectContent();
												}
											}
											List<SiteFaultDescription> faultDesc = result
													.getSiteFaultDescription();
											if (faultDesc != null
													&& faultDesc.size() > 0) {
												for (int i = 0; i < faultDesc
														.size(); i++) {
													fault += faultDesc.get(i)
															.getFaultDescription()
															+ ",";
												}
											}
											// Only the first recorded fault's patrol note is
											// passed on here, while querySite joins all of them.
											String faultDes = "";
											if(faultList!=null&& faultList.size()>0){
												faultDes = faultList.get(0).getPatrolDes();
											}
											if (fault != null
													&& !fault
															.equals("null")) {
												Bundle bundle = new Bundle();
												bundle.putSerializable("site",
														site);
												bundle.putString("tip", tips);
												bundle.putString("faultDes", faultDes);
												bundle.putString("taskId",
														taskId);
												bundle.putString("fault", fault);
												intent.setClass(CameraActivity.this, ScanSiteActivity.class);
												intent.putExtras(bundle);
												// Request code 100 again sends the outcome through
												// onActivityResult.
												startActivityForResult(intent, 100);
											} else {
												finish();
											}

										}
									} else {
										showMessage(code);
										finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								// With no response, msgPromit runs and the activity closes.
								msgPromit();
								finish();
							}
						}

					}.execute(siteTypeId);
				}
			} else {
				
				// With no server response, the lookup falls back to the local tables, as it does
				// when offline.
				patrolSiteUnNetwork(qrcode,intent);
			}
		}
	}

}
