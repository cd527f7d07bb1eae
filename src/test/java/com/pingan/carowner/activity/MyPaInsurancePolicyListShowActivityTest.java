package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.entity.InsuranceBean;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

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

	@After
	public void signOut() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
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
	public void theCarsPoliciesAreFetchedStoredAndListed() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("U10001");
		InsuranceBean.delInsuranceByCarId("C1");
		MyPaInsurancePolicyListShowActivity activity = open("C1");
		final ListView list = (ListView) activity.findViewById(R.id.lsitview_mybaodan);
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals(View.GONE, activity.findViewById(R.id.nobandan_lin).getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("10012003900123456789", ((TextView) row.findViewById(R.id.baodan_no_tv)).getText().toString());
		assertEquals("商业险", ((TextView) row.findViewById(R.id.baodan_shangye_tv)).getText().toString());
		assertEquals("累计获得赔付1200.00元", ((TextView) row.findViewById(R.id.baodan_peifu_money_tv)).getText().toString());
		assertEquals("已配送", ((TextView) row.findViewById(R.id.baodan_peisong_tv)).getText().toString());

		assertEquals(1, InsuranceBean.queryInsuranceByCarID("C1").size());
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
