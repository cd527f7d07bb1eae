/*
 * Shows a car detail screen labelled with the plate number passed in the CAR_CODE extra, and lets
 * the user supply a photo either from the camera or from the gallery. The camera path first
 * creates an empty image entry in the external media store and stores its Uri in imageFileUri,
 * then asks the camera app to write into that Uri. Results come back through onActivityResult,
 * where request code 2 means camera and 1 means gallery. The imageFileUri field is the state
 * shared between the dialog callback and the result handler.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.MyToast;
import com.pingan.carowner.lib.ui.dialog.MMAlert;

import java.io.File;

public class Register_CarDetail extends BaseActivity implements View.OnClickListener {

	/**
	 * Assigned by the camera option before the capture intent starts, and read when request code 2
	 * returns, so it must be set before that result arrives.
	 */
	private Uri imageFileUri;
	private String carCode;
	public static final String CAR_CODE = "car_code";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is absent, getStringExtra gives null and string concatenation shows the
		// text "null" after the prefix.
		carCode = "车牌号 ：" +getIntent().getStringExtra(CAR_CODE);
		setContentView(R.layout.activity_register_car_detail);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.mycar);
		TextView tv_carCode = (TextView) findViewById(R.id.tv_carCode);
		tv_carCode.setText(carCode);
		View tv_selectPic = findViewById(R.id.tv_selectPic);
		tv_selectPic.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_selectPic:
			showPickDialog();
			break;

		
		}
	}
	/**
	 * Dialog item 0 takes a photo with the camera, item 1 picks from the gallery, and any other
	 * index does nothing.
	 */
	private void showPickDialog() {
		String shareDialogTitle = getString(R.string.pick_dialog_title);
		MMAlert.showAlert(Register_CarDetail.this, shareDialogTitle,
				getResources().getStringArray(R.array.picks_pics_item), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							try {
								// Inserting empty ContentValues makes a placeholder image row
								// whose Uri is passed as EXTRA_OUTPUT, so the camera writes the
								// full image there; a null Uri and a thrown exception both end in
								// the same storage-error toast.
								imageFileUri = getContentResolver().insert(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										new ContentValues());
								Log.v("FAN", "" + imageFileUri);
								if (imageFileUri != null) {
									Intent i = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									i.putExtra(MediaStore.EXTRA_OUTPUT,
											imageFileUri);
									// The capture intent is launched only when Tools.isIntentSafe
									// accepts it; otherwise a toast is shown and nothing starts.
									if (Tools.isIntentSafe(
											Register_CarDetail.this, i)) {
										// Request code 2 is matched by the camera branch in
										// onActivityResult.
										startActivityForResult(i, 2);
									} else {
										MyToast.showCenterToast(
												Register_CarDetail.this,
												"还没有安装拍照应用");
									}
								} else {
									MyToast.showCenterToast(
											Register_CarDetail.this, "图片存储异常");
								}
							} catch (Exception e) {
								MyToast.showCenterToast(Register_CarDetail.this,
										"图片存储异常");
							}
							break;
						case 1:
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							// Request code 1 is matched by the gallery branch in onActivityResult.
							startActivityForResult(intent, 1);
							break;

						default:
							break;
						}
					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for both request codes.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					data.getData();
				}
				break;
			case 2:
				if (imageFileUri != null) {
					// The rotation degree is read only when a path could be resolved from the
					// stored Uri, otherwise it stays 0.
					String picPath = Tools.getPicPathFromUri(imageFileUri, this);
					int anInt = 0;
					if (!TextUtils.isEmpty(picPath)) {
						anInt = Tools.readPictureDegree(picPath);
					}
					Matrix m = new Matrix();
					// With 0 degrees the matrix is left as the identity.
					if (anInt != 0) {
						m.preRotate(anInt);
					}
					if (!TextUtils.isEmpty(picPath)) {
						Uri.fromFile(new File(picPath));
					}
				} else {
					MyToast.showCenterToast(this, "图片获取异常");
				}
				break;
			}
		}
	}
}
