/*
 * Closes an activity after five minutes unless onActivity is called again. One Runnable is posted
 * with a delay; each onActivity removes and reposts it, and shutdown only removes it.
 */
package com.project.phone.zbar.decode;

import android.app.Activity;
import android.os.Handler;

/**
 * Finishes the scan screen after five minutes without a scan. Each onActivity starts the five
 * minutes again; shutdown stops the timer for good. The ZXing scanner's timer is this one.
 */
public class InactivityTimer {
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds it, so the timer must be
	 * made on the UI thread.
	 */
	private final Handler handler = new Handler();
	private final Runnable finish;

	public InactivityTimer(final Activity activity) {
		finish = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		onActivity();
	}

	public void onActivity() {
		// Removed before reposting, so only one finish is ever pending.
		handler.removeCallbacks(finish);
		handler.postDelayed(finish, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finish);
	}
}
