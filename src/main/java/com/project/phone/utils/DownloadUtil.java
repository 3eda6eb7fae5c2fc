/*
 * Streams the package from a URL into FirePhone.apk in the app's external files dir and then
 * starts the system installer on that file. Progress goes out as broadcasts limited to this app's
 * own package. Every outcome ends in a broadcast with downloaded true, so the listener can close
 * its progress display.
 */
package com.project.phone.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's package ("新版本安装包"). Progress goes out as the "com.fire.update"
 * broadcast that LoginActivity listens for: "percent" (0-100) while downloading, then "downloaded" true when it has ended.
 * downLoadFile blocks, so call it off the main thread.
 */
public class DownloadUtil {
	public static final String ACTION_UPDATE = "com.fire.update";

	private Context mContext;

	public DownloadUtil(Context context) {
		mContext = context;
	}

	/**
	 * 下载url指向的安装包并打开安装界面
	 */
	public void downLoadFile(String url) {
		File apk = new File(mContext.getExternalFilesDir(null), "FirePhone.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The length is -1 when the server sends none; then no percent is sent until the final
			// 100.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buf = new byte[8192];
				int len;
				int done = 0;
				int percent = 0;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					done += len;
					// Only a change of the whole percent is sent, not every buffer.
					if (total > 0 && done * 100L / total > percent) {
						percent = (int) (done * 100L / total);
						sendProgress(percent, false);
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			// The final message goes out after the streams are closed, so the file is complete
			// when the listener sees it.
			sendProgress(100, true);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// NEW_TASK is needed because the context need not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// LoginActivity's progress dialog cannot be cancelled; this closes it after a failure.
			sendProgress(0, true);
		}
	}

	private void sendProgress(int percent, boolean downloaded) {
		Intent intent = new Intent(ACTION_UPDATE);
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("percent", percent);
		intent.putExtra("downloaded", downloaded);
		mContext.sendBroadcast(intent);
	}
}
