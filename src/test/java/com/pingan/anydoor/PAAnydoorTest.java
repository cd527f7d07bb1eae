package com.pingan.anydoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.garnonia.hyperion.core.hfbitmapfun.util.FailReason;
import com.garnonia.hyperion.core.hfbitmapfun.util.ImageFetcher;
import com.garnonia.hyperion.core.hfbitmapfun.util.SimpleImageLoadingListener;
import com.garnonia.hyperion.core.hfendecrypt.MD5Coder;
import com.pingan.anydoor.common.ADConfigManager;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.anydoor.hybrid.activity.ProtocolWebViewActivity;
import com.pingan.anydoor.module.banner.BannerManager;
import com.pingan.anydoor.nativeui.banner.BannerView;
import com.pingan.anydoor.nativeui.common.AnydoorView;
import com.pingan.carowner.Await;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.server.StubServer;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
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

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCutShortCachedIconIsFetchedAgainOnTheNextLoad() throws Exception {
		String url = HOST + "icon/app1.png";
		// an earlier download of the icon that was cut short
		java.io.File cached = new java.io.File(new java.io.File(host.getCacheDir(), "hf_images"), MD5Coder.encodeToString(url));
		cached.getParentFile().mkdirs();
		java.nio.file.Files.write(cached.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		final java.util.List<Object> results = new java.util.ArrayList<Object>();
		SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String u, FailReason reason) {
				results.add("failed");
			}

			@Override
			public void onLoadingComplete(String u, Bitmap bitmap) {
				results.add(bitmap);
			}
		};
		ImageFetcher fetcher = new ImageFetcher(host);
		fetcher.loadImage(url, listener);
		Await.until(() -> results.size() == 1);
		fetcher.loadImage(url, listener);
		Await.until(() -> results.size() == 2);
		assertTrue(results.get(1) instanceof Bitmap);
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
	public void aHomeClosedBeforeItShowsLeavesNoPartOfItsBarListening() {
		PAAnydoor.getInstance().setIsCreateAnydoorViewFalse();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).create();
		ViewGroup content = (ViewGroup) home.get().findViewById(android.R.id.content);
		View pcenter = ((AnydoorView) content.getChildAt(content.getChildCount() - 1)).getFlowLayout().getChildAt(0);
		home.destroy();
		assertFalse(EventBus.getDefault().isRegistered(pcenter));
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
