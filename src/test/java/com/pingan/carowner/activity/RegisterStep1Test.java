package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering with a password, and resetting a forgotten one, by SMS code; the password then logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterStep1Test {

	private static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		store = StubServer.startShared().store();
	}

	/** The code the server "sent" by SMS to a phone, as the user reads it. */
	private static String smsCode(String phone) throws Exception {
		Await.until(() -> {
			synchronized (store) {
				return store.first("smsCodes", "mobile", phone) != null;
			}
		});
		synchronized (store) {
			return store.first("smsCodes", "mobile", phone).getString("code");
		}
	}

	private static void type(android.app.Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static boolean logsIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		type(login, R.id.username, phone);
		type(login, R.id.password, password);
		login.findViewById(R.id.submit).performClick();
		Await.until(() -> login.isFinishing() || ((TextView) login.findViewById(R.id.error_tip)).getText().length() > 0);
		return login.isFinishing();
	}

	@Test
	public void aNewPhoneRegistersWithAPasswordThatThenLogsIn() throws Exception {
		String phone = "13912340001";
		RegisterStep1 a = Robolectric.buildActivity(RegisterStep1.class, new Intent().putExtra(RegisterStep1.PHONE, phone)).setup().get();
		a.findViewById(R.id.btn_getCode).performClick();
		String code = smsCode(phone);
		// the screen has the server's answer once its progress dialog has closed
		Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		type(a, R.id.password2, "reg12345");
		// a wrong code is refused and registers nobody
		type(a, R.id.et_code, code.equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.submit).performClick();
		Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (store) {
			assertEquals(null, store.first("users", "mobile", phone));
		}
		type(a, R.id.et_code, code);
		a.findViewById(R.id.submit).performClick();
		Await.until(() -> !Preferences.getInstance(a).getUid().isEmpty());
		synchronized (store) {
			assertEquals(store.first("users", "mobile", phone).getString("aopsId"), Preferences.getInstance(a).getUid());
		}
		assertEquals(true, logsIn(phone, "reg12345"));
	}

	@Test
	public void aForgottenPasswordIsResetByCodeAndTheNewOneLogsIn() throws Exception {
		String phone = "13700137001";
		RegisterStep1 a = Robolectric.buildActivity(RegisterStep1.class,
				new Intent().putExtra(RegisterStep1.ISForgetPwd, true).putExtra("phonenumber", phone)).setup().get();
		// the code is asked for as the screen opens
		type(a, R.id.et_code, smsCode(phone));
		a.findViewById(R.id.submit).performClick();
		Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RegisterStep2.class.getName(), next.getComponent().getClassName());
		RegisterStep2 b = Robolectric.buildActivity(RegisterStep2.class, next).setup().get();
		type(b, R.id.et_pwd, "new24680");
		type(b, R.id.et_pwd2, "new24680");
		b.findViewById(R.id.submit).performClick();
		Await.until(b::isFinishing);
		assertEquals(RegisterAndLoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		assertFalse(logsIn(phone, "pass5678"));
		assertEquals(true, logsIn(phone, "new24680"));
	}

	@Test
	public void aDownloadedAppPackageNamedLikeAShareFileDoesNotStopTheRegistration() throws Exception {
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File apk = new File(downloads, "carowner_v2.apk");
		assertTrue(downloads.mkdirs() || downloads.isDirectory());
		assertTrue(apk.createNewFile() || apk.isFile());
		try {
			String phone = "13912340002";
			RegisterStep1 a = Robolectric.buildActivity(RegisterStep1.class, new Intent().putExtra(RegisterStep1.PHONE, phone)).setup().get();
			a.findViewById(R.id.btn_getCode).performClick();
			String code = smsCode(phone);
			Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
			type(a, R.id.password2, "reg12345");
			type(a, R.id.et_code, code);
			a.findViewById(R.id.submit).performClick();
			Await.until(a::isFinishing);
		} finally {
			apk.delete();
		}
	}
}
