package com.pingan.carowner.autoclaim.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.OnScreen;
import com.pingan.carowner.R;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Agreeing to the assessed amount of a self-service claim, and what the screen does when there is none to agree. */
@RunWith(RobolectricTestRunner.class)
public class ClaimConfirmAmountActivityTest {

	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	/** A rerun starts from the cases as the data file has them. */
	@Before
	public void keepRows() throws Exception {
		rows = StoreRows.keep(StubServer.startShared().store(), "autoClaims");
	}

	@After
	public void putRowsBack() {
		rows.restore();
	}

	private static ClaimConfirmAmountActivity open(String caseId) {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClaimConfirmAmountActivity.class).putExtra("reportNo", caseId);
		return Robolectric.buildActivity(ClaimConfirmAmountActivity.class, intent).setup().get();
	}

	static void tap(View view) throws InterruptedException {
		Thread.sleep(850); // the screens drop a second tap within 800 ms
		assertTrue(view.performClick());
	}

	@Test
	public void agreeingToTheAmountClosesTheClaimAndOpensTheFinishedPage() throws Exception {
		ClaimConfirmAmountActivity activity = open("AC202612001");
		TextView money = (TextView) activity.findViewById(R.id.confirm_amount_money);
		Await.until(() -> money.getText().toString().equals("1850.00"));

		Thread.sleep(850); // the screens drop a second tap within 800 ms
		OnScreen.tap(activity, "同意理赔");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn1).performClick(); // "是的"
		Await.until(() -> activity.isFinishing());

		assertEquals(ClaimAgreeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		JSONObject claim = StubServer.startShared().store().first("autoClaims", "case_id", "AC202612001");
		assertEquals("01", claim.getString("decision"));
		assertEquals("phase_finished", claim.getString("status"));
	}

	@Test
	public void aCaseWithoutAnAmountShowsTheServersReason() {
		ClaimConfirmAmountActivity activity = open("AC202612005");
		TextView error = (TextView) activity.findViewById(R.id.confirm_amount_tv_txtErrorInfo);
		Await.until(() -> error.getText().toString().equals("定损金额尚未确定"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.confirm_amount_lv_errorLayout).getVisibility());
	}
}
