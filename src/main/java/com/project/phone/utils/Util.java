/*
 * Groups image paths by their folder, decodes a local picture off the main thread at a reduced
 * size, converts dp to pixels and names weekdays. Folder grouping and weekday names are plain
 * lookups. Decoding reads the picture's bounds first, picks a power-of-two sample so the longest
 * side fits MAX_SIDE, and only then decodes the pixels; the bitmap, or null, reaches the callback
 * on the main thread.
 */
package com.project.phone.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.project.phone.bean.FileTraversal;
import com.project.phone.ui.train.ImgCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片列表与加载等工具
 */
public class Util {
	/** 解码后图片的最长边（像素） */
	private static final int MAX_SIDE = 800;

	private Context mContext;

	public Util(Context context) {
		mContext = context;
	}

	/**
	 * 按所在文件夹分组，组和组内路径都保持传入的顺序
	 */
	public List<FileTraversal> LocalImgFileList(List<String> paths) {
		Map<String, FileTraversal> folders = new LinkedHashMap<String, FileTraversal>();
		for (String path : paths) {
			File parent = new File(path).getParentFile();
			// The full parent path is the key, so "/sdcard/DCIM/a.jpg" and "/sdcard/x/DCIM/b.jpg"
			// form two groups even though both get the filename "DCIM". Bare names with no parent
			// all share the "" group.
			String key = parent == null ? "" : parent.getPath();
			FileTraversal folder = folders.get(key);
			if (folder == null) {
				folder = new FileTraversal();
				folder.filename = parent == null ? "" : parent.getName();
				folders.put(key, folder);
			}
			folder.filecontent.add(path);
		}
		// LinkedHashMap keeps groups in the order their first path was seen.
		return new ArrayList<FileTraversal>(folders.values());
	}

	/**
	 * Decodes a local picture in the background and calls back on the main thread. Only the first
	 * path is used; with none, or an empty one (an "add photo" slot), the callback gets null.
	 */
	public void imgExcute(final ImageView imageView, final ImgCallBack callBack, String... paths) {
		final String path = paths.length > 0 ? paths[0] : null;
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				if (TextUtils.isEmpty(path)) {
					return null;
				}
				return decodeFile(path);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// Runs on the main thread, so the callback may touch the view; bitmap is null for
				// an empty slot or a file BitmapFactory cannot decode.
				callBack.resultImgCall(imageView, bitmap);
			}
		}.execute();
	}

	private static Bitmap decodeFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Integer division on the longest side: 3000x2000 gives 3000, 1500, 750, so the sample is
		// 4 and the result about 750x500; 1601 wide stops at sample 2 because 1601/2 = 800 is not
		// above 800.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// The same options are reused with bounds-only mode switched off; otherwise this call
		// would also return no pixels.
		return BitmapFactory.decodeFile(path, options);
	}

	public static int dp2px(int dp, Context context) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5, so 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 1到6为周一到周六，0和7都是周日（Calendar.DAY_OF_WEEK - 1 gives 0 for Sunday, plans use 7）
	 */
	public static String getWeekDay(int day) {
		switch (day) {
		case 1:
			return "周一";
		case 2:
			return "周二";
		case 3:
			return "周三";
		case 4:
			return "周四";
		case 5:
			return "周五";
		case 6:
			return "周六";
		case 0:
		case 7:
			return "周日";
		// Any other number gives an empty label, not an exception.
		default:
			return "";
		}
	}
}
