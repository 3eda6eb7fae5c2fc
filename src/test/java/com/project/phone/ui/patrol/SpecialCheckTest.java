/*
 * Follows a special check from its entry screen to submission against the stub: starting one
 * through step one, resuming the open one, adding template items and deleting them with the swipe
 * menu, photographing an item, viewing a past check's uploaded photos and submitting. The helpers
 * seed checks and items into the stub's store and write small JPEGs where the camera screen would
 * keep them. They also send real motion events to ListViews, because row taps and swipe menus
 * react to touches, not to performClick. The tests expect a check's subState to be 1 when started,
 * 2 after step one and 3 after its list is submitted, with 4 used here for a past check that only
 * appears in the history.
 */
package com.project.phone.ui.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.project.model.server.bo.SpecialCheckDetailExt;
import com.project.model.server.bo.SpecialCheckExt;
import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.camera.BaseCameraPhotoActivity;
import com.project.phone.ui.main.MainTab;
import com.project.phone.ui.other.OtherActivity;
import com.project.phone.utils.MyFileUtils;
import com.project.stub.StubStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

public class SpecialCheckTest extends AppTestBase {

	/**
	 * Logs in as zhangsan, opens the 其他 tab as MainTab's tab 2 does and taps 专项检查: the
	 * StartPatrolActivity it opens, settled. MainTab itself is not started here, so the upload host
	 * that its GetUploadUrlTask would store is stored here: the stub's
	 * ConfigService answers its own host.
	 */
	private static StartPatrolActivity openSpecialCheck() throws Exception {
		// Checks that the login reached MainTab before anything else is opened.
		assertEquals(MainTab.class.getName(), next(login("zhangsan", "123456")).getComponent().getClassName());
		// commit() writes synchronously, so the host is in place before any screen reads it.
		app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit()
				.putString("UPLOADURL", stub.getHost()).commit();
		OtherActivity other = start(OtherActivity.class, new Intent(app(), OtherActivity.class));
		// rl6 is the special-check row; its click only records the intent that start() then uses.
		click(other.findViewById(R.id.rl6));
		StartPatrolActivity start = start(StartPatrolActivity.class, next(other));
		settle();
		return start;
	}

	/** A check of company c1 in the stub's store, dated now. */
	private static SpecialCheckExt check(String checkId, int subState) {
		SpecialCheckExt c = new SpecialCheckExt();
		c.setCheckId(checkId);
		c.setOrgId("c1");
		// Dated now, so the history row shows today's date, which the first test compares in
		// yyyy-MM-dd form.
		c.setCheckDate(new Date());
		c.setSubState(subState);
		c.setOrgName("仓库");
		c.setCheckUser("张三");
		// Added to the stub's store so the server side answers with it; its subState decides
		// whether StartPatrolActivity lists it in the history or resumes it.
		stub.getStore().specialChecks.add(c);
		return c;
	}

	/** An item of the check in the stub's store. */
	private static SpecialCheckDetailExt item(String checkId, String detailId, String fieldName) {
		SpecialCheckDetailExt d = new SpecialCheckDetailExt();
		d.setCheckId(checkId);
		d.setDetailId(detailId);
		d.setOrgId("c1");
		d.setFieldName(fieldName);
		d.setSubmitState("update");
		stub.getStore().checkDetails.add(d);
		return d;
	}

	/** A small JPEG at the given place. */
	private static byte[] jpeg(File file) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An 8 by 8 RGB image encoded as JPEG; its content does not matter, only that it decodes,
		// which shows() relies on.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
		// With a null file only the bytes are returned, as the stub's kept file needs.
		if (file != null) {
			FileOutputStream fout = new FileOutputStream(file);
			fout.write(out.toByteArray());
			fout.close();
		}
		return out.toByteArray();
	}

	/**
	 * A photo of the item, where and as the camera screen keeps it (CameraManager's save button,
	 * takeType 1): pic_<time>_<detailId>.jpg in MyFileUtils.getPatrolIDPath(detailId).
	 */
	private static File photo(String detailId) throws IOException {
		// The millisecond time in the name keeps successive photos of one item distinct.
		File file = new File(MyFileUtils.getPatrolIDPath(app(), detailId), "pic_" + System.currentTimeMillis() + "_" + detailId + ".jpg");
		jpeg(file);
		return file;
	}

	/** The open check sc1 with the item d1, resumed from the special-check entry: its PatrolListActivity. */
	private static PatrolListActivity resumeCheck() throws Exception {
		// subState 2 is an open check, so the entry screen forwards straight to its item list
		// instead of showing itself.
		check("sc1", 2);
		item("sc1", "d1", "灭火器是否有效");
		Intent resumed = next(openSpecialCheck());
		return start(PatrolListActivity.class, resumed);
	}

	private static void touch(ListView list, int action, float x, float y) {
		MotionEvent ev = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		list.dispatchTouchEvent(ev);
		// recycle() hands the event back to the platform pool once the list has handled it.
		ev.recycle();
	}

	/** Taps a row as a finger does, and waits out the tap's delay. */
	private static void tapRow(ListView list, int position) {
		// getChildAt counts visible children only, so the adapter position is shifted by the first
		// visible one; the finger lands at the row's vertical middle.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, 100, y);
		touch(list, MotionEvent.ACTION_UP, 100, y);
		// The list turns a tap into a click only after its tap delay, so the main looper is run
		// 200 ms ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** Swipes a row to the left and taps the menu item with the given title (answers on their way wait). */
	private static void swipeMenu(ListView list, int position, String title) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		// The move must exceed the touch slop to count as a drag. Starting slop pixels inside the
		// right edge and going 3 slops left, a slop of 8 gives a 24-pixel swipe from width-8 to
		// width-32.
		int slop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
		float x = list.getWidth() - slop;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_MOVE, x - 3 * slop, y);
		touch(list, MotionEvent.ACTION_UP, x - 3 * slop, y);
		ArrayList<View> found = new ArrayList<View>();
		// The opened menu item is found by its visible title, and the first match is clicked.
		list.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** The field names of the check's items that the stub keeps. */
	private static List<String> kept(String checkId) {
		List<String> names = new ArrayList<String>();
		// The order follows the store, so additions show up at the end, as the item test expects.
		for (SpecialCheckDetailExt d : stub.getStore().checkDetails) {
			if (checkId.equals(d.getCheckId())) {
				names.add(d.getFieldName());
			}
		}
		return names;
	}

	private static String rowText(ListView list, int position, int textId) {
		return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(textId)).getText().toString();
	}

	/** Whether CheckImgActivity's gallery shows a loaded picture. */
	private static boolean shows(Gallery gallery) {
		// Only the first gallery child is examined; a BitmapDrawable holding a bitmap means the
		// picture was decoded, and anything else counts as not shown.
		Drawable picture = ((ImageView) gallery.getChildAt(0)).getDrawable();
		return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap() != null;
	}

	@Test
	public void startsANewCheckThroughStepOneListsPastChecksAndResumesTheOpenOne() throws Exception {
		// A past check with subState 4: it fills the history list instead of being resumed.
		check("sc0", 4);
		StartPatrolActivity start = openSpecialCheck();
		ListView past = (ListView) start.findViewById(R.id.patrol_his_listview);
		assertEquals(1, past.getAdapter().getCount());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), rowText(past, 0, R.id.patrol_name));

		// zxjc_btn starts a new check, which the stub records at subState 1 before StepOneActivity
		// opens.
		click(start.findViewById(R.id.zxjc_btn));
		settle();
		Intent stepOne = next(start);
		assertEquals(StepOneActivity.class.getName(), stepOne.getComponent().getClassName());
		SpecialCheckExt started = (SpecialCheckExt) stepOne.getSerializableExtra("specialCheckExt");
		assertEquals(1, (int) stub.getStore().specialCheck(started.getCheckId()).getSubState());

		StepOneActivity one = start(StepOneActivity.class, stepOne);
		((EditText) one.findViewById(R.id.patrol_person)).setText("张三");
		// With the person filled and the department empty, the header button refuses with a toast;
		// the second attempt has both fields.
		click(one.findViewById(R.id.header_right));
		assertEquals("请填写被检查部门或部位", ShadowToast.getTextOfLatestToast());
		((EditText) one.findViewById(R.id.patrol_depart)).setText("一号仓库");
		click(one.findViewById(R.id.header_right));
		settle();
		Intent list = next(one);
		assertEquals(PatrolListActivity.class.getName(), list.getComponent().getClassName());
		// Step one moves the check to subState 2 and saves the department as orgName and the
		// person as checkUser.
		SpecialCheckExt kept = stub.getStore().specialCheck(started.getCheckId());
		assertEquals(2, (int) kept.getSubState());
		assertEquals("一号仓库", kept.getOrgName());
		assertEquals("张三", kept.getCheckUser());

		// Opened again, the screen takes the worker back to the open check's items.
		start = start(StartPatrolActivity.class, new Intent(app(), StartPatrolActivity.class));
		settle();
		Intent resumed = next(start);
		assertEquals(PatrolListActivity.class.getName(), resumed.getComponent().getClassName());
		assertEquals(started.getCheckId(), ((SpecialCheckExt) resumed.getSerializableExtra("specialCheckExt")).getCheckId());
	}

	@Test
	public void itemsAreAddedFromTheTemplateAndDeletedWithTheSwipeMenu() throws Exception {
		PatrolListActivity patrol = resumeCheck();
		ListView items = (ListView) patrol.findViewById(R.id.patrol_listview);
		settle();
		assertEquals(1, items.getCount());
		assertEquals("灭火器是否有效", rowText(items, 0, R.id.patrol_name));

		click(patrol.findViewById(R.id.sel_btn));
		ShadowActivity.IntentForResult pick = shadowOf(patrol).getNextStartedActivityForResult();
		SelectItemActivity select = start(SelectItemActivity.class, pick.intent);
		settle();
		ListView fields = (ListView) select.findViewById(R.id.lib_listview);
		// The stub's template offers three fields; rows 0 and 2 are ticked and row 1 is left
		// unticked.
		assertEquals(3, fields.getCount());
		click(fields.getChildAt(0).findViewById(R.id.lib_checkbox_item));
		click(fields.getChildAt(2).findViewById(R.id.lib_checkbox_item));
		// the checked row, recycled for a field not chosen, shows it unchecked
		View recycled = fields.getAdapter().getView(1, fields.getChildAt(0), fields);
		assertFalse(((CheckBox) recycled.findViewById(R.id.lib_checkbox_item)).isChecked());
		click(select.findViewById(R.id.header_right));
		// The selection comes back as the list's activity result; the list then holds the old item
		// plus the two picked, and the stub keeps them in that order.
		shadowOf(patrol).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		settle();
		assertEquals(3, items.getCount());
		assertEquals("消防控制室是否有人值班", rowText(items, 2, R.id.patrol_name));
		assertEquals(Arrays.asList("灭火器是否有效", "消防通道是否畅通", "消防控制室是否有人值班"), kept("sc1"));

		// Deletes the first row after its confirmation; the stub drops it and the next item moves
		// up.
		swipeMenu(items, 0, "删除");
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure_btn).performClick();
		settle();
		assertEquals(2, items.getCount());
		assertEquals("消防通道是否畅通", rowText(items, 0, R.id.patrol_name));
		assertEquals(Arrays.asList("消防通道是否畅通", "消防控制室是否有人值班"), kept("sc1"));

		// Both rows deleted in quick succession, before the first answer is in.
		swipeMenu(items, 0, "删除");
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure_btn).performClick();
		// Row 1 is still on screen because the first deletion has not yet been reflected; both
		// rows are expected gone once the answers arrive.
		swipeMenu(items, 1, "删除");
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure_btn).performClick();
		settle();
		assertEquals(0, items.getCount());
		assertEquals(Arrays.asList(), kept("sc1"));
	}

	@Test
	public void photosOfAnItemAreKeptInItsFolderShownAndReturnedToTheList() throws Exception {
		PatrolListActivity patrol = resumeCheck();
		ListView items = (ListView) patrol.findViewById(R.id.patrol_listview);
		settle();
		// Tapping an item opens its photo screen for a result, with request code 1111.
		tapRow(items, 0);
		ShadowActivity.IntentForResult photos = shadowOf(patrol).getNextStartedActivityForResult();
		assertEquals(1111, photos.requestCode);
		PatrolPhotoActivity photo = start(PatrolPhotoActivity.class, photos.intent);
		settle();
		GridView grid = (GridView) photo.findViewById(R.id.photo_gridView);
		// A fresh item's grid has a single cell, the one that opens the camera.
		assertEquals(1, grid.getCount());

		click(grid.getChildAt(0).findViewById(R.id.show_pic));
		ShadowActivity.IntentForResult camera = shadowOf(photo).getNextStartedActivityForResult();
		assertEquals(BaseCameraPhotoActivity.class.getName(), camera.intent.getComponent().getClassName());
		assertEquals("d1", camera.intent.getStringExtra("busiDetailId"));
		// The photo is written where the camera screen keeps it before the result arrives, since
		// the grid is expected to list the item's folder.
		File taken = photo("d1");
		shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		settle();
		assertEquals(2, grid.getCount());

		// The new photo takes the first cell, ahead of the camera cell, so cell 0 now opens the
		// viewer with that one path.
		click(grid.getChildAt(0).findViewById(R.id.show_pic));
		Intent viewer = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(Arrays.asList(taken.getAbsolutePath()), Arrays.asList(viewer.getStringArrayExtra("datas")));
		CheckImgActivity img = start(CheckImgActivity.class, viewer);
		settle();
		assertEquals("1/1", ((TextView) img.findViewById(R.id.count_txt)).getText().toString());
		assertTrue(shows((Gallery) img.findViewById(R.id.gallery)));

		// The hardware back key with an edited description asks first.
		EditText des = (EditText) photo.findViewById(R.id.patrol_edt_item);
		des.setText("压力不足");
		photo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		photo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(photo.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_btn));
		des.setText("");

		// Back without a description returns the photographed item to the list.
		click(photo.findViewById(R.id.header_left));
		// Leaving without a description returns RESULT_OK with the check, whose first item now
		// carries a check date, and the photo file stays in place.
		assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
		SpecialCheckExt back = (SpecialCheckExt) shadowOf(photo).getResultIntent().getSerializableExtra("busiExt");
		assertNotNull(back.getDetailList().get(0).getCheckDate());
		assertTrue(taken.exists());

		// Back in the list, an item is added and the new row is edited from its swipe menu.
		// The result comes back as the platform delivers it: a copy, through a parcel.
		Parcel parcel = Parcel.obtain();
		shadowOf(photo).getResultIntent().writeToParcel(parcel, 0);
		// setDataPosition(0) rewinds the parcel so that createFromParcel reads what writeToParcel
		// wrote.
		parcel.setDataPosition(0);
		shadowOf(patrol).receiveResult(photos.intent, Activity.RESULT_OK, Intent.CREATOR.createFromParcel(parcel));
		click(patrol.findViewById(R.id.add_btn));
		ShadowActivity.IntentForResult add = shadowOf(patrol).getNextStartedActivityForResult();
		// The add screen's result is given directly as an itemValue extra, and the list grows to
		// two rows.
		shadowOf(patrol).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("itemValue", "消防栓是否完好"));
		settle();
		assertEquals(2, items.getCount());
		swipeMenu(items, 1, "编辑");
		// The edit action passes the row's current text on as itemValue.
		assertEquals("消防栓是否完好", shadowOf(patrol).getNextStartedActivityForResult().intent.getStringExtra("itemValue"));
	}

	@Test
	public void aPastCheckShowsItsUploadedPhotosFromTheFilesService() throws Exception {
		check("sc0", 4);
		// The item's fileIds name the stub's kept file x1, and the viewer URL is built from that
		// file's viewPath.
		item("sc0", "d0", "疏散通道是否畅通").setFileIds("x1");
		StubStore.KeptFile file = new StubStore.KeptFile();
		file.fileId = "x1";
		file.viewPath = "upload/x1.jpg";
		file.data = jpeg(null);
		stub.getStore().keptFiles.add(file);
		StartPatrolActivity start = openSpecialCheck();
		tapRow((ListView) start.findViewById(R.id.patrol_his_listview), 0);
		Intent view = next(start);
		// isCheck is set for a check opened from the history list.
		assertTrue(view.getBooleanExtra("isCheck", false));
		StepOneActivity one = start(StepOneActivity.class, view);
		// Step one is passed through unchanged to reach the item list.
		click(one.findViewById(R.id.header_right));
		settle();
		PatrolListActivity patrol = start(PatrolListActivity.class, next(one));
		settle();
		ListView items = (ListView) patrol.findViewById(R.id.patrol_listview);
		assertEquals("疏散通道是否畅通", rowText(items, 0, R.id.patrol_name));
		tapRow(items, 0);
		settle();
		// For a past check, tapping an item opens the viewer directly rather than the photo screen
		// for a result.
		Intent viewer = next(patrol);
		assertEquals(Arrays.asList("http://" + stub.getHost() + "/upload/x1.jpg"), Arrays.asList(viewer.getStringArrayExtra("datas")));
		CheckImgActivity img = start(CheckImgActivity.class, viewer);
		settle();
		assertTrue(shows((Gallery) img.findViewById(R.id.gallery)));
	}

	@Test
	public void submitLeavesTheCheckAndItsPhotosForTheUploadService() throws Exception {
		PatrolListActivity patrol = resumeCheck();
		// The photo sits in the item's folder before submission, so its move can be checked
		// afterwards.
		File taken = photo("d1");
		click(patrol.findViewById(R.id.header_right));
		settle();
		// The list's header button moves the check to subState 3 before the submit screen opens.
		assertEquals(3, (int) stub.getStore().specialCheck("sc1").getSubState());
		PatrolSubmitActivity submit = start(PatrolSubmitActivity.class, next(patrol));
		((EditText) submit.findViewById(R.id.advice_edt)).setText("立即整改");
		click(submit.findViewById(R.id.submitBtn));
		Intent main = next(submit);
		assertEquals(MainTab.class.getName(), main.getComponent().getClassName());
		// Submitting returns to MainTab and asks for index 2, the third tab.
		assertEquals(2, main.getIntExtra("INDEX", 0));

		// One Business row holds the check for later upload: flagged isSave 1, with the advice as
		// handle and the company as orgId.
		Cursor busi = app().getContentResolver().query(Uri.withAppendedPath(FireTable.Business.CONTENT_URI, ""), null, null, null, null);
		assertEquals(1, busi.getCount());
		busi.moveToFirst();
		assertEquals("sc1", busi.getString(busi.getColumnIndex("busiMasterId")));
		assertEquals("立即整改", busi.getString(busi.getColumnIndex("handle")));
		assertEquals("1", busi.getString(busi.getColumnIndex("isSave")));
		assertEquals("c1", busi.getString(busi.getColumnIndex("orgId")));
		busi.close();
		Cursor detail = app().getContentResolver().query(Uri.withAppendedPath(FireTable.BusinessDetail.CONTENT_URI, ""), null, null, null, null);
		assertEquals(1, detail.getCount());
		detail.moveToFirst();
		assertEquals("d1", detail.getString(detail.getColumnIndex("busiDetailId")));
		assertEquals("灭火器是否有效", detail.getString(detail.getColumnIndex("projectTypeName")));
		detail.close();
		// The photo is moved, not copied: it is present in the upload folder under the same name
		// and gone from the item's folder.
		assertTrue(new File(MyFileUtils.getUploadPatrolPath(app()), taken.getName()).exists());
		assertFalse(taken.exists());
	}
}
