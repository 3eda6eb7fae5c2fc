/*
 * Checks the two record lists of the history package. The history screen asks for a day in a date
 * picker when it starts, then loads that day's patrols from the server ten at a time, loading more
 * as the list is scrolled to its end. The offline screen lists the current user's history rows
 * still waiting in the provider, together with their site's address. The tests cover paging,
 * picking the same day again, and a reload that fails.
 */
package com.project.phone.ui.hisOrProblem;

import static com.project.phone.ui.hisOrProblem.ProblemTraceTest.scrollToEnd;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.project.model.server.bo.PatrolExt;
import com.project.model.server.po.Patrol;
import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.provider.db.FireTable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

public class HistoryTest extends AppTestBase {

	@Test
	public void listsThePatrolsOfThePickedDayPageByPage() throws Exception {
		// Eleven more patrols of the company on 2024-01-01 besides r1: twelve, two pages of ten.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// i runs from 0 to 10, so the eleven patrols fall at minutes 10 to 20 and each time is
		// distinct.
		for (int i = 0; i < 11; i++) {
			Patrol p = new Patrol();
			p.setPatrolId("rx" + i);
			p.setSiteId("s1");
			p.setOrgId("c1");
			p.setUserId("a1");
			p.setPatrolState(0);
			p.setPatrolDate(sdf.parse("2024-01-01 11:" + (10 + i) + ":00"));
			stub.getStore().patrols.add(p);
		}
		login("zhangsan", "123456");
		Intent intent = new Intent(app(), HistoryActivity.class).putExtra("htype", "patrol").putExtra("category", "历史记录");
		HistoryActivity history = start(HistoryActivity.class, intent);
		// The picker opened on start is the latest dialog; nothing loads until it is confirmed.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 0 is January.
		picker.updateDate(2024, 0, 1);
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		ListView list = (ListView) history.findViewById(R.id.devicelistview);
		// The first page holds ten rows; scrolling to the end adds the remaining two.
		waitUntil(ProblemTraceTest.rows(list, 10));
		scrollToEnd(list);
		waitUntil(ProblemTraceTest.rows(list, 12));
		// Item 0 is r1, with the description from the stub and the address of its site.
		PatrolExt r1 = (PatrolExt) list.getAdapter().getItem(0);
		assertEquals("水带缺失", r1.getPatrolDes());
		assertEquals("一楼楼梯间", r1.getAddress());

		// The same day picked again shows its first page once more, in place of the list.
		click(history.findViewById(R.id.header_right));
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, 0, 1);
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		// A second pick of the same day leaves ten rows, not twenty, so the new page replaces the
		// list instead of being appended.
		drainAsyncTasks();
		assertEquals(10, list.getAdapter().getCount());

		// A reload that fails empties the list view with the list.
		app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit().putString("SERVICEURL", "127.0.0.1:1").commit();
		click(history.findViewById(R.id.header_right));
		click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		drainAsyncTasks();
		// After the failed load, both the data and the list view are empty.
		assertEquals(0, list.getCount());
	}

	@Test
	public void offLineListsTheUsersRecordsWaitingForUploadWithTheirSitesAddress() throws Exception {
		login("zhangsan", "123456");
		// The wait for the three site rows ensures QR0002's site, and with it the address, is
		// present before the records are read.
		waitForRows(FireTable.Site.CONTENT_URI, 3);
		// What a patrol of QR0002 leaves in the provider until FileUploadService sends it.
		ContentValues values = new ContentValues();
		values.put("userId", "a1");
		values.put("userFullName", "张三");
		values.put("siteId", "s2");
		values.put("patrolDes", "水带缺失");
		values.put("patrolState", "1");
		values.put("isUpload", "0");
		values.put("time", "2024-01-02 09:30:00");
		values.put("qrCode", "QR0002");
		values.put("orgId", "c1");
		app().getContentResolver().insert(Uri.withAppendedPath(FireTable.History.CONTENT_URI, ""), values);
		// The same record stored under a second user must not appear in this user's list.
		values.put("userId", "a2");
		app().getContentResolver().insert(Uri.withAppendedPath(FireTable.History.CONTENT_URI, ""), values);

		OffLineActivity offLine = start(OffLineActivity.class, new Intent(app(), OffLineActivity.class).putExtra("category", "离线记录"));
		ListView list = (ListView) offLine.findViewById(R.id.devicelistview);
		// Exactly one row proves the other user's record is left out.
		waitUntil(ProblemTraceTest.rows(list, 1));
		// The row is built straight from the adapter with the list as parent, so it does not
		// depend on layout.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("巡点位置:一楼楼梯间", ((TextView) row.findViewById(R.id.devicelocation)).getText().toString());
		assertEquals("故障描述:水带缺失", ((TextView) row.findViewById(R.id.deviceremark)).getText().toString());
		assertEquals("二维码:QR0002", ((TextView) row.findViewById(R.id.deviceid)).getText().toString());
	}
}
