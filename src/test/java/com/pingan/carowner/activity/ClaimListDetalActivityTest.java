package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.entity.ClaimDssmoneyInfo;
import com.pingan.carowner.lib.db.DatabaseManager;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The progress page of a reported claim: opened from the claim list, it offers the self-survey chat. */
@RunWith(RobolectricTestRunner.class)
public class ClaimListDetalActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void aReportedClaimOffersTheSelfSurveyWithItsAssessor() throws Exception {
		SignedIn.as("13900139101", "abc12345");
		ClaimListActivity list = Robolectric.buildActivity(ClaimListActivity.class, new Intent()).setup().get();
		ListView rows = list.claimListView.getRefreshableView();
		Await.until(() -> list.activeClaims.stream().anyMatch(c -> "90012026000456".equals(c.getReportId())));
		int row = rows.getHeaderViewsCount();
		while (!"90012026000456".equals(list.activeClaims.get((Integer) rows.getItemAtPosition(row)).getReportId())) {
			row++;
		}
		rows.performItemClick(null, row, row);
		Intent detailIntent = shadowOf(list).getNextStartedActivity();
		assertEquals("90012026000456", detailIntent.getStringExtra("reportId"));

		ClaimListDetalActivity detail = Robolectric.buildActivity(ClaimListDetalActivity.class, detailIntent).setup().get();
		View selfCheck = detail.findViewById(R.id.btn_selfcheck);
		// the page keeps the assessed amount it was sent before it shows it
		// (the store answers null, not an empty list, while it holds no row)
		Await.until(() -> selfCheck.getVisibility() == View.VISIBLE
				&& DatabaseManager.getInstance().query("reportId='90012026000456'", ClaimDssmoneyInfo.class) != null);
		selfCheck.performClick();
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(ClaimLossCertyChatAcitivty.class.getName(), chat.getComponent().getClassName());
		assertEquals("90012026000456", chat.getStringExtra("reportId"));
		assertEquals("2400.00", chat.getStringExtra("dssMoney"));
		assertTrue(chat.getStringExtra("CarId").length() > 0);
	}
}
