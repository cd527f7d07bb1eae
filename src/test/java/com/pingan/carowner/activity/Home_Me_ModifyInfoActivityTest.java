package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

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

/** Editing the profile: the e-mail address. */
@RunWith(RobolectricTestRunner.class)
public class Home_Me_ModifyInfoActivityTest {

	private static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		store = StubServer.startShared().store();
	}

	private static Home_Me_ModifyInfoActivity email(String address) {
		Intent intent = new Intent().putExtra("flag", "email").putExtra("oldEmail", "");
		Home_Me_ModifyInfoActivity a = Robolectric.buildActivity(Home_Me_ModifyInfoActivity.class, intent).setup().get();
		((TextView) a.findViewById(R.id.email_edt)).setText(address);
		a.findViewById(R.id.tv_right).performClick();
		return a;
	}

	@Test
	public void newEmailIsSavedAndHandedBack() {
		SignedIn.as("13700137001", "pass5678");
		Home_Me_ModifyInfoActivity a = email("wangwu@example.com");
		Await.until(a::isFinishing);
		assertEquals(105, shadowOf(a).getResultCode());
		assertEquals("wangwu@example.com", shadowOf(a).getResultIntent().getStringExtra("email"));
		synchronized (store) {
			assertEquals("wangwu@example.com", store.first("users", "mobile", "13700137001").optString("email"));
		}
	}

	@Test
	public void emptyOrMalformedEmailIsRefused() {
		Home_Me_ModifyInfoActivity a = email("  ");
		assertEquals("请输入邮箱", ((TextView) a.findViewById(R.id.error_tip)).getText().toString());
		a = email("wangwu@example");
		assertEquals("邮箱格式不合法", ((TextView) a.findViewById(R.id.error_tip)).getText().toString());
		assertFalse(a.isFinishing());
	}
}
