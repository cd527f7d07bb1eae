package com.valvabex.hybridframe.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.carowner.Await;
import com.pingan.carowner.server.StubServer;
import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe_support.FileController;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.ManifestController.ManifestInfo;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The H5 app page host: the installed app's frame files pass its check, its start page loads, its log is written. */
@RunWith(RobolectricTestRunner.class)
public class PafHybridframeActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void theInstalledAppsPageOpensAndItsLogIsWritten() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Await.until(() -> Console.getAppinfos(app) != null && !Console.getAppinfos(app).isEmpty());
		ManifestInfo cashier = Console.getAppinfos(app).get(0);
		Console.installApp(app, cashier);
		Await.until(() -> Console.getAppInfo(cashier.getAppId(), app) != null);
		HybridAppInfo installed = Console.getAppInfo(cashier.getAppId(), app);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Console.startApp(installed, host);
		Intent started = shadowOf(host).getNextStartedActivity();

		PafHybridframeActivity page = Robolectric.buildActivity(PafHybridframeActivity.class, started).setup().get();
		Await.until(() -> page.isFinishing() || webView(page.getWindow().getDecorView()) != null
				&& webView(page.getWindow().getDecorView()).getUrl() != null);
		assertFalse(page.isFinishing());
		CordovaWebView web = webView(page.getWindow().getDecorView());
		assertTrue(web.getUrl(), web.getUrl().endsWith(installed.getAppDirName() + "/index.html"));

		web.pluginManager.getPlugin("Bridge").execute("consoleLog", new JSONArray().put("收银台已打开"), new CallbackContext("log", web));
		File[] logs = new File(FileController.getLevelTowDir(app, FileController.LevelTwoEnum.LOG)).listFiles();
		assertTrue(logs != null && logs.length == 1 && logs[0].getName().startsWith(installed.getAppId()));

		// Hiding the first page, which has no parent page, leaves it shown.
		web.pluginManager.getPlugin("Bridge").execute("hide", new JSONArray().put(0), new CallbackContext("hide", web));
		assertTrue(web.getParent() != null && !page.isFinishing());
	}

	private static CordovaWebView webView(View view) {
		if (view instanceof CordovaWebView) {
			return (CordovaWebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			CordovaWebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
