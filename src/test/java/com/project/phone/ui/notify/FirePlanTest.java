/*
 * Opens FirePlanActivity in three ways and checks each one's title and the HTML handed to its
 * WebView. The plan and notice come from the third tab, and the version log from AboutActivity. A
 * second test removes the announcement messages and expects a toast. open checks the type extra
 * before starting the activity; page waits for loadDataWithBaseURL because the content arrives
 * from the server asynchronously.
 */
package com.project.phone.ui.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.project.model.protal.po.Message;
import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.ui.other.AboutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;
import java.util.concurrent.Callable;

public class FirePlanTest extends AppTestBase {

	/** Taps the entry, starts the FirePlanActivity it asks for, and lets its page load. */
	private static FirePlanActivity open(Activity from, int entry, String type) throws Exception {
		// The entry's click only sends an intent; start then builds the activity from it.
		click(from.findViewById(entry));
		Intent intent = next(from);
		assertEquals(FirePlanActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(type, intent.getStringExtra("type"));
		return start(FirePlanActivity.class, intent);
	}

	private static String title(FirePlanActivity plan) {
		return ((TextView) plan.findViewById(R.id.header_title)).getText().toString();
	}

	/** The page its WebView is given, once the server's answer is in. */
	private static String page(FirePlanActivity plan) throws Exception {
		final WebView web = (WebView) plan.findViewById(R.id.planwebview);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The value stays null until the activity has handed data to its WebView.
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		// data is the HTML string exactly as passed.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void showsTheFirePlanTheNoticeAndTheVersionLog() throws Exception {
		Activity other = tab(mainTab(), 2);
		FirePlanActivity plan = open(other, R.id.rl4, "plan");
		assertEquals("防火预案", title(plan));
		// The server's HTML goes to the WebView as it is, tags and all.
		assertEquals("<p>发现火情：立即报警，组织人员沿安全出口疏散，使用就近灭火器初期扑救。</p>", page(plan));

		FirePlanActivity notice = open(other, R.id.rl7, "notice");
		assertEquals("公告", title(notice));
		assertEquals("<p>节日期间请加强巡检。</p>", page(notice));

		click(other.findViewById(R.id.header_right));
		AboutActivity about = start(AboutActivity.class, next(other));
		FirePlanActivity log = open(about, R.id.ll2, "verLog");
		assertEquals("当前版本更新日志", title(log));
		assertEquals("<p>1.0：首个版本，支持日常巡检、故障跟踪、专项检查和培训演练。</p>", page(log));
	}

	@Test
	public void noticeWithoutAnnouncementSaysSo() throws Exception {
		// Removing through the iterator avoids ConcurrentModificationException while dropping
		// every message of type 1.
		for (Iterator<Message> i = stub.getStore().messages.iterator(); i.hasNext();) {
			if (i.next().getMessageType() == 1) {
				i.remove();
			}
		}
		// With no type 1 messages left, the notice screen shows a toast instead of a page.
		open(tab(mainTab(), 2), R.id.rl7, "notice");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "暂无公告".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
