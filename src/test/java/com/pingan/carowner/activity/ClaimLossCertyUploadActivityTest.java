package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A photo the surveyor asked for in the chat, uploaded: the chat gets the server's media id back. */
@RunWith(RobolectricTestRunner.class)
public class ClaimLossCertyUploadActivityTest {

	private static Store store;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@Test
	public void theUploadedPhotoComesBackAsTheServersMediaId() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "loss.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClaimLossCertyUploadActivity.class)
				.putExtra("PickturePickerResultImgUrl", Uri.fromFile(photo)).putExtra("PickturePickerFromTitle", "受损部位近照");
		ClaimLossCertyUploadActivity activity = Robolectric.buildActivity(ClaimLossCertyUploadActivity.class, intent).setup().get();
		activity.findViewById(R.id.btn_upload).performClick();
		Await.until(activity::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String mediaId = shadowOf(activity).getResultIntent().getStringExtra("PickturePickerImgId");
		synchronized (store) {
			assertEquals(1, store.where("surveyMedia", "media_id", mediaId).size());
		}
	}
}
