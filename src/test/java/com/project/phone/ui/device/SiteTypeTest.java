/*
 * Drives the device-type screen opened from the other-functions page. Its helpers read the list's
 * text, wait for a name to appear or vanish, find a type in the server stub by name, reach a row's
 * buttons by that row's text, and fill and confirm the name dialog. The tests check that adding,
 * renaming and deleting a type reach the stub, and that an empty name is refused with the dialog
 * left open. They check that fixed types and a type-2 worker get no edit or delete buttons, and
 * that offline the list comes from the provider, not the server.
 */
package com.project.phone.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.project.model.server.po.SiteType;
import com.project.phone.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The company's device types, listed, added, renamed and deleted. */
public class SiteTypeTest extends DeviceTestBase {

	private static String names(SiteTypeActivity types) {
		return rows((ListView) types.findViewById(R.id.devicelistview));
	}

	/**
	 * With shows false, this waits until the text is gone, which is how a deletion is awaited.
	 */
	private static void waitShows(final SiteTypeActivity types, final String text, final boolean shows) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return names(types).contains(text) == shows;
			}
		});
	}

	/**
	 * This returns the first type with that exact name, or null if there is none, in which case a
	 * caller's getter call throws.
	 */
	private static SiteType stubType(String name) {
		for (SiteType t : stub.getStore().siteTypes) {
			if (name.equals(t.getSiteTypeName())) {
				return t;
			}
		}
		return null;
	}

	/**
	 * The row is located by its text, so the button belongs to the named type whatever its
	 * position.
	 */
	private static View button(SiteTypeActivity types, String name, int id) {
		return row((ListView) types.findViewById(R.id.devicelistview), name).findViewById(id);
	}

	/** Types the name in the add / rename dialog and confirms it. */
	private static void enter(String name) throws Exception {
		// The add and rename dialogs both hold the searchC field, so one lookup serves both.
		AlertDialog dialog = dialogWith(R.id.searchC);
		((EditText) dialog.findViewById(R.id.searchC)).setText(name);
		click(dialog.findViewById(R.id.sure_btn));
	}

	@Test
	public void typesAreListedAddedRenamedAndDeleted() throws Exception {
		loginAs("zhangsan", "123456");
		SiteTypeActivity types = fromOther(R.id.rl3, SiteTypeActivity.class);
		waitShows(types, "安全出口", true);
		assertTrue(names(types), names(types).contains("灭火器") && names(types).contains("消防栓"));

		click(types.findViewById(R.id.header_right));
		enter("防火门");
		waitShows(types, "防火门", true);
		// The added type is stored in the stub under the logged-in user's company, c1.
		assertEquals("c1", stubType("防火门").getOrgId());

		click(button(types, "消防栓", R.id.edit_btn_item));
		// The rename dialog opens with the current name filled in and its own title.
		AlertDialog rename = dialogWith(R.id.searchC);
		assertEquals("修改设备类型", ((TextView) rename.findViewById(R.id.title)).getText().toString());
		assertEquals("消防栓", ((EditText) rename.findViewById(R.id.searchC)).getText().toString());
		enter("室内消火栓");
		waitShows(types, "室内消火栓", true);
		assertEquals("室内消火栓", stub.getStore().siteType("t2").getSiteTypeName());

		// Deletion goes through a confirmation dialog, and only its confirm button removes t3 from
		// the stub.
		click(button(types, "安全出口", R.id.delete_btn_item));
		AlertDialog confirm = dialogWith(R.id.dialog_msg_txt);
		assertEquals("确定删除？", ((TextView) confirm.findViewById(R.id.dialog_msg_txt)).getText().toString());
		click(confirm.findViewById(R.id.sure_btn));
		waitShows(types, "安全出口", false);
		assertEquals(null, stub.getStore().siteType("t3"));
	}

	@Test
	public void aBlankNameIsRefusedAndPublicTypesStayFixed() throws Exception {
		loginAs("zhangsan", "123456");
		SiteTypeActivity types = fromOther(R.id.rl3, SiteTypeActivity.class);
		waitShows(types, "灭火器", true);
		// INVISIBLE rather than GONE keeps the buttons' space, so the fixed rows line up with
		// editable ones.
		assertEquals(View.INVISIBLE, button(types, "灭火器", R.id.edit_btn_item).getVisibility());
		assertEquals(View.INVISIBLE, button(types, "灭火器", R.id.delete_btn_item).getVisibility());

		// The stub's size is taken before the attempt, so any type added despite the refusal would
		// show up.
		int before = stub.getStore().siteTypes.size();
		click(types.findViewById(R.id.header_right));
		enter("");
		assertEquals("设备类型不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialogWith(R.id.searchC).isShowing());
		// Background work settles before the count is compared, so a request sent late would still
		// be caught.
		settle();
		assertEquals(before, stub.getStore().siteTypes.size());
	}

	@Test
	public void aWorkerOfType2CannotChangeTypes() throws Exception {
		loginAs("lisi", "654321");
		SiteTypeActivity types = fromOther(R.id.rl3, SiteTypeActivity.class);
		waitShows(types, "消防栓", true);
		// This user gets no add entry in the header either.
		assertEquals(View.GONE, types.findViewById(R.id.header_right).getVisibility());
		assertEquals(View.INVISIBLE, button(types, "消防栓", R.id.edit_btn_item).getVisibility());
		assertEquals(View.INVISIBLE, button(types, "消防栓", R.id.delete_btn_item).getVisibility());
	}

	@Test
	public void offlineTheProviderListsTheTypes() throws Exception {
		loginAs("zhangsan", "123456");
		// renamed on the server since the login filled the provider
		stub.getStore().siteType("t2").setSiteTypeName("室内消火栓");
		offline();
		SiteTypeActivity types = fromOther(R.id.rl3, SiteTypeActivity.class);
		waitShows(types, "安全出口", true);
		assertTrue(names(types), names(types).contains("消防栓"));
		// The old name shows and the new one does not, proving the offline list was read from the
		// provider filled at login.
		assertFalse(names(types), names(types).contains("室内消火栓"));
	}
}
