/*
 * Shows the splash layout for two seconds, then routes to GuideActivity or LoginActivity depending
 * on the "guide_activity" entry in "my_pref". On the first launch that finds no "clear_data" flag
 * it also wipes the local databases, then sets the flag so later launches skip the wipe. onDestroy
 * drops the pending callback, so leaving early cancels the routing.
 */
package com.project.phone.ui.portal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.project.phone.R;
import com.project.phone.ui.BaseActivity;
import com.project.phone.utils.DataCleanManager;

import java.io.DataOutputStream;
import java.io.IOException;

public class SplashActivity extends BaseActivity {
	// 定义延迟时间
	private final int SPLASH_DISPLAY_LENGHT = 2000;
	private static final String SHAREDPREFERENCES_NAME = "my_pref";
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.splash);
	}

	/**
	 * check whether the application is entered for the first time
	 * 
	 * @param context
	 * @param activityName
	 *            one of the activities name
	 */
	private boolean isFirstEnter(Context context, String activityName) {
		// A null context or an empty name returns false. The name is not used in the lookup
		// itself.
		if (context == null || activityName == null || "".equalsIgnoreCase(activityName)) {
			return false;
		}
		String res = context
				.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE)
				.getString(KEY_GUIDE_ACTIVITY, "");
		// Only a stored "false" (any case) counts as seen; a missing key reads as "" and returns
		// true.
		if (res.equalsIgnoreCase("false")) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void bindUI() {
		super.bindUI();

		// The runnable fires on the main thread after SPLASH_DISPLAY_LENGHT milliseconds.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean mFirst = isFirstEnter(SplashActivity.this,
						SplashActivity.this.getClass().getName());
				Intent mainIntent = new Intent();
				if (mFirst) {
					mainIntent = new Intent(SplashActivity.this, GuideActivity.class);
				} else {
					mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
				}

				boolean clearData = getSharedPreferences(SHAREDPREFERENCES_NAME,
						Context.MODE_PRIVATE).getBoolean("clear_data", false);
				// The flag defaults to false, so the database wipe happens once and the commit
				// below prevents it on later launches.
				if (!clearData) {
					DataCleanManager.cleanDatabases(SplashActivity.this);
				}
				SharedPreferences settings = getSharedPreferences(SHAREDPREFERENCES_NAME,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("clear_data", true);

				editor.commit();

				startActivity(mainIntent);

				SplashActivity.this.finish();
			}

		}, SPLASH_DISPLAY_LENGHT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出启动页时取消尚未执行的跳转
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Opens a root shell and writes commands to it that set the time zone and system date and
	 * write the clock, then flushes. An IOException is only printed.
	 */
	public void testDate() {
		try {
			DataOutputStream os = null;
			Process process = Runtime.getRuntime().exec("su");

			String datetime = "20131023.112800"; // 测试的设置的时间【时间格式 yyyyMMdd.HHmmss】

			// 设置时区
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("setprop persist.sys.timezone GMT-08:00\n");
			// 设置日期
			os.writeBytes("/system/bin/date -s " + datetime + "\n");
			os.writeBytes("clock -w\n");
			os.writeBytes("exit\n");
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
