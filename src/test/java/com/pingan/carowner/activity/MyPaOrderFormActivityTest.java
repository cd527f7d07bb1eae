package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** 我的订单 (pull to refresh): the signed-in user's orders from the server are listed. */
@RunWith(RobolectricTestRunner.class)
public class MyPaOrderFormActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void theUsersOrdersAreListed() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		MyPaOrderFormActivity activity = Robolectric.buildActivity(MyPaOrderFormActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.order_list)).getRefreshableView();
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts(list.getAdapter().getView(i, null, list), shown);
		}
		assertTrue(shown.toString(), shown.toString().contains("违章代办订单"));
		assertTrue(shown.toString(), shown.toString().contains("车险订单"));
	}

	@Test
	public void payingAnUnpaidViolationOrderSendsItsViolationWithTheOrder() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		// the unpaid order's violations as the order list gives them (a JSON array)
		String orderInfo = "[{\"violateId\":\"V1\",\"orderId\":\"O20261101\",\"breakSerialNo\":\"4403011234567890\",\"carNo\":\"粤B12345\","
				+ "\"violateRegion\":\"深南大道与科苑路交叉口\",\"violateContent\":\"机动车违反禁止标线指示的\",\"violatePoints\":\"3\","
				+ "\"ticketPrice\":\"200\",\"penaltyPrice\":\"0\",\"servicePrice\":\"20\",\"violateDate\":1791766260000,\"violateType\":\"0\"}]";
		MyPaOrderFormCostActivity cost = Robolectric.buildActivity(MyPaOrderFormCostActivity.class,
				new Intent().putExtra("orderinfo", orderInfo).putExtra("orderid", "O20261101")).setup().get();
		cost.findViewById(R.id.orderform_cost_button).performClick();
		Await.until(() -> shadowOf(cost).peekNextStartedActivity() != null);
		assertEquals(ReFreshPhonegapWebViewActivity.class.getName(), shadowOf(cost).getNextStartedActivity().getComponent().getClassName());
		String sent = ReflectionHelpers.getField(cost, "requestBody");
		assertTrue(sent, sent.contains("\"proofNum\":\"V1\""));
	}

	@Test
	public void payingAnOrderOfTwoViolationsSendsEachViolation() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		String entry = "{\"violateId\":\"%s\",\"orderId\":\"O20261101\",\"breakSerialNo\":\"%s\",\"carNo\":\"粤B12345\",\"violateRegion\":\"深南大道\","
				+ "\"violateContent\":\"机动车违反禁止标线指示的\",\"violatePoints\":\"3\",\"ticketPrice\":\"200\",\"penaltyPrice\":\"0\",\"servicePrice\":\"20\",\"violateDate\":1791766260000}";
		String orderInfo = "[" + String.format(entry, "V1", "4403011234567890") + "," + String.format(entry, "V2", "4403011234567891") + "]";
		MyPaOrderFormCostActivity cost = Robolectric.buildActivity(MyPaOrderFormCostActivity.class,
				new Intent().putExtra("orderinfo", orderInfo).putExtra("orderid", "O20261101")).setup().get();
		cost.findViewById(R.id.orderform_cost_button).performClick();
		Await.until(() -> ReflectionHelpers.getField(cost, "requestBody") != null);
		String sent = ReflectionHelpers.getField(cost, "requestBody");
		assertTrue(sent, sent.contains("\"proofNum\":\"V1\"") && sent.contains("\"proofNum\":\"V2\""));
		assertTrue(sent, sent.contains("\"violateRegion\":\"深南大道\""));
	}

	private static void texts(android.view.View view, StringBuilder out) {
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('|');
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				texts(((android.view.ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
