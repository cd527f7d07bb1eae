package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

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

/** Login of a registered user by an SMS code (from the password login's "problems" menu). */
@RunWith(RobolectricTestRunner.class)
public class LoginByPhoneMsgActivityTest {

	private static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		store = StubServer.startShared().store();
	}

	private static LoginByPhoneMsgActivity open(String phone) {
		Intent intent = new Intent().putExtra("phonenumber", phone).putExtra("loginFrom", MainActivity.class.getName());
		return Robolectric.buildActivity(LoginByPhoneMsgActivity.class, intent).setup().get();
	}

	private static String tip(LoginByPhoneMsgActivity a) {
		return ((TextView) a.findViewById(R.id.error_tip)).getText().toString();
	}

	@Test
	public void smsCodeLogsInAndGoesBackWhereLoginWasAsked() {
		LoginByPhoneMsgActivity a = open("13700137000");
		// the code is asked for as the screen opens with a phone number
		Await.until(() -> !a.findViewById(R.id.btn_getCode).isClickable());
		String code;
		synchronized (store) {
			JSONObject sms = store.first("smsCodes", "mobile", "13700137000");
			code = sms.optString("code");
		}
		((TextView) a.findViewById(R.id.et_code)).setText(code);
		a.findViewById(R.id.submit).performClick();
		Await.until(a::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("620001", Preferences.getInstance(a).getUid());
	}

	@Test
	public void unregisteredPhoneIsOfferedRegistration() {
		LoginByPhoneMsgActivity a = open("13611113333");
		Await.until(() -> ScreenText.dialogShows(a.getString(R.string.hint_register)));
	}

	/** Code 246810 sent to 13700137000 under the given token, replacing any sent before. */
	private static void codeSent(String token) throws Exception {
		synchronized (store) {
			store.table("smsCodes").removeIf(r -> "13700137000".equals(r.optString("mobile")));
			store.table("smsCodes").add(new JSONObject().put("mobile", "13700137000").put("code", "246810").put("access_token", token));
		}
	}

	@Test
	public void secondStepLogsInOnlyWithTheCodeSent() throws Exception {
		codeSent("S2");
		Intent intent = new Intent().putExtra("phoneNum", "13000000000").putExtra("access_token", "S2");
		LoginByPhoneMsg2Activity wrong = Robolectric.buildActivity(LoginByPhoneMsg2Activity.class, intent).setup().get();
		Preferences.getInstance(wrong).setLogin(false);
		((TextView) wrong.findViewById(R.id.code)).setText("123456");
		wrong.findViewById(R.id.submit).performClick();
		Await.until(() -> ScreenText.dialogShows("验证码已过期，请重新获取"));
		assertFalse(Preferences.getInstance(wrong).isLogin());
		assertFalse(wrong.isFinishing());

		intent = new Intent().putExtra("phoneNum", "13700137000").putExtra("access_token", "S2");
		LoginByPhoneMsg2Activity a = Robolectric.buildActivity(LoginByPhoneMsg2Activity.class, intent).setup().get();
		((TextView) a.findViewById(R.id.code)).setText("135790");
		a.findViewById(R.id.submit).performClick();
		Await.until(() -> ScreenText.dialogShows("验证码错误"));
		assertFalse(Preferences.getInstance(a).isLogin());

		((TextView) a.findViewById(R.id.code)).setText("246810");
		a.findViewById(R.id.submit).performClick();
		Await.until(a::isFinishing);
		assertTrue(Preferences.getInstance(a).isLogin());
		assertEquals("620001", Preferences.getInstance(a).getUid());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void secondStepSendsANewCodeOnceTheFirstExpired() throws Exception {
		codeSent("S3");
		Intent intent = new Intent().putExtra("phoneNum", "13700137000").putExtra("access_token", "S3");
		LoginByPhoneMsg2Activity a = Robolectric.buildActivity(LoginByPhoneMsg2Activity.class, intent).setup().get();
		a.handler.sendEmptyMessage(0);
		Await.until(() -> a.findViewById(R.id.btn_reget).isShown());
		a.findViewById(R.id.btn_reget).performClick();
		java.lang.reflect.Field token = LoginByPhoneMsg2Activity.class.getDeclaredField("access_token");
		token.setAccessible(true);
		Await.until(() -> {
			try {
				return !"S3".equals(token.get(a));
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		String code;
		synchronized (store) {
			code = store.first("smsCodes", "mobile", "13700137000").optString("code");
		}
		((TextView) a.findViewById(R.id.code)).setText(code);
		a.findViewById(R.id.submit).performClick();
		Await.until(a::isFinishing);
		assertEquals("620001", Preferences.getInstance(a).getUid());
	}

	@Test
	public void codeIsAskedForAndCheckedBeforeLogin() {
		LoginByPhoneMsgActivity a = open("");
		((TextView) a.findViewById(R.id.phone)).setText("13700137000");
		((TextView) a.findViewById(R.id.et_code)).setText("123456");
		a.findViewById(R.id.submit).performClick();
		assertEquals("请点击获取验证码", tip(a));

		((TextView) a.findViewById(R.id.phone)).setText("23700137000");
		a.findViewById(R.id.btn_getCode).performClick();
		assertEquals(a.getString(R.string.error_phone), tip(a));

		((TextView) a.findViewById(R.id.phone)).setText("13700137000");
		a.findViewById(R.id.btn_getCode).performClick();
		Await.until(() -> !a.findViewById(R.id.btn_getCode).isClickable());
		((TextView) a.findViewById(R.id.et_code)).setText("12");
		a.findViewById(R.id.submit).performClick();
		assertEquals(a.getString(R.string.error_code), tip(a));
		((TextView) a.findViewById(R.id.et_code)).setText("");
		a.findViewById(R.id.submit).performClick();
		assertEquals(a.getString(R.string.error_code_empty), tip(a));
	}
}
