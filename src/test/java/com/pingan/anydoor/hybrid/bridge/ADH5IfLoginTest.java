package com.pingan.anydoor.hybrid.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garnonia.hyperion.core.hfhybird.HFNativeFunManager;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.anydoor.hybrid.activity.CacheableWebViewActivity;
import com.pingan.anydoor.module.msgcenter.PAAnydoorMsg;
import com.pingan.anydoor.module.msgcenter.module.MsgItem;
import com.pingan.anydoor.module.plugin.PluginManager;
import com.pingan.anydoor.module.plugin.model.PluginInfo;
import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A plugin page asks the host to log in: the host's SSO ticket (after its login screen, when logged out) is handed to the anydoor and the page reopens. */
@RunWith(RobolectricTestRunner.class)
public class ADH5IfLoginTest {

	private static final String REDIRECT = "http://127.0.0.1:8765/anydoor/plugin/cx.html?step=2";

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@After
	public void logout() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
	}

	/** The home screen with its bar, and the plugin page of PA02 open over it. */
	private static ActivityController<MainActivity> openPluginPage(String userId) {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId(userId);
		PAAnydoor.getInstance().setIsCreateAnydoorViewFalse();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		Await.until(() -> PluginManager.getInstance().getPluginInfo("PA02") != null);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CacheableWebViewActivity.class);
		open.putExtra("plugin", PluginManager.getInstance().getPluginInfo("PA02"));
		Robolectric.buildActivity(CacheableWebViewActivity.class, open).setup();
		return home;
	}

	/** What the page's getSSOLogin(success, fail, data) sends through prompt. */
	private static void pageAsksLogin() throws Exception {
		// the bridge takes one login request in 800 ms
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String data = new JSONObject().put("redirectURL", REDIRECT).toString();
		HFNativeFunManager.doNativeCall(new JSONObject().put("module", "ADH5IfLogin").put("method", "getSSOLogin")
				.put("args", new org.json.JSONArray().put(data)).toString(), "127.0.0.1", null);
		// and lets it take the next one
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void aLoggedInUsersTicketReopensThePageAtItsRedirectAndPullsTheirMessages() throws Exception {
		openPluginPage("310001");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearNextStartedActivities();
		pageAsksLogin();
		Intent reopened = nextStarted(app, CacheableWebViewActivity.class);
		assertEquals(REDIRECT, reopened.getStringExtra("redirectUrl"));
		assertEquals("PA02", ((PluginInfo) reopened.getSerializableExtra("plugin")).pluginUid);
		assertEquals("13800138000", PAAnydoor.getInstance().getLoginInfo().getmAMCID());

		// the next day's start: the bar's daily message pull names the user
		PrefUtils.putLong(app, "msgCenterPullTime", 0L);
		PAAnydoor.getInstance().setIsCreateAnydoorViewFalse();
		Robolectric.buildActivity(MainActivity.class).setup();
		PAAnydoorMsg msg = PAAnydoorMsg.getInstance();
		Await.until(() -> titles(msg).contains("违章提醒"));
		assertEquals("[违章提醒, 保单到期提醒]", titles(msg).toString());
	}

	@Test
	public void aLoggedOutUserLogsInOnTheLoginScreenAndThePageReopensAtItsRedirect() throws Exception {
		ActivityController<MainActivity> home = openPluginPage("");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearNextStartedActivities();
		pageAsksLogin();
		Intent toLogin = nextStarted(app, CommonRegisterAndLoginActivity.class);
		home.pause();
		CommonRegisterAndLoginActivity login = Robolectric.buildActivity(CommonRegisterAndLoginActivity.class, toLogin).setup().get();
		((TextView) login.findViewById(R.id.et_phone)).setText("13800138000");
		login.findViewById(R.id.btn_getCode).performClick();
		Await.until(() -> !login.findViewById(R.id.btn_getCode).isEnabled());
		Store store = StubServer.startShared().store();
		synchronized (store) {
			((TextView) login.findViewById(R.id.ed_code)).setText(store.first("smsCodes", "mobile", "13800138000").optString("code"));
		}
		login.findViewById(R.id.submit).performClick();
		// the login screen goes back to the home that is open
		home.newIntent(nextStarted(app, MainActivity.class)).resume();
		Intent reopened = nextStarted(app, CacheableWebViewActivity.class);
		assertEquals(REDIRECT, reopened.getStringExtra("redirectUrl"));
		assertEquals("PA02", ((PluginInfo) reopened.getSerializableExtra("plugin")).pluginUid);
	}

	private static Intent nextStarted(Application app, Class<?> screen) {
		Intent[] found = new Intent[1];
		Await.until(() -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
				next = shadowOf(app).getNextStartedActivity();
			}
			found[0] = next;
			return next != null;
		});
		return found[0];
	}

	private static java.util.List<String> titles(PAAnydoorMsg msg) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		for (MsgItem item : msg.getMsgList(PAAnydoorMsg.MSG_LIST_ALL, 1, PAAnydoorMsg.MSG_ALL)) {
			out.add(item.getMsgTitle());
		}
		return out;
	}
}
