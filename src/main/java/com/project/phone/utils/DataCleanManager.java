/*
 * Wipes this app's local data: every database it owns and the contents of every SharedPreferences
 * file.
 */
package com.project.phone.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的本地数据
 */
public class DataCleanManager {

	/**
	 * 删除本应用的全部数据库（/data/data/包名/databases）
	 */
	public static void cleanDatabases(Context context) {
		for (String name : context.databaseList()) {
			context.deleteDatabase(name);
		}
	}

	/**
	 * 清空本应用的全部SharedPreferences（/data/data/包名/shared_prefs）
	 */
	public static void cleanSharedPreference(Context context) {
		File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				// Only .xml files are preference files; "my_pref.xml", for example, becomes the
				// name "my_pref".
				if (name.endsWith(".xml")) {
					name = name.substring(0, name.length() - ".xml".length());
					// Clearing through an editor, rather than deleting the file, also empties
					// instances the process already holds.
					context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
				}
			}
		}
	}
}
