/*
 * Exercises the page opened from the main screen's third tab through its header's right button.
 * One test reads the user fields and the unread-message mark. One turns six offline packages into
 * pending rows and follows the manual update through OfflineDialog until the page shows its
 * result. One toggles the reminder tone twice, and one logs out. Every test opens the page through
 * about(), which checks the intent the tab started before building the activity from that same
 * intent.
 */
package com.project.phone.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.main.MainTab;
import com.project.phone.ui.portal.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

public class AboutTest extends AppTestBase {

	/** From the 其它 tab, the header's right button: the "my" page as it is started. */
	private static AboutActivity about(Activity other) {
		// The click only records the started activity; start() then builds AboutActivity from that
		// recorded intent, so it gets whatever extras the tab put in.
		click(other.findViewById(R.id.header_right));
		Intent intent = next(other);
		assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
		return start(AboutActivity.class, intent);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void myPageShowsTheUserAndTheNewMessageMark() throws Exception {
		AboutActivity about = about(tab(mainTab(), 2));
		assertEquals("张三", text(about, R.id.username_txt));
		assertEquals("帐号：zhangsan", text(about, R.id.account_txt));
		assertEquals("企业名称：示例消防安全有限公司", text(about, R.id.orgname_txt));
		// zhangsan has an unread message (am1): the tab's check found it and the page marks it.
		assertEquals(View.VISIBLE, about.findViewById(R.id.mes_img).getVisibility());
		assertEquals("最新", text(about, R.id.offline_overdue));
	}

	@Test
	public void manualOfflineUpdateDownloadsThePendingPackagesIntoTheProvider() throws Exception {
		Activity other = tab(mainTab(), 2);
		// Waits until all seven packages are downloaded, so the tab's own download is over before
		// the rows below are replaced.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(FireTable.OffLinePackage.CONTENT_URI, "isSuccess=?", "1") == 7;
			}
		});
		// What FireService leaves when the server reports that packages 2..7 changed: pending rows.
		Uri packages = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
		// Models 2 to 7 become pending while model 1 stays downloaded, which is why the dialog is
		// asked for exactly "2,3,4,5,6,7" and the later wait leaves model 1 out.
		for (int model = 2; model <= 7; model++) {
			app().getContentResolver().delete(packages, "model=?", new String[] { "" + model });
			pendingPackage("" + model);
		}
		// The point s3 (QR0003) is gone from the server.
		stub.getStore().sites.remove(2);

		AboutActivity about = about(other);
		assertEquals("过期", text(about, R.id.offline_overdue));
		click(about.findViewById(R.id.ll5));
		ShadowActivity.IntentForResult asked = shadowOf(about).getNextStartedActivityForResult();
		assertEquals(OfflineDialog.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals("2,3,4,5,6,7", asked.intent.getStringExtra("model"));
		// In this task, so that its result comes back here.
		assertEquals(0, asked.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		OfflineDialog dialog = start(OfflineDialog.class, asked.intent);
		assertEquals("离线数据包有更新，已帮您下载完毕", text(dialog, R.id.dialog_promit_txt));
		click(dialog.findViewById(R.id.ok_btn));
		assertTrue(dialog.isFinishing());
		// Six rows, models 2 to 7, must end both downloaded and not overdue.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(FireTable.OffLinePackage.CONTENT_URI, "isSuccess=? and isOverdue=? and model!=?", "1", "0", "1") == 6;
			}
		});
		assertEquals(2, rows(FireTable.Site.CONTENT_URI, "orgId=?", "c1"));
		assertEquals(0, rows(FireTable.Site.CONTENT_URI, "qrCode=?", "QR0003"));

		// Hands the dialog's result code back with no data, as its finish would; the page is
		// expected to refresh its labels from this.
		shadowOf(about).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), null);
		assertEquals("最新", text(about, R.id.offline_overdue));
		assertEquals(View.GONE, about.findViewById(R.id.offline_img).getVisibility());
	}

	@Test
	public void toneDialogSwitchesTheUsersReminderSound() throws Exception {
		AboutActivity about = about(tab(mainTab(), 2));
		// Two rounds on the same page: the first turns the tone on and the second turns it off, so
		// the box starts unchecked and then checked.
		for (boolean on : new boolean[] { true, false }) {
			click(about.findViewById(R.id.ll1));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			CheckBox box = (CheckBox) dialog.findViewById(R.id.tone_checkbox);
			assertEquals(!on, box.isChecked());
			click(box);
			assertFalse(dialog.isShowing());
			// The preferences file is named after the user id a1; the default !on makes a missing
			// key fail the check.
			assertEquals(on, app().getSharedPreferences("a1", Context.MODE_PRIVATE).getBoolean("toneRing", !on));
		}
	}

	@Test
	public void logoutClearsTheUserAndLeavesForLoginFinishingMainTab() throws Exception {
		MainTab main = mainTab();
		AboutActivity about = about(tab(main, 2));
		click(about.findViewById(R.id.logoutBtn));
		click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure_btn));
		Intent intent = next(about);
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// The stored user is reset to -1 ids and an empty name rather than removed, and MainTab
		// must finish along with the page.
		assertEquals("-1", pref("userinfo", "workerid"));
		assertEquals("-1", pref("userinfo", "userId"));
		assertEquals("", pref("userinfo", "userName"));
		assertEquals("-1", pref("userinfo", "userType"));
		assertTrue(about.isFinishing());
		assertTrue(main.isFinishing());
	}
}
