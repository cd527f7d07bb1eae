package com.pingan.carowner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.pingan.carowner.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web page screen: the page loads once the network probe finds the settings' probe page; the phone's
 * back key first asks the page whether it goes back itself.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonegapWebViewActivityTest {

	@Test
	public void pageLoadsWhenTheNetworkProbeAnswers() throws Exception {
		StubServer.startShared();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhonegapWebViewActivity.class);
		intent.putExtra(PhonegapWebViewActivity.WEBVIEW_URL, "http://127.0.0.1:8765/h5/carownerPolicyDetail.html");
		PhonegapWebViewActivity a = Robolectric.buildActivity(PhonegapWebViewActivity.class, intent).setup().get();

		String loaded = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(loaded, loaded != null && loaded.startsWith("http://127.0.0.1:8765/h5/carownerPolicyDetail.html"));
		assertFalse(ShownText.dialog().contains("网络不可用"));
	}

	@Test
	public void backKeyAsksThePageBeforeLeaving() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhonegapWebViewActivity.class);
		intent.putExtra(PhonegapWebViewActivity.WEBVIEW_URL, "http://127.0.0.1:8765/h5/carownerPolicyDetail.html");
		PhonegapWebViewActivity a = Robolectric.buildActivity(PhonegapWebViewActivity.class, intent).setup().get();
		WebView page = (WebView) a.findViewById(R.id.webview);

		page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		String asked = shadowOf(page).getLastLoadedUrl();
		assertTrue(asked, asked != null && asked.contains("window.goBackInterface.canBack"));
	}
}
