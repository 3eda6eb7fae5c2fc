/*
 * Checks whether the phone has a usable network: the result is true only when ConnectivityManager
 * reports an active network that is connected. No network, or one that is still connecting, gives
 * false.
 */
package com.project.phone.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络检测
 */
public class CheckNetWork {

	/**
	 * True when a network is active and connected, the same ConnectivityManager test that
	 * ConnectionChangeReceiver makes.
	 */
	public static boolean detect(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetInfo != null && activeNetInfo.isConnected();
	}
}
