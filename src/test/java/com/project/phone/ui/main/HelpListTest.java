/*
 * Walks from the third tab through AboutActivity to HelpListActivity and checks the two groups of
 * help entries. It then expands one entry and checks that its WebView loads an HTML file written
 * to a folder on the device. The activity keeps those files once written, so dropTheConvertedPages
 * removes them before and after each test; each run then writes them anew and leaves nothing
 * behind.
 */
package com.project.phone.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.ui.other.AboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class HelpListTest extends AppTestBase {

	/** Where HelpListActivity writes its HTML (a cache it keeps once written). */
	private static final File SAVE = new File("/mnt/sdcard/com.project.phone");

	@Before
	@After
	public void dropTheConvertedPages() {
		// listFiles returns null when the folder does not exist, as on a first run, so the loop is
		// skipped.
		File[] files = SAVE.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		// A directory is deleted only once it is empty, so the files go first; the parent's delete
		// likewise succeeds only if nothing else is left in it.
		SAVE.delete();
		SAVE.getParentFile().delete();
	}

	private static String html(String name) throws Exception {
		// The file is read as UTF-8 so that the Chinese titles compare equal.
		return new String(Files.readAllBytes(new File(SAVE, name + ".html").toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void listsTheDocumentsAndShowsOneTurnedIntoHtml() throws Exception {
		Activity other = tab(mainTab(), 2);
		click(other.findViewById(R.id.header_right));
		Activity about = start(AboutActivity.class, next(other));
		click(about.findViewById(R.id.ll4));
		Intent intent = next(about);
		assertEquals(HelpListActivity.class.getName(), intent.getComponent().getClassName());
		HelpListActivity help = start(HelpListActivity.class, intent);

		ViewGroup first = (ViewGroup) help.findViewById(R.id.help_list_layout11);
		ViewGroup second = (ViewGroup) help.findViewById(R.id.help_list_layout41);
		// The first group has 2 children and the second 8, so getChildAt(7) below is the second
		// group's last entry.
		assertEquals(2, first.getChildCount());
		assertEquals(8, second.getChildCount());
		View install = first.getChildAt(1);
		assertEquals("下载安装，登录及退出", ((TextView) install.findViewById(R.id.help_txt_item)).getText().toString());
		assertEquals("其他设置", ((TextView) second.getChildAt(7).findViewById(R.id.help_txt_item)).getText().toString());

		View page = install.findViewById(R.id.help_list_layout11_item);
		// The entry's page starts hidden and is shown by tapping the entry's header.
		assertEquals(View.GONE, page.getVisibility());
		click(install.findViewById(R.id.help01_layout_item));
		assertEquals(View.VISIBLE, page.getVisibility());
		WebView web = (WebView) page.findViewById(R.id.child_webview);
		// The URL names the converted page on this device (no host).
		assertEquals(new File(SAVE, "phone_install.html"), new File(URI.create(shadowOf(web).getLastLoadedUrl())));
		assertTrue(html("phone_install").contains("下载安装，登录及退出"));
		// model_eight exists even though only phone_install was tapped, so pages are written
		// without being opened.
		assertTrue(html("model_eight").contains("其他设置"));
	}
}
