/*
 * Drives the points screen reached from a task row of the main tab. The helper taps the row's info
 * button with synthetic touch events, checks the intent that results, starts the screen from it,
 * and waits until its list holds two rows. One test walks the scan-and-photograph path, handing
 * the scanner's and the camera's results back through onActivityResult, then checks the row label
 * and the stored history record. The other test checks an ended task's labels, the rebinding of a
 * recycled row, and the toast shown for a task id the server has no data for.
 */
package com.project.phone.ui.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.project.model.server.bo.SiteExt;
import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.camera.BaseCameraPhotoActivity;
import com.project.phone.ui.camera.CaptureActivity;
import com.project.phone.ui.main.MainTab;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class SiteActivityTest extends AppTestBase {

	/** The points screen that a finger on the 详情 button of the task row at the position opens. */
	private static SiteActivity points(MainTab tab, int position) throws Exception {
		// getChildAt counts only rows laid out on screen, so position must be a visible row or
		// this yields null.
		ListView tasks = (ListView) SiteManageTest.tasks(tab).findViewById(R.id.sitelistview);
		View info = tasks.getChildAt(position).findViewById(R.id.infobtn);
		int[] button = new int[2], list = new int[2];
		info.getLocationInWindow(button);
		tasks.getLocationInWindow(list);
		// Touch coordinates are relative to the list, so the list's window offset is subtracted
		// from the button's, and half the button's size is added to hit its centre; e.g. a button
		// at (300,500) sized 100x40 in a list at (0,200) gives x=350, y=320.
		float x = button[0] - list[0] + info.getWidth() / 2f, y = button[1] - list[1] + info.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A DOWN then an UP sent to the list let the list route the touch to the button inside the
		// row; both events share the same down time, and the UP event is stamped 50 ms later.
		tasks.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		tasks.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Running the main looper lets the click that the UP event posts take effect before the
		// started intent is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent intent = next(tab);
		assertEquals(SiteActivity.class.getName(), intent.getComponent().getClassName());
		// The wait for two laid-out rows matters because point() reads rows by child index.
		final SiteActivity points = start(SiteActivity.class, intent);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) points.findViewById(R.id.devicelistview)).getChildCount() == 2;
			}
		});
		return points;
	}

	/**
	 * position is a child index of the list, so this works only for rows that are on screen.
	 */
	private static String point(SiteActivity points, int position, int id) {
		return SiteManageTest.text(((ListView) points.findViewById(R.id.devicelistview)).getChildAt(position), id);
	}

	@Test
	public void aTasksPointsAreListedAndScanningOneOpensItsPhotoScreenAndRecordsIt() throws Exception {
		// External storage is reported as mounted for the whole flow, which includes the photo
		// step.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainTab tab = ScanSiteTest.patrolling();
		final SiteActivity points = points(tab, 1);
		assertEquals("日巡点列表", SiteManageTest.text(points.getWindow().getDecorView(), R.id.header_title));
		assertEquals(2, ((ListView) points.findViewById(R.id.devicelistview)).getAdapter().getCount());
		assertEquals("二维码:QR0001", point(points, 0, R.id.deviceid));
		assertEquals("灭火器", point(points, 0, R.id.devicetype));
		assertEquals("位置:一楼大厅东侧", point(points, 0, R.id.devicelocation));
		assertEquals("巡检周期:日", point(points, 0, R.id.device_cycle));
		assertEquals("未检", point(points, 0, R.id.device_uncheck));
		assertEquals("二维码:QR0002", point(points, 1, R.id.deviceid));

		// header_right is the entry to the scanner on an in-progress task.
		click(points.findViewById(R.id.header_right));
		ActivityController<CaptureActivity> scanner = ScanSiteTest.scan(points, "QR0001");
		ScanSiteActivity point = ScanSiteTest.point(scanner.get());
		click(point.findViewById(R.id.okBtn));
		// The scanner's answer is delivered by hand under request code 11, and the activity result
		// is passed on as it is.
		shadowOf(points).callOnActivityResult(11, Activity.RESULT_OK, ScanSiteTest.answer(scanner, point));
		BaseCameraPhotoActivity camera = ScanSiteTest.photograph(points, "s1");
		// The photo screen's own result code and intent are forwarded, so the points screen sees
		// exactly what that screen set.
		shadowOf(points).callOnActivityResult(12, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		// The row label changes asynchronously after the record is stored, so it is polled rather
		// than read once.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return point(points, 0, R.id.device_uncheck).equals("待上传");
			}
		});
		// Exactly one unuploaded history row must exist for this site and task, with patrolState 0
		// and isUpload 0.
		assertEquals(1, rows(FireTable.History.CONTENT_URI, "siteId=? and taskId=? and patrolState=? and isUpload=?",
				"s1", "k1", "0", "0"));
		assertEquals("未检", point(points, 1, R.id.device_uncheck));
	}

	@Test
	public void anEndedTaskShowsWhichPointsWereCheckedWithoutAScannerAndServerErrorsAreShown() throws Exception {
		MainTab tab = mainTab();
		// Row 0 is the ended task, whose screen hides the scanner entry.
		SiteActivity points = points(tab, 0);
		assertEquals(View.GONE, points.findViewById(R.id.header_right).getVisibility());
		assertEquals("未检", point(points, 0, R.id.device_uncheck));
		assertEquals("已检", point(points, 1, R.id.device_uncheck));
		// a point without a check flag, bound to the recycled row of a checked one, shows no label
		ListAdapter shown = ((ListView) points.findViewById(R.id.devicelistview)).getAdapter();
		((SiteExt) shown.getItem(0)).setIsCheck(null);
		// getView(1, ...) builds the checked point's row, which is then passed as convertView when
		// position 0 is rebound.
		assertEquals("", SiteManageTest.text(shown.getView(0, shown.getView(1, null, null), null), R.id.device_uncheck));

		// Started directly rather than from a task row, so no list rows are waited on and only the
		// toast is checked.
		Intent gone = new Intent(app(), SiteActivity.class).putExtra("taskId", "k404").putExtra("searchCycle", "day");
		start(SiteActivity.class, gone);
		// Any toast ends the wait; its text is asserted afterwards.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("数据不存在", ShadowToast.getTextOfLatestToast());
	}
}
