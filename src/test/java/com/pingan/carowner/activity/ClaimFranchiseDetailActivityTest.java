package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The deductible of a paid claim, opened from its progress page. */
@RunWith(RobolectricTestRunner.class)
public class ClaimFranchiseDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void thePaidClaimsProgressOpensItsDeductibleByLiability() throws Exception {
		SignedIn.as("13900139101", "abc12345");
		ClaimListDetalActivity detail = Robolectric.buildActivity(ClaimListDetalActivity.class,
				ClaimRows.tap(ClaimRows.list(), "90012026000459")).setup().get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.claim_detail_txt_rel_5).getVisibility());
		detail.findViewById(R.id.tv_lpk_detail).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(ClaimFranchiseDetailActivity.class.getName(), next.getComponent().getClassName());

		ClaimFranchiseDetailActivity franchise = Robolectric.buildActivity(ClaimFranchiseDetailActivity.class, next).setup().get();
		TextView damage = franchise.findViewById(R.id.tv_damageinsure_money);
		Await.until(() -> damage.getText().length() > 0);
		assertEquals("1800.00元", ((TextView) franchise.findViewById(R.id.tv_freepay_total)).getText().toString());
		assertEquals("300.00元", damage.getText().toString());
		assertEquals("0元", ((TextView) franchise.findViewById(R.id.tv_businessinsure_money)).getText().toString());
		assertEquals("主责", ((TextView) franchise.findViewById(R.id.tv_duty)).getText().toString());
	}
}
