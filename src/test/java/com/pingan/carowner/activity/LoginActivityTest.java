package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login by phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.startShared();
	}

	private static LoginActivity login(String name, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		((TextView) a.findViewById(R.id.username)).setText(name);
		((TextView) a.findViewById(R.id.password)).setText(password);
		a.findViewById(R.id.submit).performClick();
		return a;
	}

	private static String tip(LoginActivity a) {
		return ((TextView) a.findViewById(R.id.error_tip)).getText().toString();
	}

	@Test
	public void rightPasswordOpensTheHomeScreen() {
		LoginActivity a = login("13700137000", "pass1234");
		Await.until(a::isFinishing);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("620001", Preferences.getInstance(a).getUid());
	}

	@Test
	public void afterLoginTheRescueFormAndTheObdRegistrationHaveTheUsersPhone() {
		SignedIn.as("13700137002", "pass2468");
		ClaimCheckLossReliefCarNoActivity rescue = Robolectric.buildActivity(ClaimCheckLossReliefCarNoActivity.class,
				new Intent().putExtra("type", "01")).setup().get();
		assertEquals("13700137002", ((TextView) rescue.findViewById(R.id.relief_tel)).getText().toString());
		assertEquals("13700137002", PreferenceManager.getDefaultSharedPreferences(rescue)
				.getString(com.pingan.carowner.driverway.util.Constants.MOBILE_NUMBER, ""));
	}

	@Test
	public void wrongPasswordTellsHowManyTriesAreLeft() {
		LoginActivity a = login("13700137001", "wrong999");
		Await.until(() -> tip(a).startsWith("用户名或密码不正确"));
		assertEquals("用户名或密码不正确,您还可以输错4次", tip(a));
		assertFalse(a.isFinishing());
	}

	@Test
	public void unknownPhoneIsAskedToRegister() {
		LoginActivity a = login("13611112222", "pass1234");
		Await.until(() -> ScreenText.dialogShows("手机号码没有注册,请先注册"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void inputIsCheckedBeforeSending() {
		Context c = RuntimeEnvironment.getApplication();
		assertEquals(c.getString(R.string.error_username_empty), tip(login("", "pass1234")));
		assertEquals(c.getString(R.string.error_phone), tip(login("123456", "pass1234")));
		assertEquals(c.getString(R.string.error_pwd_empty), tip(login("13700137000", "")));
		assertEquals(c.getString(R.string.error_pwd_set), tip(login("13700137000", "abc12")));
		assertEquals(c.getString(R.string.error_pwd_set), tip(login("13700137000", "abc12密码")));
	}
}
