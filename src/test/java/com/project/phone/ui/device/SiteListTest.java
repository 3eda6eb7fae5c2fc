/*
 * Exercises the point lists of the device-management screen and the point editor. One helper taps
 * a management entry, starts the list screen from the resulting intent and waits for a given QR
 * code to show. Another helper taps a row's edit button and starts the editor. The tests check the
 * edited point both in the server stub and in the local site table. They also check that an edit
 * of a point already removed on the server is refused without touching the local row. Finally,
 * offline, editing one of two points that share siteId -1 must change only the row with the
 * matching QR code.
 */
package com.project.phone.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.project.model.server.bo.SiteExt;
import com.project.phone.R;
import com.project.phone.provider.db.FireTable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** 巡点管理's day and month lists of points, and editing one. */
public class SiteListTest extends DeviceTestBase {

	/** The list DeviceManageActivity's row opens, once it shows the text. */
	private static SiteActivity list(DeviceManageActivity manage, int entry, final String shows) throws Exception {
		// entry is the id of the management row to tap; each row opens the list for one cycle.
		click(manage.findViewById(entry));
		Intent intent = next(manage);
		assertEquals(SiteActivity.class.getName(), intent.getComponent().getClassName());
		final SiteActivity sites = start(SiteActivity.class, intent);
		// The wait looks for a QR code in the list text rather than a row count, because the day
		// and month lists differ in length.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows((ListView) sites.findViewById(R.id.devicelistview)).contains(shows);
			}
		});
		return sites;
	}

	/** Opens the editor from the row of the point. */
	private static EditSiteActivity edit(SiteActivity sites, String qrCode) {
		// The row is found by its QR code text, so the lookup does not depend on row order.
		View row = row((ListView) sites.findViewById(R.id.devicelistview), qrCode);
		click(row.findViewById(R.id.editbtn));
		return start(EditSiteActivity.class, next(sites));
	}

	@Test
	public void theDayAndMonthListsShowThePointsAndOneIsEdited() throws Exception {
		loginAs("zhangsan", "123456");
		DeviceManageActivity manage = fromOther(R.id.rl2, DeviceManageActivity.class);
		// rl4 opens the month list, which must contain QR0003.
		SiteActivity month = list(manage, R.id.rl4, "QR0003");
		assertEquals("月巡点列表", ((TextView) month.findViewById(R.id.header_title)).getText().toString());
		// ListView.getCount reports the adapter's item count, so the month list holds that single
		// point.
		assertEquals(1, ((ListView) month.findViewById(R.id.devicelistview)).getCount());
		SiteActivity day = list(manage, R.id.rl2, "QR0002");
		String shown = rows((ListView) day.findViewById(R.id.devicelistview));
		assertTrue(shown, shown.contains("二维码:QR0001") && shown.contains("消防栓") && shown.contains("位置:一楼楼梯间"));
		// QR0003 belongs only to the month cycle and must not leak into the day list.
		assertFalse(shown, shown.contains("QR0003"));

		final EditSiteActivity edit = edit(day, "QR0002");
		assertEquals("编辑", ((TextView) edit.findViewById(R.id.header_title)).getText().toString());
		EditText address = (EditText) edit.findViewById(R.id.site_addr);
		assertEquals("一楼楼梯间", address.getText().toString());
		// The picked type is the one the stub knows as t3, which the assertions below rely on.
		pickType(edit, "安全出口");
		address.setText("一楼北侧楼梯间");
		click(edit.findViewById(R.id.header_right));
		// The editor finishes only after the server accepts the change, so its finishing marks the
		// end of the save.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The stub's copy must carry the new address and type and still keep the day cycle and the
		// first plan, so the fields the user did not touch are sent as well.
		SiteExt sent = stub.getStore().site("s2");
		assertEquals("一楼北侧楼梯间", sent.getAddress());
		assertEquals("t3", sent.getSiteTypeId());
		assertEquals("day", sent.getSearchCycle());
		assertEquals("p1", sent.getPlanList().get(0).getPlanId());
		Cursor row = siteRow("QR0002");
		assertTrue(row.moveToFirst());
		assertEquals("s2", row.getString(row.getColumnIndex("siteId")));
		assertEquals("一楼北侧楼梯间", row.getString(row.getColumnIndex("address")));
		// A single local row for the code shows the save replaced the row instead of adding a
		// second one.
		assertEquals(1, row.getCount());
		row.close();
	}

	@Test
	public void anEditOfAPointTheServerNoLongerHasIsRefused() throws Exception {
		loginAs("zhangsan", "123456");
		SiteActivity day = list(fromOther(R.id.rl2, DeviceManageActivity.class), R.id.rl2, "QR0001");
		final EditSiteActivity edit = edit(day, "QR0001");
		// meanwhile the point is deleted on the server
		stub.getStore().sites.remove(stub.getStore().site("s1"));
		((EditText) edit.findViewById(R.id.site_addr)).setText("一楼大厅西侧");
		// A type is picked so the save is attempted with a complete form; the point itself is
		// already gone from the stub.
		pickType(edit, "灭火器");
		click(edit.findViewById(R.id.header_right));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "数据不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the refusal the editor stays open, so the user can still act on the form.
		assertFalse(edit.isFinishing());
		Cursor row = siteRow("QR0001");
		assertTrue(row.moveToFirst());
		// The local row keeps its old address, because a refused save must not be written locally.
		assertEquals("一楼大厅东侧", row.getString(row.getColumnIndex("address")));
		row.close();
	}

	@Test
	public void offlineAnEditOfAPointAddedOfflineLeavesTheOtherPointsAddedOffline() throws Exception {
		loginAs("zhangsan", "123456");
		// Offline is set before the rows are inserted and the editor opened, so the save cannot
		// reach the server.
		offline();
		// two points added offline wait for their upload, both with siteId -1
		for (String qrCode : new String[] { "QR0100", "QR0200" }) {
			// Both rows are identical apart from their QR code, and both use siteId -1.
			ContentValues site = new ContentValues();
			site.put("siteId", "-1");
			site.put("orgId", "c1");
			site.put("qrCode", qrCode);
			site.put("siteTypeId", "t1");
			site.put("siteTypeName", "灭火器");
			site.put("address", "车库");
			site.put("searchCycle", "day");
			app().getContentResolver().insert(Uri.withAppendedPath(FireTable.Site.CONTENT_URI, ""), site);
		}
		SiteExt edited = new SiteExt();
		edited.setSiteId("-1");
		edited.setQrCode("QR0100");
		edited.setSiteTypeId("t1");
		edited.setSiteTypeName("灭火器");
		edited.setAddress("车库");
		edited.setSearchCycle("day");
		// The editor is started directly with isEdit set and the point passed as the siteResult
		// extra, bypassing the list screen.
		Intent intent = new Intent(app(), EditSiteActivity.class).putExtra("isEdit", true).putExtra("siteResult", edited);
		EditSiteActivity edit = start(EditSiteActivity.class, intent);
		// Pending startup work runs before the address is changed, so it cannot overwrite the
		// edit.
		settle();
		((EditText) edit.findViewById(R.id.site_addr)).setText("地下车库");
		click(edit.findViewById(R.id.header_right));
		// Offline, the save finishes at once, so this check needs no wait.
		assertTrue(edit.isFinishing());
		Cursor row = siteRow("QR0100");
		// Because both rows carry siteId -1, only the QR code tells them apart here: QR0100 must
		// be updated once and QR0200 must survive unchanged in number.
		assertEquals(1, row.getCount());
		assertTrue(row.moveToFirst());
		assertEquals("地下车库", row.getString(row.getColumnIndex("address")));
		row.close();
		row = siteRow("QR0200");
		assertEquals(1, row.getCount());
		row.close();
	}
}
