/*
 * Shows a picture chosen earlier, whose Uri arrives as an Intent extra, and uploads it as a
 * loss-assessment image, returning the server's media id to the caller. onCreate reads the Uri,
 * binds the views and decodes the bitmap that every later step uses. A click on the upload button
 * checks the network, compresses the bitmap to a file and posts it to a URL signed with the SHA-1
 * hex of a timestamp, a random nonce and a fixed token, sorted and joined. The shared loading
 * dialog is shown before compression and dismissed when the file is too big, when signing fails or
 * when the reply cannot be read. A reply with an id sets RESULT_OK and finishes.
 */
package com.pingan.carowner.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.extra.http.RequestParams;
import com.pingan.carowner.lib.net.http.HttpManager;
import com.pingan.carowner.lib.net.http.HttpRequest;
import com.pingan.carowner.lib.net.http.ProgressIndicator;
import com.pingan.carowner.lib.util.AppUtil;
import com.pingan.carowner.lib.util.BitmapUtil;
import com.pingan.carowner.lib.util.BitmapUtil.Compressor;
import com.pingan.carowner.lib.util.Constants;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.ui.dialog.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 案件详情 -查看定损单 上传定损单图片
 * *
 */
@SuppressLint("DefaultLocale")
public class ClaimLossCertyUploadActivity extends BaseUserActivity implements OnClickListener {

	private ImageView lossPhoto;
	private View uploadButton;
	private Uri imageUri = null;
	/**
	 * Decoded once in loadImage and reused for the upload; it stays null when decoding fails, and
	 * then the upload button does nothing after the network check.
	 */
	private Bitmap bitmap;
	private Context context;
	TextView titleView;
	static final String TAG = ClaimLossCertyUploadActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_check_loss_upload);
		readIntentImage();
		initViews();
		loadImage();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the decoded pixels; bitmap is null when the Uri could not be decoded.
		if (bitmap != null) {
			bitmap.recycle();
		}
		super.onDestroy();
	}

	private void readIntentImage() {
		Intent intent = getIntent();
		// A missing extra leaves imageUri null, and that null is what loadImage hands to the
		// decoder.
		imageUri = intent
				.getParcelableExtra("PickturePickerResultImgUrl");
		LogUtil.log(TAG, "oncreate uri:" + imageUri);
	}

	/**
	 * Created in initViews and shared by the upload steps: shown in uploadImage, handed to the
	 * request, and dismissed on the failure paths or from onNetAvariableListener.
	 */
	ProgressIndicator dialog;

	private void initViews() {
		uploadButton = findViewById(R.id.btn_upload);
		uploadButton.setOnClickListener(this);
		lossPhoto = (ImageView) findViewById(R.id.check_loss_photo);
		titleView = (TextView) findViewById(R.id.tv_title);
		dialog = new LoadingDialog(this);
	}

	private void loadImage() {
		// 800 is passed to BitmapUtil.decodeUri as its size argument; a null result leaves the
		// ImageView as the layout set it.
		bitmap = BitmapUtil.decodeUri(getContentResolver(), imageUri, 800);
		if (bitmap != null) {
			lossPhoto.setImageBitmap(bitmap);
		}
		String fromText = getIntent().getStringExtra(
				"PickturePickerFromTitle");
		if (fromText != null) {
			titleView.setText(fromText);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_upload:
			// Checked exceptions from uploadImage are printed and not otherwise reported to the
			// user.
			try {
				uploadImage();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}

			break;
		}
	}

	private void uploadImage() throws FileNotFoundException, IOException,
			NoSuchAlgorithmException {
		// Checked before the bitmap, so a missing network gives the host-error toast even when
		// there is nothing to send.
		if (!AppUtil.isNetworkAvailable(context)) {
			showHostError();
			return;
		}
		if (bitmap == null) {
			return;
		}
		// Shown before compression, so the user sees progress for both the compression and the
		// network steps.
		dialog.show();

		// compresses the bitmap to at most 250 KB before uploading it
		BitmapUtil.compress(bitmap, new Compressor() {

			@Override
			public void read(File file) {
				// The compressed file goes straight to upload; the dialog stays up until the
				// request is handled.
				upload(file);
			}

			@Override
			public void onFileTooBig(Bitmap bitmap) {
				dialog.dismiss();
				AppUtil
						.showToast(ClaimLossCertyUploadActivity.this, "文件太大不能上传");
			}
		}, 1024 * 250);
	}

	private void upload(final File file) {
		String url;
		try {
			// Built fresh for each upload, so every request carries its own timestamp, nonce and
			// signature.
			url = buildUploadUrl();
			RequestParams params = createUploadParams(file);
			HttpRequest responseHandler = new HttpRequest(
					ClaimLossCertyUploadActivity.this, url, params) {
				@Override
				public void handleResponse(String response) {
					try {
						// A reply that is not JSON, or that lacks media_id, ends in the catch
						// below.
						JSONObject jsonObj = new JSONObject(response);
						handleUploadResult(jsonObj);
					} catch (JSONException e) {
						LogUtil.d(TAG, e.getMessage());
						dialog.dismiss();
						AppUtil
								.showToast(ClaimLossCertyUploadActivity.this,
										"文件上传失败，请重新上传");
					}
				}

			};
			responseHandler.setDialog(dialog);
			// Sent with 60000 as the timeout and one retry.
			HttpManager.getInstance().setTimeout(60000).setRetryCount(1).execute(context,
					responseHandler);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			dialog.dismiss();
		}
	}

	private String buildUploadUrl() throws NoSuchAlgorithmException {
		// Milliseconds since the epoch, written as plain decimal digits.
		String timestamp = String.format("%d", System.currentTimeMillis());
		String chars = "YOUR_SIGN_TOKEN";
		String nonce = randomDigits(6);
		// Sorting before hashing makes the digest depend only on the three values, not on the
		// order they are passed in.
		String signature = sha1(sortAndConcat(timestamp, nonce, chars));

		// Only the signature, timestamp and nonce vary between calls; the token itself is not
		// placed in the URL.
		String uploadUrl = new StringBuffer(Constants.UPLOAD_MEDIA_URL)
				.append("?signature=").append(signature).append("&timestamp=")
				.append(timestamp).append("&nonce=").append(nonce)
				.append("&weappNo=").append("YOUR_WEAPP_NO").toString();

		return uploadUrl;

	}

	private String randomDigits(int size) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size; i++) {
			// nextInt(8) + 1 gives digits 1 to 8, so the nonce never holds 0 or 9; size 6 yields,
			// for example, 482315.
			sb.append(new Random().nextInt(8) + 1);
		}
		return sb.toString();
	}

	public static String sha1(String str) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA-1");
		// getBytes uses the platform default charset; the input here is digits plus the fixed
		// token.
		digest.update(str.getBytes());
		byte messageDigest[] = digest.digest();
		// Create Hex String
		StringBuffer hexString = new StringBuffer();
		// 字节数组转换为 十六进制 数
		for (int i = 0; i < messageDigest.length; i++) {
			// Masking with 0xFF maps a negative byte into 0 to 255 before hex conversion, so byte
			// -1 becomes ff rather than ffffffff.
			String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
			// A single hex digit is padded, so 0x0A gives a and then 0a; SHA-1's 20 bytes always
			// give 40 characters.
			if (shaHex.length() == 1) {
				hexString.append('0');
			}
			hexString.append(shaHex);
		}
		LogUtil.log(TAG, "sha1 hexString:" + hexString);
		return hexString.toString();
	}

	private String sortAndConcat(String a, String b, String c) {
		ArrayList<String> strings = new ArrayList<String>();
		strings.add(a);
		strings.add(b);
		strings.add(c);
		// Natural String order compares char by char, so a timestamp beginning with 1 comes before
		// a nonce beginning with 4, whatever their lengths.
		Collections.sort(strings);
		StringBuffer sb = new StringBuffer();
		for (String s : strings) {
			sb.append(s);
		}
		return sb.toString();
	}

	private RequestParams createUploadParams(File file) {
		RequestParams out = null;
		out = new RequestParams();
		LogUtil.log(TAG, "createUploadRequestParams fileName:"
				+ file.getAbsolutePath() + " fileSize:" + file.length() / 1024);
		try {
			// If the file is gone, the exception is only printed and the request is sent without a
			// media part.
			out.put("media", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return out;
	}

	private void handleUploadResult(JSONObject result) throws JSONException {
		// getString throws when the key is missing; together with the empty check below, this
		// sends every reply without an id to the caller's catch, which dismisses the dialog and
		// shows a failure toast.
		String mediaId = result.getString("media_id");
		if (mediaId == null || mediaId.isEmpty()) {
			throw new JSONException("media id is null");
		}
		Intent intend = new Intent();
		intend.putExtra("PickturePickerImgId", mediaId);
		// The caller receives the server id under PickturePickerImgId.
		setResult(RESULT_OK, intend);
		this.finish();
	}

	final void showHostError() {
		AppUtil.showToast(this, getString(R.string.error_host));
	}

	@Override
	public void onNetAvariableListener() {
		// Base-class callback; here it only closes the loading dialog.
		dialog.dismiss();
	}
}
