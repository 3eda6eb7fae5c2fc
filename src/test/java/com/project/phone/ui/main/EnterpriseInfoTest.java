/*
 * Opens the company screen from the third tab of MainTab. It then starts EnterpriseInfoActivity
 * from the intent that tab sent and waits until the name field is filled. Every field is then
 * checked against the company that stub returns.
 */
package com.project.phone.ui.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.project.phone.AppTestBase;
import com.project.phone.R;

import org.junit.Test;

import java.util.concurrent.Callable;

public class EnterpriseInfoTest extends AppTestBase {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCompanyOfTheUser() throws Exception {
		// Index 2 is the third tab.
		Activity other = tab(mainTab(), 2);
		click(other.findViewById(R.id.rl1));
		Intent intent = next(other);
		assertEquals(EnterpriseInfoActivity.class.getName(), intent.getComponent().getClassName());
		// next only returns the intent, so the activity is started here by hand.
		final EnterpriseInfoActivity info = start(EnterpriseInfoActivity.class, intent);
		// The fields are filled asynchronously. Only the name is waited for; the other fields are
		// assumed to be set in the same step.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(info, R.id.enterprise_name).length() > 0;
			}
		});
		assertEquals("示例消防安全有限公司", text(info, R.id.enterprise_name));
		assertEquals("91000000000000000X", text(info, R.id.enterprise_code));
		assertEquals("示例市示例路1号", text(info, R.id.enterprise_addr));
		assertEquals("王经理", text(info, R.id.enterprise_head));
		assertEquals("010-00000000", text(info, R.id.enterprise_phone));
		assertEquals("张三", text(info, R.id.enterprise_admin));
	}
}
