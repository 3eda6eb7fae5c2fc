/*
 * Runs a photo-taking screen: a SurfaceView shows the live preview, while a CameraManager opens
 * the camera, sizes the preview, sets the flash and takes the picture after focusing. The manager
 * reports each capture back through mHandler, which turns the shutter button back on and restarts
 * the preview. Intent extras pick single or multi-photo mode, and for multi mode they pick which
 * ids go to the manager. The flash choice is kept in app-private SharedPreferences under
 * "PhotoFlash" and applied again at start. Surface callbacks control the camera: creation opens
 * it, a size change sizes and starts the preview, and destruction closes it.
 */
package com.project.phone.ui.camera;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.project.phone.R;
import com.project.phone.ui.BaseActivity;
import com.project.phone.utils.AlertUtil;
import com.project.phone.utils.MyFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BaseCameraPhotoActivity extends BaseActivity implements SurfaceHolder.Callback{
	private CameraManager mCameraManager;
	private Button btnImgStart;
	private SurfaceHolder mSurfaceHolder;
	private SurfaceView mSurfaceView;

	private Button mflashButton;
	private List<String> flashList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_photo);
		// mHandler is a field initializer, so it already exists when the manager receives it here.
		mCameraManager = new CameraManager(this,mHandler);
		
		initViews();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			boolean isMutil = bundle.getBoolean("isMutil");			
			// These defaults reach the manager unchanged when isMutil is false or takeType is
			// neither 1 nor 2.
			String busiDetailId = "";
			long patrolTime = 0;
			int takeType = 1;
			String siteId = "";
			String taskTime = "";
			if(isMutil){
				takeType = bundle.getInt("takeType");
				if(takeType == 1){
					busiDetailId = bundle.getString("busiDetailId");
					patrolTime = bundle.getLong("patrolTime");
				}else if(takeType == 2){
					siteId = bundle.getString("siteId");
					// Stored so that back() can build the fault directory path for this site; for
					// the other take types mSiteId is still null when passed below.
					this.mSiteId = siteId;
					taskTime = bundle.getString("taskTime");
				}
			}
			// patrolTime is turned into its decimal string, so the default 0 is sent as "0".
			mCameraManager.setmIsMutilPhoto(isMutil,busiDetailId,patrolTime + "" , takeType,mSiteId,taskTime);
		}	
		mIsFlash = getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("PhotoFlash", false);
		if (mIsFlash) {
			mflashButton.setBackgroundResource(R.drawable.flash_up1_down);
			Handler h = new Handler();
			// Runs 500 ms later on the main looper; if setting the torch throws, a message is
			// shown and the screen closes.
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						mCameraManager.setCameraFlashMode("torch");
					} catch (Exception e) {
						showMessage("请重新拍照");
						BaseCameraPhotoActivity.this.finish();
					}
				}
			}, 500);

		} else {
			mflashButton.setBackgroundResource(R.drawable.flash_down1);
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every returning result restarts the preview, whatever the request or result code.
		this.mCameraManager.initDisplay();
	}
	private void initViews() {
		btnImgStart = (Button)findViewById(R.id.arc_hf_img_start);
		mflashButton  = (Button) findViewById(R.id.flashMode);
		mSurfaceView = (SurfaceView)findViewById(R.id.arc_hf_video_view);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		// The push-buffers type is what the legacy Camera preview needed on early Android
		// versions; newer versions ignore it.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		btnImgStart.setOnClickListener(mLsnClick);
		mflashButton.setOnClickListener(mLsnClick);
	}
	private void setFlash(String value) {
		mCameraManager.setCameraFlashMode(value);
	}
	//得到当期设备支持的闪光灯模式：开、关、自动
		private List<String> getSupportFlashModel() {
			// Holds at most three modes, always in the order auto, off, on.
			List<String> flashModeList = new ArrayList<String>();
			if (mCameraManager.isSupportFlash(Parameters.FLASH_MODE_AUTO))
				flashModeList.add(Parameters.FLASH_MODE_AUTO);
			if (mCameraManager.isSupportFlash(Parameters.FLASH_MODE_OFF))
				flashModeList.add(Parameters.FLASH_MODE_OFF);
			if (mCameraManager.isSupportFlash(Parameters.FLASH_MODE_ON))
				flashModeList.add(Parameters.FLASH_MODE_ON);
			return flashModeList;
		}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try{
			mCameraManager.openCamera(holder);			
			flashList = getSupportFlashModel();
			// The flash button stays only when auto, off and on are all supported; the torch that
			// the button shows stays on, else the first entry, auto, is set.
			if (flashList != null && flashList.size() == 3) {
				setFlash(mIsFlash ? "torch" : flashList.get(0));
			} else {
				mflashButton.setVisibility(View.GONE);
				mflashButton.setEnabled(false);
			}
			
			boolean supportAutoFocus = mCameraManager.isSupportAutoFocus();
			if (!supportAutoFocus) {
				Toast.makeText(getBaseContext(), "不支持自动对焦！", Toast.LENGTH_LONG).show();
			}
		}
		catch(RuntimeException | IOException e){
			// Any RuntimeException or IOException from opening, the flash or the focus checks ends
			// the screen after a toast.
			Toast.makeText(this, "无法开启摄像头！", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The manager always gets the longer side first, so a 1080x1920 portrait surface gives
		// setPreviewSize(1920, 1080).
		if(width > height){
			mCameraManager.setPreviewSize(width,height);
		}
		else{
			mCameraManager.setPreviewSize(height,width);
		}
		mCameraManager.initDisplay();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releases the camera whenever the preview surface goes away.
		mCameraManager.closeCamera();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Bundle bundle = getIntent().getExtras();
			if(bundle != null) {
				// getInt gives 0 when the key is absent, so only takeType 2 shows the discard
				// dialog; the key is taken here, so the screen stays until the dialog answers.
				int takeType = bundle.getInt("takeType");		
				if(takeType == 2){
					back();
					return true;
				}
			}
			result = super.onKeyDown(keyCode, event);
		}
		else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg_suc (1) means the capture succeeded; any other what value shows an error toast,
			// and both cases re-enable the shutter and restart the preview.
			if (msg.what == msg_suc) {
				btnImgStart.setEnabled(true);
			}
			else {
				Toast.makeText(BaseCameraPhotoActivity.this, "出错了，请重新拍摄！", Toast.LENGTH_SHORT).show();
			}
			btnImgStart.setEnabled(true);
			mCameraManager.initDisplay();
		}
	};
	private View.OnClickListener mLsnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.arc_hf_img_start:
					// The shutter stays disabled until mHandler gets the result, which blocks
					// repeated captures; the take type is set before the focus request starts the
					// capture.
					btnImgStart.setEnabled(false);
					mCameraManager.setTakeType(1);
					mCameraManager.requestFocuse();
					break;
				case R.id.flashMode:
					// Switches between off and torch; the next onCreate reads the saved value to
					// restore the button and the torch.
					if (mIsFlash) {
						mIsFlash = false;
						mflashButton.setBackgroundResource(R.drawable.flash_down1);
						mCameraManager.setCameraFlashMode("off");
					} else {
						mIsFlash = true;
						mflashButton.setBackgroundResource(R.drawable.flash_up1_down);
						mCameraManager.setCameraFlashMode("torch");
					}
					SharedPreferences settings = getSharedPreferences(getPackageName(), MODE_PRIVATE);
					SharedPreferences.Editor PhotoFlashRecord = settings.edit();
					PhotoFlashRecord.putBoolean("PhotoFlash", mIsFlash);	
					// commit writes synchronously, so the value is on disk before the click
					// returns.
					PhotoFlashRecord.commit();
					break;
			}
		}
	};
	private boolean mIsFlash = false;
	private final int msg_suc = 1;
	private String mSiteId;
	private AlertDialog mDialog;
	private void back(){
		// On confirm, the site's fault directory is deleted and the screen closes even if the
		// deletion throws; leaving the dialog without confirming keeps the screen.
		mDialog = AlertUtil.msgDialog(this, "确定放弃巡检吗？", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				try {
					MyFileUtils.deteleDatas(new File(MyFileUtils.getFaultPath(BaseCameraPhotoActivity.this,mSiteId)));
				} catch (IOException e) {
					e.printStackTrace();
				}
				finish();
			}
		});
		mDialog.show();
	}
}
