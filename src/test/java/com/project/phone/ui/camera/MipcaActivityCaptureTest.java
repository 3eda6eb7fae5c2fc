/*
 * Drives MipcaActivityCapture, the zxing scanner, much as a device would. The activity is built
 * with a scan type, handed its preview surface, and its camera's preview callback is fed a frame
 * with a QR code drawn in the middle. For the check and setting types, the result is read from the
 * activity the scanner starts. For addSiteQrcode, the test polls the decode threads until the
 * scanner finishes, then reads the scanner's own result intent.
 */
package com.project.phone.ui.camera;

import static com.project.phone.ui.camera.CameraActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.bean.SiteResult;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.device.EditSiteActivity;
import com.project.phone.ui.device.ScanSiteActivity;
import com.project.phone.zxing.camera.CameraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

public class MipcaActivityCaptureTest extends AppTestBase {

	/** The zxing scanner with the scan type (and task); its camera's frame shows the code. */
	private static ActivityController<MipcaActivityCapture> shown(Intent intent, String qrCode) throws Exception {
		// Installed before the activity is built, so that any beep it loads can be prepared.
		QrFrames.beep();
		ActivityController<MipcaActivityCapture> scanner = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup();
		MipcaActivityCapture capture = scanner.get();
		// The surface callback is called by hand because nothing else calls it here; the camera
		// field read next is expected to be set by then.
		capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
		// The camera is taken from a private field of the zxing CameraManager singleton, so
		// renaming that field breaks this helper.
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		// The centred frame is used because no crop rectangle is read from this activity.
		shadowOf(camera).invokePreviewCallback(QrFrames.frame(qrCode));
		return scanner;
	}

	private static Intent scan(Intent intent, String qrCode) throws Exception {
		return started(shown(intent, qrCode));
	}

	@Test
	public void aPointsCodeOpensItsPatrolAndAnUnusedCodeOpensANewPoint() throws Exception {
		next(login("zhangsan", "123456"));
		Intent intent = new Intent(app(), MipcaActivityCapture.class).putExtra("type", "check").putExtra("taskId", "k1");
		Intent patrol = scan(intent, "QR0001");
		assertEquals(ScanSiteActivity.class.getName(), patrol.getComponent().getClassName());
		SiteResult site = (SiteResult) patrol.getSerializableExtra("site");
		assertEquals("s1", site.getSiteId());
		// The tip starts with a newline and numbers each check content, and the fault text ends
		// every entry with a comma, so both formats are pinned here.
		assertEquals("\n1.压力表指针在绿区\n2.铅封完好", patrol.getStringExtra("tip"));
		assertEquals("压力不足,过期未检,", patrol.getStringExtra("fault"));

		// No taskId is passed for the setting type; an unused code reaches the editor as its
		// qrCode extra.
		intent = new Intent(app(), MipcaActivityCapture.class).putExtra("type", "setting");
		Intent edit = scan(intent, "QR0100");
		assertEquals(EditSiteActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("QR0100", edit.getSerializableExtra("qrCode"));
	}

	@Test
	public void withoutTheServersAnswerTheEditorsNewCodeIsCheckedAgainstThePointsHere() throws Exception {
		next(login("zhangsan", "123456"));
		// Waits for the three downloaded points, because with the server unreachable the code is
		// compared against these local rows.
		waitForRows(FireTable.Site.CONTENT_URI, 3);
		// the company server does not answer
		app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit()
				.putString("SERVICEURL", "127.0.0.1:1").commit();
		Intent intent = new Intent(app(), MipcaActivityCapture.class).putExtra("type", "addSiteQrcode");
		final ActivityController<MipcaActivityCapture> scanner = shown(intent, "QR0001");
		// The code check runs on the decode threads, so each poll runs their queued work before
		// asking whether the scanner has finished.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				QrFrames.runDecoders();
				return scanner.get().isFinishing();
			}
		});
		scanner.pause();
		// isExit true is how the scanner tells its caller that the code is taken.
		assertTrue(shadowOf(scanner.get()).getResultIntent().getBooleanExtra("isExit", false));
		assertEquals("二维码被使用", ShadowToast.getTextOfLatestToast());
	}
}
