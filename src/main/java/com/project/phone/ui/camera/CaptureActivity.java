/*
 * Runs a camera QR scanner and sends each decoded code into a site-setup or site-patrol flow. The
 * camera is opened in initCamera once the preview surface exists (from onResume or surfaceCreated)
 * and closed in onPause and surfaceDestroyed. initCamera also maps the on-screen scan frame into
 * camera pixels for the x, y, cropWidth and cropHeight fields, and creates the
 * CaptureActivityHandler. handleDecode beeps and vibrates, sets RESULT_OK with the code under
 * "Code", then picks a path from the "type" extra: "setting" and "addSiteQrcode" check whether the
 * code is taken (on the server when a network is detected, otherwise in the local Site table), and
 * any other type looks the site up locally and opens ScanSiteActivity. GetSiteListTask performs a
 * server-side patrol lookup by task, and ScanSiteActivity's result for request 100 is passed back
 * to this activity's caller, while the torch state persists in shared preferences under "isFlash".
 */
package com.project.phone.ui.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.project.phone.zbar.camera.CameraManager;
import com.project.phone.zbar.decode.CaptureActivityHandler;
import com.project.phone.zbar.decode.InactivityTimer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.RejectedExecutionException;

/**
 * 二维码扫描类
 */
public class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback {

    /**
     * Decoding handler created by initCamera only while this field is null, and stopped with
     * quitSynchronously then nulled in onPause and surfaceDestroyed, so each camera opening gets a
     * fresh one. getHandler returns null while the camera is closed.
     */
    private CaptureActivityHandler handler;
    /**
     * True only between surfaceCreated and surfaceDestroyed; onResume opens the camera directly
     * when it is set and otherwise waits for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Notified on every decode in handleDecode and shut down in onDestroy.
     */
    private InactivityTimer inactivityTimer;

    private Button mBackBtn;
    private TextView mCancelTxt;
    private ImageView mFlashView;
    private TextView mFlashTxt;
    /**
     * Set to true by initCamera once the crop rectangle has been computed and read from outside
     * through isNeedCapture(); nothing in this class sets it back to false.
     */
    private boolean isNeedCapture = false;

    public boolean isNeedCapture() {
        return isNeedCapture;
    }

    public void setNeedCapture(boolean isNeedCapture) {
        this.isNeedCapture = isNeedCapture;
    }
    /**
     * Scan-frame rectangle in camera-resolution pixels, written by initCamera after the driver
     * opens; all four stay 0 until then.
     */
    private int x = 0;
    private int y = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;
    private RelativeLayout mContainer = null;
    private RelativeLayout mCropLayout = null;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }
    /**
     * Mirrors the torch: loaded from the "isFlash" preference in bindUI, flipped by light(), and
     * written back by the flash click listener.
     */
    private boolean isFlash = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // CameraManager.init runs in onCreate, before onResume or the surface callback can reach
        // CameraManager.get() through initCamera.
        super.onCreate(savedInstanceState);
        onCreated(R.layout.activity_qr_scan);
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        // Starting false makes the first onResume register the surface callback rather than open
        // the camera on a surface that does not exist yet.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        mContainer = (RelativeLayout) findViewById(R.id.capture_containter);
        mCropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        final ImageView mQrLineView = (ImageView) findViewById(R.id.capture_scan_line);
        // Only Y moves: from 0 to 0.9 of the parent's height, so in a 500 px tall parent the line
        // travels from 0 to 450 px. With a 1500 ms duration, INFINITE repeats and REVERSE mode, it
        // sweeps down and back up at constant speed for as long as the view is shown.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(1500);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mQrLineView.setAnimation(mAnimation);
    }
    @Override
    public void populateUI() {
        super.populateUI();
        mFlashView = (ImageView) findViewById(R.id.flash_on);
        mCancelTxt = (TextView) findViewById(R.id.header_right1);
        mBackBtn = (Button) findViewById(R.id.header_left1);
        mFlashTxt = (TextView) findViewById(R.id.flash_txt);
    }
    @Override
    public void bindUI() {
        super.bindUI();
        // This is the package-named preference file, distinct from the "userinfo" file that holds
        // the worker id used by the network calls.
        SharedPreferences sp = getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE);
        isFlash = sp.getBoolean("isFlash", false);
        // Icon and label are set from the saved value before the camera is touched; the hardware
        // torch itself is switched on separately below.
        if (isFlash) {
            mFlashView.setBackgroundResource(R.drawable.flash_on);
            mFlashTxt.setText("关灯");
        } else {
            mFlashView.setBackgroundResource(R.drawable.flash_off);
            mFlashTxt.setText("开灯");
        }
        // The torch is switched on 500 ms later through a Handler on the main looper instead of
        // immediately; the camera driver it acts on is opened by initCamera, which runs from
        // onResume or surfaceCreated.
        if (isFlash) {
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CameraManager.get().openLight();
                }
            }, 500);
        }
    }
    /**
     * Flips isFlash, the hardware torch, the label and the icon together, but does not persist
     * anything; the flash click listener saves the new value after calling this.
     */
    protected void light() {
        if (isFlash) {
            isFlash = false;
            CameraManager.get().offLight();
            mFlashTxt.setText("开灯");
            mFlashView.setBackgroundResource(R.drawable.flash_off);
        } else {
            isFlash = true;
            CameraManager.get().openLight();
            mFlashTxt.setText("关灯");
            mFlashView.setBackgroundResource(R.drawable.flash_on);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the activity resumes while its surface is still alive, surfaceCreated will not fire
        // again, so the camera has to be opened here; otherwise opening is deferred to
        // surfaceCreated through the registered callback.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push-buffer type is what older Android camera previews require; newer platform
            // releases set it automatically and ignore this call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // The beep is re-decided on every resume: any ringer mode other than normal (silent or
        // vibrate) disables it, while vibration is switched on regardless of ringer mode.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the player only if beeping is allowed and none exists yet, so later resumes
        // reuse the same prepared player until onDestroy releases it.
        initBeepSound();
        vibrate = true;

    }
    @Override
    public void bindListener() {
        // The header back button and the cancel text both end with RESULT_CANCELED and an empty
        // intent, the same result the back key produces in onKeyDown.
        super.bindListener();
        // 点击处理
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                setResult(RESULT_CANCELED, i);
                finish();
            }
        });

        mCancelTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                setResult(RESULT_CANCELED, i);
                finish();
            }
        });

        mFlashView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                light();
                // Uses the same package-named file that bindUI reads, so the toggle survives a
                // restart; commit writes synchronously before returning.
                SharedPreferences sp = getSharedPreferences(getPackageName(),
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                // This runs after light() has flipped isFlash, so the stored value is the new state
                // that bindUI reads back on the next launch.
                edit.putBoolean("isFlash", isFlash);
                edit.commit();
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Decoding is stopped before the driver is closed, and the handler is nulled so that
        // initCamera builds a new one on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }
    @Override
    protected void onDestroy() {
        // Only the timer and the beep player are released here; the camera is closed in onPause.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
    /**
     * Vibration length in milliseconds for each successful decode.
     */
    private static final long VIBRATE_DURATION = 200L;
    private boolean playBeep;
    private boolean vibrate;
    private MediaPlayer mediaPlayer;
    /**
     * Receives the decoded text, which must be non-null, and the launching intent must carry
     * extras or the getExtras() calls below fail. Feedback is played first; then, for a non-empty
     * code, RESULT_OK with "Code" is set before any branch runs, so every path that only calls
     * finish() returns the scanned code to the caller. An empty decode shows a toast and sets no
     * result.
     */
    public void handleDecode(String result) {
        try {
            inactivityTimer.onActivity();
            playBeepSoundAndVibrate();
            final String qrCode = result;
            if (qrCode.equals("")) {
                Toast.makeText(CaptureActivity.this, "Scan failed!",
                        Toast.LENGTH_SHORT).show();
            } else {
                final Intent intent = new Intent();
                intent.putExtra("Code", qrCode);
                setResult(RESULT_OK, intent);
                // The four extras are read once and captured by the tasks below; type selects the
                // branch, and the others are forwarded to checkAndAddSite.
                String type = getIntent().getExtras().getString("type");
                final String checkType = getIntent().getExtras().getString(
                        "checkType");
                final String category = getIntent().getExtras().getString(
                        "category");
                final String siteTypeId = getIntent().getExtras().getString(
                        "siteTypeId");
                // "setting" path: if CheckNetWork reports a connection, the server decides whether
                // the code is free; otherwise the local Site table decides.
                if (type != null && type.equals("setting")) {
                    boolean isNetWork = CheckNetWork.detect(CaptureActivity.this);
                    // 网络请求方式判断
                    if (isNetWork) {
                        // Runs checkQrCode off the main thread with the worker id from "userinfo"
                        // ("0" when absent) as orgId. Any exception is printed and yields null,
                        // which onPostExecute treats like being offline.
                        new AsyncTask<Void, Void, ResponseMdl<String>>() {
                            @Override
                            protected ResponseMdl<String> doInBackground(
                                    Void... arg0) {
                                ResponseMdl<String> rs = null;
                                try {
                                    SiteService service = ServerUtil
                                            .getService(SiteService.class,getServiceUrl());
                                    SiteExt site = new SiteExt();
                                    SharedPreferences sp = getSharedPreferences("userinfo",
                                            Context.MODE_PRIVATE);
                                    String orgId = sp.getString("workerid", "0");
                                    site.setOrgId(orgId);
                                    site.setQrCode(qrCode);
                                    rs = service.checkQrCode(site);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return rs;
                            }

                            @SuppressWarnings("unused")
                            protected void onPostExecute(ResponseMdl<String> rs) {
                                super.onPostExecute(rs);
                                if (rs != null) {
                                    if (rs.isSuccess()) {
                                        Intent i = new Intent(
                                                CaptureActivity.this,
                                                EditSiteActivity.class);
                                        Bundle data = new Bundle();
                                        data.putSerializable("qrCode", qrCode);
                                        i.putExtras(data);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        intent.putExtra("isExit", true);
                                        showMessage(rs.getError().getErrorCode());
                                        finish();
                                    }
                                } else {
                                    checkAndAddSite(qrCode, intent, checkType,category, siteTypeId, false);
                                }
                            }

                            ;
                        }.execute();
                    } else {// 走本地数据库查询数据
                        checkAndAddSite(qrCode, intent, checkType, category,
                                siteTypeId, false);
                    }
                } else if (type != null && type.equals("addSiteQrcode")) {
                    // "addSiteQrcode" path: the same server or local check, but a free code just
                    // finishes, returning RESULT_OK with "Code", instead of opening the edit
                    // screen.
                    boolean isNetWork = CheckNetWork.detect(CaptureActivity.this);
                    if (isNetWork) {
                        new AsyncTask<Void, Void, ResponseMdl<String>>() {
                            @Override
                            protected ResponseMdl<String> doInBackground(
                                    Void... arg0) {
                                ResponseMdl<String> rs = null;
                                try {
                                    SiteService service = ServerUtil
                                            .getService(SiteService.class,getServiceUrl());
                                    SiteExt site = new SiteExt();
                                    SharedPreferences sp = getSharedPreferences(
                                            "userinfo", Context.MODE_PRIVATE);
                                    String orgId = sp.getString("workerid", "0");
                                    site.setOrgId(orgId);
                                    site.setQrCode(qrCode);
                                    rs = service.checkQrCode(site);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return rs;
                            }

                            @SuppressWarnings("unused")
                            protected void onPostExecute(ResponseMdl<String> rs) {
                                super.onPostExecute(rs);
                                if (rs != null) {
                                    if (rs.isSuccess()) {
                                        finish();
                                    } else {
                                        intent.putExtra("isExit", true);
                                        showMessage(rs.getError().getErrorCode());
                                        finish();
                                    }
                                } else {
                                    // No answer: the local points tell whether the code is in
                                    // use, as when offline.
                                    checkAndAddSite(qrCode, intent, checkType, category,
                                            siteTypeId, true);
                                }
                            }
                        }.execute();
                    } else {
                        checkAndAddSite(qrCode, intent, checkType, category,
                                siteTypeId, true);
                    }

                } else {
                    // Any other type, including a missing one, is treated as a patrol scan and is
                    // always resolved from the local database, whatever the network state.
                    patrolSiteUnNetwork(qrCode, intent);
                }

            }
        } catch (RejectedExecutionException e) {
            // AsyncTask.execute throws RejectedExecutionException when its executor refuses the
            // task; the exception is only printed, and the result set above stays in place.
            e.printStackTrace();
        }
    }
    /**
     * Opens the camera driver and converts the crop layout's position and size from screen pixels
     * to camera pixels. The resolution's axes are swapped (width from point.y, height from
     * point.x). Example: resolution 1920x1080 gives width 1080 and height 1920; with a 720x1280
     * container and a crop at left 100, top 300, 520x520, this yields x = 100*1080/720 = 150, y =
     * 300*1920/1280 = 450, and a crop of 780x780. Multiplying before dividing keeps integer
     * truncation to a single step.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // 相机初始化
            CameraManager.get().openDriver(surfaceHolder);
            // 获取相机分辨率
            Point point = CameraManager.get().getCameraResolution();
            int width = point.y;
            int height = point.x;
            // 得出截图大小的x,y,w,h
            int x = mCropLayout.getLeft() * width / mContainer.getWidth();
            int y = mCropLayout.getTop() * height / mContainer.getHeight();
            int cropWidth = mCropLayout.getWidth() * width
                    / mContainer.getWidth();
            int cropHeight = mCropLayout.getHeight() * height
                    / mContainer.getHeight();
            setX(x);
            setY(y);
            setCropWidth(cropWidth);
            setCropHeight(cropHeight);
            setNeedCapture(true);
        } catch (IOException | RuntimeException ioe) {
            Toast.makeText(CaptureActivity.this,
                    "相机被禁用，请检查是否开启相机权限", Toast.LENGTH_SHORT)
                    .show();
            finish();

        }
        // A handler that already exists is kept, so at most one is active for each camera opening.
        if (handler == null) {
            handler = new CaptureActivityHandler(this);
        }
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The hasSurface guard stops a repeated callback from opening the driver a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Follows the same order as onPause (stop the handler, then close the driver) and clears
        // hasSurface, so the next onResume waits for a new surface.
        hasSurface = false;
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }
    public Handler getHandler() {
        return handler;
    }
    /**
     * Prepares the beep from the raw beep resource once, on the music stream at BEEP_VOLUME.
     * setVolumeControlStream makes the hardware volume keys adjust the music stream while this
     * activity is in front.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // 提示音在音乐流上播放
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
                // 0.5 on both channels scales the beep to half of the current music-stream volume.
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load releases and drops the player, and playBeepSoundAndVibrate then
                // skips the sound but still vibrates.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
    private static final float BEEP_VOLUME = 0.50f;
    private void playBeepSoundAndVibrate() {
        // Skipped when beeping is off or the player failed to load. After each playback
        // beepListener seeks back to 0, so the next start replays the sound from the beginning.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding leaves the prepared player ready for the next decode without a new
            // prepare.
            mediaPlayer.seekTo(0);
        }

    };
    /**
     * Offline check of whether a code is already used, matching the local Site table on qrCode
     * alone, across all orgIds. Any matching row sets "isExit" on the result intent, shows a "code
     * in use" message and finishes. With no row, isEdit true simply finishes with RESULT_OK;
     * isEdit false reuses the same intent object, already carrying "Code", to launch
     * EditSiteActivity with "qrCode" added, and then finishes.
     */
    private void checkAndAddSite(String qrCode, Intent intent,
                                 String checkType, String category, String siteTypeId,
                                 boolean isEdit) {
        Uri uri = Uri.withAppendedPath(FireTable.Site.CONTENT_URI, "");
        Cursor cursor = null;
        List<SiteResult> sites = new ArrayList<SiteResult>();
        try {
            cursor = this.getContentResolver().query(uri, null,
                    "qrCode=?", new String[] { qrCode }, null);
            // Every matching row is converted, but only whether the list is non-empty affects the
            // outcome.
            if (cursor.moveToFirst()) {
                do {
                    SiteResult site = ContentValuesUtil.convertSite(cursor);
                    sites.add(site);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (sites != null && sites.size() > 0) {
            intent.putExtra("isExit", true);
            showMessage("二维码被使用");
            finish();
        } else {
            if (isEdit) {
                finish();
            } else {
                intent.setClass(CaptureActivity.this, EditSiteActivity.class);
                Bundle data = new Bundle();
                data.putString("qrCode", qrCode);
                intent.putExtras(data);
                startActivity(intent);
                finish();
            }
        }
    }
    /**
     * 网络未连接时点位巡检
     */
    public void patrolSiteUnNetwork(String qrCode, Intent intent) {
        // Looks the site up locally by both qrCode and the current worker's orgId from "userinfo",
        // so a site recorded under another org is reported as missing.
        Uri uri = Uri.withAppendedPath(FireTable.Site.CONTENT_URI, "");
        Cursor cursor = null;
        List<SiteResult> sites = new ArrayList<SiteResult>();
        try {
            SharedPreferences sp = getSharedPreferences("userinfo",
                    Context.MODE_PRIVATE);
            String orgId = sp.getString("workerid", "0");
            cursor = this.getContentResolver().query(
                    uri,
                    null,
                    "qrCode=? and orgId=?",
                    new String[] { qrCode, orgId }, null);
            if (cursor.moveToFirst()) {
                do {
                    SiteResult site = ContentValuesUtil.convertSite(cursor);
                    sites.add(site);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Only the first matching row is used. A siteId of "-1" produces the alert saying the site
        // must be uploaded before it can be patrolled; any other siteId continues to querySite. No
        // finish() is called in either alert branch.
        if (sites != null && sites.size() > 0) {
            if (sites.get(0).getSiteId().equals("-1")) {
                AlertUtil.checkDevicetypeAlert("提示", "此点位必须先上传才能巡检",
                        this);
            } else {
                querySite(sites.get(0), intent);
            }
        } else {
            AlertUtil.checkDevicetypeAlert("提示", "此点位不存在", this);
        }
    }
    /**
     * Server-side patrol lookup that finds the site by orgId, qrcode and the "taskId" extra. The
     * constructor calls showDialog(5) on the thread that creates the task, and onPostExecute
     * removes it, so the task must be created on the UI thread.
     */
    class GetSiteListTask extends AsyncTask<Object, Void, ResponseMdl<List<SiteExt>>> {
        String qrcode;
        Intent intent;

        public GetSiteListTask(String qrcode, Intent intent) {
            this.qrcode = qrcode;
            this.intent = intent;
            showDialog(5);
        }
        @Override
        protected ResponseMdl<List<SiteExt>> doInBackground(Object... params) {
            ResponseMdl<List<SiteExt>> rs = null;
            // Exceptions during the server call are printed and give a null result, which
            // onPostExecute reports through msgPromit and then finishes.
            try {
                SiteService service = ServerUtil.getService(
                        SiteService.class,getServiceUrl());
                SharedPreferences sp = getSharedPreferences("userinfo",
                        Context.MODE_PRIVATE);
                String orgId = sp.getString("workerid", "0");
                PatrolExt nameQuery = new PatrolExt();
                nameQuery.setOrgId(orgId);
                nameQuery.setQrCode(qrcode);
                String taskId = getIntent().getStringExtra("taskId");
                nameQuery.setTaskId(taskId);
                rs = service.getSiteByTaskId(nameQuery);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rs;
        }
        @SuppressWarnings({ "unused" })
        @Override
        protected void onPostExecute(ResponseMdl<List<SiteExt>> rs) {
            super.onPostExecute(rs);
            removeDialog(5);
            // A null response shows msgPromit and finishes. Success with at least one site starts
            // a second task for that site's details, and success with an empty list finishes. A
            // failure branches on the error code: "700000" shows a not-in-this-task alert,
            // "300005" offers to add the site, and any other code is shown before finishing.
            if (rs != null) {
                if (rs.isSuccess()) {
                    List<SiteExt> list = rs.getEntity();
                    if (list != null && list.size() > 0) {
                        // Only the first returned site is used.
                        final SiteExt site = list.get(0);
                        final String taskId = getIntent().getExtras().getString(
                                "taskId");
                        // StringBuilder.append turns any siteTypeId into text; a null value
                        // becomes the text "null".
                        final String siteTypeId = new StringBuilder()
                                .append(site.getSiteTypeId()).toString();
                        // siteFaults and faultDescriptions are filled in doInBackground and read in
                        // onPostExecute. AsyncTask makes the background writes visible there.
                        final List<FaultExt> siteFaults = new ArrayList<FaultExt>();
                        final List<SiteFaultDescription> faultDescriptions = new ArrayList<SiteFaultDescription>();
                        showDialog(5);
                        // Makes three server calls in sequence with dialog 5 shown: open faults
                        // for this site with patrolState 1 go into siteFaults, fault descriptions
                        // for the site type go into faultDescriptions, and the inspection content
                        // for the site type is returned. An exception part-way through leaves the
                        // lists partly filled and returns null.
                        AsyncTask<Void, Void, ResponseMdl<List<SiteInspectContent>>> getSiteContent = new AsyncTask<Void, Void, ResponseMdl<List<SiteInspectContent>>>() {
                            @Override
                            protected ResponseMdl<List<SiteInspectContent>> doInBackground(
                                    Void... arg0) {
                                ResponseMdl<List<SiteInspectContent>> rs = null;
                                try {
                                    SiteInspectContentService service = ServerUtil
                                            .getService(SiteInspectContentService.class,getServiceUrl());
                                    SiteInspectContent content = new SiteInspectContent();
                                    content.setSiteTypeId(siteTypeId);
                                    FaultService faultService = ServerUtil
                                            .getService(FaultService.class,getServiceUrl());
                                    FaultExt faultQuery = new FaultExt();
                                    faultQuery.setSiteId(site.getSiteId());
                                    faultQuery.setPatrolState(1);
                                    ResponseMdl<List<FaultExt>> faults = faultService
                                            .find(faultQuery);
                                    if (faults != null && faults.isSuccess()) {
                                        List<FaultExt> faultList = faults
                                                .getEntity();
                                        if (faultList != null
                                                && faultList.size() > 0) {
                                            for (int i = 0; i < faultList.size(); i++) {
                                                siteFaults.add(faultList.get(i));
                                            }
                                        }
                                    }

                                    SiteFaultDescriptionService faultDescService = ServerUtil
                                            .getService(SiteFaultDescriptionService.class,getServiceUrl());
                                    SiteFaultDescription faultDesc = new SiteFaultDescription();
                                    faultDesc.setSiteTypeId(siteTypeId);
                                    ResponseMdl<List<SiteFaultDescription>> faultDescRs = faultDescService
                                            .find(faultDesc);
                                    if (faultDescRs != null
                                            && faultDescRs.isSuccess()) {
                                        List<SiteFaultDescription> faultDescList = faultDescRs
                                                .getEntity();
                                        if (faultDescList != null
                                                && faultDescList.size() > 0) {
                                            for (int i = 0; i < faultDescList
                                                    .size(); i++) {
                                                faultDescriptions.add(faultDescList.get(i));
                                            }
                                        }
                                    }
                                    rs = service.find(content);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return rs;
                            }

                            @Override
                            protected void onPostExecute(
                                    ResponseMdl<List<SiteInspectContent>> rs) {
                                super.onPostExecute(rs);
                                removeDialog(5);
                                if (rs != null) {
                                    if (rs.isSuccess()) {
                                        List<SiteInspectContent> list = rs
                                                .getEntity();
                                        // tip numbers each inspection item on its own line, so
                                        // contents "A" and "B" give "\n1.A\n2.B". fault joins
                                        // every description with a trailing comma, so "X" and "Y"
                                        // give "X,Y,".
                                        String tip = "";
                                        String fault = "";
                                        if (list != null && list.size() > 0) {
                                            for (int i = 0; i < list.size(); i++) {
                                                tip += "\n" + (i + 1) + "."
                                                        + list.get(i)
                                                        .getInspectContent();
                                            }
                                        }
                                        if (faultDescriptions != null && faultDescriptions.size() > 0) {
                                            for (int i = 0; i < faultDescriptions.size(); i++) {
                                                fault += faultDescriptions.get(i)
                                                        .getFaultDescription()
                                                        + ",";
                                            }
                                        }
                                        String faultDes = "";
                                        // Only the first open fault's patrolDes is passed on here,
                                        // whereas querySite joins all of them.
                                        if (siteFaults != null && siteFaults.size() > 0) {
                                            faultDes = siteFaults.get(0).getPatrolDes();
                                        }
                                        if (fault != null && !fault.equals("null")) {
                                            Bundle data = new Bundle();
                                            // Copies the server site's fields into a SiteResult
                                            // with a fresh random UUID and starts ScanSiteActivity
                                            // with request code 100, whose result onActivityResult
                                            // forwards to this activity's caller.
                                            SiteResult siteRs = new SiteResult();
                                            siteRs.setAddress(site.getAddress());
                                            siteRs.setOrgId(site.getOrgId());
                                            siteRs.setSearchCycle(site
                                                    .getSearchCycle());
                                            siteRs.setSiteId(site.getSiteId());
                                            siteRs.setPlanList(site.getPlanList());
                                            siteRs.setSiteTypeId(site.getSiteTypeId());
                                            siteRs.setSiteTypeName(site.getSiteTypeName());
                                            siteRs.setQrCode(site.getQrCode());
                                            String uuid = UUID.randomUUID().toString();
                                            siteRs.setUuid(uuid);
                                            data.putSerializable("site", siteRs);
                                            data.putString("tip", tip);
                                            data.putString("faultDes", faultDes);
                                            data.putString("taskId", taskId);
                                            data.putString("fault", fault);
                                            intent.setClass(CaptureActivity.this, ScanSiteActivity.class);
                                            intent.putExtras(data);
                                            startActivityForResult(intent, 100);
                                        } else {
                                            finish();
                                        }

                                    }
                                } else {
                                    msgPromit();
                                    finish();
                                }
                            }
                        }.execute();
                    } else {
                        finish();
                    }
                } else {
                    // Assumes a failed response always carries an error object with a code.
                    String code = rs.getError().getErrorCode();
                    if (code.equals("700000")) {
                        AlertUtil.checkDevicetypeAlert("提示", "该点位不属于此次任务",
                                CaptureActivity.this);
                    } else if (code.equals("300005")) {
                        View view = View.inflate(CaptureActivity.this,
                                R.layout.dialog_msg, null);
                        TextView txt = (TextView) view
                                .findViewById(R.id.dialog_msg_txt);
                        txt.setText("此点位不存在，是否添加？");
                        Button sureBtn = (Button) view
                                .findViewById(R.id.sure_btn);
                        Button cancelBtn = (Button) view
                                .findViewById(R.id.cancel_btn);
                        sureBtn.setText("添加");
                        cancelBtn.setText("取消");
                        // The dialog uses the custom view with no padding and cannot be cancelled,
                        // so it closes only through its buttons. The add button opens
                        // EditSiteActivity with the code and finishes; cancel dismisses the dialog
                        // and finishes.
                        final AlertDialog ad = new AlertDialog.Builder(
                                CaptureActivity.this).create();
                        ad.setView(view, 0, 0, 0, 0);
                        ad.setCancelable(false);
                        sureBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(CaptureActivity.this,
                                        EditSiteActivity.class);
                                Bundle data = new Bundle();
                                data.putSerializable("qrCode", qrcode);
                                i.putExtras(data);
                                startActivity(i);
                                finish();
                            }
                        });
                        cancelBtn.setOnClickListener(new View.OnClickListener() {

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
                    }
                }
            } else {
                msgPromit();
                finish();
            }
        }

        ;
    }

    /**
     * Offline counterpart of the server patrol lookup. It loads inspection content by siteTypeId,
     * fault descriptions by siteTypeId, and recorded faults by the site's qrCode from three local
     * tables, then always opens ScanSiteActivity for request 100. The two lists are filled in
     * doInBackground and read only in onPostExecute, after the background work has finished.
     */
    private void querySite(SiteResult site, Intent intent) {
        final String taskId = getIntent().getExtras().getString("taskId");
        // Converts siteTypeId to text the same way as the server path, so a null becomes "null".
        final String siteTypeId = new StringBuilder().append(
                site.getSiteTypeId()).toString();
        final List<SiteFaultDescription> faultDescriptions = new ArrayList<>();
        final List<FaultExt> siteFaults = new ArrayList<>();
        new AsyncTask<Void, Void, List<SiteInspectContent>>() {
            @Override
            protected List<SiteInspectContent> doInBackground(Void... params) {
                Uri uri = Uri.withAppendedPath(FireTable.InspectInfo.CONTENT_URI, "");
                Cursor c = null;
                List<SiteInspectContent> list = new ArrayList<>();
                try {
                    c = getContentResolver().query(uri, null,
                                    "siteTypeId=?",
                                    new String[] { siteTypeId }, null);
                    if (c.moveToFirst()) {
                        do {// 循环遍历每一条数据
                            SiteInspectContent inspectContent = ContentValuesUtil
                                    .convertInspectInfo(c);
                            list.add(inspectContent);
                        } while (c.moveToNext());
                    }
                } finally {
                    if (c != null)
                        c.close();
                }
                // 故障描述
                uri = Uri.withAppendedPath(FireTable.SiteFault.CONTENT_URI, "");
                c = null;
                try {
                    c = getContentResolver().query(uri,
                                    null,
                                    "siteTypeId=?",
                                    new String[] { siteTypeId }, null);
                    if (c.moveToFirst()) {
                        do {// 循环遍历每一条数据
                            SiteFaultDescription faultDescription = ContentValuesUtil
                                    .convertSiteFault(c);
                            faultDescriptions.add(faultDescription);
                        } while (c.moveToNext());
                    }
                } finally {
                    if (c != null)
                        c.close();
                }
                // 巡检描述
                uri = Uri.withAppendedPath(FireTable.Fault.CONTENT_URI, "");
                c = null;
                try {
                    // Recorded faults are matched by the site's qrCode rather than by its type.
                    c = getContentResolver().query(uri, null,
                                    "qrCode=?",
                                    new String[] { site.getQrCode() }, null);
                    if (c.moveToFirst()) {
                        do {// 循环遍历每一条数据
                            FaultExt fault = ContentValuesUtil.convertFault(c);
                            siteFaults.add(fault);
                        } while (c.moveToNext());
                    }
                } finally {
                    if (c != null)
                        c.close();
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<SiteInspectContent> rs) {
                super.onPostExecute(rs);
                if (rs != null && rs.size() > 0) {
                    String tip = "";
                    String fault = "";
                    for (int i = 0; i < rs.size(); i++) {
                        // tip is built in the same format as the server path, for example
                        // "\n1.A\n2.B".
                        tip += "\n" + (i + 1) + "." + rs.get(i).getInspectContent();
                    }
                    for (int j = 0; j < faultDescriptions.size(); j++) {
                        fault += faultDescriptions.get(j).getFaultDescription() + ",";
                    }
                    String faultDes = "";
                    // Joins every patrolDes with ";" and then cuts at the last ";", so "a" and "b"
                    // become "a;b". A null patrolDes is appended as the text "null".
                    if (siteFaults != null && siteFaults.size() > 0) {
                        for (int k = 0; k < siteFaults.size(); k++) {
                            faultDes += siteFaults.get(k).getPatrolDes() + ";";
                        }
                        if (!TextUtils.isEmpty(faultDes)) {
                            if (faultDes.contains(";")) {
                                faultDes = faultDes.substring(0,
                                        faultDes.lastIndexOf(";"));
                            }
                        }

                    }

                    Bundle data = new Bundle();
                    data.putSerializable("site", site);
                    data.putString("tip", tip);
                    data.putString("faultDes", faultDes);
                    data.putString("taskId", taskId);
                    data.putString("fault", fault);
                    intent.setClass(CaptureActivity.this, ScanSiteActivity.class);
                    intent.putExtras(data);
                    startActivityForResult(intent, 100);
                } else {
                    {
                        Bundle data = new Bundle();
                        data.putSerializable("site", site);
                        data.putString("tip", "");
                        data.putString("faultDes", "");
                        data.putString("taskId", taskId);
                        data.putString("fault", "");
                        intent.setClass(CaptureActivity.this, ScanSiteActivity.class);
                        intent.putExtras(data);
                        startActivityForResult(intent, 100);
                    }
                }
            }
        }.execute();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the same cancelled result as the header buttons before the default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            setResult(RESULT_CANCELED, i);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    finish();
                }
                break;

            default:
                finish();
                break;
        }
    }
}
