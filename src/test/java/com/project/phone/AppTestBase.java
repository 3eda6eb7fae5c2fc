/*
 * Base class for Robolectric tests of the whole app against a stub server. startStub makes the
 * server once per JVM and publishes its host in portal.host; loadData reloads the same data file
 * before each test. Helpers build the app's state (login, a remembered user, MainTab with its
 * tasks downloaded, pending packages) and wait for asynchronous work: waitUntil polls a condition,
 * settle and drainAsyncTasks run the main looper while background threads finish. Most helpers
 * drive the main looper themselves, so callers need not.
 */
package com.project.phone;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.project.phone.provider.db.FireTable;
import com.project.phone.service.SiteService;
import com.project.phone.ui.main.MainTab;
import com.project.phone.ui.portal.LoginActivity;
import com.project.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The tests' host: one stub server for the JVM (the portal.host setting is read once), its data
 * loaded anew before each test, and the waits that let the app's AsyncTasks and handlers run.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

	/**
	 * A relative path, resolved against the test's working directory.
	 */
	protected static final File DATA = new File("stubs/data.json");
	protected static StubServer stub;

	@BeforeClass
	public static void startStub() throws IOException {
		// Hessian finds its serializers through the context class loader: make it the sandbox's,
		// which the threads the app starts inherit.
		Thread.currentThread().setContextClassLoader(AppTestBase.class.getClassLoader());
		// Static and checked for null, so later test classes reuse the server, matching the single
		// read of portal.host.
		if (stub == null) {
			stub = new StubServer(DATA);
			stub.start(0);
			System.setProperty("portal.host", stub.getHost());
		}
	}

	@Before
	public void loadData() throws IOException {
		// Reloaded before every test so no test sees data another test changed.
		stub.load(DATA);
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper, and lets background work go on, until the condition holds. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// A 15-second limit; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			ShadowLooper.idleMainLooper();
			// The sleep gives background threads real time to post what the next idle will run.
			Thread.sleep(20);
		}
	}

	/** Lets the app's pending AsyncTasks finish and their results reach the main looper. */
	protected static void settle() throws Exception {
		// About half a second of real time in 20 ms steps, then a final idle picks up what arrived
		// during the last sleep.
		for (int i = 0; i < 25; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device binds SiteService in the app's process: Robolectric is handed its binder. */
	protected static void bindSiteService() {
		SiteService service = Robolectric.setupService(SiteService.class);
		// Binds for this component are handed the service's own binder, so the app talks to a real
		// SiteService.
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), SiteService.class), service.onBind(new Intent(app(), SiteService.class)));
	}

	protected static String pref(String file, String key) {
		// Null when the key is missing.
		return app().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, resume and visibility before returning
		// it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next activity the given one started, or null. */
	protected static Intent next(Activity activity) {
		// Each call consumes one started intent, so a second call returns the one after.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Logs in through LoginActivity as the worker does, and waits until it opens MainTab. */
	protected static LoginActivity login(String name, String password) throws Exception {
		// Registered before LoginActivity is set up, so a bind made during setup already finds the
		// binder.
		bindSiteService();
		final LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
		settle();
		((EditText) login.findViewById(R.id.loginUserName)).setText(name);
		((EditText) login.findViewById(R.id.loginUserPwd)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The screen finishing is taken as the sign that the login has gone through.
				return login.isFinishing();
			}
		});
		return login;
	}

	/** A user who logged in earlier: what LoginActivity keeps of the example account zhangsan. */
	protected static void loggedIn() throws Exception {
		SharedPreferences.Editor user = app().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		user.putString("workerid", "c1").putString("userId", "a1").putString("userName", "张三")
				.putString("account", "zhangsan").putString("orgName", "示例消防安全有限公司").putString("userType", "1").commit();
		app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit()
				.putString("SERVICEURL", stub.getHost()).putString("UPLOADURL", stub.getHost()).commit();
	}

	protected static void click(View view) {
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * zhangsan logged in and marked paid, so MainTab, opened as the login opens it, stays; its tabs
	 * run. SiteService has downloaded both cycles' tasks (it says so with a taskRefresh each).
	 */
	protected static MainTab mainTab() throws Exception {
		// A one-element array, because the anonymous receiver can only capture a final variable
		// but has to count.
		final int[] refreshed = {0};
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshed[0]++;
			}
		}, new IntentFilter("com.project.phone.taskRefresh"));
		LoginActivity login = login("zhangsan", "123456");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for exactly two broadcasts, one per cycle.
				return refreshed[0] == 2;
			}
		});
		// Marked after the login and before MainTab starts, so MainTab finds the account paid.
		stub.markPaid("a1");
		// MainTab is opened from the very intent the login started, extras included.
		MainTab tab = start(MainTab.class, next(login));
		settle();
		return tab;
	}

	/** The user taps MainTab's tab of the given index: the tab's screen, settled. */
	protected static Activity tab(MainTab main, int index) throws Exception {
		click(main.getTabWidget().getChildAt(index));
		settle();
		// The tab's screen is looked up in the LocalActivityManager by the current tab tag.
		return main.getLocalActivityManager().getActivity(main.getTabHost().getCurrentTabTag());
	}

	/** Runs the service as the device does for a startService intent that the app sent (MainTab's). */
	protected static <T extends Service> T runStartedService(Class<T> type) {
		Intent intent;
		// Each started-service intent is consumed, so intents for other services ahead of the
		// match are dropped.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(type.getName())) {
				return Robolectric.buildService(type, intent).create().get();
			}
		}
		fail("not started: " + type.getName());
		// Never reached, since fail throws.
		return null;
	}

	/** Waits until the AsyncTasks queued so far have run and their results reached the main looper. */
	protected static void drainAsyncTasks() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks in order, so this marker runs only after every task
		// queued on it before; tasks on other executors are not waited for.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		// The main looper keeps running while waiting, since queued tasks may post to it; the last
		// idle delivers what the final task posted.
		while (!done.await(20, TimeUnit.MILLISECONDS)) {
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
	}

	/** The rows of the provider's table that match (all of them with a null where). */
	protected static int rows(Uri table, String where, String... args) {
		Cursor cursor = app().getContentResolver().query(Uri.withAppendedPath(table, ""), null, where, args, null);
		// The cursor is closed before the count is returned.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** Waits until the provider's table holds the rows; login fills the tables on threads of their own. */
	protected static void waitForRows(final Uri table, final int count) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(table, null) == count;
			}
		});
	}

	/** An offline package of the model that is out of date and waits for its download, as FireService marks it. */
	protected static void pendingPackage(String model) {
		ContentValues values = new ContentValues();
		values.put("model", model);
		values.put("orgId", "c1");
		values.put("accountId", "a1");
		values.put("isSuccess", "0");
		values.put("isOverdue", "1");
		values.put("isUpdate", "1");
		// The flags are stored as the strings "0" and "1".
		app().getContentResolver().insert(Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, ""), values);
	}
}
