/*
 * Drives the fault-tracking tab of MainTab from start to finish. Faults are seeded into stub's
 * store and the account is marked paid, then the list is paged, tapped, reloaded and made to fail.
 * scrollToEnd fakes the list reaching its last row by calling the list's own scroll listener. rows
 * builds the condition handed to waitUntil, and started polls next until the activity launches
 * something. The steps depend on their order: the failing reload must come after the successful
 * one, because it changes the service URL kept in shared preferences.
 */
package com.project.phone.ui.hisOrProblem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.project.model.server.bo.FaultExt;
import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.ui.main.MainTab;
import com.project.phone.ui.other.AboutActivity;
import com.project.phone.ui.patrol.CheckImgActivity;
import com.project.stub.StubStore;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.concurrent.Callable;

public class ProblemTraceTest extends AppTestBase {

	/** The user scrolls the list to its last row and lets it come to rest. */
	static void scrollToEnd(ListView list) {
		// The listener is read from AbsListView's private field so that the test calls the very
		// listener the activity registered; ListView has no public getter for it.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		int count = list.getAdapter().getCount();
		// A first visible row of 0, with the visible count equal to the total, puts the last row
		// on screen; with 10 rows this is onScroll(list, 0, 10, 10).
		listener.onScroll(list, 0, count, count);
		// Paging only happens once the list is at rest after reaching the end, so the idle state
		// must follow the onScroll call.
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static Callable<Boolean> rows(final ListView list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is checked for null because it may not be set until the first load
				// ends; the condition holds only at the exact count, so 12 rows do not satisfy a
				// wait for 10.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		};
	}

	@Test
	public void listsTheFaultsPageByPageOpensAFaultsPhotosAndMarksNewMessages() throws Exception {
		StubStore store = stub.getStore();
		// Eleven more open faults of the company (newer than f1): twelve, two pages of ten.
		for (int i = 0; i < 11; i++) {
			FaultExt f = new FaultExt();
			f.setFaultId("fx" + i);
			f.setSiteId("s1");
			f.setOrgId("c1");
			f.setPatrolState(1);
			f.setPatrolDes("压力不足" + i);
			// Each seeded fault is one minute older than the one before, so the eleven have a
			// fixed order among themselves.
			f.setPatrolDate(new Date(System.currentTimeMillis() - i * 60000L));
			store.faults.add(f);
		}
		// f1 has a photo on the upload host.
		StubStore.KeptFile photo = new StubStore.KeptFile();
		photo.fileId = "g1";
		photo.viewPath = "upload/g1.jpg";
		photo.data = new byte[] { 1 };
		store.keptFiles.add(photo);
		// The test relies on f1 being the first fault in the store; it is the one that later shows
		// up at index 11 and carries the photo.
		store.faults.get(0).setgFileId("g1");
		// Without a paid mark, MainTab logs the account out (see MainTabTest), so the tab would
		// never be reached.
		stub.markPaid("a1");

		MainTab tab = start(MainTab.class, next(login("zhangsan", "123456")));
		click(tab.getTabHost().getTabWidget().getChildAt(1));
		final ProblemTraceActivity trace = (ProblemTraceActivity) tab.getLocalActivityManager().getActivity("gzlb");
		ListView list = (ListView) trace.findViewById(R.id.devicelistview);
		// The first page holds ten rows, and the scroll adds the remaining two, giving 10 + 2 =
		// 12.
		waitUntil(rows(list, 10));
		scrollToEnd(list);
		waitUntil(rows(list, 12));
		// Index 11 is the last of the twelve rows, the oldest fault.
		FaultExt last = (FaultExt) list.getAdapter().getItem(11);
		assertEquals("f1", last.getFaultId());
		assertEquals("QR0002", last.getQrCode());

		// a1 has an unread message: the header's badge shows, and AboutActivity is told.
		assertEquals(View.VISIBLE, trace.findViewById(R.id.offline_icon).getVisibility());

		// The clicked view can be null here; position 11 selects f1, the fault with the photo.
		list.performItemClick(null, 11, 11);
		Intent images = started(trace);
		assertEquals(CheckImgActivity.class.getName(), images.getComponent().getClassName());
		assertArrayEquals(new String[] { "http://" + stub.getHost() + "/upload/g1.jpg" }, images.getStringArrayExtra("datas"));
		assertTrue(images.getBooleanExtra("isNet", false));
		// Back from the photos, the list is loaded anew from its first page.
		tab.getLocalActivityManager().dispatchPause(false);
		tab.getLocalActivityManager().dispatchResume();
		waitUntil(rows(list, 10));
		// A reload that fails empties the list view with the list.
		app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit().putString("SERVICEURL", "127.0.0.1:1").commit();
		tab.getLocalActivityManager().dispatchPause(false);
		tab.getLocalActivityManager().dispatchResume();
		// The failed reload is run to its end before the row count is checked.
		drainAsyncTasks();
		// list.getCount checks the view's count, not just the adapter's data.
		assertEquals(0, list.getCount());

		// Because a1 has an unread message, the intent for AboutActivity must carry isNewMes set
		// to true.
		click(trace.findViewById(R.id.header_right));
		Intent about = next(trace);
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		assertTrue(about.getBooleanExtra("isNewMes", false));
	}

	/** Waits for the next activity the given one starts. */
	static Intent started(final Activity activity) throws Exception {
		// The one-element array lets the anonymous Callable hand its result out, since captured
		// locals must be final.
		final Intent[] intent = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// next consumes the started intent, so the Callable keeps the one it found and
				// stops at the first that is not null.
				intent[0] = next(activity);
				return intent[0] != null;
			}
		});
		return intent[0];
	}
}
