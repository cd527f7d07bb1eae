package com.pingan.carowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.myorderform.MyOrderFormActivity;
import com.pingan.carowner.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web page screen: the page loads once the network probe finds the settings' probe page and keeps the
 * screen's web client, whose hooks open native screens; the phone's back key first asks the page whether it
 * goes back itself.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonegapWebViewActivityTest {

	@Test
	public void pageLoadsWhenTheNetworkProbeAnswers() throws Exception {
		StubServer.startShared();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhonegapWebViewActivity.class);
		intent.putExtra(PhonegapWebViewActivity.WEBVIEW_URL, "http://127.0.0.1:8765/h5/carownerPolicyDetail.html");
		PhonegapWebViewActivity a = Robolectric.buildActivity(PhonegapWebViewActivity.class, intent).setup().get();

		WebView page = (WebView) a.findViewById(R.id.webview);
		String loaded = shadowOf(page).getLastLoadedUrl();
		assertTrue(loaded, loaded != null && loaded.startsWith("http://127.0.0.1:8765/h5/carownerPolicyDetail.html"));
		assertFalse(ShownText.dialog().contains("网络不可用"));

		// the loaded page keeps the screen's own client, which takes the order list's link
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Constants.APP_PHONEGAP_ORDER + "?orderStatus=1");
		Intent orders = shadowOf(a).getNextStartedActivity();
		assertEquals(MyOrderFormActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals("1", orders.getStringExtra("orderStatus"));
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

	@Test
	public void anEarlierAnswerOfThePageDoesNotHoldTheNextBack() throws Exception {
		StubServer.startShared();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhonegapWebViewActivity.class);
		intent.putExtra(PhonegapWebViewActivity.WEBVIEW_URL, "http://127.0.0.1:8765/h5/memberCenter.html");
		PhonegapWebViewActivity a = Robolectric.buildActivity(PhonegapWebViewActivity.class, intent).setup().get();
		WebView page = (WebView) a.findViewById(R.id.webview);
		// an earlier back that the page took itself
		((PhonegapWebViewActivity.GoBack) shadowOf(page).getJavascriptInterface("goBackInterface")).canBack(1);

		// this time the page does not answer, so the screen closes
		a.onBackAction();
		assertTrue(a.isFinishing());
	}

	@Test
	public void backOnThePullToRefreshScreenLetsThePageGoBackWithoutClosing() throws Exception {
		StubServer.startShared();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReFreshPhonegapWebViewActivity.class);
		intent.putExtra(ReFreshPhonegapWebViewActivity.WEBVIEW_URL, "http://127.0.0.1:8765/h5/memberCenter.html");
		ReFreshPhonegapWebViewActivity a = Robolectric.buildActivity(ReFreshPhonegapWebViewActivity.class, intent).setup().get();
		WebView page = (WebView) a.findViewById(R.id.webview);
		shadowOf(page).getWebViewClient().onPageStarted(page, "http://127.0.0.1:8765/h5/addInsuranceConfirm.html", null);

		// the screen goes back to its first page
		a.onBackPressed();
		assertFalse(a.isFinishing());
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("memberCenter.html"));
	}
}
