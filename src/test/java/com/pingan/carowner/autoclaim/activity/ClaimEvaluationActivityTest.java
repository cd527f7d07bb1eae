package com.pingan.carowner.autoclaim.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.autoclaim.util.CaseIdProvider;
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

/** Rating a finished self-service claim: stars, the tags of that rating, and the submit rules. */
@RunWith(RobolectricTestRunner.class)
public class ClaimEvaluationActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	/** Opens the page for the case the claim router recorded, and waits for the tags. */
	private static ClaimEvaluationActivity open(String caseId) {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		CaseIdProvider.setCaseId(caseId);
		ClaimEvaluationActivity activity = Robolectric.buildActivity(ClaimEvaluationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ClaimEvaluationActivity.class).putExtra("reportNo", caseId)).setup().get();
		TextView firstTag = activity.findViewById(R.id.claim_evaluation_txt_1);
		Await.until(() -> firstTag.getText().toString().equals("一般")); // the three-star tags come first
		return activity;
	}

	private static String text(ClaimEvaluationActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void fiveStarsWithTwoTagsAreSavedAndThanked() throws Exception {
		ClaimEvaluationActivity activity = open("AC202611003");

		activity.findViewById(R.id.claim_evaluation_start_5).performClick();
		assertEquals("金额合理", text(activity, R.id.claim_evaluation_txt_4));
		activity.findViewById(R.id.claim_evaluation_txt_1).performClick();
		activity.findViewById(R.id.claim_evaluation_txt_4).performClick();
		Dialog before = ShadowDialog.getLatestDialog();
		activity.findViewById(R.id.claim_evaluation_btn_submit).performClick();
		Await.until(() -> ShadowDialog.getLatestDialog() != before);

		assertEquals("感谢您的评价，快去分享给您的朋友吧！",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_content)).getText().toString());
		JSONObject claim = StubServer.startShared().store().first("autoClaims", "case_id", "AC202611003");
		assertEquals("50", claim.getString("stars"));
		assertEquals("速度快|金额合理", claim.getString("tags"));
	}

	@Test
	public void submitNeedsATagAndAServerRefusalIsShown() throws Exception {
		ClaimEvaluationActivity activity = open("AC000000000");
		activity.findViewById(R.id.claim_evaluation_start_1).performClick();
		assertEquals("态度不好", text(activity, R.id.claim_evaluation_txt_3));
		activity.findViewById(R.id.claim_evaluation_txt_2).performClick();
		assertTrue(activity.findViewById(R.id.claim_evaluation_btn_submit).isEnabled());
		activity.findViewById(R.id.claim_evaluation_txt_2).performClick();
		assertFalse(activity.findViewById(R.id.claim_evaluation_btn_submit).isEnabled());

		activity.findViewById(R.id.claim_evaluation_txt_2).performClick();
		Dialog before = ShadowDialog.getLatestDialog();
		activity.findViewById(R.id.claim_evaluation_btn_submit).performClick();
		Await.until(() -> ShadowDialog.getLatestDialog() != before);
		assertEquals("案件不存在", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_content)).getText().toString());
	}

	@Test
	public void changingTheRatingClearsTheTagsChosenForTheOldOne() throws Exception {
		ClaimEvaluationActivity activity = open("AC202611003");
		activity.findViewById(R.id.claim_evaluation_txt_1).performClick();
		assertTrue(activity.findViewById(R.id.claim_evaluation_btn_submit).isEnabled());
		activity.findViewById(R.id.claim_evaluation_start_5).performClick();
		assertFalse(activity.findViewById(R.id.claim_evaluation_btn_submit).isEnabled());
	}
}
