package com.project.phone.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.project.phone.AppTestBase;
import com.project.phone.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RoomPersonTest extends AppTestBase {

	private static void enter(AlertDialog dialog, String name, String account) {
		((EditText) dialog.findViewById(R.id.securityname)).setText(name);
		((EditText) dialog.findViewById(R.id.personnumber)).setText(account);
		click(dialog.findViewById(R.id.sure_btn));
	}

	@Test
	public void theAddDialogChecksTheNameAndAccountAndTheListStaysAsTheCodeKeepsIt() throws Exception {
		login("zhangsan", "123456");
		Intent intent = new Intent(app(), RoomPersonActivity.class).putExtra("type", "check").putExtra("checkType", "人员管理");
		RoomPersonActivity person = start(RoomPersonActivity.class, intent);
		assertEquals("人员管理", ((TextView) person.findViewById(R.id.header_title)).getText().toString());
		ListView list = (ListView) person.findViewById(R.id.devicelistview);
		assertEquals(0, list.getAdapter().getCount());

		click(person.findViewById(R.id.header_right));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View sure = dialog.findViewById(R.id.sure_btn);
		enter(dialog, "王五", "1wangwu");
		assertEquals("首字符必须为字母！", ShadowToast.getTextOfLatestToast());
		enter(dialog, "王五", "wangw");
		assertEquals("用户名长度必须是6到20位！", ShadowToast.getTextOfLatestToast());
		enter(dialog, "", "wangwu");
		assertEquals("人员名称和用户名不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(sure.isAttachedToWindow());

		enter(dialog, "王五", "wangwu");
		assertFalse(sure.isAttachedToWindow());
		// Nothing keeps the person: the list is never filled.
		assertEquals(0, list.getAdapter().getCount());
	}
}
