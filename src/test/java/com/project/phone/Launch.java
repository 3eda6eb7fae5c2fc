/*
 * Walks the app from its launcher activity, following each started activity in turn, and prints
 * each screen's visible texts, latest dialog and latest toast. Every screen is set up, the clock
 * is run on and background threads are given time, and on a guide screen the last page is selected
 * and its close button pressed before the next intent is taken. The walk ends on the first screen
 * that starts nothing.
 */
package com.project.phone;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start (README), not a test (surefire's default includes skip it): opens the app in Robolectric
 * as a launcher does, from the manifest's MAIN/LAUNCHER activity, against the server that
 * -Dportal.host names, and prints each screen it passes and the one it lands on. On the first
 * start's guide it goes to the last page and presses its button, as the user does.
 */
@RunWith(AppTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		// Stops at once with a clear message when no server host is given.
		assertNotNull("-Dportal.host=<stub server host:port> is needed", System.getProperty("portal.host"));
		// Set, as in AppTestBase, so threads the app starts inherit the sandbox's class loader.
		Thread.currentThread().setContextClassLoader(Launch.class.getClassLoader());
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Resolves the manifest's MAIN/LAUNCHER activity instead of naming a class, so the walk
		// starts where a device would.
		ActivityInfo launcher = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
		intent.setClassName(launcher.packageName, launcher.name);
		while (intent != null) {
			Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			// Five seconds of clock let delayed steps, such as a timed hand-off to the next
			// screen, fire.
			run(5);
			Gallery guide = (Gallery) screen.findViewById(R.id.guidePages);
			if (guide != null) {
				// Selecting the last page, with a further second of clock, means the printed guide
				// is its final page.
				guide.setSelection(guide.getCount() - 1);
				run(1);
			}
			print(screen);
			if (guide != null) {
				// Pressed after printing, so the output shows the guide itself before it closes.
				screen.findViewById(R.id.btn_close_guide).performClick();
			}
			// Null when the screen started nothing, which ends the walk.
			intent = shadowOf(screen).getNextStartedActivity();
		}
	}

	/** Lets the clock run on by the given seconds, and the app's background tasks end. */
	private static void run(int seconds) throws InterruptedException {
		// idleFor moves the looper's clock on and runs what falls due; the loop then gives
		// background threads about two seconds of real time, running the main looper after each
		// step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		for (int i = 0; i < 100; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void print(Activity screen) {
		StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName() + "\n");
		texts(screen.getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the most recent dialog is checked, and only if it is an AlertDialog still showing.
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			out.append("dialog: ").append(shadowOf((AlertDialog) dialog).getMessage()).append('\n');
		}
		// The latest toast of the whole run is shown, so a toast from an earlier screen can print
		// again.
		if (ShadowToast.getTextOfLatestToast() != null) {
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		System.out.print(out);
	}

	/** The shown texts of the view tree, an empty field by its hint. */
	private static void texts(View view, StringBuilder out) {
		// A view that is not VISIBLE hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Checked before ViewGroup, so buttons and other TextView subclasses print their text.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				// Typed field contents are bracketed, like hints, to set them apart from labels.
				out.append(view instanceof EditText ? "[" + text.getText() + "]" : text.getText()).append('\n');
			} else if (text.getHint() != null) {
				out.append("[").append(text.getHint()).append("]\n");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
