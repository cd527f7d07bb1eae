package com.pingan.carowner.oneacount.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 短信验证码登录对话框: asks the server for a code, logs in with it and hands the uid back. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogActivityTest {

	private static Store store;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@After
	public void close() {
		ShownText.closeAll();
	}

	private static String tip(LoginDialogActivity activity) {
		return ((TextView) activity.findViewById(R.id.error_tip)).getText().toString();
	}

	@Test
	public void theSmsCodeLogsTheUserIn() throws Exception {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
		LoginDialogActivity activity = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_phone)).setText("13800138000");
		activity.findViewById(R.id.btn_getCode).performClick();
		Await.until(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = store.first("smsCodes", "mobile", "13800138000");
		((EditText) activity.findViewById(R.id.ed_code)).setText(sent.getString("code"));
		activity.findViewById(R.id.submit).performClick();
		Await.until(activity::isFinishing);
		assertEquals(501, shadowOf(activity).getResultCode());
		assertEquals("310001", shadowOf(activity).getResultIntent().getStringExtra("uid"));
		assertEquals("310001", UserSession.getInstance(RuntimeEnvironment.getApplication()).getUserId());
	}

	@Test
	public void noLoginBeforeACodeIsAskedForAndTheInputsAreChecked() {
		LoginDialogActivity activity = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_phone)).setText("13800138000");
		((EditText) activity.findViewById(R.id.ed_code)).setText("123456");
		activity.findViewById(R.id.submit).performClick();
		assertEquals(activity.getString(R.string.error_get_code), tip(activity));

		((EditText) activity.findViewById(R.id.et_phone)).setText("");
		activity.findViewById(R.id.btn_getCode).performClick();
		assertEquals(activity.getString(R.string.error_username_empty), tip(activity));
		((EditText) activity.findViewById(R.id.et_phone)).setText("12345");
		activity.findViewById(R.id.btn_getCode).performClick();
		assertEquals(activity.getString(R.string.error_phone), tip(activity));
		assertTrue(activity.validateCode("1234567", false));
		assertFalse(activity.validateCode("12a4", true));
		assertEquals("请输入正确的验证码", tip(activity));
		assertFalse(activity.isFinishing());
	}
}
