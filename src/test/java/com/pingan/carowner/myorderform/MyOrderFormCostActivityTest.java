package com.pingan.carowner.myorderform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.OnScreen;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import java.net.URL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Paying an unpaid violation order from 我的订单: its fines are shown, the server checks them
 * (checkViolate) and the order update opens the pay page; a fine already in another, paid order is
 * refused with that order's notice, whose 查看详情 opens that order.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderFormCostActivityTest {

	private static Store store;
	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@After
	public void restore() {
		ShownText.closeAll();
		rows.restore();
	}

	private static MyOrderFormCostActivity open(String orderId) {
		MyOrderFormActivity list = Robolectric.buildActivity(MyOrderFormActivity.class).setup().get();
		ListView orders = (ListView) list.findViewById(R.id.order_list);
		Await.until(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 0);
		ListAdapter adapter = orders.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, orders);
			TextView number = (TextView) row.findViewById(R.id.order_num);
			if (number != null && number.getText().toString().contains(orderId)) {
				row.performClick();
				Intent cost = shadowOf(list).getNextStartedActivity();
				return Robolectric.buildActivity(MyOrderFormCostActivity.class, cost).setup().get();
			}
		}
		throw new AssertionError("order " + orderId + " not listed");
	}

	@Test
	public void anUnpaidOrderGoesToThePayPageAndAFineInAnotherOrderIsRefused() throws Exception {
		rows = StoreRows.keep(store, "orders");
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		MyOrderFormCostActivity cost = open("O20261101");
		assertEquals("粤B12345", ((TextView) cost.findViewById(R.id.orderform_cost_carnum_textview)).getText().toString());
		assertEquals("220.00", ((TextView) cost.findViewById(R.id.orderform_cost_allcash_textview)).getText().toString());
		cost.findViewById(R.id.orderform_cost_button).performClick();
		Await.until(() -> shadowOf(cost).peekNextStartedActivity() != null);
		Intent pay = shadowOf(cost).getNextStartedActivity();
		assertTrue(pay.getStringExtra("WEBVIEW_URL"), pay.getStringExtra("WEBVIEW_URL").endsWith("orderNo=O20261101"));
		String cashier = new String(new URL(pay.getStringExtra("WEBVIEW_URL")).openStream().readAllBytes(), "UTF-8");
		assertTrue(cashier, cashier.contains("订单号 O20261101") && cashier.contains("未支付"));

		synchronized (store) {
			store.table("orders").add(new JSONObject().put("orderId", "O20261210").put("userId", "U10001").put("carNo", "粤B12345")
					.put("orderType", "0").put("orderStatus", "1").put("orderAmount", "220.00").put("updateDate", "2026-12-10 09:00:00")
					.put("violateInfoList", "V1"));
		}
		MyOrderFormCostActivity again = open("O20261101");
		again.findViewById(R.id.orderform_cost_button).performClick();
		Await.until(() -> ShownText.dialog().contains("该违章已在订单O20261210中缴费"));
		assertEquals(null, shadowOf(again).getNextStartedActivity());
		OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看详情");
		Await.until(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals("O20261210", shadowOf(again).getNextStartedActivity().getStringExtra("orderid"));
	}

	@Test
	public void theFirstOfTwoFinesAlreadyPaidInAnotherOrderIsRefused() throws Exception {
		rows = StoreRows.keep(store, "orders");
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		synchronized (store) {
			store.table("orders").add(new JSONObject().put("orderId", "O20261211").put("userId", "U10001").put("carNo", "粤B12345")
					.put("orderType", "0").put("orderStatus", "0").put("orderAmount", "280.00").put("updateDate", "2026-12-11 09:00:00")
					.put("violateInfoList", "V1,V2"));
			store.table("orders").add(new JSONObject().put("orderId", "O20261210").put("userId", "U10001").put("carNo", "粤B12345")
					.put("orderType", "0").put("orderStatus", "1").put("orderAmount", "220.00").put("updateDate", "2026-12-10 09:00:00")
					.put("violateInfoList", "V1"));
		}
		MyOrderFormCostActivity cost = open("O20261211");
		cost.findViewById(R.id.orderform_cost_button).performClick();
		Await.until(() -> ShownText.dialog().contains("该违章已在订单O20261210中缴费"));
		assertEquals(null, shadowOf(cost).getNextStartedActivity());
	}
}
