/*
 * Stand-in for the swipe-menu list view library (com.baoyz.swipemenulistview), which is not served by
 * any repository. Written from the app's calls, not from the library's source.
 */
package com.baoyz.swipemenulistview;

/**
 * Fills the menu that a swiped row shows.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
