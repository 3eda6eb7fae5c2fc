/*
 * Checks how LoginActivity and MainTab react to a stored user and to the account's payment state.
 * An unpaid account that reaches MainTab is logged out: a toast, userId reset to "-1" and a return
 * to LoginActivity. A paid account stays, with three tabs. Other tests check that MainTab starts
 * FireService and then FileUploadService, and that it saves the upload host in the app's
 * preferences.
 */
package com.project.phone.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import com.project.phone.AppTestBase;
import com.project.phone.service.FileUploadService;
import com.project.phone.service.FireService;
import com.project.phone.ui.device.SiteManageActivity;
import com.project.phone.ui.hisOrProblem.ProblemTraceActivity;
import com.project.phone.ui.other.OtherActivity;
import com.project.phone.ui.portal.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class MainTabTest extends AppTestBase {

	@Test
	public void aStoredUserSkipsLoginAndAnUnpaidAccountIsLoggedOut() throws Exception {
		// loggedIn stores a user without the login screen, so LoginActivity finishes at once and
		// forwards to MainTab.
		loggedIn();
		LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
		assertTrue(login.isFinishing());
		Intent intent = next(login);
		assertEquals(MainTab.class.getName(), intent.getComponent().getClassName());

		final MainTab tab = start(MainTab.class, intent);
		// The payment check runs asynchronously, so the test waits until MainTab is finishing.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return tab.isFinishing();
			}
		});
		assertEquals("未缴费", ShadowToast.getTextOfLatestToast());
		assertEquals("-1", pref("userinfo", "userId"));
		assertEquals(LoginActivity.class.getName(), next(tab).getComponent().getClassName());
		// After the logout, LoginActivity no longer skips login.
		assertFalse(start(LoginActivity.class, new Intent(app(), LoginActivity.class)).isFinishing());
	}

	@Test
	public void aPaidAccountStaysInTheThreeTabs() throws Exception {
		stub.markPaid("a1");
		MainTab tab = start(MainTab.class, next(login("zhangsan", "123456")));
		// settle lets the payment check complete, so the isFinishing check that follows carries
		// meaning.
		settle();
		assertFalse(tab.isFinishing());
		assertEquals("a1", pref("userinfo", "userId"));
		TabHost host = tab.getTabHost();
		assertEquals(3, host.getTabWidget().getTabCount());
		// The first tab holds SiteManageActivity, the second ProblemTraceActivity and the third
		// OtherActivity.
		assertTrue(tab.getLocalActivityManager().getActivity(host.getCurrentTabTag()) instanceof SiteManageActivity);
		host.setCurrentTab(1);
		assertTrue(tab.getLocalActivityManager().getActivity(host.getCurrentTabTag()) instanceof ProblemTraceActivity);
		host.setCurrentTab(2);
		assertTrue(tab.getLocalActivityManager().getActivity(host.getCurrentTabTag()) instanceof OtherActivity);
	}

	@Test
	public void mainTabStartsTheServicesAndStoresTheUploadHost() throws Exception {
		loggedIn();
		stub.markPaid("a1");
		// UPLOADURL is removed so that the wait below proves MainTab wrote it.
		app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit().remove("UPLOADURL").commit();
		start(MainTab.class, new Intent(app(), MainTab.class).putExtra("useType", "1"));
		// getNextStartedService returns services in the order they were started, FireService
		// first.
		assertEquals(FireService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertEquals(FileUploadService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pref(app().getPackageName(), "UPLOADURL") != null;
			}
		});
		assertEquals(stub.getHost(), pref(app().getPackageName(), "UPLOADURL"));
	}

	@Test
	public void aLaunchWithoutExtrasGetsTheThreeTabs() throws Exception {
		loggedIn();
		stub.markPaid("a1");
		// This intent carries no extras, such as useType.
		MainTab tab = start(MainTab.class, new Intent(app(), MainTab.class));
		assertEquals(3, tab.getTabHost().getTabWidget().getTabCount());
		assertTrue(tab.getLocalActivityManager().getActivity(tab.getTabHost().getCurrentTabTag()) instanceof SiteManageActivity);
	}
}
