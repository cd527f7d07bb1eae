package com.renronia.cron4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pingan.carowner.Await;
import com.pingan.carowner.activity.SplashActivity;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.paframe.util.http.Request;
import com.pingan.paframe.util.http.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The polling push: the service schedules a fetch per app of assets/pns_config.txt; a fetch posts the
 * device's new messages (pns/getAppNews.do) as notifications and marks them sent; a tap opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class BootServiceTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	/** A new message for this device on the server, sent at the given time. */
	private static JSONObject message(Application app, String content, String sendTime) throws Exception {
		Store store = StubServer.startShared().store();
		synchronized (store) {
			JSONObject m = new JSONObject().put("msgId", "PNS" + store.newId()).put("userId", "")
					.put("deviceId", DeviceInfoUtil.getDeviceId(app)).put("title", "温馨提示").put("content", content)
					.put("type", "4").put("sendTime", sendTime);
			store.table("messages").add(m);
			return m;
		}
	}

	@Test
	public void scheduledFetchNotifiesTheNewMessagesMarksThemSentAndTheTapOpensTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		JSONObject older = message(app, "您的交强险即将到期，请及时续保。", "2026-12-05 08:00:00");
		JSONObject newer = message(app, "您的爱车有一条新违章。", "2026-12-06 08:00:00");
		Robolectric.buildService(BootService.class).create().startCommand(0, 1);
		List<AppInfo> apps = Cron4jUtils.getLocalConfig(app);
		assertEquals("carowner", apps.get(0).getAppID());

		// what the service's scheduler runs on each */5 minute: both are shown, and both are marked
		// sent so that the next fetch does not show them again
		new FetchMsgTask(apps.get(0), app).execute(null);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Await.until(() -> shadowOf(nm).size() > 0 && older.optBoolean("pnsSent") && newer.optBoolean("pnsSent"));
		StringBuilder texts = new StringBuilder();
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			texts.append(shadowOf(n).getContentText()).append('|');
		}
		assertTrue(texts.toString(), texts.indexOf("您的交强险即将到期，请及时续保。") >= 0 && texts.indexOf("您的爱车有一条新违章。") >= 0);
		Notification shown = shadowOf(nm).getAllNotifications().get(0);

		// the tap's broadcast goes to BootReceiver, which opens the app with the message
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(BootReceiver.MSGACTION, tap.getAction());
		new BootReceiver().onReceive(app, tap);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getStringExtra("message").contains(shadowOf(shown).getContentText().toString()));
	}

	@Test
	public void aFetchAnsweredWithAPageThatIsNotJsonIsReportedFailedSoItIsRetried() throws Exception {
		final int[] state = {-1};
		FetchAction action = new FetchAction(RuntimeEnvironment.getApplication(), (s, o, u, c) -> state[0] = s);
		Response reply = new Response();
		reply.request = new Request();
		reply.request.connectionId = FetchAction.getAndroidNotifiction;
		reply.data = "<html>维护中</html>".getBytes("UTF-8");
		action.response(reply);
		assertTrue("state " + state[0], state[0] > 0);
	}

	@Test
	public void singleStyleFoldsTheMessagesIntoOneNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppInfo info = Cron4jUtils.getLocalConfig(app).get(0);
		info.setStyle("single");
		List<AppMessage> list = new ArrayList<AppMessage>();
		for (String body : new String[] {"违章提醒", "保单提醒"}) {
			AppMessage m = new AppMessage();
			m.setMsgBody(body);
			list.add(m);
		}
		Cron4jUtils.notifyUser(app, list, info, new JSONObject());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		assertEquals("违章提醒等2条消息", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
	}
}
