package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

/** The progress page of a claim, opened from the claim list: its steps by name and the actions of its state. */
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

	@Test
	public void anAssessedClaimNamesItsStepsAndOffersOnlyTheUploadOfTheMissingDocuments() throws Exception {
		SignedIn.as("13900139101", "abc12345");
		Intent detailIntent = ClaimRows.tap(ClaimRows.list(), "90012026000457");
		ClaimListDetalActivity detail = Robolectric.buildActivity(ClaimListDetalActivity.class, detailIntent).setup().get();
		TextView description = detail.findViewById(R.id.claim_detail_txt_description);
		Await.until(() -> description.getText().toString().startsWith("您提交的材料还缺少"));

		assertEquals("您提交的材料还缺少:1.驾驶证 2.行驶证  您可使用上传单证功能提交", description.getText().toString());
		assertEquals("报案", ((TextView) detail.findViewById(R.id.claim_detail_txt_case_1)).getText().toString());
		assertEquals("定损", ((TextView) detail.findViewById(R.id.claim_detail_txt_case_3)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_upload_claim_cert).getVisibility());
		for (int action : new int[] { R.id.btn_selfcheck, R.id.lin_confirm_loss_repair, R.id.lin_confirm_loss_store, R.id.lin_bank_info,
				R.id.btn_submit_payinfo }) {
			assertEquals(View.GONE, detail.findViewById(action).getVisibility());
		}
		assertEquals(View.GONE, detail.findViewById(R.id.claim_detail_txt_rel_5).getVisibility());
	}

	@Test
	public void aMunicipalityPickedAsTheBankCityGoesBackToTheClaim() {
		SignedIn.as("13900139101", "abc12345");
		// the picker as the progress page opens it for the bank's city
		ClaimSelectCityActivity cities = Robolectric.buildActivity(ClaimSelectCityActivity.class,
				new Intent().putExtra("from", "bankcity").putExtra("isBigBank", false).putExtra("bankName", "")).setup().get();
		ListView rows = cities.findViewById(R.id.lv_select_city);
		int row = 0;
		while (!"北京市".equals(((TextView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.tv_city_name)).getText().toString())) {
			row++;
		}
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		rows.performItemClick(null, row, row);
		Intent back = shadowOf(cities).getNextStartedActivity();
		assertEquals(ClaimListDetalActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(back.getBooleanExtra("fromCity", false));
		assertEquals("北京市", back.getStringExtra("cityName"));
	}
}
