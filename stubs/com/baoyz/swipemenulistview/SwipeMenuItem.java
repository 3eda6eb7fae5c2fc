/*
 * Stand-in for the swipe-menu list view library (com.baoyz.swipemenulistview), which is not served by
 * any repository. Written from the app's calls, not from the library's source.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's menu. The width is in pixels, the title size in sp.
 */
public class SwipeMenuItem {
	int width;
	String title;
	int titleSize;
	int titleColor;
	Drawable background;

	public SwipeMenuItem(Context context) {
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}
}
