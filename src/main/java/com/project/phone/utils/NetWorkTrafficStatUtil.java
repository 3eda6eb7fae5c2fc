/*
 * Logs this app's network usage to one XML file per day under external storage and reads those
 * logs back. The recording path takes each day's starting send and receive byte counts from
 * SharedPreferences, subtracts them from the current per-uid counters, formats the results as KB
 * or MB text, and rewrites the day's file with the new record appended. WriteXML does the parsing
 * and writing for both directions. The readers rebuild file paths from the date in each file name
 * and return the last record of each file. Recording calls are synchronized against each other.
 */
package com.project.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Environment;

import com.project.phone.bean.NetworkTraffic;
import com.project.phone.ui.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NetWorkTrafficStatUtil {

	public static void networkTrafficStatistics(String remark) {
		// Convenience overload that passes the running application as the Context.
		networkTrafficStatistics(BaseApplication.getInstance(), remark);
	}

	// 统计本应用流量并追加到当日的xml记录
	public static synchronized void networkTrafficStatistics(Context context,
			String remark) {
		// When today's file does not exist yet, the stored baselines are set to the current
		// counters, so the first record of a day counts from this moment.
		if (!exitstsXMLToday(context)) {
			setFirstTotalRxBytes(
					context,
					String.valueOf(TrafficStats.getUidRxBytes(android.os.Process
							.myUid()))); // 记录第一次调取的总的接收数据
			setFirstTotalTxBytes(
					context,
					String.valueOf(TrafficStats.getUidTxBytes(android.os.Process
							.myUid()))); // 记录第一次调取的总的发送数据
		}
		Date date = new Date();
		// Path is <external storage>/<package>/log/networkTraffic_Y_M_D.xml with unpadded month
		// and day; 1900 and 1 are added because Date counts years from 1900 and months from 0.
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ context.getPackageName()
				+ "/log"
				+ "/networkTraffic"
				+ "_"
				+ (date.getYear() + 1900)
				+ "_"
				+ (date.getMonth() + 1)
				+ "_"
				+ date.getDate() + ".xml");
		try {
			File filetemp = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ context.getPackageName()
					+ "/log");

			if (!filetemp.exists()) {
				filetemp.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			InputStream is = new FileInputStream(file);

			List<NetworkTraffic> networkTraffics = WriteXML
					.getNetworkTraffic(is);
			// A null list deletes and recreates the file and starts a new list.
			if (networkTraffics == null) {
				if (file.delete()) {
					file.createNewFile();
				}
				networkTraffics = new ArrayList<>();
			} else if (networkTraffics.size() <= 0) {
				networkTraffics = new ArrayList<>();
			}
			NetworkTraffic networkTraffic = new NetworkTraffic();
			networkTraffic.setAccount(getAccount(context));
			networkTraffic.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(date));
			// With the one-argument overload the context is the application, so this stores its
			// class name.
			networkTraffic.setUia(context.getClass().getName());
			networkTraffic.setRemark(remark);

			// If either current counter is below its stored baseline, both baselines are reset to
			// the current values, so the differences below start from zero instead of going
			// negative.
			if ((TrafficStats.getUidTxBytes(android.os.Process.myUid()) < Long
					.parseLong(getFirstTotalTxBytes(context)))
					|| (TrafficStats.getUidRxBytes(android.os.Process.myUid()) < Long
							.parseLong(getFirstTotalRxBytes(context)))) {
				setFirstTotalRxBytes(
						context,
						String.valueOf(TrafficStats
								.getUidRxBytes(android.os.Process.myUid()))); // 记录第一次调取的总的接收数据
				setFirstTotalTxBytes(
						context,
						String.valueOf(TrafficStats
								.getUidTxBytes(android.os.Process.myUid()))); // 记录第一次调取的总的发送数据
			}
			// These are totals since the baseline, not since the last record; for example 1,536
			// bytes is stored as "1.5KB".
			Long upBytes = TrafficStats.getUidTxBytes(android.os.Process
					.myUid())
					- Long.parseLong(getFirstTotalTxBytes(context));
			Long downBytes = TrafficStats.getUidRxBytes(android.os.Process
					.myUid())
					- Long.parseLong(getFirstTotalRxBytes(context));

			networkTraffic.setUpload(B2KBorMB(upBytes));
			networkTraffic.setDownload(B2KBorMB(downBytes));

			String lastUpper = "0KB";
			String lastDownLoad = "0KB";
			if (networkTraffics != null && networkTraffics.size() > 0) {
				lastUpper = networkTraffics.get(networkTraffics.size() - 1)
						.getUpload();
				lastDownLoad = networkTraffics.get(networkTraffics.size() - 1)
						.getDownload();
			}

			Integer upBytesTemp = (int) ((upBytes - KBorMB2B(lastUpper)));
			Integer downBytesTemp = (int) ((downBytes - KBorMB2B(lastDownLoad)));

			// The new record goes at the end, after the previous last record was read above.
			networkTraffics.add(networkTraffic);

			// FileOutputStream truncates the file, so the whole list is written again on every
			// call; saveNetworkTraffic closes the stream.
			OutputStream out = new FileOutputStream(file);
			WriteXML.saveNetworkTraffic(networkTraffics, out);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取log目录下networkTraffic文件
	public static List<File> getNetworkTrafficXMLList(Context context) {
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ context.getPackageName()
				+ "/log");
		// list() gives null when the log directory is missing, and an empty list is returned then.
		String[] fileNames = file.list();
		if (fileNames == null) {
			return new ArrayList<>();
		}
		List<Date> dateList = new ArrayList<Date>();
		for (String fileName : fileNames) {
			if (fileName.contains("networkTraffic")) {
				// The part after the first underscore must split into exactly three parts: year,
				// month (1 to 12) and day followed by an extension; other names are skipped. The
				// Date starts on the 1st, so setting the month does not roll over into the next.
				fileName = fileName.substring(fileName.indexOf("_") + 1);
				String[] fileNameTimes = fileName.split("_");
				if (fileNameTimes.length == 3) {
					// The parsed year is stored through setYear as it stands, so getYear below
					// gives back the same number and the rebuilt name matches the file on disk.
					Date date = new Date();
					date.setDate(1);
					date.setYear(Integer.parseInt(fileNameTimes[0]));
					date.setMonth(Integer.parseInt(fileNameTimes[1]) - 1);
					date.setDate(Integer.parseInt(fileNameTimes[2].substring(0,
							fileNameTimes[2].indexOf("."))));
					dateList.add(date);
				}
			}
		}

		// Files come in the order list() returned the names, which File does not specify.
		List<File> fileList = new ArrayList<>();
		for (Date date : dateList) {
			File filetemp = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ context.getPackageName()
					+ "/log"
					+ "/networkTraffic"
					+ "_"
					+ date.getYear()
					+ "_"
					+ (date.getMonth() + 1)
					+ "_"
					+ date.getDate()
					+ ".xml");
			fileList.add(filetemp);
		}
		return fileList;
	}

	// 获取历史流量数据记录
	public static List<NetworkTraffic> getlastNetworkTraffics(Context applicationContext) {
		List<File> files = getNetworkTrafficXMLList(applicationContext);

		List<NetworkTraffic> lastNetworkTraffics = null;
		// No files gives null, not an empty list, so callers must check for null.
		if (files.size() == 0) {
			return null;
		}
		lastNetworkTraffics = new ArrayList<NetworkTraffic>();
		for (File file : files) {
			try {
				InputStream is = new FileInputStream(file);
				List<NetworkTraffic> networkTraffics = WriteXML
						.getNetworkTraffic(is);
				// Only each file's last record is kept; a file that fails to parse or has no
				// records is skipped after printing the stack trace.
				lastNetworkTraffics
						.add(networkTraffics.get(networkTraffics.size() - 1));

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return lastNetworkTraffics;
	}

	// 获取指定文件上次流量数据
	public static NetworkTraffic getlastNetworkTraffic(File file) {
		// Returns null when the file is null, cannot be opened or parsed, or has no records.
		NetworkTraffic networkTraffic = null;
		if (file != null) {
			List<NetworkTraffic> networkTraffics;
			try {
				InputStream is = new FileInputStream(file);
				networkTraffics = WriteXML
						.getNetworkTraffic(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return networkTraffic;
			} catch (Exception e) {
				e.printStackTrace();
				return networkTraffic;
			}
			if (networkTraffics != null && networkTraffics.size() > 0) {
				networkTraffic = networkTraffics.get(networkTraffics.size() - 1);
			}

		}
		return networkTraffic;
	}

	public static boolean exitstsXMLToday(Context context) {

		Date date = new Date();
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ context.getPackageName()
				+ "/log"
				+ "/networkTraffic"
				+ "_"
				+ (date.getYear() + 1900)
				+ "_"
				+ (date.getMonth() + 1)
				+ "_"
				+ date.getDate() + ".xml");
		// Builds the same path as the recorder, so it shows whether a record has been written
		// today.
		return file.exists();
	}

	/**
	 * The baselines are kept as decimal strings in preferences named after the package; commit
	 * writes them before returning.
	 */
	public static void setFirstTotalTxBytes(Context context, String TotalTxBytes) {
		SharedPreferences preferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("TotalTxBytes", TotalTxBytes);
		editor.commit();
	}

	public static String getFirstTotalTxBytes(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		// Defaults to "0", so with no stored baseline the whole counter value is reported.
		return preferences.getString("TotalTxBytes", "0");
	}

	public static void setFirstTotalRxBytes(Context context, String TotalRxBytes) {
		SharedPreferences preferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("TotalRxBytes", TotalRxBytes);
		editor.commit();
	}

	public static String getFirstTotalRxBytes(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		return preferences.getString("TotalRxBytes", "0");
	}

	public static String getAccount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		// Reads the account from the "userinfo" preferences, with "0" when none is stored.
		return preferences.getString("account", "0");
	}

	public static String B2KBorMB(Long bytes) {
		// Only values above 1,048,576 bytes use MB, so exactly 1,048,576 gives "1024.0KB" and
		// 2,097,152 gives "2.0MB".
		if (bytes > 1024 * 1024) {
			Double bytesMB = (bytes / 1024.0) / 1024.0;
			// Rounds to four decimals: multiply by 10000, round, divide.
			bytesMB = (double) Math.round(bytesMB * 10000) / 10000;
			return bytesMB.toString() + "MB";
		} else {
			Double bytesKB = bytes / 1024.0;
			bytesKB = (double) Math.round(bytesKB * 10000) / 10000;
			return bytesKB.toString() + "KB";
		}

	}

	public static Integer KBorMB2B(String KBorMB) {
		Integer bytes = 0;
		// Checks "M" first, since "KB" has no M; "3.0MB" gives 3,145,728.
		if (KBorMB.contains("M")) {
			bytes = (int) (Double.parseDouble(KBorMB.substring(0,
					KBorMB.indexOf("M"))) * 1024.0 * 1024);
			return bytes;
		}
		// "1.5KB" gives 1,536; the cast drops fractions, and text without K or M makes indexOf
		// return -1 and substring throw.
		bytes = (int) (Double.parseDouble(KBorMB.substring(0,
				KBorMB.indexOf("K"))) * 1024.0);
		return bytes;
	}

}
