package com.pingan.anydoor.module.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.model.AnyDoorViewConfig;
import com.pingan.anydoor.module.app.model.AppInfo;
import com.pingan.carowner.Await;
import com.pingan.carowner.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app wall: the server's app list kept in the local table, the host itself left out. */
@RunWith(RobolectricTestRunner.class)
public class ADAppManagerTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void theAppWallShowsTheServersAppsButNotTheHost() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AnyDoorViewConfig config = new AnyDoorViewConfig();
		config.setVisible(false);
		PAAnydoor.getInstance().createAnydoorView(host, config);
		// a device has an ANDROID_ID, which the list request sends; the test device has none
		PAAnydoor.getInstance().getAnydoorInfo().devicedId = "D0001";
		ADAppManager manager = ADAppManager.getInstance();
		// an earlier test's request whose answer came after its main looper was gone
		manager.requesting = false;
		manager.updateAppListIfNeeded();
		// the bar may already show the packaged list (raw/app_cache) until the server's arrives
		Await.until(() -> "APP1".equals(manager.getAppId("com.example.wallet")));
		List<String> names = new ArrayList<String>();
		for (AppInfo app : manager.getSortedAppData().getData()) {
			names.add(app.appName + ":" + app.isInstalled);
		}
		assertEquals("[好医生:N, 金管家:N]", names.toString());
	}
}
