/*
 * Manages the company's people through RoomPersonActivity: the list loads from the stub, and a
 * person is added after the dialog's local checks. A user name already in use is refused by the
 * portal, and the new person is then renamed and deleted. The helpers fill and confirm the add or
 * edit dialog, wait until the list shows exactly the given names in order, and look an account up
 * in the stub's store.
 */
package com.project.phone.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.project.model.protal.bo.AccountExt;
import com.project.phone.AppTestBase;
import com.project.phone.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class RoomPersonTest extends AppTestBase {

	/**
	 * Fills both fields and taps sure; the dialog stays open when a check fails.
	 */
	private static void enter(AlertDialog dialog, String name, String account) {
		((EditText) dialog.findViewById(R.id.securityname)).setText(name);
		((EditText) dialog.findViewById(R.id.personnumber)).setText(account);
		click(dialog.findViewById(R.id.sure_btn));
	}

	/** Waits until the list shows the given full names, in order. */
	private static void waitForPeople(final ListView list, final String... names) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A count mismatch returns false early, so getItem never reads past the list's
				// end.
				if (list.getAdapter().getCount() != names.length) {
					return false;
				}
				for (int i = 0; i < names.length; i++) {
					if (!names[i].equals(((AccountExt) list.getAdapter().getItem(i)).getFullName())) {
						return false;
					}
				}
				return true;
			}
		});
	}

	private static AccountExt named(String accountName) {
		// Reads the accounts under the stub's monitor, the same one datelessTask in LoginTest
		// holds when it edits the store.
		synchronized (stub) {
			for (AccountExt a : stub.getStore().accounts) {
				if (a.getAccountName().equals(accountName)) {
					return a;
				}
			}
		}
		// null when no account has that name, which the rename and delete checks rely on.
		return null;
	}

	@Test
	public void theCompanysPeopleAreListedAddedAfterTheDialogsChecksRenamedAndDeleted() throws Exception {
		login("zhangsan", "123456");
		// checkType becomes the header title.
		Intent intent = new Intent(app(), RoomPersonActivity.class).putExtra("type", "check").putExtra("checkType", "人员管理");
		RoomPersonActivity person = start(RoomPersonActivity.class, intent);
		assertEquals("人员管理", ((TextView) person.findViewById(R.id.header_title)).getText().toString());
		ListView list = (ListView) person.findViewById(R.id.devicelistview);
		waitForPeople(list, "张三", "李四");
		assertEquals("编号:a2", ((TextView) list.getChildAt(1).findViewById(R.id.usercode)).getText().toString());
		assertEquals("示例消防安全有限公司", ((TextView) list.getChildAt(1).findViewById(R.id.personnumber)).getText().toString());

		click(person.findViewById(R.id.header_right));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View sure = dialog.findViewById(R.id.sure_btn);
		// The local checks run in turn: an account starting with a digit, one of 5 characters
		// against the 6 to 20 range, and an empty person name are each refused while the dialog
		// stays attached.
		enter(dialog, "赵七", "1zhaoqi");
		assertEquals("首字符必须为字母！", ShadowToast.getTextOfLatestToast());
		enter(dialog, "赵七", "zhaoq");
		assertEquals("用户名长度必须是6到20位！", ShadowToast.getTextOfLatestToast());
		enter(dialog, "", "zhaoqi01");
		assertEquals("人员名称和用户名不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(sure.isAttachedToWindow());
		// A valid entry closes the dialog, seen as sure_btn leaving the window, and the stub gives
		// the new account company c1.
		enter(dialog, "赵七", "zhaoqi01");
		assertFalse(sure.isAttachedToWindow());
		waitForPeople(list, "张三", "李四", "赵七");
		assertEquals("c1", named("zhaoqi01").getCompanyId());

		// A user name in use is refused by the portal.
		click(person.findViewById(R.id.header_right));
		// The portal's refusal arrives asynchronously, so the toast is awaited rather than read at
		// once.
		enter(ShadowAlertDialog.getLatestAlertDialog(), "张三二", "zhangsan");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "用户名被占用".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// Row 2 is the new person; its edit dialog is prefilled with the account, and the new name
		// and account replace the old ones in the stub.
		click(list.getChildAt(2).findViewById(R.id.editbtn));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修改人员", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("zhaoqi01", ((EditText) dialog.findViewById(R.id.personnumber)).getText().toString());
		enter(dialog, "赵七七", "zhaoqiqi");
		waitForPeople(list, "张三", "李四", "赵七七");
		assertNull(named("zhaoqi01"));
		assertEquals("赵七七", named("zhaoqiqi").getFullName());

		// Deleting asks for confirmation, after which both the list and the stub lose the account.
		click(list.getChildAt(2).findViewById(R.id.deletebtn));
		click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure_btn));
		waitForPeople(list, "张三", "李四");
		assertNull(named("zhaoqiqi"));
	}
}
