package com.project.phone.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.project.phone.AppTestBase;
import com.project.phone.service.FileUploadService;
import com.project.phone.service.FireService;

import org.junit.Test;

import java.util.concurrent.Callable;

public class MainTabTest extends AppTestBase {

	@Test
	public void mainTabStartsTheServicesAndStoresTheUploadHost() throws Exception {
		loggedIn();
		stub.markPaid("a1");
		app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit().remove("UPLOADURL").commit();
		start(MainTab.class, new Intent(app(), MainTab.class).putExtra("useType", "1"));
		assertEquals(FireService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertEquals(FileUploadService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pref(app().getPackageName(), "UPLOADURL") != null;
			}
		});
		assertEquals(stub.getHost(), pref(app().getPackageName(), "UPLOADURL"));
	}
}
