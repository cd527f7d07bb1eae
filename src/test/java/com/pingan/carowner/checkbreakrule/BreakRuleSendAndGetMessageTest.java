package com.pingan.carowner.checkbreakrule;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The background violation pre-check that runs once the user's cars have been loaded after logging in. */
@RunWith(RobolectricTestRunner.class)
public class BreakRuleSendAndGetMessageTest {

	private static Store store;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@Test
	public void afterTheSmsLoginEachCarsViolationsAreStoredForLater() throws Exception {
		CommonRegisterAndLoginActivity login = Robolectric.buildActivity(CommonRegisterAndLoginActivity.class, new Intent()).setup().get();
		((TextView) login.findViewById(R.id.et_phone)).setText("13800138000");
		login.findViewById(R.id.btn_getCode).performClick();
		Await.until(() -> !login.findViewById(R.id.btn_getCode).isEnabled());
		String code;
		synchronized (store) {
			code = store.first("smsCodes", "mobile", "13800138000").getString("code");
		}
		((TextView) login.findViewById(R.id.ed_code)).setText(code);
		login.findViewById(R.id.submit).performClick();
		Await.until(login::isFinishing);

		GetAndSetDbData cityDb = new GetAndSetDbData(RuntimeEnvironment.getApplication());
		Await.until(() -> cityDb.getBreakRuleContext("粤B12345") != null);
		JSONObject stored = new JSONObject(cityDb.getBreakRuleContext("粤B12345"));
		assertEquals(200, stored.getInt("code"));
		assertEquals(2, stored.getJSONObject("listIllegal").getJSONArray("illegal").length());
	}

	@Test
	public void aResultSavedForADashedPlateIsFoundAgain() throws Exception {
		GetAndSetDbData cityDb = new GetAndSetDbData(RuntimeEnvironment.getApplication());
		cityDb.setBreakruleDataBase(1, "2024-01-01", "粤B-67890", "{\"code\":200}");
		assertEquals("{\"code\":200}", cityDb.getBreakRuleContext("粤B-67890"));
	}
}
