package com.pingan.carowner.myorderform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.activity.AboutCarActivity;
import com.pingan.carowner.activity.Register_CarVarify;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A paid violation order's detail reads 已完成; its car's button asks the server (addCarValidate) and goes on to
 * verify a car that is in another account, or to add a car that is in none.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderDetailTest {

	private static Store store;
	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@After
	public void restore() {
		rows.restore();
	}

	private static void paidOrder(String orderId, String violationId, String carNo) throws Exception {
		synchronized (store) {
			store.table("violations").add(new JSONObject().put("id", violationId).put("carNo", carNo).put("breakTime", "2026-11-02 10:00:00")
					.put("breakAddress", "滨海大道").put("breakrule", "机动车违反禁令标志指示的").put("capital", "100").put("lateFee", "0")
					.put("charge", "10").put("points", "0").put("proofNum", "P" + violationId).put("paid", "1"));
			store.table("orders").add(new JSONObject().put("orderId", orderId).put("userId", "U10001").put("carNo", carNo).put("orderType", "0")
					.put("orderStatus", "1").put("orderAmount", "110.00").put("updateDate", "2026-11-05 10:00:00").put("violateInfoList", violationId));
		}
	}

	private static String addCarGoesTo(String orderId) {
		MyOrderFormActivity list = Robolectric.buildActivity(MyOrderFormActivity.class, new Intent().putExtra("orderStatus", "1")).setup().get();
		ListView orders = (ListView) list.findViewById(R.id.order_list);
		Await.until(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 1);
		ListAdapter adapter = orders.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, orders);
			TextView number = (TextView) row.findViewById(R.id.order_num);
			if (number != null && number.getText().toString().contains(orderId)) {
				row.performClick();
				MyOrderDetail detail = Robolectric.buildActivity(MyOrderDetail.class, shadowOf(list).getNextStartedActivity()).setup().get();
				assertEquals("已完成", ((TextView) detail.findViewById(R.id.order_chuli_textview)).getText().toString());
				Button addCar = (Button) detail.findViewById(R.id.orderform_detail_button);
				assertEquals("添加车辆", addCar.getText().toString());
				addCar.performClick();
				Await.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
				return shadowOf(detail).getNextStartedActivity().getComponent().getClassName();
			}
		}
		throw new AssertionError("order " + orderId + " not listed");
	}

	@Test
	public void theCarOfAnotherAccountIsVerifiedAndAnUnknownCarIsAdded() throws Exception {
		rows = StoreRows.keep(store, "orders", "violations");
		paidOrder("O20261105", "V91", "粤B3A101");
		paidOrder("O20261106", "V92", "粤B0T000");
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		assertEquals(Register_CarVarify.class.getName(), addCarGoesTo("O20261105"));
		assertEquals(AboutCarActivity.class.getName(), addCarGoesTo("O20261106"));
	}
}
