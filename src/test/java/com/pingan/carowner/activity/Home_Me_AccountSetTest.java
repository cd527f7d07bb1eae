package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.OnScreen;
import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.PropertiesUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Account settings: the 平安行 service switch kept by the server; logging out; the rows by their words and the H5 cache's size. */
@RunWith(RobolectricTestRunner.class)
public class Home_Me_AccountSetTest {

	private static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		store = StubServer.startShared().store();
	}

	private static boolean loggedOut(String phone) {
		synchronized (store) {
			return "Y".equals(store.first("users", "mobile", phone).optString("loggedOut"));
		}
	}

	@Test
	public void logoutEndsTheSessionAndOpensTheLogin() {
		SignedIn.as("13700137000", "pass1234");
		Home_Me_AccountSet a = Robolectric.buildActivity(Home_Me_AccountSet.class, new Intent()).setup().get();
		a.findViewById(R.id.btn_exit).performClick();
		Await.until(() -> ScreenText.dialogShows("您确定要退出登录吗？"));
		ScreenText.tapInDialog("确定");
		Await.until(() -> loggedOut("13700137000"));
		assertEquals(RegisterAndLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", Preferences.getInstance(a).getUid());
	}

	@Test
	public void eachRowReadsItsWordAndOpensItsPage() throws Exception {
		SignedIn.as("13700137002", "pass2468");
		// the H5 cache: 210 KB at its top and 95 KB in a subfolder
		File sub = new File(PropertiesUtil.path_h5cache_path, "sub");
		sub.mkdirs();
		Files.write(new File(PropertiesUtil.path_h5cache_path, "a.html").toPath(), new byte[210 * 1024]);
		Files.write(new File(sub, "b.js").toPath(), new byte[95 * 1024]);
		Home_Me_AccountSet a = Robolectric.buildActivity(Home_Me_AccountSet.class, new Intent()).setup().get();
		assertEquals("305KB", ((TextView) a.findViewById(R.id.cachamount)).getText().toString());
		// the login's own start of the home is not one of these rows' pages: it must not satisfy the wait below
		shadowOf(a).clearNextStartedActivities();
		OnScreen.tap(a, "我的服务专员");
		assertEquals(Home_Me_SetServicemanActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		OnScreen.tap(a, "消息推送设置");
		assertEquals(Home_Me_NoticeSetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		OnScreen.tap(a, "帮助中心");
		assertEquals(PhonegapWebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		OnScreen.tap(a, "清除缓存");
		assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
		OnScreen.tap(a, "绑定万里通");
		Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(ReFreshPhonegapWebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	private static int serviceSwitch(String phone) {
		synchronized (store) {
			return store.first("users", "mobile", phone).optInt("switch1");
		}
	}

	@Test
	public void theServiceSwitchIsKeptByTheServer() throws Exception {
		synchronized (store) {
			store.first("users", "mobile", "13700137002").put("switch1", 1).put("switch3", 1);
		}
		SignedIn.as("13700137002", "pass2468");
		Home_Me_AccountSet a = Robolectric.buildActivity(Home_Me_AccountSet.class, new Intent()).setup().get();
		a.findViewById(R.id.radio_pinganxingservice).performClick();
		Await.until(() -> serviceSwitch("13700137002") == 0);
		a.findViewById(R.id.radio_pinganxingservice).performClick();
		Await.until(() -> serviceSwitch("13700137002") == 1);
	}
}
