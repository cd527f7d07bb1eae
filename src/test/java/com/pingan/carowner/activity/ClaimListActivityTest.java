package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.autoclaim.activity.ClaimSelectRepairShopActivity;
import com.pingan.carowner.autoclaim.webview.XiaoAnGuideWebView;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.server.StubServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The claim list: the user's claims from the server, a self-service one reopened at its step, the surveyor's way. */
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

	@Test
	public void onlyAReportedClaimWithASurveyorOnTheWayOffersWhereTheSurveyorIs() throws Exception {
		SignedIn.as("13900139101", "abc12345");
		ClaimListActivity list = ClaimRows.list();
		TextView onTheWay = ClaimRows.row(list, "90012026000460").findViewById(R.id.item_pocket_claim_label1);
		assertEquals("查勘员到哪了", onTheWay.getText().toString());
		assertEquals(View.VISIBLE, onTheWay.getVisibility());
		assertEquals(View.GONE, ClaimRows.row(list, "90012026000456").findViewById(R.id.item_pocket_claim_label1).getVisibility());

		onTheWay.performClick();
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(XiaoAnGuideWebView.class.getName(), page.getComponent().getClassName());
		HttpURLConnection http = (HttpURLConnection) new URL(page.getStringExtra("url")).openConnection();
		assertEquals(200, http.getResponseCode());
		String html = new String(http.getInputStream().readAllBytes(), "UTF-8");
		assertTrue(html, html.contains("查勘员：李查勘") && html.contains("当前位置：深圳市南山区深南大道与科苑路口"));
	}

	@Test
	public void theFirstReportTapOfAUserWithSelfServiceClaimsDoesNotOpenThePhoneReport() throws Exception {
		SignedIn.as("13800138000", "abc12345");
		ClaimListActivity list = Robolectric.buildActivity(ClaimListActivity.class, new Intent()).setup().get();
		list.findViewById(R.id.claim_list_btn).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertTrue(next == null || !ClaimCallActivity.class.getName().equals(next.getComponent().getClassName()));
	}
}
