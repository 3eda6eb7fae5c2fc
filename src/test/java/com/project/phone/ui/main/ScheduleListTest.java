/*
 * Opens ScheduleListActivity for the inspection plans and switches between day, month and week. It
 * checks the single plan row each view shows, the empty week, and that a failed reload clears the
 * list view. onlyRow waits until the adapter has exactly one row with the given title, because
 * each switch loads asynchronously.
 */
package com.project.phone.ui.main;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.project.phone.AppTestBase;
import com.project.phone.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class ScheduleListTest extends AppTestBase {

	/** Waits until the list shows just the one row. */
	private static void onlyRow(final ListView list, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Any count other than one means the load has not finished yet or is showing the
				// wrong set.
				if (list.getAdapter().getCount() != 1) {
					return false;
				}
				// A fresh row view is built on each poll, so the title is read from current data.
				View row = list.getAdapter().getView(0, null, list);
				return text.equals(((TextView) row.findViewById(R.id.title)).getText().toString());
			}
		});
	}

	@Test
	public void showsTheCompanysPlansByDayWeekAndMonth() throws Exception {
		login("zhangsan", "123456");
		Intent intent = new Intent(app(), ScheduleListActivity.class).putExtra("htype", "checkup").putExtra("checkType", "巡查计划");
		final ScheduleListActivity schedule = start(ScheduleListActivity.class, intent);
		ListView list = (ListView) schedule.findViewById(R.id.devicelistview);
		// The day view is shown first, without any button press.
		onlyRow(list, "1. 从  08:00  到  18:00");

		click(schedule.findViewById(R.id.month_btn));
		onlyRow(list, "1. 从  1号  到  28号");

		// The company has no weekly plan.
		click(schedule.findViewById(R.id.week_btn));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return schedule.findViewById(R.id.no_data).getVisibility() == View.VISIBLE;
			}
		});
		// For the week view the no-data view shows and the adapter holds no rows.
		assertEquals(0, list.getAdapter().getCount());

		// A reload that fails after plans were shown empties the list view too.
		click(schedule.findViewById(R.id.day_btn));
		onlyRow(list, "1. 从  08:00  到  18:00");
		// The view holds one row before the failing reload, so the count of 0 at the end shows the
		// view was emptied.
		assertEquals(1, list.getCount());
		// The unreachable service URL makes the month load that follows fail.
		app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit().putString("SERVICEURL", "127.0.0.1:1").commit();
		click(schedule.findViewById(R.id.month_btn));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals(0, list.getCount());
	}
}
