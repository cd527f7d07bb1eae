package com.pingan.carowner.browser.deprecated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.Await;
import com.pingan.carowner.activity.LoginActivity;
import com.pingan.carowner.entity.PhoneGapWebViewJsToJava;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.ui.activities.PersonalCenterActivity;

import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The web page screen of the 个人中心 entries: it opens on its page with the page's bridge ({@code wst}),
 * which reads the signed-in user, pays through the cashier or WeChat and answers the page; its page files come from the SD-card cache once downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonegapWebViewActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	/** Opens the page the 保单配送查询 entry of 个人中心 starts. */
	private static PhonegapWebViewActivity policyDeliveryPage() {
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		shadowOf(center).clearNextStartedActivities();
		center.findViewById(R.id.rl_policy_query).performClick();
		Intent next = shadowOf(center).getNextStartedActivity();
		return Robolectric.buildActivity(PhonegapWebViewActivity.class, next).setup().get();
	}

	private static String lastJs(PhonegapWebViewActivity page) {
		String url = shadowOf(page.appView).getLastLoadedUrl();
		return url == null ? "" : url;
	}

	@Test
	public void policyDeliveryOpensItsPageWithTheBridge() {
		PhonegapWebViewActivity page = policyDeliveryPage();

		assertTrue(lastJs(page), lastJs(page).contains("ebusiness/upingan/policyDelivery.html"));
		assertNotNull(shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("wst"));
	}

	@Test
	public void aPageFileIsDownloadedOnceAndThenAnsweredFromTheCache() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PhonegapWebViewActivity page = policyDeliveryPage();
		WebView view = (WebView) page.findViewById(R.id.webview);
		WebViewClient client = shadowOf(view).getWebViewClient();
		String url = new URL(new URL(lastJs(page)), "/ebusiness/upingan/activityCard.html").toString();

		assertNull(client.shouldInterceptRequest(view, url));
		Await.until(() -> page.proUtil.getCacheMap().containsValue(url));
		WebResourceResponse cached = client.shouldInterceptRequest(view, url);

		assertNotNull(cached);
		assertEquals(new String(new URL(url).openStream().readAllBytes(), "UTF-8"), new String(cached.getData().readAllBytes(), "UTF-8"));
	}

	@Test
	public void pagePaymentGoesToTheCashierWhichIsNotInstalled() {
		PhonegapWebViewActivity page = policyDeliveryPage();
		PhoneGapWebViewJsToJava wst = (PhoneGapWebViewJsToJava) shadowOf(page.appView).getJavascriptInterface("wst");

		wst.gotoPAPay("{\"paBusinessCode\":\"B01\",\"protocolInfo\":{\"orderId\":\"O1\",\"payToken\":\"P\"},"
				+ "\"payToolList\":[{\"payToolId\":\"1\",\"name\":\"余额\",\"priority\":\"1\"}],\"signature\":\"s%3D\"}");
		Await.until(() -> lastJs(page).contains("pafPayResult"));

		assertTrue(lastJs(page), lastJs(page).contains("pafPayResult('fail',\"收银台未安装\")"));
	}

	@Test
	public void pageReadsTheSignedInUser() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		((TextView) login.findViewById(R.id.username)).setText("13800138000");
		((TextView) login.findViewById(R.id.password)).setText("abc12345");
		login.findViewById(R.id.submit).performClick();
		Await.until(login::isFinishing);
		PhonegapWebViewActivity page = policyDeliveryPage();
		PhoneGapWebViewJsToJava wst = (PhoneGapWebViewJsToJava) shadowOf(page.appView).getJavascriptInterface("wst");

		wst.GetLogininfo();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(lastJs(page), lastJs(page).contains("\"aopsId\":\"310001\"") && !lastJs(page).contains("\"token\":\"null\""));
	}

	@Test
	public void weChatPayFromThePageTellsItThatWeChatIsMissing() {
		PhonegapWebViewActivity page = policyDeliveryPage();
		PhoneGapWebViewJsToJava wst = (PhoneGapWebViewJsToJava) shadowOf(page.appView).getJavascriptInterface("wst");

		wst.payActionByWeixin("{\"appId\":\"wx1\",\"partnerId\":\"P1\",\"prepayId\":\"PP1\",\"package\":\"Sign=WXPay\"}");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("请安装微信后使用", ShadowToast.getTextOfLatestToast());
		assertTrue(lastJs(page), lastJs(page).contains("callBackNoWeiXin"));
	}
}
