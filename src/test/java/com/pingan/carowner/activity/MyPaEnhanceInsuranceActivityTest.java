package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import java.net.URL;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Raising cover: the raised amount priced and handed to the pay confirmation, whose pay page names the payment notice
 * and its amount; a policy waiting for payment is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPaEnhanceInsuranceActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.startShared();
	}

	private StoreRows kept;

	@After
	public void close() {
		ShownText.closeAll();
		if (kept != null) {
			kept.restore();
		}
	}

	private static MyPaEnhanceInsuranceActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPaEnhanceInsuranceActivity.class)
				.putExtra("policyNo", "10012003900123456789");
		return Robolectric.buildActivity(MyPaEnhanceInsuranceActivity.class, intent).setup().get();
	}

	@Test
	public void aRaisedCoverIsPricedAndConfirmedThenThePolicyWaits() throws Exception {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		MyPaEnhanceInsuranceActivity a = open();
		TextView thirdParty = (TextView) a.findViewById(R.id.text_shangye);
		Await.until(() -> "1000000".equals(thirdParty.getText().toString()));
		a.findViewById(R.id.up_shangye).performClick();
		assertEquals("1500000", thirdParty.getText().toString());
		a.findViewById(R.id.btn_jisuanbaofei).performClick();
		TextView premium = (TextView) a.findViewById(R.id.text_baofei);
		Await.until(() -> "¥ 500.00".equals(premium.getText().toString()));
		a.findViewById(R.id.btn_ok).performClick();
		Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent confirm = shadowOf(a).getNextStartedActivity();
		assertEquals(MyPaInsurancePayConfirmActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("1500000", confirm.getStringExtra("moneyShangye"));
		MyPaInsurancePayConfirmActivity pay = Robolectric.buildActivity(MyPaInsurancePayConfirmActivity.class, confirm).setup().get();
		pay.findViewById(R.id.btn_pay).performClick();
		Await.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
		String cashier = new String(new URL(shadowOf(pay).getNextStartedActivity()
				.getStringExtra(ReFreshPhonegapWebViewActivity.WEBVIEW_URL)).openStream().readAllBytes(), "UTF-8");
		assertTrue(cashier, cashier.contains("缴费通知单 N") && cashier.contains("金额 500.00 元"));

		open();
		Await.until(() -> "该保单存在其他渠道生成的批改申请单，暂不能批改！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aLoweredCoverShowsOnlyTheServersRefusal() throws Exception {
		Store store = StubServer.startShared().store();
		kept = StoreRows.keep(store, "endorsements");
		synchronized (store) {
			store.table("endorsements").clear();
		}
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		MyPaEnhanceInsuranceActivity a = open();
		TextView thirdParty = (TextView) a.findViewById(R.id.text_shangye);
		Await.until(() -> "1000000".equals(thirdParty.getText().toString()));
		a.findViewById(R.id.down_shangye).performClick();
		a.findViewById(R.id.btn_jisuanbaofei).performClick();
		Await.until(() -> "加保保额须高于原保额".equals(ShadowToast.getTextOfLatestToast()));
	}
}
