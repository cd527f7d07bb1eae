package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Chatting with the claim surveyor about a reported claim. */
@RunWith(RobolectricTestRunner.class)
public class ClaimLossCertyChatAcitivtyTest {

	private static Store store;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@Test
	public void theSurveyorsWelcomeIsShownAndTheUsersTextReachesTheSurveyor() throws Exception {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClaimLossCertyChatAcitivty.class)
				.putExtra("reportId", "90012026000123").putExtra("InsuredName", "张三").putExtra("CarId", "粤B12345")
				.putExtra("dssMoney", "1200.00");
		ClaimLossCertyChatAcitivty activity = Robolectric.buildActivity(ClaimLossCertyChatAcitivty.class, intent).setup().get();
		Await.until(() -> activity.messages.stream().anyMatch(m -> "您好，定损员已接入，请描述车辆受损情况".equals(m.getContent())));

		((EditText) activity.findViewById(R.id.reconnaissance_input_et)).setText("左前门被刮花了");
		activity.findViewById(R.id.reconnaissance_send_btn).performClick();
		// the server adds rows on its own thread: read the store under its lock
		Await.until(() -> {
			synchronized (store) {
				return store.where("chatMessages", "content", "左前门被刮花了").size() > 0;
			}
		});

		JSONObject sent;
		synchronized (store) {
			sent = store.first("chatMessages", "content", "左前门被刮花了");
		}
		assertEquals("90012026000123", sent.getString("report_id"));
		assertEquals("张三", sent.getString("sender_name"));
		assertEquals("", ((EditText) activity.findViewById(R.id.reconnaissance_input_et)).getText().toString());
		assertTrue(activity.messages.stream().anyMatch(m -> "左前门被刮花了".equals(m.getContent())));

		// the surveyor asks for two photos, one after the other; each shows once, the welcome stays single
		for (String asked : new String[] { "请拍摄左前门照片", "请拍摄车架号照片" }) {
			synchronized (store) {
				store.table("chatMessages").add(new JSONObject().put("report_id", "90012026000123").put("from", "surveyor")
						.put("index", store.where("chatMessages", "report_id", "90012026000123").size() + 1)
						.put("sender_name", "陈工").put("msg_type", "text").put("content", asked).put("extra", ""));
			}
			Await.until(() -> {
				ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
				return activity.messages.stream().anyMatch(m -> asked.equals(m.getContent()));
			});
		}
		for (String shown : new String[] { "您好，定损员已接入，请描述车辆受损情况", "请拍摄左前门照片", "请拍摄车架号照片" }) {
			assertEquals(shown, 1, activity.messages.stream().filter(m -> shown.equals(m.getContent())).count());
		}
	}
}
