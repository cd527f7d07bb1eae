package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pingan.carowner.Await;
import com.pingan.carowner.autoclaim.activity.ClaimSelectRepairShopActivity;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The claim list: the user's claims from the server, and a self-service one reopened at its step. */
@RunWith(RobolectricTestRunner.class)
public class ClaimListActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void aSelfServiceClaimInTheListOpensAtItsStep() throws Exception {
		SignedIn.as("13900139101", "abc12345");
		ClaimListActivity activity = Robolectric.buildActivity(ClaimListActivity.class, new Intent()).setup().get();
		ListView list = activity.claimListView.getRefreshableView();
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		int row = list.getHeaderViewsCount();
		ClaimsInfo claim = activity.activeClaims.get((Integer) list.getItemAtPosition(row));
		assertEquals("AC202612007", claim.getReportId());
		assertEquals("粤B3A101", claim.getCarNo());

		list.performItemClick(null, row, row);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClaimSelectRepairShopActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("AC202612007", next.getStringExtra("reportNo"));
	}
}
