/*
 * Tests the QR scanner activity under Robolectric. Frames built by QrFrames are pushed through the
 * shadow camera's preview callback, the decoder threads are run, and the activity the scanner
 * starts next is read. The tests cover a known code opening its patrol and a new code opening the
 * point editor, scanning after a pause, a camera that cannot be opened, a used code checked
 * locally, and the type picked in the add-point dialog. Each controller is paused at the end so
 * its camera is closed.
 */
package com.project.phone.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ListView;

import com.project.model.server.po.SiteType;
import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.bean.SiteResult;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.device.EditSiteActivity;
import com.project.phone.ui.device.ScanSiteActivity;
import com.project.phone.utils.AlertUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

public class CameraActivityTest extends AppTestBase {

	/** Runs the scanner's threads and the main looper until it starts its next screen; pauses it. */
	static Intent started(final ActivityController<?> scanner) throws Exception {
		// A one-element array lets the anonymous Callable hand the found intent back out.
		final Intent[] intent = new Intent[1];
		try {
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					// Each poll runs the decoders once, then checks whether a next screen was
					// started.
					QrFrames.runDecoders();
					intent[0] = next(scanner.get());
					return intent[0] != null;
				}
			});
		} finally {
			// The zxing CameraManager outlives the test: let it close its camera.
			scanner.pause();
		}
		return intent[0];
	}

	/** CameraActivity as MainActivity starts it, with the scan type. */
	private static ActivityController<CameraActivity> scanner(String type) {
		QrFrames.beep();
		Intent intent = new Intent(app(), CameraActivity.class).putExtra("type", type).putExtra("checkType", "扫一扫")
				.putExtra("category", "扫一扫");
		return Robolectric.buildActivity(CameraActivity.class, intent).setup();
	}

	/** The scanner's camera frame shows the code. */
	private static void show(ActivityController<CameraActivity> scanner, String qrCode) throws Exception {
		// The activity's camera is read from its private field, so a frame can be fed to its
		// preview callback.
		Camera camera = ReflectionHelpers.getField(scanner.get(), "mCamera");
		shadowOf(camera).invokePreviewCallback(QrFrames.frame(qrCode));
	}

	private static Intent scan(String type, String qrCode) throws Exception {
		ActivityController<CameraActivity> scanner = scanner(type);
		show(scanner, qrCode);
		return started(scanner);
	}

	@Test
	public void aPointsCodeOpensItsPatrolAndAnUnusedCodeOpensANewPoint() throws Exception {
		next(login("zhangsan", "123456"));
		waitForRows(FireTable.Site.CONTENT_URI, 3);
		waitForRows(FireTable.InspectInfo.CONTENT_URI, 4);
		waitForRows(FireTable.SiteFault.CONTENT_URI, 4);
		// Its posts to the bare portal host are no address (HttpPost refuses "host:port"), so it
		// answers from the provider that the login filled.
		Intent patrol = scan("check", "QR0001");
		assertEquals(ScanSiteActivity.class.getName(), patrol.getComponent().getClassName());
		SiteResult site = (SiteResult) patrol.getSerializableExtra("site");
		assertEquals("s1", site.getSiteId());
		// Each hint of the point starts on a new line and is numbered.
		assertEquals("\n1.压力表指针在绿区\n2.铅封完好", patrol.getStringExtra("tip"));
		// Each fault name is followed by a comma, including the last one.
		assertEquals("压力不足,过期未检,", patrol.getStringExtra("fault"));

		Intent edit = scan("setting", "QR0100");
		assertEquals(EditSiteActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("QR0100", edit.getStringExtra("qrCode"));
	}

	@Test
	public void afterAPauseTheScannerScansAgain() throws Exception {
		ActivityController<CameraActivity> scanner = scanner("setting");
		// the screen goes off and on again
		scanner.pause().resume();
		show(scanner, "QR0100");
		assertEquals(EditSiteActivity.class.getName(), started(scanner).getComponent().getClassName());
	}

	/** The camera, while another app holds it. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// Every open fails, so setup goes straight to the scanner's error path.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void withTheCameraBusyTheScannerSaysSoAndCloses() throws Exception {
		CameraActivity scanner = scanner("check").get();
		assertTrue(scanner.isFinishing());
		// The scanner closes itself and tells the user with a toast.
		assertEquals("相机被禁用，请检查是否开启相机权限", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutTheServersAnswerTheEditorsNewCodeIsCheckedAgainstThePointsHere() throws Exception {
		next(login("zhangsan", "123456"));
		waitForRows(FireTable.Site.CONTENT_URI, 3);
		final ActivityController<CameraActivity> scanner = scanner("addSiteQrcode");
		show(scanner, "QR0001");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return scanner.get().isFinishing();
			}
		});
		scanner.pause();
		// The editor receives isExit in the result, along with the toast saying the code is
		// already used.
		assertTrue(shadowOf(scanner.get()).getResultIntent().getBooleanExtra("isExit", false));
		assertEquals("二维码被使用", ShadowToast.getTextOfLatestToast());
	}

	private static SiteType type(String id, String name) {
		SiteType type = new SiteType();
		type.setSiteTypeId(id);
		type.setSiteTypeName(name);
		return type;
	}

	@Test
	public void aNewPointGetsTheIdAndNameOfTheTypePickedInTheAddDialog() throws Exception {
		ActivityController<CameraActivity> scanner = Robolectric.buildActivity(CameraActivity.class,
				new Intent(app(), CameraActivity.class).putExtra("type", "setting")).setup();
		try {
			Intent result = new Intent();
			AlertUtil.addDeviceAlert("", "添加点位", scanner.get(), result, "QR0100", "灭火器", "", "t1",
					new SiteType[] { type("t1", "灭火器"), type("t2", "消防栓") });
			AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
			click(add.findViewById(R.id.site_type));
			ListView types = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_list_view);
			// Position 1 picks the second type, t2.
			types.performItemClick(null, 1, 1);
			((EditText) add.findViewById(R.id.searchC)).setText("二楼走廊");
			click(add.findViewById(R.id.sure_btn));
			// The sure button copies the picked type's id and name into the result intent.
			assertEquals("t2", result.getStringExtra("siteTypeId"));
			assertEquals("消防栓", result.getStringExtra("siteTypeName"));
		} finally {
			scanner.pause();
		}
	}
}
