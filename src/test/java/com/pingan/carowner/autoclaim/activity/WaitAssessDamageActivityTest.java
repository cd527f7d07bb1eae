package com.pingan.carowner.autoclaim.activity;

import static com.pingan.carowner.autoclaim.activity.ClaimConfirmAmountActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.CertificateItem;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Waiting for the damage assessment of a self-service claim, and sending the photos asked for again. */
@RunWith(RobolectricTestRunner.class)
public class WaitAssessDamageActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	private static WaitAssessDamageActivity open(String caseId, String status) {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitAssessDamageActivity.class)
				.putExtra("reportNo", caseId).putExtra("caseStatus", status);
		return Robolectric.buildActivity(WaitAssessDamageActivity.class, intent).setup().get();
	}

	private static String text(WaitAssessDamageActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aClaimNeedingMorePhotosGetsTheRequestedDocumentRetakenAndSent() throws Exception {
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

		// on the retake page: photograph the requested document, as the camera would, and send it
		ClaimsRetockPicturesActivity page = Robolectric.buildActivity(ClaimsRetockPicturesActivity.class, retake).setup().get();
		GridView grid = page.findViewById(R.id.claim_upload_container);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
		Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(output.getPath());
		Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent());
		page.findViewById(R.id.claim_upload_submit).performClick();
		Await.until(() -> page.isFinishing());
		assertEquals("照片已补传，请等待工作人员定损", ShadowToast.getTextOfLatestToast());
		assertEquals("phase_wait_damage_detail",
				StubServer.startShared().store().first("autoClaims", "case_id", "AC202612002").getString("status"));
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
