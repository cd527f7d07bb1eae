package com.pingan.carowner.autoclaim.activity;

import static com.pingan.carowner.autoclaim.activity.ClaimConfirmAmountActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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

	private static Store store;
	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@Before
	public void keepRows() {
		rows = StoreRows.keep(store, "claimPhotos", "autoClaims");
	}

	@After
	public void putRowsBack() {
		rows.restore();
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

	/** Photographs a tile of the retake page, as the camera would. */
	private static void photograph(ClaimsRetockPicturesActivity page, int tile) throws Exception {
		photograph(page, tile, new Intent());
	}

	/** The same, the camera answering with the given result intent (many cameras give none once the photo is saved). */
	private static void photograph(ClaimsRetockPicturesActivity page, int tile, Intent result) throws Exception {
		GridView grid = page.findViewById(R.id.claim_upload_container);
		grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
		Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(output.getPath());
		Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, result);
	}

	@Test
	public void aClaimNeedingMorePhotosGetsTheRequestedOneAndAnAddedOneSent() throws Exception {
		WaitAssessDamageActivity activity = open("AC202612002", "phase_reupload_photo");
		assertEquals("补传图片", text(activity, R.id.tv_title));
		tap(activity.findViewById(R.id.wait_assess_damage_back));
		Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("补传图片", text(activity, R.id.wait_assess_damage_back)); // the assessment status left it as it was
		Intent retake = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClaimsRetockPicturesActivity.class.getName(), retake.getComponent().getClassName());
		assertEquals("AC202612002", retake.getStringExtra("reportId"));

		// on the retake page: the requested photo's tile and the tile for adding one; sending waits for the requested one
		ClaimsRetockPicturesActivity page = Robolectric.buildActivity(ClaimsRetockPicturesActivity.class, retake).setup().get();
		View send = page.findViewById(R.id.claim_upload_submit);
		assertEquals(2, ((GridView) page.findViewById(R.id.claim_upload_container)).getAdapter().getCount());
		assertFalse(send.isEnabled());
		photograph(page, 1);
		assertFalse(send.isEnabled());
		photograph(page, 0);
		assertTrue(send.isEnabled());
		send.performClick();
		Await.until(() -> page.isFinishing());
		assertEquals("照片已补传，请等待工作人员定损", ShadowToast.getTextOfLatestToast());

		JSONObject claim = store.first("autoClaims", "case_id", "AC202612002");
		assertEquals("phase_wait_damage_detail", claim.getString("status"));
		JSONArray files = claim.getJSONArray("files");
		assertEquals(2, files.length());
		// the two uploads run side by side: either may be listed first
		String tags = files.getJSONObject(0).optString("tag") + "|" + files.getJSONObject(1).optString("tag");
		assertTrue(tags, tags.equals("000000|") || tags.equals("|000000")); // the added photo is its own file, untagged
		assertNotEquals(files.getJSONObject(0).getString("file_name"), files.getJSONObject(1).getString("file_name"));
	}

	@Test
	public void aPhotoTheCameraSavedWithoutAResultIntentFillsItsTile() throws Exception {
		WaitAssessDamageActivity activity = open("AC202612002", "phase_reupload_photo");
		tap(activity.findViewById(R.id.wait_assess_damage_back));
		Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		ClaimsRetockPicturesActivity page = Robolectric.buildActivity(ClaimsRetockPicturesActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		View send = page.findViewById(R.id.claim_upload_submit);
		assertFalse(send.isEnabled());
		photograph(page, 0, null);
		assertTrue(send.isEnabled());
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
