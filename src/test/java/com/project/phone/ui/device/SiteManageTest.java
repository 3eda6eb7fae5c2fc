/*
 * Checks the task list that forms the main tab's first page. It covers which day, month and week
 * tasks appear with their status, progress and pending-upload texts, the missed-point badges, and
 * the unread-message mark. It also checks how the list follows a task download run through
 * SiteService. The package-level helpers reach the list, its rows and their texts, and the other
 * screen tests in this package use them too. Further tests cover: the mark when no message is
 * unread, the warning and scan refusal for an expired pending offline package, a package whose
 * first task ends on a later day, and a missed-count answer that carries no counts.
 */
package com.project.phone.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.po.AccountMessage;
import com.project.model.server.bo.TaskSectionExt;
import com.project.model.server.po.Patrol;
import com.project.model.server.vo.SiteTypeSumMiss;
import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.provider.db.FireTable;
import com.project.phone.service.IAsyncSite;
import com.project.phone.service.SiteService;
import com.project.phone.ui.main.MainTab;
import com.project.phone.ui.other.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

public class SiteManageTest extends AppTestBase {

	/** MainTab's first tab. */
	static SiteManageActivity tasks(MainTab tab) {
		// The activity is looked up under the key rcxj in the tab's LocalActivityManager; the cast
		// fails if another activity type sits under that key.
		return (SiteManageActivity) tab.getLocalActivityManager().getActivity("rcxj");
	}

	/**
	 * This is a child index, so only rows laid out on screen are reachable, and positions beyond
	 * them give null.
	 */
	static View row(SiteManageActivity tasks, int position) {
		return ((ListView) tasks.findViewById(R.id.sitelistview)).getChildAt(position);
	}

	/**
	 * The cast requires the id to name a TextView within view; an id that is missing there makes
	 * findViewById return null.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The adapter count includes items whose rows are not laid out, unlike row().
	 */
	private static int rows(SiteManageActivity tasks) {
		return ((ListView) tasks.findViewById(R.id.sitelistview)).getAdapter().getCount();
	}

	@Test
	public void myTasksShowTheDayAndMonthTasksWithMissedCountsAndNewMessageMarkAndFollowTaskRefresh() throws Exception {
		final SiteManageActivity tasks = tasks(mainTab());
		// Both the badge and the mark depend on answers that arrive asynchronously, so the test
		// waits for both before reading anything.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return tasks.findViewById(R.id.count_day_txt).getVisibility() == View.VISIBLE
						&& tasks.findViewById(R.id.offline_icon).getVisibility() == View.VISIBLE;
			}
		});
		// day tasks by start: k0 (2024-01-01, s2 patrolled there) and k1 (today)
		assertEquals(2, rows(tasks));
		// Row 0 is the ended task: it shows one of two points done and hides its scan button.
		assertEquals("结束巡检", text(row(tasks, 0), R.id.site_status));
		assertEquals("完成：1/2", text(row(tasks, 0), R.id.site_num));
		assertEquals(View.GONE, row(tasks, 0).findViewById(R.id.qrcodebtn).getVisibility());
		// Row 1 is the in-progress task, with an all-day schedule, a zero pending count and a
		// visible scan button.
		assertEquals("当前巡检", text(row(tasks, 1), R.id.site_status));
		assertEquals("00:00-23:59", text(row(tasks, 1), R.id.schedule_title));
		assertEquals("待上传：0", text(row(tasks, 1), R.id.upload_num));
		assertEquals(View.VISIBLE, row(tasks, 1).findViewById(R.id.qrcodebtn).getVisibility());
		// the in-progress row, recycled for the ended task, drops its pending count
		ListAdapter shown = ((ListView) tasks.findViewById(R.id.sitelistview)).getAdapter();
		// The in-progress row built for position 1 is passed back as convertView for position 0,
		// so its pending text has to be cleared.
		assertEquals("", text(shown.getView(0, shown.getView(1, null, null), null), R.id.upload_num));
		// missed points (PatrolService.phoneSiteSumMiss): s1, s2 today, s3 this month
		assertEquals("2", text(tasks.getWindow().getDecorView(), R.id.count_day_txt));
		assertEquals("1", text(tasks.getWindow().getDecorView(), R.id.count_month_txt));
		// zhangsan has an unread message (MessageService.isExistNewMessage)
		assertEquals(View.VISIBLE, tasks.findViewById(R.id.offline_icon).getVisibility());

		// The month filter shows one task, whose schedule text starts with a day-of-month prefix.
		click(tasks.findViewById(R.id.month_btn));
		assertEquals(1, rows(tasks));
		assertTrue(text(row(tasks, 0), R.id.schedule_title).startsWith("01号-"));
		// The week filter has no tasks, so the empty-state view is shown.
		click(tasks.findViewById(R.id.week_btn));
		assertEquals(0, rows(tasks));
		assertEquals(View.VISIBLE, tasks.findViewById(R.id.no_data).getVisibility());
		// The list goes back to the day filter, because the refresh below is checked by the day
		// row count.
		click(tasks.findViewById(R.id.day_btn));

		// the server gets a new day task, and someone patrols s1 and s2 today; SiteService's task
		// download ends with com.project.phone.taskRefresh
		synchronized (stub) {
			// The stub's store is changed while holding the stub's monitor, as in the other tests
			// of this class.
			TaskSectionExt task = new TaskSectionExt();
			task.setTaskId("k9");
			task.setOrgId("c1");
			task.setSearchCycle("day");
			stub.getStore().tasks.add(task);
			stub.getStore().patrols.add(patrol("s1"));
			stub.getStore().patrols.add(patrol("s2"));
		}
		// The service is created and bound through Robolectric, and its binder is wrapped the way
		// an AIDL client would wrap it.
		IAsyncSite service = IAsyncSite.Stub.asInterface(Robolectric.setupService(SiteService.class)
				.onBind(new Intent(app(), SiteService.class)));
		service.populateTask("a1", "c1");
		// Three day tasks appear once k9 arrives, and the day badge hides because today's missed
		// points s1 and s2 are now patrolled.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(tasks) == 3 && tasks.findViewById(R.id.count_day_txt).getVisibility() == View.GONE;
			}
		});
		// s3 is still missed this month, so the month badge stays at 1.
		assertEquals("1", text(tasks.getWindow().getDecorView(), R.id.count_month_txt));

		click(tasks.findViewById(R.id.header_right));
		Intent about = next(tasks);
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// The about screen is opened on index 0, told there is a new message; the -1 default makes
		// a missing extra fail.
		assertEquals(0, about.getIntExtra("INDEX", -1));
		assertTrue(about.getBooleanExtra("isNewMes", false));
	}

	/**
	 * The patrol built here belongs to task k1 and is dated now, with state 0; its id derives from
	 * the site, e.g. s1 gives r-s1.
	 */
	private static Patrol patrol(String siteId) {
		Patrol p = new Patrol();
		p.setPatrolId("r-" + siteId);
		p.setSiteId(siteId);
		p.setTaskId("k1");
		p.setOrgId("c1");
		p.setPatrolState(0);
		p.setPatrolDate(new Date());
		return p;
	}

	@Test
	public void withoutNewMessagesTheMarkStaysOffAndAboutIsToldSo() throws Exception {
		// Every message is marked with state 1 before the tab opens, so no unread message is left.
		synchronized (stub) {
			for (AccountMessage m : stub.getStore().accountMessages) {
				m.setMessageState(1);
			}
		}
		MainTab tab = mainTab();
		assertEquals(View.GONE, tasks(tab).findViewById(R.id.offline_icon).getVisibility());
		click(tasks(tab).findViewById(R.id.header_right));
		// A default of true makes the assertion fail if the extra is missing, not just if it is
		// true.
		assertFalse(next(tab).getBooleanExtra("isNewMes", true));
	}

	@Test
	public void aPendingOverdueTaskPackageWarnsMarksTheScreenAndOfflineRefusesScans() throws Exception {
		synchronized (stub) {
			for (AccountMessage m : stub.getStore().accountMessages) {
				m.setMessageState(1);
			}
		}
		// The main tab is opened first; only then is the pending package recorded and a fresh task
		// screen started.
		mainTab();
		pendingPackage("1");
		SiteManageActivity tasks = start(SiteManageActivity.class, new Intent(app(), SiteManageActivity.class));
		settle();
		// the first task, k0, did not end today
		assertEquals("离线巡检包已过期不能离线巡检", ShadowToast.getTextOfLatestToast());
		// Every message was marked read, so here the mark is caused by the expired package.
		assertEquals(View.VISIBLE, tasks.findViewById(R.id.offline_icon).getVisibility());

		// The toast is reset so the refusal below cannot be confused with the earlier warning.
		ShadowToast.reset();
		ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline.
		shadowOf(network).setActiveNetworkInfo(null);
		// With package value 1, the scan still starts the next screen.
		click(row(tasks, 1).findViewById(R.id.qrcodebtn));
		assertNotNull(next(tasks));
		// With package value 2, the same tap only raises the warning toast and starts nothing.
		pendingPackage("2");
		click(row(tasks, 1).findViewById(R.id.qrcodebtn));
		assertEquals("离线巡检包已过期不能离线巡检", ShadowToast.getTextOfLatestToast());
		assertNull(next(tasks));
	}

	@Test
	public void aPackageWhoseFirstTaskEndsOnALaterDayIsNotExpired() throws Exception {
		mainTab();
		pendingPackage("1");
		// k0, the first day task, now runs until tomorrow
		Uri tasks = Uri.withAppendedPath(FireTable.Task.CONTENT_URI, "");
		// The row is copied and its _ID removed so the insert gets a new one. Its end date is
		// moved 86400000 ms, one day, ahead in the same text format, and the old row is deleted
		// before the copy is inserted.
		Cursor row = app().getContentResolver().query(tasks, null, "taskId=?", new String[] { "k0" }, null);
		assertTrue(row.moveToFirst());
		ContentValues k0 = new ContentValues();
		DatabaseUtils.cursorRowToContentValues(row, k0);
		row.close();
		k0.remove(BaseColumns._ID);
		k0.put("exendDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L)));
		app().getContentResolver().delete(tasks, "taskId=?", new String[] { "k0" });
		app().getContentResolver().insert(tasks, k0);
		ShadowToast.reset();
		start(SiteManageActivity.class, new Intent(app(), SiteManageActivity.class));
		settle();
		// A null latest toast means no expiry warning was shown on start.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMissedCountAnswerWithoutCountsHidesTheBadgesAndKeepsTheLocalCounts() throws Exception {
		loggedIn();
		final SiteManageActivity tasks = start(SiteManageActivity.class, new Intent(app(), SiteManageActivity.class));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return tasks.findViewById(R.id.count_day_txt).getVisibility() == View.VISIBLE;
			}
		});
		// An answer flagged successful but carrying no data is passed straight to the task's
		// onPostExecute on the test thread, as if the request had returned it.
		ResponseMdl<SiteTypeSumMiss> none = new ResponseMdl<SiteTypeSumMiss>();
		none.setSuccess(true);
		tasks.new GetSiteSumMissTask().onPostExecute(none);
		assertEquals(View.GONE, tasks.findViewById(R.id.count_day_txt).getVisibility());
		assertEquals(View.GONE, tasks.findViewById(R.id.count_month_txt).getVisibility());
		// The stored missed counts for the company still hold 2 and s1,s2, so an empty answer
		// leaves them alone.
		assertEquals(1, rows(FireTable.SiteSumMiss.CONTENT_URI, "orgId=? and dayNumber=? and daySiteIds=?", "c1", "2", "s1,s2"));
	}
}
