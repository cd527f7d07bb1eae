package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.myorderform.MyOrderFormActivity;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 支付结果: the screen polls the server for an order's pay result and then leads back to the orders. */
@RunWith(RobolectricTestRunner.class)
public class PayFinishActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	private static PayFinishActivity open(String orderNo, String noticeNo) {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("U10001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayFinishActivity.class)
				.putExtra("queryType", "2").putExtra("noticeNo", noticeNo).putExtra("orderNo", orderNo);
		return Robolectric.buildActivity(PayFinishActivity.class, intent).setup().get();
	}

	private static String text(PayFinishActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString().trim();
	}

	@Test
	public void anUnpaidOrderIsShownAsFailedAndBackLeadsToTheOrders() {
		final PayFinishActivity activity = open("P20261201", "N20261201");
		Await.until(() -> "支付失败".equals(text(activity, R.id.tv_payed_info)));
		activity.findViewById(R.id.back).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyOrderFormActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("orderStatus"));
	}

	@Test
	public void aPaidOrderShowsItsNumberAmountAndTheAdvertsButton() throws Exception {
		JSONObject order = StubServer.startShared().store().first("payOrders", "orderNo", "P20261201");
		order.put("paid", "Y"); // the one place a payment counts as made: test code
		try {
			final PayFinishActivity activity = open("P20261201", "N20261201");
			Await.until(() -> "支付成功".equals(text(activity, R.id.tv_payed_info)));
			assertEquals("订单号:P20261201", text(activity, R.id.tv_order_no));
			assertEquals("支付金额:220.00", text(activity, R.id.tv_pay_money));
			Await.until(() -> "去看看车险优惠".equals(text(activity, R.id.tv_sure)));
			activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
			assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("orderStatus"));
		} finally {
			order.put("paid", "N");
		}
	}

	@Test
	public void backIsIgnoredWhileTheResultIsOpen() {
		PayFinishActivity activity = open("P-unknown", "N-unknown");
		activity.findViewById(R.id.back).performClick();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
