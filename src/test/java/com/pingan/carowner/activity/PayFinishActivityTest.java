package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.R;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.myorderform.MyOrderFormActivity;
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

/** The page after paying a violation order: the stand-in cashier never takes money; the advert's button opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PayFinishActivityTest {

	private static Store store;
	private StoreRows rows;

	@BeforeClass
	public static void startServer() throws Exception {
		store = StubServer.startShared().store();
	}

	@After
	public void restore() {
		if (rows != null) {
			rows.restore();
		}
	}

	@Test
	public void unpaidOrderShowsFailureAndBackLeadsToUnpaidOrders() {
		rows = StoreRows.keep(store, "payAds");
		synchronized (store) {
			store.table("payAds").clear(); // no advert for the type: the button keeps its word
		}
		Intent intent = new Intent().putExtra("queryType", "02").putExtra("orderNo", "P20261201").putExtra("noticeNo", "N20261201");
		PayFinishActivity a = Robolectric.buildActivity(PayFinishActivity.class, intent).setup().get();
		TextView info = (TextView) a.findViewById(R.id.tv_payed_info);
		Await.until(() -> "支付失败".equals(info.getText().toString()));
		assertEquals("确定", ((TextView) a.findViewById(R.id.tv_sure)).getText().toString());

		a.findViewById(R.id.back).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MyOrderFormActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("orderStatus"));
	}

	@Test
	public void aPaidOrderShowsItsNumberAmountAndTheAdvertsButton() throws Exception {
		JSONObject order = StubServer.startShared().store().first("payOrders", "orderNo", "P20261201");
		order.put("paid", "Y"); // the one place a payment counts as made: test code
		try {
			Intent intent = new Intent().putExtra("queryType", "2").putExtra("orderNo", "P20261201").putExtra("noticeNo", "N20261201");
			PayFinishActivity a = Robolectric.buildActivity(PayFinishActivity.class, intent).setup().get();
			TextView info = (TextView) a.findViewById(R.id.tv_payed_info);
			Await.until(() -> "支付成功".equals(info.getText().toString().trim()));
			assertEquals("订单号:P20261201", ((TextView) a.findViewById(R.id.tv_order_no)).getText().toString());
			assertEquals("支付金额:220.00", ((TextView) a.findViewById(R.id.tv_pay_money)).getText().toString());
			TextView sure = (TextView) a.findViewById(R.id.tv_sure);
			Await.until(() -> "去看看车险优惠".equals(sure.getText().toString()));
			sure.performClick();
			String offers = shadowOf(a).getNextStartedActivity().getStringExtra(PhonegapWebViewActivity.WEBVIEW_URL);
			assertTrue(offers, new String(new URL(offers).openStream().readAllBytes(), "UTF-8").contains("车险报价"));
			a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals("1", next.getStringExtra("orderStatus"));
			// the completed orders, the insurance order without fines among them
			UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
			ListView list = (ListView) Robolectric.buildActivity(MyOrderFormActivity.class, next).setup().get().findViewById(R.id.order_list);
			Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
			assertEquals("车险订单：CXO20261120", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.order_num)).getText().toString());
		} finally {
			order.put("paid", "N");
		}
	}

	@Test
	public void backIsIgnoredWhileTheResultIsOpen() {
		Intent intent = new Intent().putExtra("queryType", "02").putExtra("orderNo", "P-unknown").putExtra("noticeNo", "N-unknown");
		PayFinishActivity a = Robolectric.buildActivity(PayFinishActivity.class, intent).setup().get();
		a.findViewById(R.id.back).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
