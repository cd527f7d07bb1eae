package com.pingan.carowner.autoclaim.activity;

import static com.pingan.carowner.autoclaim.activity.ClaimConfirmAmountActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.CertificateItem;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Waiting for the damage assessment of a self-service claim, and being asked for photos again. */
@RunWith(RobolectricTestRunner.class)
public class WaitAssessDamageActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	private static WaitAssessDamageActivity open(String caseId, String status) {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("A10001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitAssessDamageActivity.class)
				.putExtra("reportNo", caseId).putExtra("caseStatus", status);
		return Robolectric.buildActivity(WaitAssessDamageActivity.class, intent).setup().get();
	}

	private static String text(WaitAssessDamageActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aClaimNeedingMorePhotosOpensTheRetakePageForTheRequestedDocuments() throws Exception {
		WaitAssessDamageActivity activity = open("AC202612002", "phase_reupload_photo");
		assertEquals("补传图片", text(activity, R.id.tv_title));
		Await.until(() -> text(activity, R.id.wait_assess_damage_desc).startsWith("定损员工作时间"));
		assertEquals("我知道了", text(activity, R.id.wait_assess_damage_back)); // out of working hours

		tap(activity.findViewById(R.id.wait_assess_damage_back));
		Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent retake = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClaimsRetockPicturesActivity.class.getName(), retake.getComponent().getClassName());
		assertEquals("AC202612002", retake.getStringExtra("reportId"));
		@SuppressWarnings("unchecked")
		List<CertificateItem> certs = (List<CertificateItem>) retake.getSerializableExtra("certs");
		assertEquals("000000", certs.get(0).getCode());
		assertEquals(2, certs.size()); // the requested photo and the slot for adding one
	}

	@Test
	public void whileTheAssessorIsAtWorkTheBackButtonReturnsHome() throws Exception {
		WaitAssessDamageActivity activity = open("AC202612001", "phase_wait_damage_detail");
		assertEquals("定损中", text(activity, R.id.tv_title));
		Await.until(() -> text(activity, R.id.wait_assess_damage_desc).equals("工作人员正在为您定损，大约需要10分钟"));
		tap(activity.findViewById(R.id.wait_assess_damage_back));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
