package com.pingan.carowner.checkbreakrule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.checkbreakrule.data.model.BreakRuleInfo;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 违章代办订单: paying a fine through an agent order; the stand-in never takes the money. */
@RunWith(RobolectricTestRunner.class)
public class ViolationOrderActivityTest {

	private static StubServer server;

	@BeforeClass
	public static void server() throws Exception {
		server = StubServer.startShared();
	}

	@Before
	public void login() {
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		session.setUserId("U10001");
		session.setMobile("13800138000");
	}

	private static ViolationOrderActivity open() {
		BreakRuleInfo fine = new BreakRuleInfo();
		fine.docId = "4403011234567890";
		fine.docType = "1";
		fine.fine = "200";
		fine.overdueFine = "0";
		fine.serviceCharge = "20";
		fine.serviceChargeDiscount = "5";
		fine.delegateType = "1";
		fine.status = "1";
		ArrayList<BreakRuleInfo> fines = new ArrayList<BreakRuleInfo>();
		fines.add(fine);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationOrderActivity.class);
		intent.putExtra("carInfos", "粤B12345,LSVAA4182E2123456,E123456");
		intent.putExtra("costInfos", fines);
		return Robolectric.buildActivity(ViolationOrderActivity.class, intent).setup().get();
	}

	/** Taps 支付; a tap within ClickGuard.INTERVAL of the last one (of any test) is ignored as a double tap. */
	private static void pay(ViolationOrderActivity activity) throws InterruptedException {
		Thread.sleep(ClickGuard.INTERVAL + 10);
		activity.findViewById(R.id.violation_upload_submit).performClick();
	}

	private static List<JSONObject> orders() {
		synchronized (server.store()) {
			return new ArrayList<JSONObject>(server.store().where("violationOrders", "carNo", "粤B12345"));
		}
	}

	@Test
	public void submittingTheOrderLeavesItUnpaidWhenTheCashierCannotPay() throws Exception {
		int before = orders().size();
		ViolationOrderActivity activity = open();
		pay(activity);
		Await.until(() -> orders().size() > before && "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject order = orders().get(orders().size() - 1);
		assertEquals("215.0", order.optString("totalAmount"));
		assertEquals("0", order.optString("status"));
		assertEquals(order.optString("orderNo"), activity.orderNo);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theOrderStatusQueryClosesThePageOnlyOncePaid() throws Exception {
		ViolationOrderActivity activity = open();
		pay(activity);
		Await.until(() -> activity.orderNo != null && !activity.orderNo.isEmpty());

		activity.queryOrderDetail(activity.orderNo);
		Await.until(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		activity.queryOrderDetail("VO-none");
		Await.until(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());

		synchronized (server.store()) {
			server.store().first("violationOrders", "orderNo", activity.orderNo).put("status", "1");
		}
		activity.queryOrderDetail(activity.orderNo);
		Await.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aCashierAnswerWithoutABankListStillReachesTheCashier() {
		ViolationOrderActivity activity = open();
		activity.launchUnionPay("{\"paBusinessCode\":\"violation\",\"protocolInfo\":{\"orderId\":\"VO1\"},\"payToolList\":[]}");
		Await.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
