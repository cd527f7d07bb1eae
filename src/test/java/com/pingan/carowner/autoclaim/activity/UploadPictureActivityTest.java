package com.pingan.carowner.autoclaim.activity;

import static com.pingan.carowner.autoclaim.activity.ClaimConfirmAmountActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.pingan.carowner.StoreRows;
import com.pingan.carowner.R;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import java.io.File;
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
import org.robolectric.shadows.ShadowToast;

/** Taking the eight required photos of a self-service claim and uploading them with their document codes. */
@RunWith(RobolectricTestRunner.class)
public class UploadPictureActivityTest {

	private static Store store;
	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	/** Each try, a rerun too, starts from the case's rows as the data file has them. */
	@Before
	public void keepRows() {
		rows = StoreRows.keep(store, "claimPhotos", "autoClaims");
	}

	@After
	public void putRowsBack() {
		rows.restore();
	}

	/** Lets the main looper run until the page closes, which it does once every upload has been answered. */
	private static void awaitClosed(UploadPictureActivity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + 120000; // eight uploads on a loaded machine
		while (!activity.isFinishing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("the page did not close", activity.isFinishing());
	}

	private static UploadPictureActivity open(String caseId) {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		return Robolectric.buildActivity(UploadPictureActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UploadPictureActivity.class).putExtra("reportNo", caseId)).setup().get();
	}

	/** Taps a slot of a grid and hands back a photo from the shooting page, as the camera would. */
	private static void shoot(UploadPictureActivity activity, int gridId, int slot) throws Exception {
		GridView grid = activity.findViewById(gridId);
		Thread.sleep(850); // the page drops a second tap within 800 ms
		grid.performItemClick(grid.getAdapter().getView(slot, null, grid), slot, slot);
		Intent shooting = shadowOf(activity).getNextStartedActivityForResult().intent;
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + gridId + "_" + slot + ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(activity).receiveResult(shooting, 101, // the shooting page's result code
				new Intent().putExtra("uri", photo.getAbsolutePath()));
	}

	/** Takes the four damage and four certificate photos, submits and waits for the page to close. */
	private static void shootTheEightAndSubmit(UploadPictureActivity activity) throws Exception {
		for (int slot = 0; slot < 4; slot++) {
			shoot(activity, R.id.claim_damage_upload_container, slot);
			shoot(activity, R.id.claim_certificate_upload_container, slot);
		}
		tap(activity.findViewById(R.id.claim_upload_submit));
		awaitClosed(activity);
	}

	@Test
	public void theEightRequiredPhotosAreUploadedAndTheClaimGoesOnToTheRepairShop() throws Exception {
		UploadPictureActivity activity = open("AC202612006");
		shootTheEightAndSubmit(activity);

		assertEquals(ClaimSelectRepairShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(8, store.where("claimPhotos", "case_id", "AC202612006").size());
		JSONObject claim = store.first("autoClaims", "case_id", "AC202612006");
		assertEquals("phase_choose_garages", claim.getString("status"));
		JSONArray files = claim.getJSONArray("files");
		assertEquals(8, files.length());
		for (int i = 0; i < files.length(); i++) {
			JSONObject file = files.getJSONObject(i);
			assertEquals(file.getString("tag").substring(0, 3), file.getString("big_code"));
		}
	}

	@Test
	public void anEarlierCasesPartUploadLeavesNoPhotoOfANewCaseUnsent() throws Exception {
		UploadPictureActivity earlier = open("AC202612002");
		earlier.uploadMsgView = new TextView(earlier);
		for (int i = 0; i < 3; i++) { // three of its photos were sent, then the page was left
			DamageUploadRequest sent = new DamageUploadRequest(earlier, earlier, 4, earlier.damageItems, 8);
			sent.setItem(earlier.damageItems.get(i));
			sent.onSuccess(new JSONObject().put("resultCode", "0"));
		}
		UploadPictureActivity activity = open("AC202612006");
		shootTheEightAndSubmit(activity);

		assertEquals(8, store.where("claimPhotos", "case_id", "AC202612006").size());
	}

	@Test
	public void submittingBeforeAllEightPhotosAreTakenOnlyWarns() throws Exception {
		UploadPictureActivity activity = open("AC202612002");
		shoot(activity, R.id.claim_damage_upload_container, 0);
		tap(activity.findViewById(R.id.claim_upload_submit));
		assertEquals("您还未完成8张必传照片的拍摄，请拍摄完毕后点击上传，谢谢！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(0, store.where("claimPhotos", "case_id", "AC202612002").size());
	}
}
