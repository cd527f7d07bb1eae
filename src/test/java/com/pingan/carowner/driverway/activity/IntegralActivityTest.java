package com.pingan.carowner.driverway.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 成就积分: the points earned and their worth, as the server keeps them; an unregistered user is refused. */
@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@After
	public void closeDialogs() {
		ShownText.closeAll();
	}

	private static IntegralActivity open(String userId) {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId(userId);
		return Robolectric.buildActivity(IntegralActivity.class).setup().get();
	}

	private static String text(IntegralActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void thePointsEarnedAndTheirWorthAreShown() {
		final IntegralActivity activity = open("20001");
		Await.until(() -> text(activity, R.id.driver_way_integral_score_tv).equals("您已赚取120积分"));
		assertEquals("12.5元保费", text(activity, R.id.driver_way_integral_score_tv_3));

		open("U99999");
		Await.until(() -> "请求失败！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
