package com.pingan.carowner.autoclaim.activity;

import static com.pingan.carowner.autoclaim.activity.ClaimConfirmAmountActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.pingan.carowner.Await;
import com.pingan.carowner.OnScreen;
import com.pingan.carowner.R;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.entity.RepairShopListBean;
import com.pingan.carowner.lib.util.LocationHelper;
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

/** Choosing the repair shop of a self-service claim: from the nearby list, a 4S shop, and a refusal. */
@RunWith(RobolectricTestRunner.class)
public class ClaimSelectRepairShopActivityTest {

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

	private static ClaimSelectRepairShopActivity open(String caseId) {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		return Robolectric.buildActivity(ClaimSelectRepairShopActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ClaimSelectRepairShopActivity.class).putExtra("reportNo", caseId))
				.setup().get();
	}

	@Test
	public void aShopPickedFromTheNearbyListIsSubmittedAndTheClaimWaitsForAssessment() throws Exception {
		ClaimSelectRepairShopActivity activity = open("AC202612005");
		tap(activity.findViewById(R.id.claim_select_repair_shop_name));
		Intent listIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		RepairShopListActivity list = Robolectric.buildActivity(RepairShopListActivity.class, listIntent).setup().get();
		AMapLocation fix = new AMapLocation("lbs");
		fix.setLatitude(22.5405);
		fix.setLongitude(113.9532);
		fix.setCity("深圳市");
		fix.setAdCode("440305");
		LocationHelper.getInstance(list).onLocationChanged(fix);
		ListView rows = list.shopListView.getRefreshableView();
		Await.until(() -> !list.shops.isEmpty());
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		assertTrue(list.isFinishing());

		shadowOf(activity).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("平安合作快修店", ((TextView) activity.findViewById(R.id.claim_select_repair_shop_name)).getText().toString());
		tap(activity.findViewById(R.id.claim_select_repair_shop_confirm));
		Await.until(() -> activity.isFinishing());

		assertEquals(WaitAssessDamageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		JSONObject claim = StubServer.startShared().store().first("autoClaims", "case_id", "AC202612005");
		assertEquals("R1", claim.getString("garage_code"));
		assertEquals("phase_wait_damage_detail", claim.getString("status"));
	}

	@Test
	public void aFourSShopIsSubmittedWithItsOwnCode() throws Exception {
		ClaimSelectRepairShopActivity activity = open("AC202612008");
		OnScreen.tap(activity, "4S店");
		tap(activity.findViewById(R.id.claim_select_repair_shop_confirm));
		Await.until(() -> activity.isFinishing());
		assertEquals("-2", StubServer.startShared().store().first("autoClaims", "case_id", "AC202612008").getString("garage_code"));
	}

	@Test
	public void aCasePastTheShopChoiceShowsTheRefusal() throws Exception {
		ClaimSelectRepairShopActivity activity = open("AC202611003");
		OnScreen.tap(activity, "其他修理厂");
		assertTrue(activity.findViewById(R.id.claim_select_repair_shop_confirm).isEnabled());
		Dialog before = ShadowDialog.getLatestDialog();
		tap(activity.findViewById(R.id.claim_select_repair_shop_confirm));
		Await.until(() -> ShadowDialog.getLatestDialog() != before);
		assertEquals("案件当前不能选择修理厂", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_content)).getText().toString());
		assertFalse(activity.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.alert_edit_content).isShown()); // nothing to type in
		View button = ShadowDialog.getLatestDialog().findViewById(R.id.btn1); // its word is blank in the code
		assertTrue(button.isShown() && button.getHeight() > 0);
		button.performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aSecondSearchClearsTheFirstSearchsShops() throws Exception {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairShopSearchActivity.class)
				.putExtra("cityCode", "440300").putExtra("gpsX", "113.9532").putExtra("gpsY", "22.5405");
		RepairShopSearchActivity search = Robolectric.buildActivity(RepairShopSearchActivity.class, intent).setup().get();
		EditText input = search.findViewById(R.id.repair_search_et_text);
		ListView list = search.findViewById(R.id.repair_search_lv_search);
		input.setText("维修");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Await.until(() -> list.getCount() == 1);
		input.setText("4S");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(0, list.getCount()); // the first search's shop is gone at once
		Await.until(() -> list.getCount() == 1);
		assertEquals("深圳大众4S店", ((RepairShopListBean) list.getItemAtPosition(0)).title);
	}
}
