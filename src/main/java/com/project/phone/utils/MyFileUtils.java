/*
 * Builds the app's photo folders under the external files dir and moves photos from them into the
 * upload folders. Each getter makes its folder on demand, so callers can write into the returned
 * path at once. The two moves differ: site and check-item photos keep their names, while drill
 * photos are renamed. The class also deletes file trees, counts photos taken since a given time
 * and scales bitmaps.
 */
package com.project.phone.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.IOException;

/**
 * Photo folders and moves ("照片目录"). Every folder lies under the app's external files dir and
 * each getter creates its folder and returns it with a trailing "/":
 * <pre>
 * fault/&lt;siteId&gt;/       巡检照片 pic_&lt;time&gt;_&lt;taskTime&gt;_&lt;siteId&gt;.jpg
 * patrol/&lt;detailId&gt;/    专项检查照片 pic_&lt;time&gt;_&lt;detailId&gt;.jpg
 * train/                培训演练照片
 * upload/fault/&lt;siteId&gt;/, upload/patrol/, upload/train/   待上传
 * </pre>
 * FileUploadService cuts its keys out of these names, so the moves keep them.
 */
public class MyFileUtils {

	private static String getDir(Context context, String path) {
		File dir = new File(context.getExternalFilesDir(null), path);
		// mkdirs also creates any missing parents, and does nothing when the folder already
		// exists.
		dir.mkdirs();
		// The trailing slash lets callers append a file name directly.
		return dir.getAbsolutePath() + "/";
	}

	/** 巡检照片根目录，各巡点目录的上级 */
	public static String getFaultPicPath(Context context) {
		return getDir(context, "fault");
	}

	/** 一个巡点的巡检照片目录 */
	public static String getFaultPath(Context context, String siteId) {
		return getDir(context, "fault/" + siteId);
	}

	/** 专项检查照片根目录，各检查项目录的上级 */
	public static String getPatrolPicPath(Context context) {
		return getDir(context, "patrol");
	}

	/** 一个检查项的照片目录 */
	public static String getPatrolIDPath(Context context, String id) {
		return getDir(context, "patrol/" + id);
	}

	/** 培训演练照片目录 */
	public static String getTrainPath(Context context) {
		return getDir(context, "train");
	}

	/** 待上传根目录 */
	public static String getUploadPath(Context context) {
		return getDir(context, "upload");
	}

	/** 待上传巡检照片，各巡点目录的上级 */
	public static String getUploadFaultPath(Context context) {
		return getDir(context, "upload/fault");
	}

	/** 一个巡点的待上传巡检照片 */
	public static String getUploadFaultPath(Context context, String siteId) {
		return getDir(context, "upload/fault/" + siteId);
	}

	/** 待上传专项检查照片 */
	public static String getUploadPatrolPath(Context context) {
		return getDir(context, "upload/patrol");
	}

	/** 待上传培训演练照片 */
	public static String getUploadTrainPath(Context context) {
		return getDir(context, "upload/train");
	}

	/**
	 * Moves to the folder of what waits for upload ("待上传"). A folder (one site's or one check
	 * item's) has its files moved and is then removed. Names are kept, since they already carry
	 * the keys the upload needs.
	 */
	public static void removeToUpFile(Context context, File file, String userId, String uploadPath) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					removeToUpFile(context, child, userId, uploadPath);
				}
			}
			// This runs after the children are moved. File.delete leaves a folder that still holds
			// files, so a folder whose move failed stays.
			file.delete();
		} else {
			// Only files are moved, and they land flat in uploadPath, so any folder structure
			// below is not kept.
			file.renameTo(new File(uploadPath, file.getName()));
		}
	}

	/**
	 * Moves the drill photos ("培训照片") to the upload folder as pic_&lt;orgId&gt;_&lt;time&gt;.jpg: the
	 * upload takes the text between the first and the last "_" as the org id, and pictures from the
	 * album come with any name.
	 */
	public static void removeFile(Context context, File file, String orgId, String uploadPath) {
		long time = System.currentTimeMillis();
		File target = new File(uploadPath, "pic_" + orgId + "_" + time + ".jpg");
		// The time is counted up until the name is free: if pic_7_1000.jpg exists, pic_7_1001.jpg
		// is tried next.
		while (target.exists()) {
			time++;
			target = new File(uploadPath, "pic_" + orgId + "_" + time + ".jpg");
		}
		file.renameTo(target);
	}

	/**
	 * 删除文件或整个目录
	 */
	public static void deteleDatas(File file) throws IOException {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					deteleDatas(child);
				}
			}
		}
		// Children are deleted first because a folder must be empty to be deleted; a path that no
		// longer exists is not an error.
		if (file.exists() && !file.delete()) {
			throw new IOException("无法删除" + file.getPath());
		}
	}

	/**
	 * 目录下自time（毫秒）起拍的照片数，由文件名 pic_&lt;time&gt;_... 中的拍摄时间判断
	 */
	public static int getFileCount(String path, String time) {
		int count = 0;
		long from = Long.parseLong(time);
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				String[] parts = file.getName().split("_");
				// Only the field after the first "_" is read. pic_600_9_3.jpg has time 600 and
				// counts for time "500", while pic_400.jpg splits into just two parts and is
				// skipped.
				if (parts.length > 2 && Long.parseLong(parts[1]) >= from) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * 按宽度等比缩放
	 */
	public static Bitmap ResizeBitmap(Bitmap bitmap, int newWidth) {
		// An 800 by 600 bitmap with newWidth 200 gives a scale of 0.25 and a 200 by 150 result,
		// because the height follows the same ratio.
		float scale = (float) newWidth / bitmap.getWidth();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// The final true turns on filtering, which smooths the scaled picture.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
	}
}
