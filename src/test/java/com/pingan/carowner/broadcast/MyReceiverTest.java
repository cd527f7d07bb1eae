package com.pingan.carowner.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pingan.carowner.Await;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Crash logs left on the card are uploaded when the phone joins Wi-Fi, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

	private static Store store;
	private StoreRows kept;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@Before
	public void keep() {
		kept = StoreRows.keep(store, "errorMessages");
	}

	@After
	public void restore() {
		kept.restore();
	}

	@Test
	public void everyCrashLogIsSentOnWifiAndRemoved() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Preferences.getInstance(app).setUid("310001");
		File dir = new File(AppConfig.basePath + "crash/");
		dir.mkdirs();
		for (int i = 0; i < 12; i++) {
			Files.write(new File(dir, "crash-" + (char) ('a' + i) + ".log").toPath(), ("E" + i).getBytes(StandardCharsets.UTF_8));
		}
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setBackgroundDataSetting(true);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Await.until(() -> dir.list().length == 0);

		// batches of ten; the empty batches after them are refused
		Set<String> lines = new TreeSet<String>();
		synchronized (store) {
			assertEquals(2, store.table("errorMessages").size());
			for (JSONObject row : store.table("errorMessages")) {
				assertEquals("310001", row.getString("aopsID"));
				for (String line : row.getString("errorMessage").trim().split("\n")) {
					lines.add(line);
				}
			}
		}
		assertEquals("[E0, E1, E10, E11, E2, E3, E4, E5, E6, E7, E8, E9]", lines.toString());
	}

	@Test
	public void crashLogsAreSentAgainWhenWifiComesBackAfterADrop() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Preferences.getInstance(app).setUid("310001");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setBackgroundDataSetting(true);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		File dir = new File(AppConfig.basePath + "crash/");
		dir.mkdirs();
		for (int round = 0; round < 2; round++) {
			shadowOf(cm).setActiveNetworkInfo(null);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			shadowOf(Looper.getMainLooper()).idle();
			Files.write(new File(dir, "crash-" + round + ".log").toPath(), "E".getBytes(StandardCharsets.UTF_8));
			shadowOf(cm).setActiveNetworkInfo(wifi);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			Await.until(() -> dir.list().length == 0);
		}
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
