/*
 * Helpers shared by the point and device-type screen tests, built on AppTestBase's login, start,
 * click, next and waitUntil. They navigate from OtherActivity, cut the network, drive the editor's
 * type dialog and read list rows as text. They also look points up both in the local provider and
 * in the stub server's store, so tests can assert whether a point was kept, sent or both.
 */
package com.project.phone.ui.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.project.model.server.bo.SiteExt;
import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.main.MainTab;
import com.project.phone.ui.other.OtherActivity;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

/** What the tests of the point and device-type screens share. */
abstract class DeviceTestBase extends AppTestBase {

	/** Logs in; LoginActivity's start of MainTab is taken off the started list. */
	static void loginAs(String name, String password) throws Exception {
		// next consumes MainTab's start, so later next calls see only what the test itself
		// started.
		assertEquals(MainTab.class.getName(), next(login(name, password)).getComponent().getClassName());
	}

	/** The screen one of OtherActivity's entries (rl2 巡点管理, rl3 设备类型) opens. */
	static <T extends Activity> T fromOther(int entry, Class<T> type) {
		// OtherActivity is started fresh each time, and the intent its entry starts is checked
		// before the target screen is started from it.
		OtherActivity other = start(OtherActivity.class, new Intent(app(), OtherActivity.class));
		click(other.findViewById(entry));
		Intent intent = next(other);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	static void offline() {
		// The active network becomes a disconnected Wi-Fi info for the rest of the test; the app's
		// connectivity checks read it from here.
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	/** The shown dialog whose view holds the id, once there is one. */
	static AlertDialog dialogWith(final int id) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// The view id tells dialogs apart, because the latest alert dialog may still be an
				// earlier one.
				return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks the type in the editor's type dialog, as the worker taps it. */
	static void pickType(final EditSiteActivity edit, String name) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The click is repeated on every poll because the type list may not be ready at
				// the first tap; a dialog only counts once its list view exists.
				click(edit.findViewById(R.id.site_type));
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_list_view) != null;
			}
		});
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_list_view);
		// Every row matching the name is clicked; if none matches, nothing is clicked and the
		// label assertion below fails.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
			}
		}
		assertEquals(name, ((TextView) edit.findViewById(R.id.site_type)).getText().toString());
	}

	/** The texts the list's rows show, one string a row. */
	static String rows(ListView list) {
		// Laid out first so that each row has a child view before the children are read.
		layout(list);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.append(texts(list.getChildAt(i))).append('\n');
		}
		return out.toString();
	}

	/** The row of the list that shows the text. */
	static View row(ListView list, String text) {
		layout(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		// The failure message lists every row's text, showing what was there instead.
		throw new AssertionError("no row shows " + text + " in\n" + rows(list));
	}

	/** Lays the list out on a tall screen, so that every row has its view. */
	private static void layout(ListView list) {
		// An exact 480 by 2000 size gives the ListView room to create views for all the rows the
		// tests use, since it builds views only for rows that fit.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
	}

	private static String texts(View view) {
		// GONE and INVISIBLE views contribute nothing, so hidden labels never match.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			// EditTexts count too, being TextViews; each text is followed by a space so that
			// neighbouring labels don't run together.
			return ((TextView) view).getText() + " ";
		}
		String out = "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out += texts(((ViewGroup) view).getChildAt(i));
			}
		}
		return out;
	}

	static Cursor siteRow(String qrCode) {
		// The caller owns the returned cursor and must close it.
		return app().getContentResolver().query(Uri.withAppendedPath(FireTable.Site.CONTENT_URI, ""), null,
				"qrCode=?", new String[] { qrCode }, null);
	}

	static SiteExt stubSite(String qrCode) {
		// Returns the first stub site with the code, or null when the server never received one.
		for (SiteExt s : stub.getStore().sites) {
			if (qrCode.equals(s.getQrCode())) {
				return s;
			}
		}
		return null;
	}
}
