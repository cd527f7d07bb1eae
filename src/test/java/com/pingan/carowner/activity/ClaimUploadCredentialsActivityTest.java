package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Button;
import android.widget.GridView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The claim documents the progress page asks for: a photo of each uploaded, then the upload confirmed. */
@RunWith(RobolectricTestRunner.class)
public class ClaimUploadCredentialsActivityTest {

	private static Store store;
	private StoreRows kept;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@After
	public void putBack() {
		ShownText.closeAll();
		if (kept != null) {
			kept.restore();
		}
	}

	@Test
	public void oneOfTwoDocumentsIsRefusedBothAreConfirmed() throws Exception {
		kept = StoreRows.keep(store, "claims");
		SignedIn.as("13900139101", "abc12345");
		ClaimListDetalActivity detail = Robolectric.buildActivity(ClaimListDetalActivity.class,
				ClaimRows.tap(ClaimRows.list(), "90012026000457")).setup().get();
		Await.until(() -> detail.certificateList != null && detail.certificateList.size() == 2);
		detail.findViewById(R.id.btn_upload_claim_cert).performClick();
		Intent upload = shadowOf(detail).getNextStartedActivity();

		ClaimUploadCredentialsActivity first = open(upload);
		pick(first, 0);
		uploadAndConfirm(first);
		Await.until(() -> "提交上传单证确认信息失败".equals(ShadowToast.getTextOfLatestToast()));

		ClaimUploadCredentialsActivity second = open(upload);
		pick(second, 0);
		pick(second, 1);
		uploadAndConfirm(second);
		Await.until(() -> "提交上传单证确认信息成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray certs;
		synchronized (store) {
			certs = store.first("claims", "reportNo", "90012026000457").getJSONArray("certs");
		}
		assertEquals(true, certs.getJSONObject(0).getBoolean("confirmed") && certs.getJSONObject(1).getBoolean("confirmed"));
	}

	private static ClaimUploadCredentialsActivity open(Intent upload) {
		ClaimUploadCredentialsActivity activity = Robolectric.buildActivity(ClaimUploadCredentialsActivity.class, upload).setup().get();
		Await.until(() -> activity.uploadBatch != null && activity.uploadBatch.length() > 0);
		return activity;
	}

	/** Taps a document and picks a photo for it from the gallery. */
	private static void pick(ClaimUploadCredentialsActivity activity, int item) throws Exception {
		GridView grid = activity.findViewById(R.id.claim_upload_container);
		grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // 从相册选择
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cert" + item + ".png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
		out.close();
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	private static void uploadAndConfirm(ClaimUploadCredentialsActivity activity) {
		Button submit = activity.findViewById(R.id.claim_upload_submit);
		submit.performClick();
		Await.until(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the page starts its uploads 100 ms apart
			return "完成".contentEquals(submit.getText());
		});
		submit.performClick();
	}
}
