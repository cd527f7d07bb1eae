package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the login password (account settings). */
@RunWith(RobolectricTestRunner.class)
public class Home_Me_ModifyPWDActivityTest {

	private static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		store = StubServer.startShared().store();
	}

	private static Home_Me_ModifyPWDActivity change(String old, String next, String again) {
		Home_Me_ModifyPWDActivity a = Robolectric.buildActivity(Home_Me_ModifyPWDActivity.class, new Intent()).setup().get();
		((TextView) a.findViewById(R.id.pwd_w_edt)).setText(old);
		((TextView) a.findViewById(R.id.pwd_n_edt)).setText(next);
		((TextView) a.findViewById(R.id.pwd_qr_edt)).setText(again);
		a.findViewById(R.id.save_btn).performClick();
		return a;
	}

	private static String tip(Home_Me_ModifyPWDActivity a) {
		return ((TextView) a.findViewById(R.id.pwd_modify_tips)).getText().toString();
	}

	@Test
	public void newPasswordIsStoredAndTheLoginAcceptsIt() {
		SignedIn.as("13700137002", "pass2468");
		Home_Me_ModifyPWDActivity a = change("pass2468", "word1357", "word1357");
		Await.until(a::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		synchronized (store) {
			assertEquals("word1357", store.first("users", "mobile", "13700137002").optString("password"));
		}
		SignedIn.as("13700137002", "word1357");
	}

	@Test
	public void wrongOldPasswordIsRefusedByTheServer() {
		SignedIn.as("13700137000", "pass1234");
		Home_Me_ModifyPWDActivity a = change("pass9999", "word1357", "word1357");
		Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		synchronized (store) {
			assertEquals("pass1234", store.first("users", "mobile", "13700137000").optString("password"));
		}
	}

	@Test
	public void inputIsCheckedBeforeSending() {
		assertEquals("原密码不能为空", tip(change("", "word1357", "word1357")));
		assertEquals("密码至少六位", tip(change("pass", "word1357", "word1357")));
		assertEquals("新密码不能为空", tip(change("pass2468", "", "")));
		assertEquals("新密码至少六位", tip(change("pass2468", "w135", "w135")));
		assertEquals("新密码不一致", tip(change("pass2468", "word1357", "word1358")));
	}
}
