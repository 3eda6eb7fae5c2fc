/*
 * Gives the ZXing scan screen the ZBar scanner's inactivity timer under its own name.
 */
package com.project.phone.zxing.decoding;

import android.app.Activity;

/**
 * Finishes the ZXing scan screen after five minutes without a scan: the ZBar scanner's timer.
 */
public final class InactivityTimer extends com.project.phone.zbar.decode.InactivityTimer {

	public InactivityTimer(Activity activity) {
		super(activity);
	}
}
