/*
 * Follows a patrol scan from start to finish. The task list in MainTab asks for the scanner
 * (request 11); the scanner decodes the code and opens the point's screen (request 100). The
 * point's result comes back through the scanner to the task list, which then asks for the photo
 * screen (request 12). The helpers mirror these hops and must run in that order, each consuming
 * the next activity the shadow recorded as started for a result. The tests then check the history,
 * fault and missed-point rows written, the counts the task rows show, and the photo screen's back
 * and failure paths.
 */
package com.project.phone.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.camera.BaseCameraPhotoActivity;
import com.project.phone.ui.camera.CaptureActivity;
import com.project.phone.ui.camera.QrFrames;
import com.project.phone.ui.main.MainTab;
import com.project.phone.utils.MyFileUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;

public class ScanSiteTest extends AppTestBase {

	/** MainTab, once SiteService has also downloaded the points and their check contents and faults. */
	static MainTab patrolling() throws Exception {
		// Waits for the three points, four check contents and four faults, which the scans read
		// locally.
		MainTab tab = mainTab();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(FireTable.Site.CONTENT_URI, null) == 3 && rows(FireTable.InspectInfo.CONTENT_URI, null) == 4
						&& rows(FireTable.SiteFault.CONTENT_URI, null) == 4;
			}
		});
		// Empties the list of activities started for a result so far, so the first started call in
		// a test sees the scanner.
		while (shadowOf((Activity) tab).getNextStartedActivityForResult() != null) {
			// what the login started
		}
		return tab;
	}

	/** The next activity started for a result, checked to be of the class. */
	static IntentForResult started(Activity activity, Class<?> type) {
		// Consumes the entry, so a test expecting two starts must call this twice.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		return started;
	}

	/** The scanner the screen asked for (a check for task k1, request 11), shown the code. Pause it when done. */
	static ActivityController<CaptureActivity> scan(Activity screen, String code) throws Exception {
		IntentForResult request = started(screen, CaptureActivity.class);
		// The task list asks for request 11 with type check and task k1, so scan fits only scans
		// started for task k1.
		assertEquals(11, request.requestCode);
		assertEquals("check", request.intent.getStringExtra("type"));
		assertEquals("k1", request.intent.getStringExtra("taskId"));
		ActivityController<CaptureActivity> scanner = QrFrames.start(request.intent);
		QrFrames.show(scanner.get(), code);
		return scanner;
	}

	/** The point's screen the scanner opened. */
	static ScanSiteActivity point(final CaptureActivity scanner) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// the scanner reads the point's check contents and faults in the background
				return shadowOf(scanner).peekNextStartedActivityForResult() != null;
			}
		});
		IntentForResult request = started(scanner, ScanSiteActivity.class);
		// The point screen is started for request 100, which answer later replays to the scanner.
		assertEquals(100, request.requestCode);
		return start(ScanSiteActivity.class, request.intent);
	}

	/** The record the point's screen returns, handed back through the scanner, which closes. */
	static Intent answer(ActivityController<CaptureActivity> scanner, ScanSiteActivity point) {
		assertEquals(Activity.RESULT_OK, shadowOf(point).getResultCode());
		// The point's result is handed to the scanner by hand under request 100; the scanner must
		// then finish with RESULT_OK.
		shadowOf(scanner.get()).callOnActivityResult(100, Activity.RESULT_OK, shadowOf(point).getResultIntent());
		assertTrue(scanner.get().isFinishing());
		scanner.pause();
		assertEquals(Activity.RESULT_OK, shadowOf(scanner.get()).getResultCode());
		// This intent is what the task list receives as request 11's data.
		return shadowOf(scanner.get()).getResultIntent();
	}

	/** The photo screen the scan result opened (request 12) takes one photo, keeps it and stops. */
	static BaseCameraPhotoActivity photograph(Activity screen, String siteId) throws Exception {
		IntentForResult request = started(screen, BaseCameraPhotoActivity.class);
		assertEquals(12, request.requestCode);
		assertEquals(siteId, request.intent.getStringExtra("siteId"));
		BaseCameraPhotoActivity camera = start(BaseCameraPhotoActivity.class, request.intent);
		// After the shutter click, the autofocus callback is fired with success by hand, and the
		// main looper is idled so that the review dialog appears.
		camera.surfaceCreated(((SurfaceView) camera.findViewById(R.id.arc_hf_video_view)).getHolder());
		click(camera.findViewById(R.id.arc_hf_img_start));
		// The camera sits two private fields deep, in mCameraManager's mCamera.
		Camera device = ReflectionHelpers.getField(ReflectionHelpers.getField(camera, "mCameraManager"), "mCamera");
		shadowOf(device).invokeAutoFocusCallback(true, device);
		ShadowLooper.idleMainLooper();
		// upload_btn keeps the photo; the next dialog asks whether to take more, and cancel ends
		// the screen with RESULT_OK.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.upload_btn));
		AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否继续拍照？", SiteManageTest.text(more.getWindow().getDecorView(), R.id.dialog_msg_txt));
		click(more.findViewById(R.id.cancel_btn));
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		assertTrue(camera.isFinishing());
		return camera;
	}

	@Test
	public void aScannedPointRecordedNormalWithAPhotoIsSavedForUpload() throws Exception {
		// Mounted external storage lets the photo be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainTab tab = patrolling();
		SiteManageActivity tasks = SiteManageTest.tasks(tab);
		// Row 1's scan button starts the scanner from MainTab, so scan and photograph read the
		// tab's started list, while results go to the task list itself.
		click(SiteManageTest.row(tasks, 1).findViewById(R.id.qrcodebtn));
		ActivityController<CaptureActivity> scanner = scan(tab, "QR0001");
		ScanSiteActivity point = point(scanner.get());
		View screen = point.getWindow().getDecorView();
		assertEquals("灭火器", SiteManageTest.text(screen, R.id.site_name_txt));
		assertEquals("位置：一楼大厅东侧", SiteManageTest.text(screen, R.id.site_addr_txt));
		assertEquals("检查内容：\n1.压力表指针在绿区\n2.铅封完好", SiteManageTest.text(screen, R.id.site_content_txt));
		click(point.findViewById(R.id.okBtn));
		// The scanner's answer goes to the task list as request 11, which then asks for the photo
		// screen.
		shadowOf(tasks).callOnActivityResult(11, Activity.RESULT_OK, answer(scanner, point));
		BaseCameraPhotoActivity camera = photograph(tab, "s1");
		// The photo screen's own result code and data go back as request 12, which completes the
		// record.
		shadowOf(tasks).callOnActivityResult(12, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		ShadowLooper.idleMainLooper();

		// Expects one history row for s1 in task k1 with state 0, the state okBtn gives, not yet
		// uploaded, and stamped with user a1 and company c1.
		assertEquals(1, rows(FireTable.History.CONTENT_URI,
				"siteId=? and taskId=? and qrCode=? and patrolState=? and isUpload=? and userId=? and orgId=?",
				"s1", "k1", "QR0001", "0", "0", "a1", "c1"));
		// The photo sits in s1's upload folder, named pic_ followed by two numbers and the site
		// id.
		String[] photos = new File(MyFileUtils.getUploadFaultPath(app(), "s1")).list();
		assertEquals(1, photos.length);
		assertTrue(photos[0].matches("pic_\\d+_\\d+_s1\\.jpg"));
		// Task k1 holds two points, so one scan gives 1/2 done and one point waiting for upload.
		assertEquals("完成：1/2", SiteManageTest.text(SiteManageTest.row(tasks, 1), R.id.site_num));
		assertEquals("待上传：1", SiteManageTest.text(SiteManageTest.row(tasks, 1), R.id.upload_num));
		assertEquals("1", SiteManageTest.text(tasks.getWindow().getDecorView(), R.id.count_day_txt));
		// s1 is off the day's missed points; the month's stay
		assertEquals(1, rows(FireTable.SiteSumMiss.CONTENT_URI, "orgId=? and daySiteIds=? and monthSiteIds=?", "c1", "s2", "s3"));
	}

	/** The photo screen as a scan of s1 opens it (request 12), with the task time. */
	private static BaseCameraPhotoActivity photos(String taskTime) {
		// The extras are set as a scan of s1 would set them; no camera surface exists unless a
		// test creates one.
		Intent intent = new Intent(app(), BaseCameraPhotoActivity.class).putExtra("isMutil", true)
				.putExtra("takeType", 2).putExtra("siteId", "s1").putExtra("taskTime", taskTime);
		return start(BaseCameraPhotoActivity.class, intent);
	}

	@Test
	public void backOnThePhotoScreenAsksFirstAndThenDropsThePointsPhotos() throws Exception {
		BaseCameraPhotoActivity camera = photos("2024-01-02 08:00:00");
		// A photo is placed in s1's fault folder first, so the test can see that giving up deletes
		// it.
		File photo = new File(MyFileUtils.getFaultPath(app(), "s1"), "pic_1_1704153600000_s1.jpg");
		assertTrue(photo.createNewFile());
		// Back is sent as a key down and then a key up, as a device would send it; the screen must
		// stay open and ask.
		camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(camera.isFinishing());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定放弃巡检吗？", SiteManageTest.text(ask.getWindow().getDecorView(), R.id.dialog_msg_txt));
		// Confirming finishes the screen and deletes the point's photos.
		click(ask.findViewById(R.id.sure_btn));
		assertTrue(camera.isFinishing());
		assertFalse(photo.exists());
	}

	@Test
	public void aPhotoThatCannotBeSavedIsReportedAndTakenAgain() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a task time without its date gives the photo no file name
		BaseCameraPhotoActivity camera = photos("08:00");
		camera.surfaceCreated(((SurfaceView) camera.findViewById(R.id.arc_hf_video_view)).getHolder());
		click(camera.findViewById(R.id.arc_hf_img_start));
		Camera device = ReflectionHelpers.getField(ReflectionHelpers.getField(camera, "mCameraManager"), "mCamera");
		shadowOf(device).invokeAutoFocusCallback(true, device);
		ShadowLooper.idleMainLooper();
		// The review dialog is captured before upload_btn so that its dismissal can be checked.
		Dialog review = ShadowDialog.getLatestDialog();
		click(review.findViewById(R.id.upload_btn));
		assertFalse(review.isShowing());
		// No continue dialog appears: the failed save ends with the toast, and the screen stays
		// open for another shot.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("出错了，请重新拍摄！", ShadowToast.getTextOfLatestToast());
		assertFalse(camera.isFinishing());
		// The failed photo leaves no file behind.
		assertEquals(0, new File(MyFileUtils.getFaultPath(app(), "s1")).list().length);
	}

	@Test
	public void aPhotoAnswerToAScreenTheSystemMadeAnewRecordsNothing() throws Exception {
		loggedIn();
		SiteManageActivity tasks = start(SiteManageActivity.class, new Intent(app(), SiteManageActivity.class));
		// With no scan behind it, a request 12 answer with null data records nothing on either
		// screen.
		shadowOf(tasks).callOnActivityResult(12, Activity.RESULT_OK, null);
		Intent list = new Intent(app(), SiteActivity.class).putExtra("taskId", "k1").putExtra("searchCycle", "day");
		shadowOf(start(SiteActivity.class, list)).callOnActivityResult(12, Activity.RESULT_OK, null);
		assertEquals(0, rows(FireTable.History.CONTENT_URI, null));
		// the points list's download ends here, not in the next test
		drainAsyncTasks();
	}

	/** The row of the fault dialog's list that shows the text. */
	private static View item(AlertDialog dialog, String text) {
		// Only laid-out children are searched; a missing entry fails with its text.
		ListView list = (ListView) dialog.findViewById(R.id.dialog_list_view);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (SiteManageTest.text(list.getChildAt(i), R.id.string_item).equals(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not listed");
	}

	private static String prompt() {
		// Reads the prompt text from the latest alert dialog, where these screens show their
		// refusals.
		return SiteManageTest.text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.dialog_promit_txt);
	}

	@Test
	public void aFaultChosenFromTheCatalogueIsSavedAsThePointsOpenFaultUntilItIsFoundNormal() throws Exception {
		MainTab tab = patrolling();
		SiteManageActivity tasks = SiteManageTest.tasks(tab);
		click(SiteManageTest.row(tasks, 1).findViewById(R.id.qrcodebtn));
		ActivityController<CaptureActivity> scanner = scan(tab, "QR0001");
		ScanSiteActivity point = point(scanner.get());
		click(point.findViewById(R.id.faultBtn));
		AlertDialog faults = ShadowAlertDialog.getLatestAlertDialog();
		// Idling the main looper fills the fault list before its rows are read.
		ShadowLooper.idleMainLooper();
		// Confirming with no fault chosen only shows a prompt, and the point screen stays open.
		click(faults.findViewById(R.id.sure_btn));
		assertEquals("请选择故障", prompt());
		assertFalse(point.isFinishing());
		click(((ViewGroup) item(faults, "压力不足")).getChildAt(1)); // its check box
		// its row, recycled for the next entry while scrolling, keeps the choice
		ListView list = (ListView) faults.findViewById(R.id.dialog_list_view);
		list.getAdapter().getView(1, item(faults, "压力不足"), list);
		click(faults.findViewById(R.id.sure_btn));
		Intent record = answer(scanner, point);
		// State 1 marks a fault, and the remark carries the chosen fault's text.
		assertEquals("1", record.getStringExtra("state"));
		assertEquals("压力不足", record.getStringExtra("remark"));
		shadowOf(tasks).callOnActivityResult(11, Activity.RESULT_OK, record);
		// The photo request is consumed and answered with null data, which still completes the
		// record.
		started(tab, BaseCameraPhotoActivity.class);
		shadowOf(tasks).callOnActivityResult(12, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertEquals(1, rows(FireTable.History.CONTENT_URI, "siteId=? and patrolState=? and patrolDes=?", "s1", "1", "压力不足"));
		// The fault is also kept as an open fault for QR0001 in company c1, and the task row
		// counts it.
		assertEquals(1, rows(FireTable.Fault.CONTENT_URI, "orgId=? and qrCode=? and patrolDes=?", "c1", "QR0001", "压力不足"));
		assertEquals("1", SiteManageTest.text(SiteManageTest.row(tasks, 1), R.id.fault_num));

		click(SiteManageTest.row(tasks, 1).findViewById(R.id.qrcodebtn));
		scanner = scan(tab, "QR0001");
		point = point(scanner.get());
		// The second scan shows the open fault on the point's screen.
		assertEquals("压力不足", SiteManageTest.text(point.getWindow().getDecorView(), R.id.site_fault_txt));
		click(point.findViewById(R.id.okBtn));
		shadowOf(tasks).callOnActivityResult(11, Activity.RESULT_OK, answer(scanner, point));
		started(tab, BaseCameraPhotoActivity.class);
		shadowOf(tasks).callOnActivityResult(12, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		// Recording the point as normal clears its open fault, and the row's fault count returns
		// to 0.
		assertEquals(0, rows(FireTable.Fault.CONTENT_URI, "qrCode=?", "QR0001"));
		assertEquals("0", SiteManageTest.text(SiteManageTest.row(tasks, 1), R.id.fault_num));
	}

	@Test
	public void aFaultOutsideTheCatalogueIsTypedUnderOther() throws Exception {
		MainTab tab = patrolling();
		click(SiteManageTest.row(SiteManageTest.tasks(tab), 1).findViewById(R.id.qrcodebtn));
		ActivityController<CaptureActivity> scanner = scan(tab, "QR0002");
		ScanSiteActivity point = point(scanner.get());
		click(point.findViewById(R.id.faultBtn));
		AlertDialog faults = ShadowAlertDialog.getLatestAlertDialog();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) faults.findViewById(R.id.dialog_list_view);
		// Clicking the 其他 row at position 1 opens a second dialog for a typed description.
		list.performItemClick(item(faults, "其他"), 1, 1);
		AlertDialog other = ShadowAlertDialog.getLatestAlertDialog();
		click(other.findViewById(R.id.sure_btn));
		// An empty description is refused with a prompt.
		assertEquals("请输入故障描述", prompt());
		((EditText) other.findViewById(R.id.searchC)).setText("接口漏水");
		click(other.findViewById(R.id.sure_btn));
		Intent record = answer(scanner, point);
		assertEquals("1", record.getStringExtra("state"));
		assertEquals("接口漏水", record.getStringExtra("remark"));
		assertEquals("s2", record.getStringExtra("siteId"));
		// A scan of s2 returns its site id and the returntype scandevice.
		assertEquals("scandevice", record.getStringExtra("returntype"));
		// String.valueOf turns a missing uuid into the text null, so the query still runs and the
		// count fails instead.
		assertEquals(1, rows(FireTable.Site.CONTENT_URI, "siteId=? and uuid=?", "s2", String.valueOf(record.getStringExtra("uuid"))));
	}

	@Test
	public void aCodeTheProviderDoesNotHoldOrHasNotUploadedIsRefused() throws Exception {
		MainTab tab = patrolling();
		SiteManageActivity tasks = SiteManageTest.tasks(tab);
		click(SiteManageTest.row(tasks, 1).findViewById(R.id.qrcodebtn));
		ActivityController<CaptureActivity> scanner = scan(tab, "QR9999");
		// The provider holds no QR9999 point, so the scanner prompts instead of opening a point
		// screen.
		assertEquals("此点位不存在", prompt());
		// Confirming the prompt closes the scanner without starting anything.
		click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_btn));
		assertTrue(scanner.get().isFinishing());
		assertNull(shadowOf(scanner.get()).getNextStartedActivityForResult());
		scanner.pause();

		// a point added offline (EditSiteActivity) waits for its upload with siteId -1
		ContentValues site = new ContentValues();
		site.put("siteId", "-1");
		site.put("orgId", "c1");
		site.put("qrCode", "QR0100");
		site.put("siteTypeId", "t1");
		// Written straight through the content resolver, so nothing uploads it or changes its -1.
		app().getContentResolver().insert(Uri.withAppendedPath(FireTable.Site.CONTENT_URI, ""), site);
		click(SiteManageTest.row(tasks, 1).findViewById(R.id.qrcodebtn));
		scanner = scan(tab, "QR0100");
		// A point whose siteId is still -1 is refused until it is uploaded.
		assertEquals("此点位必须先上传才能巡检", prompt());
		scanner.pause();
	}
}
