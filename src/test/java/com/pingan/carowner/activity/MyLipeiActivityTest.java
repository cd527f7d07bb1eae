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
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.entity.ClaimDssmoneyInfo;
import com.pingan.carowner.lib.db.DatabaseManager;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The payout bank card of a closed claim: the card is checked, its bank picked, and the card sent. */
@RunWith(RobolectricTestRunner.class)
public class MyLipeiActivityTest {

	private static Store store;
	private StoreRows kept;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@After
	public void putBack() {
		if (kept != null) {
			kept.restore();
		}
	}

	@Test
	public void aDebitCardWithAPickedBankReachesTheClaimACreditCardDoesNot() throws Exception {
		kept = StoreRows.keep(store, "claims");
		SignedIn.as("13900139101", "abc12345");
		MyLipeiActivity claims = Robolectric.buildActivity(MyLipeiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyLipeiActivity.class).putExtra("reportNo", "90012026000461")).setup().get();
		ListView rows = claims.findViewById(R.id.claims_lst);
		Await.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		int position = 0;
		while (!((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.tv_givename)).getText().toString()
				.startsWith("领款人")) {
			position++;
		}
		// the form as the list shows it (the submit reads the bank row only while it is on screen)
		int formRow = position;
		rows.setSelection(formRow);
		Await.until(() -> rows.getFirstVisiblePosition() <= formRow && formRow <= rows.getLastVisiblePosition());
		View form = rows.getChildAt(formRow - rows.getFirstVisiblePosition());
		TextView card = form.findViewById(R.id.ed_bankmsg);
		View submit = form.findViewById(R.id.tv_submit);

		card.setText("6225880000001234");
		submit.performClick();
		Await.until(() -> "信用卡不可以用来接收赔款,请录入储蓄卡号".equals(ShadowToast.getTextOfLatestToast()));

		card.setText("6214830000001234");
		submit.performClick();
		TextView bank = form.findViewById(R.id.tv_bank_name);
		Await.until(() -> "请选择银行名称".equals(bank.getText().toString()));
		bank.performClick();
		Intent pick = shadowOf(claims).getNextStartedActivityForResult().intent;
		BankNameActivity banks = Robolectric.buildActivity(BankNameActivity.class, pick).setup().get();
		ListView bankRows = banks.findViewById(R.id.bank_lst);
		Await.until(() -> bankRows.getAdapter() != null);
		assertEquals(2, bankRows.getAdapter().getCount());
		bankRows.performItemClick(null, 1, 1);
		shadowOf(claims).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("招商银行", bank.getText().toString());

		submit.performClick();
		Await.until(() -> "银行卡信息已提交".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject claim;
		synchronized (store) {
			claim = store.first("claims", "reportNo", "90012026000461");
		}
		assertEquals("6214830000001234", claim.getString("bankAccount"));
		assertEquals("308", claim.getString("bankCode"));
	}

	@Test
	public void thePendingDocumentsStepOpensTheUpload() {
		SignedIn.as("13900139101", "abc12345");
		MyLipeiActivity claims = Robolectric.buildActivity(MyLipeiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyLipeiActivity.class).putExtra("reportNo", "90012026000457")).setup().get();
		ListView rows = claims.findViewById(R.id.claims_lst);
		Await.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		View row = rows.getAdapter().getView(0, null, rows);
		for (int position = 1; !((TextView) row.findViewById(R.id.tv_jzl_detail)).getText().toString().contains("递交我司"); position++) {
			row = rows.getAdapter().getView(position, null, rows);
		}
		row.findViewById(R.id.tv_jzl_upload).performClick();
		String url = shadowOf(claims).getNextStartedActivityForResult().intent.getStringExtra("WEBVIEW_URL");
		assertTrue(url, url.endsWith("claimImageUpload.html?reportId=90012026000457"));
	}

	@Test
	public void theAssessedAmountKeptForTheClaimShowsAtItsDoneAssessmentStep() {
		SignedIn.as("13900139101", "abc12345");
		// the amount as the claim's progress page keeps it once it has been shown there
		ClaimDssmoneyInfo kept = new ClaimDssmoneyInfo();
		kept.setReportId("90012026000457");
		kept.setDssMoney("3260.00");
		kept.setDssName("陈工");
		kept.setDssPhone("13700137000");
		kept.setDsscarMark("粤B3A101");
		kept.setDssCarId("C20001");
		DatabaseManager.getInstance().insert(kept, ClaimDssmoneyInfo.class);
		MyLipeiActivity claims = Robolectric.buildActivity(MyLipeiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyLipeiActivity.class).putExtra("reportNo", "90012026000457")).setup().get();
		ListView rows = claims.findViewById(R.id.claims_lst);
		Await.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		// the done assessment step, opened by a tap
		int step = 0;
		while (!"定损失".equals(((TextView) rows.getAdapter().getView(step, null, rows).findViewById(R.id.tv_bbx_title)).getText().toString())) {
			step++;
		}
		rows.performItemClick(null, step, step);
		int stepRow = step + 1;
		assertEquals(View.VISIBLE, rows.getAdapter().getView(stepRow, null, rows).findViewById(R.id.lay_four_three_two).getVisibility());
		rows.setSelection(stepRow);
		Await.until(() -> rows.getFirstVisiblePosition() <= stepRow && stepRow <= rows.getLastVisiblePosition());
		TextView amount = rows.getChildAt(stepRow - rows.getFirstVisiblePosition()).findViewById(R.id.tv_dss_detail_money);
		Await.until(() -> "预计维修金额:3260.00元".equals(amount.getText().toString()));
	}
}
