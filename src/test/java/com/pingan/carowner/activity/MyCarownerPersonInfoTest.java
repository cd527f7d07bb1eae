package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.ui.activities.PersonalCenterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Person info: opened from the Me page's account entry, it shows the user's phone. */
@RunWith(RobolectricTestRunner.class)
public class MyCarownerPersonInfoTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void theAccountEntryOpensThePersonInfoWithThePhone() {
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		session.setUserId("310001");
		session.setMobile("13800138000");
		PersonalCenterActivity me = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		shadowOf(me).clearNextStartedActivities();
		me.findViewById(R.id.rl_account_info).performClick();
		Intent opened = shadowOf(me).getNextStartedActivity();
		assertEquals(MyCarownerPersonInfo.class.getName(), opened.getComponent().getClassName());
		MyCarownerPersonInfo info = Robolectric.buildActivity(MyCarownerPersonInfo.class, opened).setup().get();
		assertEquals("13800138000", ((TextView) info.findViewById(R.id.persioninfo_phonenum_tv)).getText().toString());
		assertEquals("退出登录", ((TextView) info.findViewById(R.id.persioninfo_exitLogin_btn)).getText().toString());
	}
}
