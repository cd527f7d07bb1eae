package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.entity.InsuranceBean;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 保单列表: a car's policies come from the server, are kept in the local database and shown from it. */
@RunWith(RobolectricTestRunner.class)
public class MyPaInsurancePolicyListShowActivityTest {

	private StoreRows kept;

	@After
	public void signOut() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
		if (kept != null) {
			kept.restore();
		}
	}

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	private static MyPaInsurancePolicyListShowActivity open(String carId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPaInsurancePolicyListShowActivity.class)
				.putExtra("carid", carId).putExtra("chepaino", "粤B12345");
		return Robolectric.buildActivity(MyPaInsurancePolicyListShowActivity.class, intent).setup().get();
	}

	@Test
	public void theCarsPoliciesAreFetchedStoredAndListed() throws Exception {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("U10001");
		InsuranceBean.delInsuranceByCarId("C1");
		// the car's compulsory policy of the same period, with no claim of its own
		Store store = StubServer.startShared().store();
		kept = StoreRows.keep(store, "policies");
		synchronized (store) {
			store.table("policies").add(new JSONObject().put("policyNo", "10012005100123456789").put("userId", "U10001")
					.put("carNo", "粤B12345").put("type", "交强险").put("startDate", "2026-06-01").put("endDate", "2027-05-31"));
		}
		MyPaInsurancePolicyListShowActivity activity = open("C1");
		final ListView list = (ListView) activity.findViewById(R.id.lsitview_mybaodan);
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(View.GONE, activity.findViewById(R.id.nobandan_lin).getVisibility());
		Map<String, View> rows = new HashMap<String, View>();
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.put(((TextView) row.findViewById(R.id.baodan_no_tv)).getText().toString(), row);
		}
		View row = rows.get("10012003900123456789");
		assertEquals("商业险", ((TextView) row.findViewById(R.id.baodan_shangye_tv)).getText().toString());
		assertEquals("累计获得赔付1200.00元", ((TextView) row.findViewById(R.id.baodan_peifu_money_tv)).getText().toString());
		assertEquals("已配送", ((TextView) row.findViewById(R.id.baodan_peisong_tv)).getText().toString());
		String compulsory = ((TextView) rows.get("10012005100123456789").findViewById(R.id.baodan_peifu_money_tv)).getText().toString();
		assertTrue(compulsory, compulsory.startsWith("已坚持未出险"));

		assertEquals(2, InsuranceBean.queryInsuranceByCarID("C1").size());
		assertEquals("粤B12345", InsuranceBean.queryInsuranceByCarID("C1").get(0).getCarNo());
	}

	@Test
	public void aCarWithoutPoliciesShowsTheEmptyView() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("U10001");
		MyPaInsurancePolicyListShowActivity activity = open("C404");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nobandan_lin).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rel_car_no).getVisibility());
	}
}
