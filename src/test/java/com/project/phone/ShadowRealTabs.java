/*
 * Replaces Robolectric's default shadows for TabHost, TabSpec and TabActivity with empty ones, so
 * their real framework code runs. Each nested class declares its target with @Implements and adds
 * no methods.
 */
package com.project.phone;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The device's own tabs, for MainTab. Robolectric's ShadowTabHost, ShadowTabSpec and
 * ShadowTabActivity are stand-ins: the tabs go to a list of their own, no indicator reaches the
 * TabWidget, no tab activity is started, and getTabHost answers a new TabHost that is not the one
 * in the layout. These shadows implement nothing, so each method runs as on a device.
 */
public class ShadowRealTabs {

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(TabActivity.class)
	public static class Activity extends ShadowActivityGroup {
	}
}
