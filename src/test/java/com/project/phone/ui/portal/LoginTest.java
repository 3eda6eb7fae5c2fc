package com.project.phone.ui.portal;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;

import com.project.phone.AppTestBase;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.main.MainTab;

import org.junit.Test;

import java.util.concurrent.Callable;

public class LoginTest extends AppTestBase {

	private static int rows(Uri table) {
		Cursor cursor = app().getContentResolver().query(Uri.withAppendedPath(table, ""), null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void loginStoresTheUserFillsTheProviderAndOpensMainTab() throws Exception {
		LoginActivity login = login("zhangsan", "123456");
		assertEquals(MainTab.class.getName(), next(login).getComponent().getClassName());
		assertEquals("a1", pref("userinfo", "userId"));
		assertEquals("c1", pref("userinfo", "workerid"));
		assertEquals(stub.getHost(), pref(app().getPackageName(), "SERVICEURL"));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(FireTable.Site.CONTENT_URI) == 3;
			}
		});
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(FireTable.Task.CONTENT_URI) > 0;
			}
		});
	}
}
