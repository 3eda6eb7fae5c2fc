/*
 * Stand-in for the swipe-menu list view library (com.baoyz.swipemenulistview), which is not served by
 * any repository. Written from the app's calls, not from the library's source.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's menu, in the order they were added (that order is the index passed to
 * OnMenuItemClickListener).
 */
public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
