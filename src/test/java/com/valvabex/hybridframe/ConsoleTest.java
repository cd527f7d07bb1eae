package com.valvabex.hybridframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pingan.carowner.Await;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.valvabex.hybridframe.base.DataCollector;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe_support.FileController;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.ManifestController.ManifestInfo;
import com.valvabex.hybridframe_support.OverController;
import com.velvolix.sdk.datacollector.Entry;
import com.velvolix.sdk.utils.StringUtils;
import com.velvolix.sdk.utils.encrypt.AESUtil;
import com.velvolix.sdk.utils.encrypt.DESUtil;
import com.velvolix.sdk.utils.http.SendDataUtil;
import com.velvolix.sdk.utils.http.interfaced.SendDataResultInface;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Installing a hybrid app from the server: manifest, package download and checks, unpacking, then its start; the frame's collector uploads. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	/** Installs the server's app (the first of its list) as the frame does, once per process. */
	private static HybridAppInfo install(Context app) {
		Await.until(() -> Console.getAppinfos(app) != null && !Console.getAppinfos(app).isEmpty());
		ManifestInfo cashier = Console.getAppinfos(app).get(0);
		if (Console.getAppInfo(cashier.getAppId(), app) == null) {
			Console.installApp(app, cashier);
			Await.until(() -> Console.getAppInfo(cashier.getAppId(), app) != null);
		}
		return Console.getAppInfo(cashier.getAppId(), app);
	}

	@Test
	public void installDownloadsChecksAndUnpacksThePackageThenStartOpensItsPage() {
		Context app = RuntimeEnvironment.getApplication();
		HybridAppInfo installed = install(app);
		assertEquals("v1.0.2", installed.getVersionsNow());
		// unpacked under Apps/<appId>_<version>, with the frame's Cordova files beside the app's own
		String dir = FileController.getLevelTowDir(app, FileController.LevelTwoEnum.APPS) + "/" + installed.getAppDirName();
		assertTrue(new File(dir, "index.html").isFile());
		assertTrue(new File(dir, "cordova.js").isFile());
		assertTrue(FileController.getFile(app, FileController.LevelTwoEnum.MANIFEST, installed.getFileName()).isFile());

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(OverController.STARTSUCCESS, Console.startApp(installed, host));
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(PafHybridframeActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("file://" + dir + "/", page.getStringExtra("fileName"));
	}

	@Test
	public void anAppTheServerTookOfflineDoesNotStartAndTellsWhy() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		HybridAppInfo installed = install(app);
		JSONObject row = StubServer.startShared().store().first("hybridApps", "appId", installed.getAppId());
		try {
			synchronized (StubServer.startShared().store()) {
				row.put("online", 0).put("message", "收银台升级维护中，请稍后再试");
			}
			Console.checkUpdate(app, installed);
			Await.until(() -> installed.NetAppInfo != null && !installed.NetAppInfo.isOnLine());

			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			assertEquals(OverController.STARTFAIL_OFFLINE, Console.startApp(installed, host));
			assertEquals("收银台升级维护中，请稍后再试", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(host).getNextStartedActivity());
		} finally {
			synchronized (StubServer.startShared().store()) {
				row.put("online", 1).put("message", "");
			}
		}
	}

	@Test
	public void aCompulsoryUpdateAppliesTheChangedFilesThenTheNewVersionStarts() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		HybridAppInfo installed = install(app);
		JSONObject row = StubServer.startShared().store().first("hybridApps", "appId", installed.getAppId());
		try {
			synchronized (StubServer.startShared().store()) {
				row.put("version", "v1.0.3").put("compulsivelyUpdate", 1);
			}
			Console.checkUpdate(app, installed);
			Await.until(() -> installed.NetAppInfo != null && installed.NetAppInfo.isCompulsivelyUpgrade());

			// off WiFi the frame asks before it updates
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			assertEquals(OverController.STARTFAIL_COMPULSIVELY_UPDATE, Console.startApp(installed, host));
			shadowOf(Looper.getMainLooper()).idle();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Await.until(() -> Console.getAppInfo(installed.getAppId(), app) != null
					&& "v1.0.3".equals(Console.getAppInfo(installed.getAppId(), app).getVersionsNow()));

			// the new version's page holds the changed file and the unchanged ones
			shadowOf(host).clearNextStartedActivities();
			assertEquals(OverController.STARTSUCCESS, Console.startApp(Console.getAppInfo(installed.getAppId(), app), host));
			File dir = new File(shadowOf(host).getNextStartedActivity().getStringExtra("fileName").substring("file://".length()));
			assertTrue(dir.getPath(), dir.getPath().endsWith("_v1.0.3"));
			assertTrue(new String(Files.readAllBytes(new File(dir, "index.html").toPath()), StandardCharsets.UTF_8).contains("tools"));
			assertTrue(new File(dir, "appConfig.config").isFile());
		} finally {
			synchronized (StubServer.startShared().store()) {
				row.put("version", "v1.0.2").put("compulsivelyUpdate", 0);
			}
		}
	}

	@Test
	public void theFramesEventsGoUpToTheCollectorServerTenKilobytesAtATime() throws Exception {
		// the app's start (MainApplication) started the frame and its collector; its events as DataCollector hands
		// them on once its page hook is in, which Robolectric's own instrumentation keeps out
		Store store = StubServer.startShared().store();
		Await.until(() -> {
			Entry.getInstance().customize("startAppRun", 0, 0, new HashMap<String, String>(), DataCollector.GROUP_ID_FRAME);
			synchronized (store) {
				return !store.table("collected").isEmpty();
			}
		});
		JSONObject batch;
		synchronized (store) {
			batch = store.table("collected").get(0);
		}
		assertEquals("1", batch.getString("enc"));
		assertTrue(batch.getInt("size") > 10 * 1024);
	}

	@Test
	public void aPageLeftAfterItsEntryGoesUpToTheCollectorAsALeaveRecord() throws Exception {
		Store store = StubServer.startShared().store();
		Entry.getInstance().enterPage("leftPage", null);
		Entry.getInstance().leavepage("leftPage");
		Await.until(() -> {
			Entry.getInstance().customize("startAppRun", 0, 0, new HashMap<String, String>(), DataCollector.GROUP_ID_FRAME);
			synchronized (store) {
				for (JSONObject batch : store.table("collected")) {
					// the logs as the collector wrote them: each a 4-byte length, then the encrypted record
					ByteBuffer logs = ByteBuffer.wrap(Base64.getDecoder().decode(batch.optString("logs")));
					while (logs.remaining() > 4) {
						byte[] log = new byte[logs.getInt()];
						logs.get(log);
						if (DESUtil.decrypt(StringUtils.parseByte2HexStr(log)).contains("url\u0002leftPage\u0001eid\u0002")) {
							return true;
						}
					}
				}
				return false;
			}
		});
	}

	@Test
	public void aFiftyFiveKilobyteLogFileReachesTheCollectorServerWhole() throws Exception {
		Store store = StubServer.startShared().store();
		new SendDataUtil().sendDataResult(new byte[56000], new SendDataResultInface() {
			public void sendDataSuccess() {
			}

			public void sendDataFailure(List<String> log) {
			}
		});
		JSONObject batch;
		synchronized (store) {
			batch = store.first("collected", "size", "56000");
			store.table("collected").remove(batch);
		}
		assertNotNull(batch);
	}

	@Test
	public void aLogTheCollectorEncryptsInAesModeDecryptsWithTheKeyItsSeedGives() {
		String log = "url\u0002leftPage\u0001eid\u0002";
		assertEquals(log, AESUtil.decrypt(AESUtil.encryptToStr(log)));
	}
}
