/*
 * Base class for the app's screens, built on ActivityGroup and implementing IBaseActivity.
 * onCreate records the launch Intent and the display size. A subclass then calls onCreated with
 * its layout, which runs populateUI, bindUI and bindListener in that order, so the header views
 * are found before overrides fill data or attach listeners. Dialog creation is handed to
 * BaseActivityHelper, server and network errors become toasts, and settings come from two
 * SharedPreferences files.
 */
package com.project.phone.ui;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.project.phone.R;
import com.project.phone.utils.CheckNetWork;

import java.util.List;

public abstract class BaseActivity extends ActivityGroup implements
		IBaseActivity {

	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Static, so every screen reads the same pair; each onCreate overwrites both with the current
	 * display's size in pixels, so they hold the size seen by the most recently created screen.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/***
	 * 当前Activity的Intent
	 */
	protected Intent mCurrentIntent;

	/***
	 * 标题文字控件
	 */
	protected TextView mHeaderTitle;

	/**
	 * 返回按钮
	 */
	protected Button mBackbtn;

	/**
	 * 右上角按钮
	 */
	protected Button mRightbtn;
	protected LinearLayout mRightLayot;

	/**
	 * 网络状态提示
	 */
	protected ImageView mOfflineImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept so that getCurrentIntent can later return the Intent delivered to onNewIntent
		// instead of the launch one.
		mCurrentIntent = this.getIntent();
		Window w = this.getWindow();
		BaseActivity.screenWidth = w.getWindowManager().getDefaultDisplay()
				.getWidth();
		BaseActivity.screenHeight = w.getWindowManager().getDefaultDisplay()
				.getHeight();

	}

	protected BaseApplication getMyApplication() {
		return ((BaseApplication) this.getApplication());

	}

	/**
	 * 返回Url
	 */
	public String getServiceUrl() {
		String result = null;
		// Reads the preferences file named after the package; when no SERVICEURL key is saved the
		// result is an empty string, not null.
		SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		result = sp.getString("SERVICEURL", "");
		return result;
	}

	/**
	 * Subclasses call this from onCreate after super.onCreate. Order matters: populateUI looks up
	 * the header views that bindUI and bindListener may use. Any exception is printed and
	 * swallowed, so a failure in populateUI also skips the two later steps without stopping the
	 * screen.
	 */
	protected void onCreated(int layoutResId) {
		setContentView(layoutResId);
		try {
			populateUI();
			bindUI();
			bindListener();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获取一些控件
	 */
	@Override
	public void populateUI() {
		// Each lookup yields null when the layout lacks that id, so a layout without a header
		// leaves these fields null.
		mHeaderTitle = (TextView) findViewById(R.id.header_title);
		mBackbtn = (Button) findViewById(R.id.header_left);
		mRightbtn = (Button) findViewById(R.id.header_right);
		mRightLayot = (LinearLayout) findViewById(R.id.header_right_layout);
		mOfflineImg = (ImageView) findViewById(R.id.offline_icon);
	}

	/**
	 * 填充数据
	 */
	@Override
	public void bindUI() {

	}

	/**
	 * 绑定事件
	 */
	@Override
	public void bindListener() {

	}

	public String getUserId_2() {
		String result = null;
		// Reads the separate userinfo file; when no userId is saved the result is the string 0.
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		result = sp.getString("userId", "0");
		return result;
	}

	/**
	 * 当前Intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the field keeps getCurrentIntent on the latest Intent, while getIntent would
		// still give the first one.
		mCurrentIntent = intent;
	}

	/**
	 * 是否是横屏模式
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isLandscapeMode() {
		// The screen's orientation as shown, whichever way the device is turned.
		return (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * 是否是竖屏模式
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isPortraitMode() {
		// Any orientation other than landscape counts as portrait here, including an undefined
		// one.
		return !isLandscapeMode();
	}

	/**
	 * 当前CurrIntent
	 */
	@Override
	public Intent getCurrentIntent() {
		return mCurrentIntent;
	}

	@Override
	public boolean isApplicationBroughtToBackground() {
		return BaseActivityHelper.isApplicationBroughtToBackground(this);
	}

	@Override
	public AlertDialog newAlertDialog(int title, int msg) {
		return BaseActivityHelper.newMessageDialog(this, this.getString(title),
				this.getString(msg), android.R.drawable.ic_dialog_alert);
	}

	@Override
	public AlertDialog newInfoDialog(int title, int msg) {
		return BaseActivityHelper.newMessageDialog(this, this.getString(title),
				this.getString(msg), android.R.drawable.ic_dialog_info);
	}

	@Override
	public <T> Dialog newListDialog(String title, List<T> listItems,
			BaseActivityHelper.DialogClickListener<T> clickListener, boolean closeOnSelect) {
		return BaseActivityHelper.newListDialog(this, title, listItems,
				clickListener, closeOnSelect);
	}

	@Override
	public AlertDialog newYesNoDialog(int title, int msg, DialogInterface.OnClickListener listener) {
		return BaseActivityHelper.newYesNoDialog(this, this.getString(title),
				this.getString(msg), android.R.drawable.ic_dialog_info,
				listener);
	}

	protected void startActivity(Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		startActivity(intent);
	}

	protected void startActivity(Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Starts the target screen with the given extras and then closes this one, so going back does
	 * not return here.
	 */
	protected void finishActivity(Class<?> clazz, Bundle bundle) {
		startActivity(clazz, bundle);
		finish();
	}
	
	public void finishActivity(Class<?> clazz) {
		startActivity(clazz);
		finish();
	}

	/**
	 * Unlike the other startActivity overloads, this one also finishes the current screen after
	 * starting the new one. Each flag is added to the Intent, so passing two flags sets both.
	 */
	protected void startActivity(Class<?> clazz, int... flag) {
		Intent intent = new Intent(this, clazz);
		int size = flag.length;
		if (flag != null && size > 0) {
			for (int i = 0; i < size; i++) {
				intent.addFlags(flag[i]);
			}
		}
		startActivity(intent);
		finish();
	}

	protected void setValue(View view, String value) {
		// A null view or a null or empty value leaves the view as it is, so an empty value never
		// clears old text.
		if (view == null || TextUtils.isEmpty(value))
			return;
		if (view instanceof TextView)
			((TextView) view).setText(value);
		else if (view instanceof Button)
			((Button) view).setText(value);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示信息
	 * 
	 * @param msgId
	 *            信息Id
	 */
	public void showMessage(int msgId) {
		Toast.makeText(this, this.getString(msgId), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 提示服务器异常
	 */
	public void showServerErr() {
		Toast.makeText(this, this.getString(R.string.server_error_msg),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 提示网络异常
	 */
	public void showNetworkErr() {
		Toast.makeText(this, this.getString(R.string.network_unconnect_msg),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示服务器相关错误信息
	 * 
	 * @param msgId
	 *            信息
	 */
	public void showMessage(String msgId) {
		// Maps a server status code to a fixed message; for example 100002 shows the
		// session-expired text. A code not listed, such as 123456, is shown as it stands.
		if (msgId.equals("001100")) {
			Toast.makeText(this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("000001")) {
			Toast.makeText(this, "数据请求异常", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("100002")) {
			Toast.makeText(this, "会话过期", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("100003")) {
			Toast.makeText(this, "数据存在", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("100004")) {
			Toast.makeText(this, "数据不存在", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("300000")) {
			Toast.makeText(this, "验证错误", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("400000")) {
			Toast.makeText(this, "未找到对应的数据", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("500000")) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("999999")) {
			Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("900000")) {
			Toast.makeText(this, "其他错误", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("300001")) {
			Toast.makeText(this, "二维码被使用", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("300002")) {
			Toast.makeText(this, "二维码格式错误", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("300003")) {
			Toast.makeText(this, "巡检计划被占用", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("300004")) {
			Toast.makeText(this, "用户名被占用", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("300005")) {
			Toast.makeText(this, "二维码不存在", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("001102")) {
			Toast.makeText(this, "未续费", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("001101")) {
			Toast.makeText(this, "未缴费", Toast.LENGTH_SHORT).show();
		} else if (msgId.equals("700000")) {
			Toast.makeText(this, "非任务", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 创建对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// One spinner dialog is built for every id, but only ids 1 to 5 return it. Ids 1 and 5
		// cannot be dismissed with the back key, while 2, 3 and 4 keep the default and can be; any
		// other id, such as 6, gets null.
		ProgressDialog pd = new ProgressDialog(this);
		switch (id) {
		case 1:
			pd.setMessage("正在登录,请稍侯...");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setCancelable(false);
			return pd;
		case 2:
			pd.setMessage("正在刷新,请稍侯...");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			return pd;
		case 3:
			pd.setMessage("加载中...");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			return pd;
		case 4:
			pd.setMessage("正在处理...");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			return pd;
		case 5:
			pd.setMessage("加载中...");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setCancelable(false);
			return pd;
		default:
			return null;
		}
	}

	/**
	 * 判断网络
	 */

	public void msgPromit() {
		// When CheckNetWork.detect returns true the failure is reported as a server error,
		// otherwise as a network error.
		if (CheckNetWork.detect(this)) {
			showServerErr();//服务器异常
		} else {
			showNetworkErr();//网络异常
		}
	}

}
