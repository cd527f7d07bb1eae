package com.pingan.anydoor.hybrid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.model.AnyDoorViewConfig;
import com.pingan.anydoor.hybrid.view.NetworkErrorView;
import com.pingan.anydoor.module.plugin.PluginManager;
import com.pingan.anydoor.module.plugin.PluginState;
import com.pingan.carowner.Await;
import com.pingan.carowner.server.StubServer;

import de.greenrobot.event.EventBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A plugin page that fails to load offline shows the retry bar; retry reloads once the network is back. */
@RunWith(RobolectricTestRunner.class)
public class CacheableWebViewActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void aPageFailingOfflineShowsTheRetryBarWhichReloadsOnceOnline() {
		CacheableWebViewActivity page = openPluginPage();
		View root = page.getWindow().getDecorView();
		WebView web = find(root, WebView.class);
		View retry = find(root, NetworkErrorView.class).findViewById(NetworkErrorView.ID_RETRY);
		assertFalse(retry.isShown());

		network(false);
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR", "http://127.0.0.1:8765/anydoor/plugin/wz.html");
		Await.until(retry::isShown);

		// still offline: retry is refused
		retry.performClick();
		assertEquals("请检查您的网络！", ShadowToast.getTextOfLatestToast());
		assertTrue(retry.isShown());

		network(true);
		retry.performClick();
		assertFalse(retry.isShown());
		assertEquals("http://127.0.0.1:8765/anydoor/plugin/wz.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void oneBackKeyOnAPageThatTakesItGoesBackOnePage() {
		CacheableWebViewActivity page = openPluginPage();
		WebView web = page.webView;
		shadowOf(web).setCanGoBack(true);
		// the page says it handles the back key by going back in its own history
		EventBus.getDefault().post(new BusEvent(87, "2"));

		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
		keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void aNativeAnswerGoesOnlyToThePageThatAsked() {
		WebView under = openPluginPage().webView;
		WebView top = openPluginPage().webView;
		String underUrl = shadowOf(under).getLastLoadedUrl();
		// the top page asks for its shared data through the bridge's prompt
		String ask = "{\"module\":\"ADH5IfCommon\",\"method\":\"getShareData\",\"args\":[\"[]\"],"
				+ "\"success\":\"Hyperion._cbs.cb1\",\"fail\":\"Hyperion._cbs.cb2\"}";
		shadowOf(top).getWebChromeClient().onJsPrompt(top, "http://127.0.0.1:8765/anydoor/plugin/wz.html", ask, "",
				new JsPromptResult(result -> { }));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("javascript:Hyperion._cbs.cb1(\"{}\")", shadowOf(top).getLastLoadedUrl());
		assertEquals(underUrl, shadowOf(under).getLastLoadedUrl());
	}

	/** Opens plugin PA01's page the way the anydoor view does once the plugin list is loaded. */
	private static CacheableWebViewActivity openPluginPage() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AnyDoorViewConfig config = new AnyDoorViewConfig();
		config.setVisible(false);
		PAAnydoor.getInstance().createAnydoorView(host, config);
		PluginState.updating = false;
		PluginManager.getInstance().reload();
		Await.until(() -> PluginManager.getInstance().getPluginInfo("PA01") != null);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CacheableWebViewActivity.class);
		open.putExtra("plugin", PluginManager.getInstance().getPluginInfo("PA01"));
		return Robolectric.buildActivity(CacheableWebViewActivity.class, open).setup().get();
	}

	private static void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
