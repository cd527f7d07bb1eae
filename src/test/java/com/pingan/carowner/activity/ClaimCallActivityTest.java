package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reporting a claim by phone from the claim list: a policy in force, the phone number, the position. */
@RunWith(RobolectricTestRunner.class)
public class ClaimCallActivityTest {

	private static Store store;
	private StoreRows kept;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@After
	public void putBack() {
		if (kept != null) {
			kept.restore();
		}
	}

	@Test
	public void theInsuredCarIsReportedWithACorrectPhoneNumberOnly() throws Exception {
		kept = StoreRows.keep(store, "phoneReports");
		SignedIn.as("13900139101", "abc12345");
		ClaimListActivity list = ClaimRows.list();
		list.findViewById(R.id.claim_list_btn).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(ClaimCallActivity.class.getName(), next.getComponent().getClassName());

		ClaimCallActivity call = Robolectric.buildActivity(ClaimCallActivity.class, next).setup().get();
		ListView cars = call.findViewById(R.id.claim_call_car_list);
		Await.until(() -> cars.getAdapter() != null && cars.getAdapter().getCount() > 0);
		assertEquals("粤B3A101", cars.getAdapter().getItem(0));
		((TextView) call.findViewById(R.id.claim_call_phone)).setText("1390013910");
		call.findViewById(R.id.btn_claim_report).performClick();
		assertEquals("请输入正确的报案手机号", ShadowToast.getTextOfLatestToast());

		((TextView) call.findViewById(R.id.claim_call_phone)).setText("13900139101");
		call.findViewById(R.id.btn_claim_report).performClick();
		Await.until(call::isFinishing);
		assertEquals("报案成功，请保持电话畅通", ShadowToast.getTextOfLatestToast());
		JSONObject report;
		synchronized (store) {
			report = store.first("phoneReports", "carNo", "粤B3A101");
		}
		assertEquals("10012003900301010001", report.getString("policyNo"));
		assertEquals("13900139101", report.getString("mobile"));
	}
}
