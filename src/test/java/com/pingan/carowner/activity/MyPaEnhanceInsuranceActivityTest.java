package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Raising cover: the raised amount priced and handed to the pay confirmation; a policy waiting for payment is refused. */
@RunWith(RobolectricTestRunner.class)
public class MyPaEnhanceInsuranceActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.startShared();
	}

	@After
	public void close() {
		ShownText.closeAll();
	}

	private static MyPaEnhanceInsuranceActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPaEnhanceInsuranceActivity.class)
				.putExtra("policyNo", "10012003900123456789");
		return Robolectric.buildActivity(MyPaEnhanceInsuranceActivity.class, intent).setup().get();
	}

	@Test
	public void aRaisedCoverIsPricedAndConfirmedThenThePolicyWaits() {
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

		open();
		Await.until(() -> "该保单存在其他渠道生成的批改申请单，暂不能批改！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
