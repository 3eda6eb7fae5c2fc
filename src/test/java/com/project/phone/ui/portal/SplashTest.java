package com.project.phone.ui.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;

import com.project.phone.AppTestBase;
import com.project.phone.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class SplashTest extends AppTestBase {

	/** Starts the manifest's launcher as the home screen does, and lets the splash delay pass. */
	private static Intent startFromLauncher() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		main.setClassName(app(), app().getPackageManager().resolveActivity(main, 0).activityInfo.name);
		assertEquals(SplashActivity.class.getName(), main.getComponent().getClassName());
		Activity splash = start(SplashActivity.class, main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return next(splash);
	}

	@Test
	public void firstStartShowsTheGuideThenLoginAndLaterStartsGoStraightToLogin() throws Exception {
		app().openOrCreateDatabase("FIRE.db", Context.MODE_PRIVATE, null).close();
		Intent guideIntent = startFromLauncher();
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		assertFalse(app().getDatabasePath("FIRE.db").exists());

		GuideActivity guide = start(GuideActivity.class, guideIntent);
		Gallery pages = (Gallery) guide.findViewById(R.id.guidePages);
		pages.setSelection(pages.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		click(guide.findViewById(R.id.btn_close_guide));
		assertEquals(LoginActivity.class.getName(), next(guide).getComponent().getClassName());

		app().openOrCreateDatabase("FIRE.db", Context.MODE_PRIVATE, null).close();
		assertEquals(LoginActivity.class.getName(), startFromLauncher().getComponent().getClassName());
		assertTrue(app().getDatabasePath("FIRE.db").exists());
	}

	@Test
	public void backingOutOfTheSplashOpensNothing() throws Exception {
		app().openOrCreateDatabase("FIRE.db", Context.MODE_PRIVATE, null).close();
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertTrue(app().getDatabasePath("FIRE.db").exists());
	}

	@Test
	public void anUncaughtExceptionIsHandedOnToTheHandlerSetBeforeTheApp() throws Exception {
		final Throwable[] handed = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {
				handed[0] = ex;
			}
		});
		try {
			app().onCreate();
			RuntimeException crash = new RuntimeException("crash");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertSame(crash, handed[0]);
			assertNull(shadowOf(app()).getNextStartedActivity());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(null);
			app().onCreate();
		}
	}
}
