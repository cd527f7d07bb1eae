package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The older "verify phone" login/registration screen (also shown as a dialog for web pages). */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndLoginActivityTest {

	private static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		store = StubServer.startShared().store();
	}

	private static String askCode(RegisterAndLoginActivity a, String phone) {
		((TextView) a.findViewById(R.id.et_phone)).setText(phone);
		a.findViewById(R.id.btn_getCode).performClick();
		Await.until(() -> !a.findViewById(R.id.btn_getCode).isClickable());
		synchronized (store) {
			JSONObject sms = store.first("smsCodes", "mobile", phone);
			return sms.optString("code");
		}
	}

	@Test
	public void webPageLoginAnswersTheNewUsersId() {
		Intent intent = new Intent().putExtra("isDialog", true).putExtra("showtitle", "登录后查看保单");
		RegisterAndLoginActivity a = Robolectric.buildActivity(RegisterAndLoginActivity.class, intent).setup().get();
		String phone = "13912345680";
		((TextView) a.findViewById(R.id.ed_code)).setText(askCode(a, phone));
		a.findViewById(R.id.submit).performClick();
		Await.until(a::isFinishing);
		String aopsId;
		synchronized (store) {
			aopsId = store.first("users", "mobile", phone).optString("aopsId");
		}
		assertEquals(501, shadowOf(a).getResultCode());
		assertEquals(aopsId, shadowOf(a).getResultIntent().getStringExtra("uid"));
	}

	@Test
	public void agreementMustBeAcceptedAndTheCodeRight() {
		RegisterAndLoginActivity a = Robolectric.buildActivity(RegisterAndLoginActivity.class, new Intent()).setup().get();
		String code = askCode(a, "13912345681");
		CheckBox agree = (CheckBox) a.findViewById(R.id.login_register_ck);
		agree.setChecked(false);
		((TextView) a.findViewById(R.id.ed_code)).setText(code);
		a.findViewById(R.id.submit).performClick();
		assertEquals("请阅读并同意好车主服务协议", ((TextView) a.findViewById(R.id.error_tip)).getText().toString());

		agree.setChecked(true);
		((TextView) a.findViewById(R.id.ed_code)).setText(code.equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.submit).performClick();
		Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
	}

	@Test
	public void closingTheScreenStopsWatchingTheSmsInbox() {
		ActivityController<RegisterAndLoginActivity> c = Robolectric.buildActivity(RegisterAndLoginActivity.class, new Intent()).setup();
		Uri sms = Uri.parse("content://sms/");
		assertEquals(1, shadowOf(c.get().getContentResolver()).getContentObservers(sms).size());
		c.destroy();
		assertTrue(shadowOf(c.get().getContentResolver()).getContentObservers(sms).isEmpty());
	}
}
