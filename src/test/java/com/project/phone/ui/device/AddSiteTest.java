/*
 * Covers adding a patrol point from a scanned code. The scanner started from the device-management
 * screen with type setting passes an unused code to EditSiteActivity, whose save sends the point
 * to the stub server when online or keeps it as a local row when offline. Used codes are refused
 * both when only the server knows them and, offline, when the local points do. The editor's own
 * addSiteQrcode scan returns its verdict as a result intent. The editor's required fields and the
 * type adapter's checked state are also exercised.
 */
package com.project.phone.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.project.model.server.bo.PlanExt;
import com.project.model.server.bo.SiteExt;
import com.project.phone.R;
import com.project.phone.adapter.SiteTypeSelAdapter;
import com.project.phone.ui.camera.CaptureActivity;
import com.project.phone.ui.camera.QrFrames;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.Callable;

/** A new point from an unused QR code, scanned from 巡点管理's 新增巡点. */
public class AddSiteTest extends DeviceTestBase {

	/** Opens the scanner with the intent, shows its camera the QR code and waits until it finishes. */
	static CaptureActivity scan(Intent intent, String qrCode) throws Exception {
		// QrFrames.start also closes a driver left by an earlier scan, so this helper can be
		// called more than once in one test.
		ActivityController<CaptureActivity> controller = QrFrames.start(intent);
		CaptureActivity capture = controller.get();
		QrFrames.show(capture, qrCode);
		controller.pause();
		// Fails when the code was not decoded, or no verdict was reached, within show's rounds.
		assertTrue("the scanner is done", capture.isFinishing());
		return capture;
	}

	@Test
	public void scanningANewQrCodeAddsThePoint() throws Exception {
		loginAs("zhangsan", "123456");
		DeviceManageActivity manage = fromOther(R.id.rl2, DeviceManageActivity.class);
		// rl1 on the point-management screen starts the scanner for a new point.
		click(manage.findViewById(R.id.rl1));
		Intent scanIntent = next(manage);
		// setting is the type for which the scanner hands an unused code on to the editor.
		assertEquals("setting", scanIntent.getStringExtra("type"));

		CaptureActivity capture = scan(scanIntent, "QR0100");
		Intent editIntent = next(capture);
		assertEquals(EditSiteActivity.class.getName(), editIntent.getComponent().getClassName());
		final EditSiteActivity edit = start(EditSiteActivity.class, editIntent);
		assertEquals("QR0100", ((TextView) edit.findViewById(R.id.site_qrcode)).getText().toString());
		// The type picked here reaches the server as t2, and the default cycle as day, as asserted
		// below.
		pickType(edit, "消防栓");
		((EditText) edit.findViewById(R.id.site_addr)).setText("三楼会议室");
		click(edit.findViewById(R.id.header_right));
		// Saving finishes the editor asynchronously, so the test polls instead of asserting at
		// once.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		});

		// The sent point carries the siteId the stub assigned, and the local row must hold the
		// same id.
		SiteExt sent = stubSite("QR0100");
		assertEquals("c1", sent.getOrgId());
		assertEquals("t2", sent.getSiteTypeId());
		assertEquals("三楼会议室", sent.getAddress());
		assertEquals("day", sent.getSearchCycle());
		assertEquals(1, sent.getPlanList().size());
		assertEquals("p1", sent.getPlanList().get(0).getPlanId());
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		Cursor row = siteRow("QR0100");
		assertTrue(row.moveToFirst());
		assertEquals(sent.getSiteId(), row.getString(row.getColumnIndex("siteId")));
		row.close();
	}

	@Test
	public void aQrCodeInUseIsRefusedOnlineAndOffline() throws Exception {
		loginAs("zhangsan", "123456");
		// another company's point: only the server knows it
		SiteExt other = new SiteExt();
		other.setSiteId("s900");
		other.setOrgId("c900");
		other.setQrCode("QR0900");
		// Added only to the stub's store, so a refusal here can only come from the server check.
		stub.getStore().sites.add(other);
		Intent scanIntent = new Intent(app(), CaptureActivity.class).putExtra("type", "setting");
		CaptureActivity capture = scan(scanIntent, "QR0900");
		assertEquals("二维码被使用", ShadowToast.getTextOfLatestToast());
		// A null next intent shows that the refusal also starts no editor.
		assertNull(next(capture));

		// offline the provider's points answer
		offline();
		// Reset so that the next assertion cannot pass on the toast left by the online refusal.
		ShadowToast.reset();
		// QR0002 belongs to a point already in the local provider, which answers the check while
		// offline.
		capture = scan(scanIntent, "QR0002");
		assertEquals("二维码被使用", ShadowToast.getTextOfLatestToast());
		assertNull(next(capture));
	}

	@Test
	public void offlineTheNewPointIsKeptForTheUploadService() throws Exception {
		loginAs("zhangsan", "123456");
		offline();
		DeviceManageActivity manage = fromOther(R.id.rl2, DeviceManageActivity.class);
		click(manage.findViewById(R.id.rl1));
		CaptureActivity capture = scan(next(manage), "QR0200");
		final EditSiteActivity edit = start(EditSiteActivity.class, next(capture));
		pickType(edit, "安全出口");
		click(edit.findViewById(R.id.month_rb));
		// The plan grid is refilled after the month cycle is picked, so the test waits until it
		// shows only p2 before saving.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Adapter plans = ((GridView) edit.findViewById(R.id.plan_gridview)).getAdapter();
				return plans.getCount() == 1 && "p2".equals(((PlanExt) plans.getItem(0)).getPlanId());
			}
		});
		((EditText) edit.findViewById(R.id.site_addr)).setText("地下车库");
		click(edit.findViewById(R.id.header_right));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		// Nothing reaches the stub; the local row carries siteId -1 and stores the plan ids as
		// text.
		assertNull(stubSite("QR0200"));
		Cursor row = siteRow("QR0200");
		assertTrue(row.moveToFirst());
		assertEquals("-1", row.getString(row.getColumnIndex("siteId")));
		assertEquals("c1", row.getString(row.getColumnIndex("orgId")));
		assertEquals("t3", row.getString(row.getColumnIndex("siteTypeId")));
		assertEquals("month", row.getString(row.getColumnIndex("searchCycle")));
		assertEquals("p2", row.getString(row.getColumnIndex("planIds")));
		row.close();

		// an overdue offline point package refuses new points
		pendingPackage("6");
		// The same entry now shows a toast and starts no scanner.
		click(manage.findViewById(R.id.rl1));
		assertEquals("离线巡检包已过期不能新增巡点", ShadowToast.getTextOfLatestToast());
		assertNull(next(manage));
	}

	@Test
	public void theEditorAsksForTheTypeAndThePosition() throws Exception {
		loginAs("zhangsan", "123456");
		Intent intent = new Intent(app(), EditSiteActivity.class).putExtra("qrCode", "QR0300");
		EditSiteActivity edit = start(EditSiteActivity.class, intent);
		settle();
		// With no type picked, saving is refused with the type toast.
		click(edit.findViewById(R.id.header_right));
		assertEquals("请选择设备类型", ShadowToast.getTextOfLatestToast());
		pickType(edit, "灭火器");
		((EditText) edit.findViewById(R.id.site_addr)).setText("  ");
		click(edit.findViewById(R.id.header_right));
		assertEquals("巡点位置不能为空", ShadowToast.getTextOfLatestToast());
		settle();
		// Neither refused save sent anything to the stub or closed the editor.
		assertNull(stubSite("QR0300"));
		assertFalse(edit.isFinishing());
	}

	/** The scanner's answer to EditSiteActivity for the code, once it has finished. */
	private static Intent editorsScan(String qrCode) throws Exception {
		ActivityController<CaptureActivity> controller = QrFrames.start(
				new Intent(app(), CaptureActivity.class).putExtra("type", "addSiteQrcode"));
		final CaptureActivity capture = controller.get();
		QrFrames.show(capture, qrCode);
		// The scanner finishes only after its code check, so its finish is polled rather than
		// assumed once show returns.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return capture.isFinishing();
			}
		});
		controller.pause();
		// This result intent is the answer EditSiteActivity would receive.
		return shadowOf(capture).getResultIntent();
	}

	@Test
	public void withoutTheServersAnswerTheEditorsNewCodeIsCheckedAgainstThePointsHere() throws Exception {
		loginAs("zhangsan", "123456");
		// the company server does not answer
		app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit()
				.putString("SERVICEURL", "127.0.0.1:1").commit();
		// QR0001 belongs to a local point, so even with the server unreachable the scan ends with
		// isExit true.
		assertTrue(editorsScan("QR0001").getBooleanExtra("isExit", false));
		assertEquals("二维码被使用", ShadowToast.getTextOfLatestToast());
		Intent free = editorsScan("QR0100");
		assertFalse(free.getBooleanExtra("isExit", false));
		// A free code comes back under the Code extra, with isExit false.
		assertEquals("QR0100", free.getStringExtra("Code"));
	}

	@Test
	public void aCheckedTypeBoundTwiceIsSelectedOnceAndUncheckingDropsIt() {
		SiteTypeSelAdapter types = new SiteTypeSelAdapter(app(), new String[] { "灭火器", "消防栓" });
		HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
		state.put(0, true);
		types.setState(state);
		// The first call binds row 0 from the state map and the second binds it again; a checked
		// row bound twice must still be selected only once.
		types.getView(0, null, null);
		click(types.getView(0, null, null).findViewById(types.CHECKBOX_INDEX)); // row 0's box
		// One click unchecks the box and the selection empties, which shows row 0 was held once,
		// not twice.
		assertEquals(0, types.getmSelectStrings().size());
	}
}
