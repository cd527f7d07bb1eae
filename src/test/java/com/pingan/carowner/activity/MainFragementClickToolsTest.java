package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.pingan.carowner.R;
import com.pingan.carowner.browser.promotion.PromotionDetailWebViewActivity;
import com.pingan.carowner.browser.promotion.PromotionsInterface;
import com.pingan.carowner.browser.promotion.PromotionsWebViewActivity;
import com.pingan.carowner.fragments.MainFragementClickTools;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshWebView;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home tiles 积分商城 and 活动中心 open their pages on the settings' portal host (the stand-in
 * server here): the mall for the phone number of the user signed in by password, the activity
 * centre for the city, whose entries open their detail pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragementClickToolsTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@After
	public void signOut() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
	}

	/** What the page's web view would show: the page the url names, as the server answers it. */
	private static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void theMallAndTheActivityCentreOpenTheirPages() throws Exception {
		SignedIn.as("13800138000", "abc12345");
		UserSession.putString(RuntimeEnvironment.getApplication(), AppConfig.cityKey, "深圳");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();

		MainFragementClickTools.JumpToWebOrNative(home, "native://ScoreMall");
		Intent mall = shadowOf(home).getNextStartedActivity();
		assertEquals("积分商城", mall.getStringExtra("title"));
		assertTrue(mall.getStringExtra("url"), mall.getStringExtra("url").startsWith("http://127.0.0.1:8765/"));
		assertTrue(page(mall.getStringExtra("url")).contains("欢迎您，张三"));

		MainFragementClickTools.JumpToWebOrNative(home, "native://activitycenter");
		PromotionsWebViewActivity centre = Robolectric.buildActivity(PromotionsWebViewActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		WebView web = ((PullToRefreshWebView) centre.findViewById(R.id.wv_promotion)).getWebView();
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1:8765/"));
		// a tapped entry calls the page bridge with its detail page
		Matcher links = Pattern.compile("jstonative\\.loadPage\\('([^']*)', '([^']*)'\\)").matcher(page(url.replace("深圳", "%E6%B7%B1%E5%9C%B3")));
		assertTrue(links.find() && links.find());
		((PromotionsInterface) shadowOf(web).getJavascriptInterface("jstonative")).loadPage(links.group(1), links.group(2));
		Intent detail = shadowOf(centre).getNextStartedActivity();
		assertEquals(PromotionDetailWebViewActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(page(detail.getStringExtra("url")).contains("冬季免费检测车况"));
	}
}
