/*
 * Starts MainActivity with a User extra after logging in and checks its grid menu, its header's
 * more panel, and how it handles a photo result. Every test begins from a fresh login through
 * startMain. The tile test pairs grid positions with expected classes, so the array order must
 * match the adapter's order.
 */
package com.project.phone.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.bean.User;
import com.project.phone.ui.device.DeviceManageActivity;
import com.project.phone.ui.device.SiteManageActivity;
import com.project.phone.ui.device.SiteTypeActivity;
import com.project.phone.ui.hisOrProblem.HistoryActivity;
import com.project.phone.ui.hisOrProblem.OffLineActivity;
import com.project.phone.ui.hisOrProblem.ProblemTraceActivity;
import com.project.phone.ui.notify.FirePlanActivity;
import com.project.phone.ui.notify.NotifyActivity;
import com.project.phone.ui.patrol.StartPatrolActivity;
import com.project.phone.ui.person.RoomPersonActivity;
import com.project.phone.ui.train.TrainActivity;
import com.project.phone.utils.MyFileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

public class MainActivityTest extends AppTestBase {

	private static MainActivity startMain() throws Exception {
		login("zhangsan", "123456");
		// The User only supplies the account and company names shown in the header; login sets up
		// the rest.
		User user = new User();
		user.setAccountName("zhangsan");
		user.setCompanyName("示例消防安全有限公司");
		return start(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("User", user));
	}

	@Test
	public void eachTileOfTheMenuOpensItsScreen() throws Exception {
		MainActivity main = startMain();
		assertEquals("zhangsan", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
		assertEquals("示例消防安全有限公司", ((TextView) main.findViewById(R.id.user_org)).getText().toString());
		// Position i of the grid must start screens[i]; there are 14 tiles.
		Class<?>[] screens = { SiteManageActivity.class, SiteTypeActivity.class, NotifyActivity.class,
				FirePlanActivity.class, HelpListActivity.class, ScheduleListActivity.class, RoomPersonActivity.class,
				HistoryActivity.class, ProblemTraceActivity.class, EnterpriseInfoActivity.class, OffLineActivity.class,
				StartPatrolActivity.class, TrainActivity.class, DeviceManageActivity.class };
		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		// The counts must match, so no tile goes untested and no expected screen is left over.
		assertEquals(screens.length, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			// The adapter's own view for position i is passed as the clicked view. next consumes
			// each started intent, so every loop step sees only its own launch.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
		}
	}

	@Test
	public void theMorePanelOpensAndClosesFromTheHeadersRightButton() throws Exception {
		MainActivity main = startMain();
		View panel = main.findViewById(R.id.main_more_layout);
		// The header's right button shows the panel, and btn_close hides it again.
		click(main.findViewById(R.id.header_right));
		assertEquals(View.VISIBLE, panel.getVisibility());
		click(main.findViewById(R.id.btn_close));
		assertEquals(View.GONE, panel.getVisibility());

		// Its version log entry opens the log and closes the panel.
		click(main.findViewById(R.id.header_right));
		click(main.findViewById(R.id.ll2));
		Intent log = next(main);
		assertEquals(FirePlanActivity.class.getName(), log.getComponent().getClassName());
		assertEquals("verLog", log.getStringExtra("type"));
		assertEquals(View.GONE, panel.getVisibility());

		// Its tone entry keeps the user's choice in the prefs named by the user id.
		click(main.findViewById(R.id.header_right));
		click(main.findViewById(R.id.ll1));
		assertEquals(View.GONE, panel.getVisibility());
		// The latest dialog is the tone dialog that the ll1 entry just opened.
		AlertDialog tone = ShadowAlertDialog.getLatestAlertDialog();
		click(tone.findViewById(R.id.tone_checkbox));
		assertTrue(((CheckBox) tone.findViewById(R.id.tone_checkbox)).isChecked());
		// The choice is stored in the prefs file named after the user id "a1", under toneRing.
		assertTrue(app().getSharedPreferences("a1", Context.MODE_PRIVATE).getBoolean("toneRing", false));
	}

	@Test
	public void aPhotoResultWithoutAPatrolRecordKeepsThePhoto() throws Exception {
		MainActivity main = startMain();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A 400 by 300 black JPEG is made with ImageIO so the activity gets real JPEG bytes to
		// handle.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		// Request code 1001 with RESULT_OK and the bytes in picData; no patrol record is involved
		// in this case.
		main.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("picData", jpeg.toByteArray()));
		// picFileName is set by the activity while it handles the result, and the file must exist
		// in the upload path.
		assertTrue(new File(MyFileUtils.getUploadPath(app()), main.picFileName).exists());
	}
}
