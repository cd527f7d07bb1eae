package com.pingan.anydoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.anydoor.common.ADConfigManager;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.anydoor.hybrid.activity.ProtocolWebViewActivity;
import com.pingan.anydoor.module.banner.BannerManager;
import com.pingan.anydoor.nativeui.banner.BannerView;
import com.pingan.anydoor.nativeui.common.AnydoorView;
import com.pingan.carowner.Await;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The anydoor bar on a host screen: its URLs from the packaged config, its plugins and banner from the server (shown at the next start), its statistics. */
@RunWith(RobolectricTestRunner.class)
public class PAAnydoorTest {

	private static final String HOST = "http://127.0.0.1:8765/anydoor/";

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	private Activity host;

	@Before
	public void createBar() {
		PAAnydoor.getInstance().setIsCreateAnydoorViewFalse();
		// the host's home screen puts the bar at its bottom
		host = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void barLoadsItsPluginListFromTheServerAndShowsIt() {
		ViewGroup content = (ViewGroup) host.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof AnydoorView);
		Await.until(() -> find(content, "PA01") != null);
		assertNotNull(find(content, "PA02"));
		// a plugin the server marks hidden is not shown
		assertNull(find(content, "PA03"));
		// the operation banner and its picture
		Await.until(() -> BannerManager.getInstance().isBannerReady());
		assertEquals(3000, BannerManager.getInstance().getDuration());
		// the next home start slides it in (this one already did when an earlier test of this run had fetched it)
		PAAnydoor.getInstance().setIsCreateAnydoorViewFalse();
		ViewGroup next = (ViewGroup) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(android.R.id.content);
		Await.until(() -> banner(content) || banner(next));
	}

	private static boolean banner(View root) {
		if (root instanceof BannerView) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (banner(((ViewGroup) root).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theBarsAndThePagesStatisticsGoToTalkingData() {
		assertTrue(logged("onEvent 主页面 初始化 {Model="));
		Robolectric.buildActivity(ProtocolWebViewActivity.class).setup().pause();
		assertTrue(logged("onResume"));
		assertTrue(logged("onPause"));
	}

	private static boolean logged(String start) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PAAgent")) {
			if (item.msg.startsWith(start)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void urlsComeFromThePackagedConfigAndTheDailyConfigIsKept() {
		ADConfigManager config = ADConfigManager.getInstance();
		config.init("prd", "close");
		Await.until(() -> PrefUtils.getString(host, "onlineConfigNew", "").contains("getPluginList.do"));
		Await.until(() -> PrefUtils.getLong(host, "onlineUrl", 0L) > 0);
		assertEquals(HOST + "getPluginList.do", config.getConfig("getPluginList"));
		assertEquals(HOST + "AnyDoorRequestConfig.do", config.getConfig("AnyDoorRequestConfig"));
		assertTrue(PAAnydoor.getInstance().isToggle());
		assertFalse(PAAnydoor.getInstance().isModuleEnable("noSuchModule", false));
	}

	private static View find(View root, String description) {
		if (description.contentEquals(String.valueOf(root.getContentDescription()))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), description);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
