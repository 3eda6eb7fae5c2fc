/*
 * Tests FireService's timer rounds. These cover refreshing the task package once the day has
 * turned, offering changed packages through OfflineDialog, marking a package stale while offline,
 * showing each new announcement once, and reminding a type-two user when a plan starts. Each test
 * lays provider rows and stub-store changes, opens MainTab to start the service, and advances the
 * main looper past the timers. It then waits on provider rows, started activities or
 * notifications. Package rows are read by model through packageRow: model "1" holds the tasks and
 * model "2" the points, as these tests use them.
 */
package com.project.phone.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.net.Uri;
import android.widget.TextView;

import com.project.model.protal.po.Message;
import com.project.model.server.bo.PlanExt;
import com.project.model.server.bo.TaskSectionExt;
import com.project.model.server.bo.SiteExt;
import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.main.MainTab;
import com.project.phone.ui.other.NoticeDialog;
import com.project.phone.ui.other.OfflineDialog;
import com.project.phone.ui.portal.LoginTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class FireServiceTest extends AppTestBase {

	private static final Uri PACKAGES = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");

	/**
	 * getNextStartedActivity consumes each intent, so the ones already taken are kept here and
	 * every call to started sees the full history.
	 */
	private final List<Intent> seen = new ArrayList<Intent>();

	/** The activities of the given class that the app has started so far. */
	private List<Intent> started(Class<?> type) {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
			seen.add(intent);
		}
		List<Intent> out = new ArrayList<Intent>();
		for (Intent i : seen) {
			if (i.getComponent().getClassName().equals(type.getName())) {
				out.add(i);
			}
		}
		return out;
	}

	private Callable<Boolean> opened(final Class<?> type, final int times) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The exact count is compared, so this also fails if the dialog opens more often
				// than expected.
				return started(type).size() == times;
			}
		};
	}

	/** Opens MainTab as the user of the prefs, which starts FireService; its timers first run after 1 s. */
	private static void runFireService(String userType) {
		start(MainTab.class, new Intent(app(), MainTab.class).putExtra("useType", userType));
		runStartedService(FireService.class);
	}

	private static String[] packageRow(String model) {
		// Returns null when no row exists for the model; otherwise it returns isSuccess,
		// isOverdue, isUpdate and updateTime, in that order.
		Cursor cursor = app().getContentResolver().query(PACKAGES, null, "model=?", new String[] { model }, null);
		String[] row = null;
		if (cursor.moveToFirst()) {
			row = new String[] { cursor.getString(cursor.getColumnIndexOrThrow("isSuccess")),
					cursor.getString(cursor.getColumnIndexOrThrow("isOverdue")),
					cursor.getString(cursor.getColumnIndexOrThrow("isUpdate")),
					cursor.getString(cursor.getColumnIndexOrThrow("updateTime")) };
		}
		cursor.close();
		return row;
	}

	/** The task package as FireService.setTaskData leaves it, but from yesterday: the day has turned. */
	private static void tasksFetchedYesterday() {
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// The old model-1 row is deleted first, so the package has one row, dated at this time
		// yesterday.
		app().getContentResolver().delete(PACKAGES, "model=?", new String[] { "1" });
		ContentValues values = new ContentValues();
		values.put("model", "1");
		values.put("orgId", "c1");
		values.put("accountId", "a1");
		values.put("isSuccess", "1");
		values.put("isOverdue", "0");
		values.put("isUpdate", "1");
		values.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(yesterday.getTime()));
		app().getContentResolver().insert(PACKAGES, values);
	}

	private static String localAddress(String siteId) {
		Cursor cursor = app().getContentResolver().query(Uri.withAppendedPath(FireTable.Site.CONTENT_URI, ""), null,
				"siteId=?", new String[] { siteId }, null);
		String address = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("address")) : null;
		cursor.close();
		return address;
	}

	/** Logs in, and waits until SiteService has filled the provider: seven packages, tasks of both cycles. */
	private static void loginWithOfflineData(String name, String password) throws Exception {
		login(name, password);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				int refreshed = 0;
				for (Intent i : shadowOf(app()).getBroadcastIntents()) {
					// One taskRefresh broadcast per task cycle; two of them, together with seven
					// package rows, mean the login download has finished.
					refreshed += "com.project.phone.taskRefresh".equals(i.getAction()) ? 1 : 0;
				}
				return refreshed == 2 && rows(FireTable.OffLinePackage.CONTENT_URI, null) == 7;
			}
		});
	}

	@Test
	public void changedServerDataIsOfferedAndRefreshedAndTheTasksAreFetchedAnew() throws Exception {
		loginWithOfflineData("zhangsan", "123456");
		stub.markPaid("a1");
		tasksFetchedYesterday();
		// Since then, on the server, point s1 was moved and a day task was added.
		TaskSectionExt task = new TaskSectionExt();
		task.setTaskId("k9");
		task.setOrgId("c1");
		task.setSearchCycle("day");
		synchronized (stub) {
			SiteExt s1 = stub.getStore().site("s1");
			s1.setAddress("一楼大厅西侧");
			// Drops the milliseconds, so for example 1700000000123 becomes 1700000000000.
			s1.setUpdateDate(new Date(System.currentTimeMillis() / 1000 * 1000));
			stub.getStore().tasks.add(task);
		}

		runFireService("1");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitUntil(opened(OfflineDialog.class, 1));
		Intent offer = started(OfflineDialog.class).get(0);
		// The points package is what is offered, and its isSuccess stays "0" until the offer is
		// accepted.
		assertEquals("2", offer.getStringExtra("model"));
		assertEquals("0", packageRow("2")[0]);
		// The tasks come on a task of their own, after the check.
		drainAsyncTasks();
		assertEquals(1, rows(FireTable.Task.CONTENT_URI, "taskId=?", "k9"));
		// The tasks package's updateTime now falls on today.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), packageRow("1")[3].substring(0, 10));

		OfflineDialog dialog = start(OfflineDialog.class, offer);
		assertEquals("离线数据包有更新，已帮您下载完毕", ((TextView) dialog.findViewById(R.id.dialog_promit_txt)).getText().toString());
		click(dialog.findViewById(R.id.ok_btn));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				String[] sites = packageRow("2");
				// Accepting the offer downloads the points: s1's moved address is stored locally
				// and the package is marked as successful.
				return "一楼大厅西侧".equals(localAddress("s1")) && sites != null && "1".equals(sites[0]);
			}
		});

		// The next day, with nothing changed at the server since, the points are not offered again.
		tasksFetchedYesterday();
		runFireService("1");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		drainAsyncTasks();
		// Nothing changed on the server, so the points package keeps isSuccess "1" and is not
		// offered again.
		assertEquals("1", packageRow("2")[0]);
	}

	@Test
	public void theTicksTaskRefreshRunsOffTheMainThreadAndSkipsATaskWithoutAnExecuteEndDate() throws Exception {
		loggedIn();
		stub.markPaid("a1");
		tasksFetchedYesterday();
		LoginTest.datelessTask();
		runFireService("1");
		// As on a device, a connection opened on the main thread is refused.
		final ProxySelector proxies = ProxySelector.getDefault();
		// HttpURLConnection consults the default ProxySelector before connecting, so any request
		// made on the main looper's thread fails.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					throw new NetworkOnMainThreadException();
				}
				// Other threads connect as usual through the saved selector.
				return proxies.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
		try {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					// Two day tasks means the refresh ran off the main thread and skipped the task
					// without an execute end date.
					return rows(FireTable.Task.CONTENT_URI, "searchCycle=?", "day") == 2
							&& new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(packageRow("1")[3].substring(0, 10));
				}
			});
		} finally {
			// The default ProxySelector is shared by the whole JVM, so it is restored even when
			// the wait fails.
			ProxySelector.setDefault(proxies);
		}
		assertEquals(1, rows(FireTable.Task.CONTENT_URI, "searchCycle=?", "month"));
	}

	@Test
	public void offlineTheTaskPackageTurnsStaleAndIsOfferedOnceTheNetworkIsBack() throws Exception {
		loggedIn();
		stub.markPaid("a1");
		tasksFetchedYesterday();
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be restored later.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		runFireService("1");
		// Cleared after the service starts, so its first round finds no network.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		String[] stale = packageRow("1");
		// Offline, the tasks package is marked not successful, overdue and needing an update, and
		// nothing is offered.
		assertEquals("0", stale[0]);
		assertEquals("1", stale[1]);
		assertEquals("1", stale[2]);
		assertEquals(0, started(OfflineDialog.class).size());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Ten minutes lets later rounds run with the network back, and they offer the stale tasks
		// package.
		ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
		assertEquals("1", started(OfflineDialog.class).get(0).getStringExtra("model"));
	}

	@Test
	public void aNewAnnouncementOpensNoticeDialogOnce() throws Exception {
		loggedIn();
		stub.markPaid("a1");
		runFireService("1");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitUntil(opened(NoticeDialog.class, 1));
		// The id of the last announcement shown is kept in the userinfo preferences.
		assertEquals("m1", pref("userinfo", "noticeId"));
		NoticeDialog notice = start(NoticeDialog.class, started(NoticeDialog.class).get(0));
		assertEquals("公告", ((TextView) notice.findViewById(R.id.title)).getText().toString());
		assertEquals("<p>节日期间请加强巡检。</p>", ((TextView) notice.findViewById(R.id.dialog_promit_txt)).getText().toString());
		click(notice.findViewById(R.id.ok_btn));
		assertTrue(notice.isFinishing());

		// Ten minutes on, the same announcement is not shown again; a newer one is.
		ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
		drainAsyncTasks();
		// The same id m1 opens no second dialog.
		assertEquals(1, started(NoticeDialog.class).size());
		Message newer = new Message();
		newer.setMessageId("m9");
		newer.setMessageType(1);
		newer.setMessageContent("<p>本月起每日巡检两次。</p>");
		// Dated now, so it is newer than m1.
		newer.setCreateDate(new Date());
		synchronized (stub) {
			stub.getStore().messages.add(newer);
		}
		ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
		waitUntil(opened(NoticeDialog.class, 2));
		assertEquals("<p>本月起每日巡检两次。</p>", started(NoticeDialog.class).get(1).getStringExtra("noticeContent"));
	}

	@Test
	public void typeTwoUserIsRemindedAtThePlansStartTime() throws Exception {
		loginWithOfflineData("lisi", "654321");
		stub.markPaid("a2");
		// The sound switched on in the tone dialog (AboutActivity), kept under the user's id.
		app().getSharedPreferences("a2", Context.MODE_PRIVATE).edit().putBoolean("toneRing", true).commit();
		// This user has type "2", which takes the reminder path.
		runFireService("2");
		// A day plan that starts this minute (the reminder compares the device's clock).
		Calendar now = Calendar.getInstance();
		// Past second 45 the minute could roll over before the service checks it; for example at
		// second 50 it sleeps 11 s and wakes at second 1 of the next minute.
		if (now.get(Calendar.SECOND) > 45) {
			Thread.sleep((61 - now.get(Calendar.SECOND)) * 1000L);
			now = Calendar.getInstance();
		}
		PlanExt plan = new PlanExt();
		plan.setPlanId("p9");
		plan.setOrgId("c1");
		plan.setSearchCycle("day");
		plan.setStartHour(now.get(Calendar.HOUR_OF_DAY));
		plan.setStartMinute(now.get(Calendar.MINUTE));
		synchronized (stub) {
			stub.getStore().plans.add(plan);
		}
		final NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// 1001 is the id the reminder notification is posted under.
				return shadowOf(manager).getNotification(1001) != null;
			}
		});
		Notification notification = shadowOf(manager).getNotification(1001);
		assertEquals("巡检时间已到，请及时安排巡检。", shadowOf(notification).getContentText().toString());
		// Sound is on because toneRing was set under the user's id.
		assertTrue((notification.defaults & Notification.DEFAULT_SOUND) != 0);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainTab.class.getName(), tap.getComponent().getClassName());
		// Tapping the notification opens MainTab with the scheduleTime flag, which is also saved
		// in the app's preferences.
		assertTrue(tap.getBooleanExtra("scheduleTime", false));
		assertTrue(app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).getBoolean("scheduleTime", false));
	}
}
