package com.pingan.carowner.checkbreakrule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.browser.deprecated.COWebViewActivity;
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

/**
 * The old fine-payment pages: the full frame and engine numbers (a wrong frame number is refused),
 * then the order for the fine is submitted and its pay page opens, naming the order and its amount; the server
 * keeps the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BreakRuleCostActivityTest {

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

	@Test
	public void aFineIsOrderedAndItsPayPageOpens() throws Exception {
		rows = StoreRows.keep(store, "violationOrders");
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		Intent fine = new Intent().putExtra("carNum", "粤B12345").putExtra("proofNum", "4403011234567890").putExtra("capital", "200")
				.putExtra("lateFee", "0").putExtra("charge", "20").putExtra("points", "3").putExtra("breakRule", "机动车违反禁止标线指示的")
				.putExtra("breakTime", "2026-10-12 08:31:00").putExtra("breakAddress", "深南大道与科苑路交叉口");
		BreakRuleFrameAndEngine numbers = Robolectric.buildActivity(BreakRuleFrameAndEngine.class, fine).setup().get();
		((TextView) numbers.findViewById(R.id.full_engineno)).setText("E123456");
		((TextView) numbers.findViewById(R.id.full_frameno)).setText("LSVAA4182E212345I");
		numbers.findViewById(R.id.next_button).performClick();
		assertTrue(ShownText.toastOrDialog(), ShownText.toastOrDialog().contains("请输入正确的车架号/发动机号"));
		assertNull(shadowOf(numbers).getNextStartedActivity());
		ShownText.closeAll();

		((TextView) numbers.findViewById(R.id.full_frameno)).setText("LSVAA4182E2123456");
		numbers.findViewById(R.id.next_button).performClick();
		BreakRuleCostActivity cost = Robolectric.buildActivity(BreakRuleCostActivity.class, shadowOf(numbers).getNextStartedActivity())
				.setup().get();
		cost.findViewById(R.id.layout_breakrule_cost_button).performClick();
		Await.until(() -> shadowOf(cost).peekNextStartedActivity() != null);
		Intent pay = shadowOf(cost).getNextStartedActivity();
		assertEquals(COWebViewActivity.class.getName(), pay.getComponent().getClassName());
		JSONObject order;
		synchronized (store) {
			order = store.table("violationOrders").get(store.table("violationOrders").size() - 1);
		}
		// fine 200, late fee 0 and the agent fee 20, as the cost page lists them
		assertEquals("220.0", order.optString("totalAmount"));
		assertTrue(pay.getStringExtra("url"), pay.getStringExtra("url").endsWith("orderNo=" + order.optString("orderNo")));
		String cashier = new String(new URL(pay.getStringExtra("url")).openStream().readAllBytes(), "UTF-8");
		assertTrue(cashier, cashier.contains(order.optString("orderNo")) && cashier.contains("金额 " + order.optString("totalAmount")));
		assertEquals("0", order.optString("status"));
	}
}
