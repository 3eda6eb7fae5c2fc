/*
 * Wraps one inflated schedule row and looks up its title TextView on the first request, keeping it
 * so later calls skip findViewById.
 */
package com.project.phone.cache;

import android.view.View;
import android.widget.TextView;

import com.project.phone.R;

/**
 * 巡查计划布局缓存
 *
 */
public class ScheduleCache {

	private View baseView;
	private TextView title;

	public ScheduleCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getTitle() {
		if (title == null) {
			title = (TextView) baseView.findViewById(R.id.title);
		}
		return title;
	}
}
