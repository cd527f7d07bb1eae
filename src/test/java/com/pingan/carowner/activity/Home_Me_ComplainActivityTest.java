package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sending feedback ("意见反馈"). */
@RunWith(RobolectricTestRunner.class)
public class Home_Me_ComplainActivityTest {

	private static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		store = StubServer.startShared().store();
	}

	/** Nobody is logged in: the screen asks for a phone number. */
	@Before
	public void loggedOut() {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("");
	}

	private static Home_Me_ComplainActivity send(String phone, String text) {
		Home_Me_ComplainActivity a = Robolectric.buildActivity(Home_Me_ComplainActivity.class, new Intent()).setup().get();
		((TextView) a.findViewById(R.id.et_nologin_phone)).setText(phone);
		((TextView) a.findViewById(R.id.content_edt)).setText(text);
		a.findViewById(R.id.send_btn).performClick();
		return a;
	}

	private static boolean received(String text) {
		synchronized (store) {
			for (JSONObject row : store.table("feedback")) {
				if (row.optString("message").contains(text)) {
					return true;
				}
			}
			return false;
		}
	}

	@Test
	public void feedbackReachesTheServerWithThePhone() {
		Home_Me_ComplainActivity a = send("13911112222", "违章查询结果不准");
		Await.until(a::isFinishing);
		assertEquals("已收到，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(received("违章查询结果不准手机号码:13911112222"));
	}

	@Test
	public void aLoggedInUserWithNoStoredPhoneTypesOne() {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("90000000");
		Home_Me_ComplainActivity a = send("13911113333", "积分没有到账");
		Await.until(a::isFinishing);
		assertTrue(received("积分没有到账手机号码:13911113333"));
	}

	@Test
	public void phoneAndTextAreChecked() {
		Home_Me_ComplainActivity a = send("", "加油站价格不对");
		assertEquals(a.getString(R.string.error_phone_empty), ShadowToast.getTextOfLatestToast());
		a = send("123456", "加油站价格不对");
		assertEquals(a.getString(R.string.error_phone), ShadowToast.getTextOfLatestToast());
		a = send("13911112222", "   ");
		assertEquals("请将您的宝贵意见反馈给我们", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertFalse(received("加油站价格不对"));
	}
}
