package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older policy detail: the policy found by the number it sends. */
@RunWith(RobolectricTestRunner.class)
public class MyInsurancePolicyDetailActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.startShared();
	}

	@After
	public void close() {
		ShownText.closeAll();
	}

	@Test
	public void thePolicyOfTheNumberIsShown() {
		SignedIn.as("13800138000", "abc12345");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInsurancePolicyDetailActivity.class)
				.putExtra("applyPolicyNo", "10012003900123456789").putExtra("planCode", "C01");
		MyInsurancePolicyDetailActivity a = Robolectric.buildActivity(MyInsurancePolicyDetailActivity.class, intent).setup().get();
		TextView plate = (TextView) a.findViewById(R.id.baodan_detail_chepai);
		Await.until(() -> "粤B12345".equals(plate.getText().toString()));
		assertEquals("LSVAA4182E2123456", ((TextView) a.findViewById(R.id.baodan_detail_chexjiano)).getText().toString());
	}
}
