package com.project.phone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.project.phone.AppTestBase;

import org.junit.Test;

import java.io.File;
import java.util.List;

public class NetWorkTrafficStatUtilTest extends AppTestBase {

	private static File log(String name) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), app().getPackageName() + "/log");
		dir.mkdirs();
		File file = new File(dir, name);
		file.createNewFile();
		return file;
	}

	@Test
	public void theCallWithoutAContextLogsTodaysTrafficOfTheApp() throws Exception {
		NetWorkTrafficStatUtil.networkTrafficStatistics("登录");
		assertTrue(NetWorkTrafficStatUtil.exitstsXMLToday(app()));
		List<File> files = NetWorkTrafficStatUtil.getNetworkTrafficXMLList(app());
		assertEquals(1, files.size());
		assertEquals("登录", NetWorkTrafficStatUtil.getlastNetworkTraffic(files.get(0)).getRemark());
	}

	@Test
	public void aDecemberLogIsListedUnderItsOwnNameAndAnEmptyOneHasNoLastRecord() throws Exception {
		File december = log("networkTraffic_2024_12_5.xml");
		assertEquals(december, NetWorkTrafficStatUtil.getNetworkTrafficXMLList(app()).get(0));
		assertNull(NetWorkTrafficStatUtil.getlastNetworkTraffic(december));
	}
}
