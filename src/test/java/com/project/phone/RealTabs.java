package com.project.phone;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The device's tabs (registered in robolectric.properties): Robolectric's own shadows of TabActivity,
 * TabHost and its TabSpec give a detached TabHost that only lists its tab specs, so a TabActivity's tab widget
 * stays empty and no tab's activity starts. These shadows leave the platform's code to run: the
 * TabActivity finds @android:id/tabhost in its layout, and TabHost adds each indicator and starts
 * each tab's activity through the LocalActivityManager.
 */
public class RealTabs {

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
