package com.pingan.carowner.autoclaim.activity;

import static com.pingan.carowner.autoclaim.activity.ClaimConfirmAmountActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.autoclaim.util.CaseIdProvider;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page of a paid self-service claim: its timeline from the server, then on to the evaluation. */
@RunWith(RobolectricTestRunner.class)
public class ClaimAgreeActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void aPaidClaimShowsItsTimelineAndLeadsToTheEvaluation() throws Exception {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		CaseIdProvider.setCaseId("AC202611003"); // recorded by the claim router
		ClaimAgreeActivity activity = Robolectric.buildActivity(ClaimAgreeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ClaimAgreeActivity.class).putExtra("reportNo", "AC202611003"))
				.setup().get();
		TextView paid = activity.findViewById(R.id.claim_agree_end_txt_case_2);
		Await.until(() -> paid.getText().toString().contains("960.00"));
		assertEquals("您确定索赔，拿到了赔款960.00元", paid.getText().toString());
		assertEquals("您的粤B12345在深圳市南山区高新南一道发生了事故,\n驾驶员为：张三",
				((TextView) activity.findViewById(R.id.claim_agree_end_txt_case_6)).getText().toString());
		assertEquals("您选择了修理厂：平安合作快修店", ((TextView) activity.findViewById(R.id.claim_agree_end_txt_case_4)).getText().toString());

		tap(activity.findViewById(R.id.claim_agree_end_evaluation));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClaimEvaluationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("AC202611003", next.getStringExtra("reportNo"));
	}
}
