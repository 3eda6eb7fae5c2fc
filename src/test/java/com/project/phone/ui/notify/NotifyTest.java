/*
 * Tests NotifyActivity, the account's message list: listing and opening a message, deleting
 * through the swipe menu, and paging when the user comes back. messages walks the third tab,
 * AboutActivity and its messages entry, then waits for the first page and settles. touch sends raw
 * MotionEvents, so a tap (dx 0) opens a row and a sideways drag opens the swipe menu.
 * accountMessage looks in stub's store to see what the server recorded. The paging test drives the
 * activity's lifecycle directly with an ActivityController.
 */
package com.project.phone.ui.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.project.model.protal.po.AccountMessage;
import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.ui.other.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class NotifyTest extends AppTestBase {

	/** 其它 tab → 我的 → 消息: NotifyActivity as started, once its first page is shown. */
	private static NotifyActivity messages() throws Exception {
		Activity other = tab(mainTab(), 2);
		click(other.findViewById(R.id.header_right));
		AboutActivity about = start(AboutActivity.class, next(other));
		click(about.findViewById(R.id.ll3));
		Intent intent = next(about);
		assertEquals(NotifyActivity.class.getName(), intent.getComponent().getClassName());
		NotifyActivity notify = start(NotifyActivity.class, intent);
		// The list fills asynchronously; settle afterwards lets the remaining work finish.
		final ListView list = list(notify);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		settle();
		return notify;
	}

	private static ListView list(NotifyActivity notify) {
		return (ListView) notify.findViewById(R.id.devicelistview);
	}

	private static String title(ListView list, int position) {
		// getChildAt indexes on-screen child views, not adapter positions; the two agree here
		// because the list starts at the top.
		return ((TextView) list.getChildAt(position).findViewById(R.id.title)).getText().toString();
	}

	/** A finger down on the row, moved sideways by dx, and lifted. */
	private static void touch(ListView list, int position, float dx) {
		View row = list.getChildAt(position);
		// The touch point is three quarters across the row and at its vertical middle in list
		// coordinates; a row 200 wide with top 100 and height 60 gives (150, 130).
		float x = row.getWidth() * 0.75f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// All events share down time t, so they form one gesture, timed 0, 50 and 100 ms after it.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// With dx 0 there is no move, and the gesture is a tap.
		if (dx != 0) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
		// Running the main looper 200 ms ahead lets the click or menu actions posted with a delay
		// run.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	private static AccountMessage accountMessage(String id) {
		// The lookup returns null once the message has been deleted.
		for (AccountMessage am : stub.getStore().accountMessages) {
			if (am.getAccountMessageId().equals(id)) {
				return am;
			}
		}
		return null;
	}

	@Test
	public void listsTheAccountsMessagesAndOpeningOneMarksItRead() throws Exception {
		NotifyActivity notify = messages();
		ListView list = list(notify);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("系统维护通知", title(list, 0));
		assertEquals("月度巡检提醒", title(list, 1));
		assertEquals("m3", pref("userinfo", "messageId"));

		// Tapping row 1 opens am1's message and must set its state in the store to 1, meaning
		// read.
		touch(list, 1, 0);
		Intent intent = next(notify);
		assertEquals(FirePlanActivity.class.getName(), intent.getComponent().getClassName());
		// Marking the message read is asynchronous and may finish after the intent is sent.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return accountMessage("am1").getMessageState() == 1;
			}
		});
		FirePlanActivity shown = start(FirePlanActivity.class, intent);
		assertEquals("消息内容", ((TextView) shown.findViewById(R.id.header_title)).getText().toString());
		WebView web = (WebView) shown.findViewById(R.id.planwebview);
		assertEquals("<p>请在本月28日前完成月巡检。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void theSwipeMenuDeletesAMessage() throws Exception {
		final ListView list = list(messages());
		// Dragging left by half the list's width reveals the row's menu with 删除.
		touch(list, 0, -list.getWidth() / 2f);
		ArrayList<View> found = new ArrayList<View>();
		list.findViewsWithText(found, "删除", View.FIND_VIEWS_WITH_TEXT);
		// Only the swiped row's delete button is visible, so exactly one is found.
		assertEquals(1, found.size());
		click(found.get(0));
		click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure_btn));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		settle();
		// Row 0 was am2, so am2 must be gone from the store.
		assertNull(accountMessage("am2"));
		assertEquals("月度巡检提醒", title(list, 0));
	}

	@Test
	public void backFromAMessageOnPageTwoShowsTheListOnce() throws Exception {
		// loggedIn alone is enough, because the activity is built directly rather than through
		// MainTab.
		loggedIn();
		// Ten more messages for a1: twelve, two pages of ten.
		for (int i = 0; i < 10; i++) {
			AccountMessage am = new AccountMessage();
			am.setAccountMessageId("amx" + i);
			am.setAccountId("a1");
			am.setMessageId("m2");
			am.setMessageState(0);
			stub.getStore().accountMessages.add(am);
		}
		// setup runs create, start and resume.
		ActivityController<NotifyActivity> controller = Robolectric.buildActivity(NotifyActivity.class,
				new Intent(app(), NotifyActivity.class)).setup();
		drainAsyncTasks();
		ListView list = list(controller.get());
		assertEquals(10, list.getAdapter().getCount());
		// Scrolled to the end and at rest: page two.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// First row 0 with 10 visible of 10 puts the end of the list on screen.
		scroll.onScroll(list, 0, 10, 10);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		drainAsyncTasks();
		assertEquals(12, list.getAdapter().getCount());
		// A message is opened and the worker comes back.
		controller.pause().resume();
		drainAsyncTasks();
		assertEquals(10, list.getAdapter().getCount());
	}
}
