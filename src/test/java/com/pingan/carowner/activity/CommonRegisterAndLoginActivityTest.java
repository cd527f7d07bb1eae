package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.browser.deprecated.RmyWebviewActivity;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Login/registration by SMS code on the common login screen. */
@RunWith(RobolectricTestRunner.class)
public class CommonRegisterAndLoginActivityTest {

	private static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		store = StubServer.startShared().store();
	}

	private static CommonRegisterAndLoginActivity open() {
		return Robolectric.buildActivity(CommonRegisterAndLoginActivity.class, new Intent()).setup().get();
	}

	/** The code the server "sent" by SMS to a phone, as the user reads it. */
	static String smsCode(String phone) {
		synchronized (store) {
			JSONObject row = store.first("smsCodes", "mobile", phone);
			return row == null ? null : row.optString("code");
		}
	}

	/** Asks for a code and waits until the screen counts down (the server's answer has arrived). */
	private static String askCode(CommonRegisterAndLoginActivity a, String phone) {
		((TextView) a.findViewById(R.id.et_phone)).setText(phone);
		a.findViewById(R.id.btn_getCode).performClick();
		Await.until(() -> !a.findViewById(R.id.btn_getCode).isEnabled());
		return smsCode(phone);
	}

	private static TextView tip(CommonRegisterAndLoginActivity a) {
		return (TextView) a.findViewById(R.id.error_tip);
	}

	@Test
	public void newPhoneRegistersAndLogsInWithTheSmsCode() {
		String phone = "13912345670";
		CommonRegisterAndLoginActivity a = open();
		((TextView) a.findViewById(R.id.ed_code)).setText(askCode(a, phone));
		a.findViewById(R.id.submit).performClick();
		Await.until(a::isFinishing);

		JSONObject user;
		synchronized (store) {
			user = store.first("users", "mobile", phone);
		}
		assertNotNull(user);
		assertEquals(user.optString("aopsId"), UserSession.getInstance(a).getUserId());
	}

	@Test
	public void phoneAndCodeAreCheckedBeforeSending() {
		CommonRegisterAndLoginActivity a = open();
		((TextView) a.findViewById(R.id.et_phone)).setText("");
		a.findViewById(R.id.btn_getCode).performClick();
		assertEquals(a.getString(R.string.error_username_empty), tip(a).getText().toString());

		((TextView) a.findViewById(R.id.et_phone)).setText("123456");
		a.findViewById(R.id.btn_getCode).performClick();
		assertEquals(a.getString(R.string.error_phone), tip(a).getText().toString());

		// no code asked for on this screen yet
		((TextView) a.findViewById(R.id.et_phone)).setText("13912345671");
		((TextView) a.findViewById(R.id.ed_code)).setText("123456");
		a.findViewById(R.id.submit).performClick();
		assertEquals(a.getString(R.string.error_get_code), tip(a).getText().toString());
		assertEquals(View.VISIBLE, tip(a).getVisibility());

		askCode(a, "13912345671");
		((TextView) a.findViewById(R.id.ed_code)).setText("12a");
		a.findViewById(R.id.submit).performClick();
		assertEquals("请输入正确的验证码", tip(a).getText().toString());
	}

	@Test
	public void noCodeTenSecondsAfterAskingOffersTheNoCodeLink() {
		CommonRegisterAndLoginActivity a = open();
		TextView link = (TextView) a.findViewById(R.id.code_unReceived_tv);
		assertEquals(View.GONE, link.getVisibility());
		askCode(a, "13912345673");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(link.isShown());
		assertEquals("收不到验证码？", link.getText().toString());
	}

	/** What the one-account login page's form answers for a phone and password: where the page goes next. */
	private static String submitLoginPage(String page, String phone, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(new URL(page), "submit").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("mobilePhone=" + phone + "&password=" + password).getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void oneAccountLoginPageEndsInASession() throws Exception {
		CommonRegisterAndLoginActivity a = open();
		a.findViewById(R.id.a_billpass_login_img).performClick();
		Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RmyWebviewActivity.class.getName(), next.getComponent().getClassName());
		RmyWebviewActivity page = Robolectric.buildActivity(RmyWebviewActivity.class, next).setup().get();
		String url = next.getStringExtra("url");
		assertEquals("用户名或密码错误", submitLoginPage(url, "13700137000", "wrong999"));
		// the page goes to the app's callback, which its web view client hands to the screen
		page.checkYztLoginUrl(submitLoginPage(url, "13700137000", "pass1234"));
		Await.until(() -> !UserSession.getInstance(page).getUserId().isEmpty());
		assertEquals("620001", UserSession.getInstance(page).getUserId());
		assertEquals("13700137000", UserSession.getInstance(page).getMobile());
	}

	@Test
	public void wrongCodeShowsTheServersMessageAndStays() {
		String phone = "13912345672";
		CommonRegisterAndLoginActivity a = open();
		String wrong = askCode(a, phone).equals("000000") ? "111111" : "000000";
		((TextView) a.findViewById(R.id.ed_code)).setText(wrong);
		a.findViewById(R.id.submit).performClick();
		Await.until(() -> "验证码错误".equals(tip(a).getText().toString()));
		assertFalse(a.isFinishing());
		synchronized (store) {
			assertTrue(store.where("users", "mobile", phone).isEmpty());
		}
	}
}
