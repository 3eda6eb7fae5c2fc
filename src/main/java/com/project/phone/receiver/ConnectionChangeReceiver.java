/*
 * Shows a toast naming the type of the active network and another naming the type of the mobile
 * network, each only when the ConnectivityManager returns one, so a broadcast can give zero, one
 * or two toasts.
 */
package com.project.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class ConnectionChangeReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (activeNetInfo != null) {
			
			Toast.makeText(context,"ActiveNetwork Type : "+activeNetInfo.getTypeName(),Toast.LENGTH_SHORT).show();
		}
		if (mobNetInfo != null) {
			Toast.makeText(context,"MobileNetwork Type : "+mobNetInfo.getTypeName(),Toast.LENGTH_SHORT).show();
		}
		
	}

}
