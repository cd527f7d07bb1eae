package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.entity.InsurancePolicyDetailJson;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 保单详情: fetched from the server, kept in the local database, and shown from it for a day. */
@RunWith(RobolectricTestRunner.class)
public class MyPaInsurancePolicyDetailActivityTest {
	private static final String POLICY = "10012003900123456789";
	private static final String STAMP = "timeStampInsuranceDetail";

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@After
	public void signOut() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
	}

	private static String plateShown() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("U10001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPaInsurancePolicyDetailActivity.class)
				.putExtra("applyPolicyNo", POLICY).putExtra("planCode", "C01");
		final MyPaInsurancePolicyDetailActivity activity = Robolectric
				.buildActivity(MyPaInsurancePolicyDetailActivity.class, intent).setup().get();
		final TextView plate = (TextView) activity.findViewById(R.id.baodan_detail_chepai);
		Await.until(() -> plate.getText().length() > 0);
		assertEquals(POLICY, ((TextView) activity.findViewById(R.id.baodan_detail_baopdanno)).getText().toString());
		return plate.getText().toString();
	}

	@Test
	public void theDetailIsKeptAndShownFromTheDatabaseUntilADayHasPassed() throws Exception {
		InsurancePolicyDetailJson.delete(POLICY);
		assertEquals("粤B12345", plateShown());
		assertNotNull(InsurancePolicyDetailJson.query(POLICY));

		JSONObject policy = StubServer.startShared().store().first("policies", "policyNo", POLICY);
		policy.put("carNo", "粤B54321"); // the server's copy changes; the kept one is shown
		try {
			assertEquals("粤B12345", plateShown());

			UserSession.putString(RuntimeEnvironment.getApplication(), STAMP,
					String.valueOf(System.currentTimeMillis() - 25L * 60 * 60 * 1000));
			assertEquals("粤B54321", plateShown());
		} finally {
			policy.put("carNo", "粤B12345");
			InsurancePolicyDetailJson.delete(POLICY);
		}
	}

	@Test
	public void aKeptCompulsoryDetailWithoutTaxFiguresIsShown() throws Exception {
		UserSession.putString(RuntimeEnvironment.getApplication(), STAMP, String.valueOf(System.currentTimeMillis()));
		JSONObject slip = new JSONObject().put("guaranteeSilpInsureDTO", new org.json.JSONArray()).put("carNo", "粤B12345")
				.put("slipDate", "2026-01-01^2027-01-01").put("slipDateSecond", "1798732800000").put("currentYearPay", "");
		InsurancePolicyDetailJson.insert(new InsurancePolicyDetailJson(POLICY, "C51",
				new JSONObject().put("C01", POLICY).put("C51", POLICY).put("guaranteeTraSlip", slip).toString()));
		try {
			assertEquals("粤B12345", plateShown());
		} finally {
			InsurancePolicyDetailJson.delete(POLICY);
		}
	}
}
