/*
 * Covers LoginActivity: a successful login that stores the user and the service host and fills the
 * content provider from the stub, and the validation and wrong-password messages. It also covers
 * the login type and remembered fields returning on the next start, the saved-users popup, a day
 * task skipped for lacking an execute end date, and the version check with its APK download. Tests
 * that need a fresh screen use screen(). Before a second screen starts, loggedOut() resets the
 * stored user id the way logout does.
 */
package com.project.phone.ui.portal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.project.model.server.bo.TaskSectionExt;
import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.main.MainTab;
import com.project.phone.utils.DownloadUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.Callable;

public class LoginTest extends AppTestBase {

	private static LoginActivity screen() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
		settle();
		return login;
	}

	private static String text(LoginActivity login, int id) {
		return ((TextView) login.findViewById(id)).getText().toString();
	}

	private static void fill(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.loginUserName)).setText(name);
		((EditText) login.findViewById(R.id.loginUserPwd)).setText(password);
	}

	/** What MainTab's logout leaves of the former user. */
	private static void loggedOut() {
		// commit() writes synchronously, so the next screen already sees -1.
		app().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("userId", "-1").commit();
	}

	@Test
	public void loginStoresTheUserFillsTheProviderAndOpensMainTab() throws Exception {
		LoginActivity login = login("zhangsan", "123456");
		assertEquals(MainTab.class.getName(), next(login).getComponent().getClassName());
		// userId and workerid come from the stub's account, and SERVICEURL comes from the stub's
		// host.
		assertEquals("a1", pref("userinfo", "userId"));
		assertEquals("c1", pref("userinfo", "workerid"));
		assertEquals(stub.getHost(), pref(app().getPackageName(), "SERVICEURL"));
		// 记住密码 was not ticked: the saved account keeps no password.
		assertEquals(1, rows(FireTable.User.CONTENT_URI, "password=?", ""));
		// The provider fills in the background after login: three sites and three site types, two
		// plans, one fault, and some rows in each of the other tables.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(FireTable.Site.CONTENT_URI, null) == 3 && rows(FireTable.SiteType.CONTENT_URI, null) == 3
						&& rows(FireTable.Plan.CONTENT_URI, null) == 2 && rows(FireTable.Fault.CONTENT_URI, null) == 1
						&& rows(FireTable.InspectInfo.CONTENT_URI, null) > 0 && rows(FireTable.SiteFault.CONTENT_URI, null) > 0
						&& rows(FireTable.Task.CONTENT_URI, null) > 0;
			}
		});
	}

	@Test
	public void emptyFieldsAndAWrongPasswordShowTheirMessages() throws Exception {
		final LoginActivity login = screen();
		// The empty name is checked before the password, so the first toast asks for the name.
		click(login.findViewById(R.id.loginBtn));
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		fill(login, "zhangsan", "");
		click(login.findViewById(R.id.loginBtn));
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		fill(login, "zhangsan", "654321");
		click(login.findViewById(R.id.loginBtn));
		// The wrong-password answer arrives asynchronously, so the toast is awaited; the screen
		// stays open and no userId is ever written.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(login.isFinishing());
		assertNull(pref("userinfo", "userId"));
	}

	@Test
	public void theLoginTypeAndRememberedFieldsComeBackOnTheNextStart() throws Exception {
		bindSiteService();
		final LoginActivity login = screen();
		click(login.findViewById(R.id.login_type));
		ListView types = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_list_view);
		// Row 1 of the type dialog switches to logging in by user number, which changes the label
		// and the hint; a1 is then entered as that number.
		shadowOf(types).performItemClick(1);
		assertEquals("用户编号登录", text(login, R.id.login_type));
		assertEquals("用户编号", text(login, R.id.login_username_txt));
		assertEquals("请输入用户编号", ((EditText) login.findViewById(R.id.loginUserName)).getHint().toString());
		fill(login, "a1", "123456");
		// Ticking remember-password is what brings the password back on the next start.
		click(login.findViewById(R.id.login_checkbox));
		click(login.findViewById(R.id.loginBtn));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		loggedOut();

		LoginActivity again = screen();
		assertEquals("a1", text(again, R.id.loginUserName));
		assertEquals("123456", text(again, R.id.loginUserPwd));
		assertTrue(((CheckBox) again.findViewById(R.id.login_checkbox)).isChecked());
		assertEquals("用户编号登录", text(again, R.id.login_type));

		// the highlighted row of the current type, recycled for the other type, is plain again
		click(again.findViewById(R.id.login_type));
		types = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_list_view);
		// The row for type 1, highlighted as the current type, is passed as convertView for type 0
		// and must come back in the plain font2 color.
		View row = types.getAdapter().getView(0, types.getAdapter().getView(1, null, types), types);
		assertEquals(again.getResources().getColor(R.color.font2_color),
				((TextView) row.findViewById(R.id.string_item)).getCurrentTextColor());
	}

	@Test
	public void theSavedUsersListFillsTheFieldsAndForgetsAUser() throws Exception {
		// 记住密码 ticked, as it comes back from an earlier login.
		app().getSharedPreferences("rememberinfo", Context.MODE_PRIVATE).edit().putString("rememberusername", "zhangsan").commit();
		login("zhangsan", "123456");
		loggedOut();
		LoginActivity login = screen();
		// The fields are emptied so that the filling done by choosing a user can be seen.
		fill(login, "", "");
		click(login.findViewById(R.id.login_user_img_ll));
		settle();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		ListView users = (ListView) popup.getContentView().findViewById(R.id.dialog_list);
		assertEquals("zhangsan", ((TextView) users.getChildAt(0).findViewById(R.id.title)).getText().toString());
		shadowOf(users).performItemClick(0);
		assertFalse(popup.isShowing());
		assertEquals("zhangsan", text(login, R.id.loginUserName));
		assertEquals("123456", text(login, R.id.loginUserPwd));

		click(login.findViewById(R.id.login_user_img_ll));
		settle();
		popup = shadowOf(app()).getLatestPopupWindow();
		users = (ListView) popup.getContentView().findViewById(R.id.dialog_list);
		// A one-element array lets the anonymous observer set a flag the test can read.
		final boolean[] changed = {false};
		// With a null handler, onChange runs on the notifying thread, so the flag is already set
		// when the clear_item click returns.
		app().getContentResolver().registerContentObserver(FireTable.User.CONTENT_URI, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				changed[0] = true;
			}
		});
		// Clearing a user closes the popup, deletes its User row and notifies observers of the
		// User URI.
		click(users.getChildAt(0).findViewById(R.id.clear_item));
		assertFalse(popup.isShowing());
		assertEquals(0, rows(FireTable.User.CONTENT_URI, null));
		assertTrue(changed[0]);
	}

	/** The stub's day task k8, first of the list, has no execute end date. */
	public static void datelessTask() {
		// Put at the head of the stub's tasks under the stub's monitor, with a day cycle, company
		// c1 and set dates but no execute end date.
		TaskSectionExt task = new TaskSectionExt();
		task.setTaskId("k8");
		task.setOrgId("c1");
		task.setSearchCycle("day");
		task.setSetStartDate(new Date());
		task.setSetEndDate(new Date());
		synchronized (stub) {
			stub.getStore().tasks.add(0, task);
		}
	}

	@Test
	public void aTaskWithoutAnExecuteEndDateLeavesTheOtherTasksOfItsCycle() throws Exception {
		datelessTask();
		login("zhangsan", "123456");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Two other day tasks must still arrive, while k8 is never written.
				return rows(FireTable.Task.CONTENT_URI, "searchCycle=?", "day") == 2;
			}
		});
		assertEquals(0, rows(FireTable.Task.CONTENT_URI, "taskId=?", "k8"));
	}

	@Test
	public void aDownloadsProgressBeforeTheUpgradeIsTappedIsIgnored() throws Exception {
		LoginActivity login = screen();
		// A progress broadcast of 40 percent with no download started must leave the screen
		// running.
		app().sendBroadcast(new Intent(DownloadUtil.ACTION_UPDATE).putExtra("percent", 40));
		settle();
		assertFalse(login.isFinishing());
	}

	@Test
	public void anEqualVersionDoesNothingANewerOneIsOfferedAndDownloaded() throws Exception {
		app().getSharedPreferences("rememberinfo", Context.MODE_PRIVATE).edit().putString("rememberusername", "zhangsan").commit();
		// A full setup against the stub's own version offers nothing and keeps the remembered
		// name; the first screen is then torn down before the second starts.
		ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("zhangsan", pref("rememberinfo", "rememberusername"));
		first.pause().stop().destroy();

		File apk = File.createTempFile("FirePhone", ".apk");
		apk.deleteOnExit();
		// 100000 bytes, all zero except a last byte of 7, so a download cut short would not match.
		byte[] content = new byte[100000];
		content[99999] = 7;
		Files.write(apk.toPath(), content);
		stub.getStore().apkFile = apk;
		// Version 1.1 on the stub is taken as newer, so the offer dialog appears and the
		// remembered name is cleared.
		stub.getStore().versions.get(0).version = "1.1";
		LoginActivity login = screen();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本！", shadowOf(offer).getMessage().toString());
		assertNull(pref("rememberinfo", "rememberusername"));
		click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
		final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The progress dialog closes when the download ends, at 100.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		assertEquals(100, progress.getProgress());
		// The install intent views the downloaded file, whose bytes must equal the served APK.
		Intent install = next(login);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertArrayEquals(content, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}
}
