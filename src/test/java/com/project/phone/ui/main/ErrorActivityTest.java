/*
 * Starts ErrorActivity with an HTML body in the "error" extra, as HttpConnectionPool does, and
 * checks that its WebView loads the update page on stub's host instead of showing that HTML.
 */
package com.project.phone.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.project.phone.AppTestBase;
import com.project.phone.R;

import org.junit.Test;

public class ErrorActivityTest extends AppTestBase {

	@Test
	public void showsThePortalsUpdatePage() throws Exception {
		login("zhangsan", "123456");
		// As HttpConnectionPool opens it on an answer that is not JSON.
		Intent intent = new Intent(app(), ErrorActivity.class).putExtra("error", "<html>升级</html>");
		ErrorActivity error = start(ErrorActivity.class, intent);
		WebView page = (WebView) error.findViewById(R.id.error_webview);
		// The loaded URL is the host plus "/update.jsp?upgrade=1"; none of the extra's markup
		// appears in it.
		assertEquals("http://" + stub.getHost() + "/update.jsp?upgrade=1", shadowOf(page).getLastLoadedUrl());
	}
}
