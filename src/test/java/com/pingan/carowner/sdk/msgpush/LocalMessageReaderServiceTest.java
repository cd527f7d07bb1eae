package com.pingan.carowner.sdk.msgpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.pingan.carowner.Await;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.sdk.msgpush.entity.PushMsgDetailBean;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.sdk.msgpush.LongConnectionService;
import com.pingan.sdk.msgpush.MsgPushConnection;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push over the long connection: the service logs the user in to push (msgpush/login.json), the
 * long poll brings each of two messages to the notification bar, the message list lands it in the local
 * store, and a click on the notification opens the main screen with the message's page.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMessageReaderServiceTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@After
	public void stop() {
		MsgPushConnection.getInstance().stop();
		MsgPushConnection.getInstance().close();
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
	}

	private static <T extends android.app.Service> void bindable(Application app, Class<T> type) {
		T service = Robolectric.buildService(type).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
				new ComponentName(app, type), service.onBind(new Intent(app, type)));
	}

	@Test
	public void polledMessageIsNotifiedStoredAndOpensTheMainScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Store store = StubServer.startShared().store();
		JSONObject stored, second;
		synchronized (store) {
			String id = store.newId();
			stored = new JSONObject().put("msgId", "M" + id).put("userId", "U10001").put("title", "保单即将到期")
					.put("content", "您的保单将于2027-05-31到期。").put("type", "1").put("url", "http://127.0.0.1:8765/html/policy.html")
					.put("sendTime", "2026-12-04 10:00:00");
			second = new JSONObject().put("msgId", "M" + store.newId()).put("userId", "U10001").put("title", "违章提醒")
					.put("content", "粤B12345 有一条新违章。").put("type", "1").put("url", "http://127.0.0.1:8765/html/claim.html")
					.put("sendTime", "2026-12-04 10:05:00");
			store.table("messages").add(stored);
			store.table("messages").add(second);
		}
		// the app's cname is the signed-in user's aopsId (U10001's is 310001)
		String cname = "310001", msgId = stored.getString("msgId");
		UserSession.getInstance(app).setUserId(cname);
		bindable(app, LongConnectionService.class);

		Robolectric.buildService(LocalMessageReaderService.class,
				LocalMessageReaderService.createIntent(app, cname, ActivityNavigator.getDeviceId(app))).create().startCommand(0, 1);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// each message its own notification
		Await.until(() -> shown(nm, msgId) != null && shown(nm, second.optString("msgId")) != null);
		Notification shown = shown(nm, msgId);
		assertEquals("保单即将到期", shadowOf(shown).getContentTitle().toString());
		assertTrue(stored.optBoolean("pushed"));
		// the long connection tells the reader (what 1000), which fetches the list into the store
		Await.until(() -> PushMsgDetailBean.queryMsgByMsgId(msgId) != null);
		assertEquals(PushMsgDetailBean.STATUS_UNREAD, PushMsgDetailBean.queryMsgByMsgId(msgId).getReadByUser());

		// the click's broadcast goes to MessageReceiver, which opens the main screen with the page
		Intent click = shadowOf(shown.contentIntent).getSavedIntent();
		new MessageReceiver().onReceive(app, click);
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8765/html/policy.html", main.getStringExtra("msgurl"));
		assertEquals(msgId, main.getStringExtra("msgID"));
	}

	/** The notification whose click names the message. */
	private static Notification shown(NotificationManager nm, String msgId) {
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (msgId.equals(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("msgID"))) {
				return n;
			}
		}
		return null;
	}
}
