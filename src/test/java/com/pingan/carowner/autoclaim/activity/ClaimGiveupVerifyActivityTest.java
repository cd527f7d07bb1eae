package com.pingan.carowner.autoclaim.activity;

import static com.pingan.carowner.autoclaim.activity.ClaimConfirmAmountActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Giving up a self-service claim: from the amount page, with the SMS code sent to the user's phone. */
@RunWith(RobolectricTestRunner.class)
public class ClaimGiveupVerifyActivityTest {

	private static Store store;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	/** Opens the give-up page the way the amount page does when "放弃索赔" is tapped. */
	private static ClaimGiveupVerifyActivity openFromAmountPage(String caseId) throws Exception {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setMobile("13800138000");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClaimConfirmAmountActivity.class).putExtra("reportNo", caseId);
		ClaimConfirmAmountActivity amount = Robolectric.buildActivity(ClaimConfirmAmountActivity.class, intent).setup().get();
		tap(amount.findViewById(R.id.confirm_amount_giveup));
		Intent giveup = shadowOf(amount).getNextStartedActivity();
		ClaimGiveupVerifyActivity activity = Robolectric.buildActivity(ClaimGiveupVerifyActivity.class, giveup).setup().get();
		TextView statement = activity.findViewById(R.id.claim_giveup_verify_stattext);
		Await.until(() -> statement.getText().toString().contains(caseId));
		return activity;
	}

	private static String smsCodeFor(String caseId) throws Exception {
		// the server adds rows on its own thread: read the store under its lock
		Await.until(() -> {
			synchronized (store) {
				return !store.where("giveupCodes", "case_id", caseId).isEmpty();
			}
		});
		synchronized (store) {
			return store.where("giveupCodes", "case_id", caseId).get(0).getString("code");
		}
	}

	@Test
	public void givingUpWithTheSmsCodeClosesTheClaimAndShowsTheGiveupPage() throws Exception {
		ClaimGiveupVerifyActivity activity = openFromAmountPage("AC202612004");
		assertTrue(((TextView) activity.findViewById(R.id.claim_giveup_verify_stattext)).getText().toString()
				.contains("张三，就2026-12-14 07:50发生的事故（案件号：AC202612004），自愿放弃向平安产险深圳分公司索赔"));

		tap(activity.findViewById(R.id.claim_giveup_verify_btn_getCode));
		((EditText) activity.findViewById(R.id.claim_giveup_verify_ed_code)).setText(smsCodeFor("AC202612004"));
		((CheckBox) activity.findViewById(R.id.claim_giveup_verify_checkBox)).setChecked(true);
		tap(activity.findViewById(R.id.claim_giveup_verify_btn_submit));
		Await.until(() -> activity.isFinishing());

		assertEquals(ClaimGiveupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		JSONObject claim = store.first("autoClaims", "case_id", "AC202612004");
		assertEquals("phase_giveup", claim.getString("status"));
		assertEquals("03", claim.getString("decision"));
	}

	@Test
	public void submitNeedsTheStatementTickedAndAWrongCodeIsRefused() throws Exception {
		ClaimGiveupVerifyActivity activity = openFromAmountPage("AC202612001");
		tap(activity.findViewById(R.id.claim_giveup_verify_btn_getCode));
		String code = smsCodeFor("AC202612001");
		((EditText) activity.findViewById(R.id.claim_giveup_verify_ed_code)).setText(code.equals("000000") ? "111111" : "000000");
		assertFalse(activity.findViewById(R.id.claim_giveup_verify_btn_submit).isEnabled());
		((CheckBox) activity.findViewById(R.id.claim_giveup_verify_checkBox)).setChecked(true);
		assertTrue(activity.findViewById(R.id.claim_giveup_verify_btn_submit).isEnabled());

		Dialog before = ShadowDialog.getLatestDialog();
		tap(activity.findViewById(R.id.claim_giveup_verify_btn_submit));
		Await.until(() -> ShadowDialog.getLatestDialog() != before);
		assertEquals("验证码错误，请重新输入",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_content)).getText().toString());
		assertFalse(activity.isFinishing());
		assertFalse(store.first("autoClaims", "case_id", "AC202612001").has("giveupVerified"));
	}

	@Test
	public void theGiveupPageOpenedWithoutAClaimShowsTheFetchedTimeline() throws Exception {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClaimGiveupActivity.class).putExtra("reportNo", "AC202612001");
		ClaimGiveupActivity page = Robolectric.buildActivity(ClaimGiveupActivity.class, intent).setup().get();
		TextView accident = page.findViewById(R.id.claim_giveup_end_txt_case_6);
		Await.until(() -> accident.getText().toString().startsWith("您的粤B12345在"));
		assertTrue(page.findViewById(R.id.claim_giveup_end_progress).isShown());
	}
}
