/*
 * Checks that the connectivity broadcast makes the app show toasts naming the active network and
 * the mobile network. The helper builds shadow NetworkInfo objects that carry a chosen type name.
 * The test places these in the shadow ConnectivityManager, sends the broadcast, idles the main
 * looper so the manifest receiver runs, then counts and reads the toasts. The toast count never
 * resets during the test, so the second broadcast is checked against a running total.
 */
package com.project.phone.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.project.phone.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ConnectionChangeReceiverTest extends AppTestBase {

	/** A network as the system describes it, with its type name. */
	private static NetworkInfo network(int type, String name, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected ? NetworkInfo.State.CONNECTED
				: NetworkInfo.State.DISCONNECTED);
		// The toasts quote the type name, so the name is written straight into the field that
		// getTypeName reads.
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	@Test
	public void aNetworkChangeIsToldInToasts() {
		// The device has a mobile network and has just moved onto Wi-Fi.
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
		// The manifest registers the receiver for the broadcast the system then sends.
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is delivered on the main looper, so no toast exists until the looper is
		// idled.
		ShadowLooper.idleMainLooper();
		// One toast is shown for the active network and one for the mobile network, and the mobile
		// one comes last.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("ActiveNetwork Type : WIFI"));
		assertEquals("MobileNetwork Type : MOBILE", ShadowToast.getTextOfLatestToast());

		// With no active network left (Wi-Fi lost, mobile data off), only the mobile network is told.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		// This is the running total: two toasts from the first broadcast plus one more, because
		// with a null active network only the mobile network is told.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("MobileNetwork Type : MOBILE", ShadowToast.getTextOfLatestToast());
	}
}
