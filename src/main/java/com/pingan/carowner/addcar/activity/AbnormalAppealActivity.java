/*
 * Collects front and back photos of a vehicle certificate and submits them as an appeal against a
 * vehicle that is already added. Tapping either image sets pickTarget and opens a pick dialog; the
 * chosen picture returns through onActivityResult, is decoded downsampled into pickTarget and
 * marks that side as present. Submit requires both marks, then snapshots both image views to JPEG
 * files in a cache subdirectory and queues an AppealRequest with the user id and appeal type. The
 * intent supplies the plate, frame number and appeal type that drive the tip text.
 */
package com.pingan.carowner.addcar.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.addcar.utils.AbnormalExplain;
import com.pingan.carowner.addcar.utils.AddCarManager;
import com.pingan.carowner.lib.auth.TokenHolder;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.PAToast;
import com.pingan.carowner.lib.ui.dialog.MMAlert;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ImageFormatUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;

/**
 * 车辆异常申诉模块 <br/>
 */
public class AbnormalAppealActivity extends BaseUserActivity implements
		OnClickListener {
	public static final String TAG = AbnormalAppealActivity.class
			.getSimpleName();

	private TextView titleTipText; // 显示标题说明
	String carNo; // 车牌
	String frameNo; // 车架号
	String appealType; // 申诉类型
	private TextView frontLabel; // 正面照片标签
	private TextView behindLabel; // 背面照片标签

	private ImageView frontImageView; // 正面照片imageView
	private ImageView behindImageView; // 背面照片imageView
	/**
	 * Set by onClick before the pick dialog opens; loadPickedImage and the rotation step write
	 * into whichever view it names.
	 */
	private ImageView pickTarget; // 被选中的imageView
	int imageSize; // 显示图片的大小
	boolean hasFrontImage; // 是否有了正面照片
	boolean hasBehindImage; // 是否有了背面照片
	private HttpRequester uploadManager;

	/**
	 * Read for request code 1; whatever starts that pick must set it first, or no image is loaded.
	 */
	protected Uri tempUri;

	private void initViews() {
		titleTipText = (TextView) findViewById(R.id.tv_titleTip);
		frontLabel = (TextView) findViewById(R.id.tv_certificate_front);
		behindLabel = (TextView) findViewById(R.id.tv_certificate_behind);

		TextView titleTextView = (TextView) this.findViewById(R.id.tv_title);
		titleTextView.setText(R.string.s_appeal);

		findViewById(R.id.ignore).setOnClickListener(this);// 忽略
		findViewById(R.id.submit).setOnClickListener(this);// 提交

		frontImageView = (ImageView) findViewById(R.id.certificate_front);
		// Computed once and reused for both squares so they stay the same size.
		imageSize = computeImageSize();
		setImageSize(frontImageView, imageSize);
		frontImageView.setOnClickListener(this);

		behindImageView = (ImageView) findViewById(R.id.certificate_behind);
		setImageSize(behindImageView, imageSize);
		behindImageView.setOnClickListener(this);
		findViewById(R.id.appeal_explain).setOnClickListener(this);
	}

	private void setImageSize(ImageView view, int width) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = width;
		lp.height = width;
		view.setLayoutParams(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_abnormal);
		initViews();

		Intent intent = getIntent();
		carNo = intent.getStringExtra("carNo");
		frameNo = intent.getStringExtra("frageNo");
		appealType = intent.getStringExtra("type");
		showAppealTip(appealType);
	}

	/**
	 * 生成申诉的说明
	 */
	private void showAppealTip(String type) {
		// Type "1" keeps the layout's tip; otherwise the plate number is named if present, else
		// the frame number, and with neither the text is left as is.
		if (type != null && type.equals("1")) {
		} else {
			if (carNo != null && !"".equals(carNo)) {
				titleTipText
						.setText(carNo
								+ "已经被添加(很有可能是您的亲友无意间操作),您可以先向身边的亲友核实,也可以提供车辆的有效行驶证正反面照片,我们将尽快为您处理.");
			} else if (frameNo != null && !"".equals(frameNo)) {
				titleTipText
						.setText("车架号"
								+ frameNo
								+ "已经被添加(很有可能是您的亲友无意间操作),您可以先向身边的亲友核实,请提供车辆的有效行驶证正反面照片,我们将尽快为您处理.");
			}
		}
	};

	/**
	 * 计算imageview的合适的大小
	 */
	private int computeImageSize() {
		Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int measuredWidth = defaultDisplay.getWidth();
		// Three margins and two paddings are subtracted before halving: a 1080-pixel screen with
		// margin 20 and padding 10 gives (1080 - 80) / 2 = 500.
		int scalePadding = (int) getResources()
				.getDimension(R.dimen.content_margin) * 3
				+ (int) this.getResources().getDimension(
						R.dimen.content_padding) * 2;
		int allowedSize = (measuredWidth - scalePadding) / 2;
		LogUtil2.info(TAG, "图片宽度:" + allowedSize);
		return allowedSize;
	}

	private void loadPickedImage(String filePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		int screenW = ActivityNavigator.getScreenWidth(this);
		// The sample factor is the shorter side over screen width: a 3000x4000 photo on a 1080
		// screen gives 3000 / 1080 = 2, halving each side; images narrower than the screen give 0,
		// which BitmapFactory treats as no subsampling.
		int scale = (width > height ? height : width) / screenW;

		opts.inJustDecodeBounds = false;
		opts.inPurgeable = true;
		opts.inScaled = true;

		opts.inSampleSize = scale;
		Bitmap b = BitmapFactory.decodeFile(filePath, opts);
		// Reapplying the square size keeps the picked image from resizing the view.
		setImageSize(pickTarget, imageSize);
		pickTarget.setImageBitmap(b);
		pickTarget.requestLayout();
		// Any target other than the back view counts as the front.
		if (pickTarget == behindImageView) {
			hasBehindImage = true;
		} else {
			hasFrontImage = true;
		}
	}

	/**
	 * 提交申诉请求
	 */
	private void submitAppeal() {
		String userId = UserSession.getInstance(getApplicationContext()).getAopsId();
		if (TextUtils.isEmpty(TokenHolder.getToken())
				&& uploadManager == null) {
			uploadManager = HttpRequester.getInstance();
		}
		RequestParams2 requestParams = new RequestParams2();
		requestParams.put("aopsID", userId);
		requestParams.put("represeType", appealType);
		FileOutputStream fos = null;
		FileOutputStream fosb = null;
		// Deleting the files and directory and then recreating it removes snapshots from earlier
		// submissions before new ones are written.
		File fileDir = new File(getCacheDir(), "temp_appeal");
		if (fileDir.exists()) {
			if (fileDir.isDirectory()) {
				// 删除临时目录下的图片
				File[] files = fileDir.listFiles();
				for (File temp : files) {
					temp.delete();
				}
			}
			// 删除临时目录
			fileDir.delete();
		}
		// 生成临时目录
		fileDir.mkdirs();

		try {
			// The drawing cache captures what the view shows, already downsampled and rotated,
			// rather than the picked file itself.
			behindImageView.setDrawingCacheEnabled(true);
			Bitmap behindBitMap = behindImageView.getDrawingCache();
			// A null suffix gives createTempFile its default .tmp suffix, and the MIME type is
			// looked up from that file URL.
			File outFileb = File.createTempFile("behindFile", null, fileDir);
			fosb = new FileOutputStream(outFileb);
			behindBitMap.compress(Bitmap.CompressFormat.JPEG, 100, fosb);
			FileNameMap fileNameMap = URLConnection.getFileNameMap();
			requestParams
					.putFile("backImage", outFileb, fileNameMap
							.getContentTypeFor("file://"
									+ outFileb.getAbsolutePath()));

			frontImageView.setDrawingCacheEnabled(true);
			Bitmap frontBitMap = frontImageView.getDrawingCache();
			// The front file is attached only when its view yields a cached bitmap.
			if (frontBitMap != null) {
				File outFile = File.createTempFile("frontFile", null, fileDir);
				fos = new FileOutputStream(outFile);
				frontBitMap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				requestParams
						.putFile("faceImage", outFile, fileNameMap
								.getContentTypeFor("file://"
										+ outFile.getAbsolutePath()));
			}
		} catch (IOException e1) {
			// A write failure shows an error toast and returns before any request is sent; the
			// finally block still flushes and closes both streams.
			PAToast.makeToast(this,
					getResources().getString(R.string.error_appeal_submit),
					1500).show();
			e1.printStackTrace();
			return;
		} finally {
			if (fosb != null) {
				try {
					fosb.flush();
					fosb.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		LogUtil2.info(TAG, "异常申诉接口参数:" + requestParams.toString());
		AppealRequest request = new AppealRequest(this, this,
				requestParams);
		// Progress is shown before queuing so the indicator is up before any response can arrive.
		showProgress();
		RequestManager.getInstance().addRequest(this, request);
	}

	/**
	 * 显示图片选择对话框
	 */
	private void showPickDialog() {
		MMAlert.showAlert(this,
				getString(R.string.pick_dialog_title),
				getResources().getStringArray(R.array.picks_pics_item),
				null,
				new PicPickCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled picks change nothing; code 1 takes tempUri, code 2 takes the returned URI only
		// when its resolved path is an image, otherwise a toast asks for a proper picture.
		if (resultCode == RESULT_OK) {
			Uri uri = null;
			switch (requestCode) {
			case 1:
				uri = tempUri;
				break;
			case 2:
				if (data != null) {
					String filePath = ImageFormatUtil.getPath(
							this, data.getData());
					// 文件格式判断
					if (ImageFormatUtil.isImage(filePath)) {
						uri = data.getData();
					} else {
						// 文件格式不对，提示用户
						PAToast.makeToast(this, "图片格式不对,请选择正确的图片",
								1500).show();
					}
				}
				break;
			}

			if (uri != null) {
				// The rotation angle is read from the resolved file path; without a path it stays
				// 0.
				String filePath = BitmapLoader.getFilePath(uri, this);
				int rotate = 0;
				if (!TextUtils.isEmpty(filePath)) {
					rotate = BitmapLoader.getRotation(filePath);
				}
				Matrix matrix = new Matrix();
				if (rotate != 0) {
					matrix.preRotate(rotate);
				}
				// The image is loaded first and then, if rotated, replaced by a rotated copy of
				// the bitmap now shown in pickTarget, filtered because the last createBitmap
				// argument is true.
				loadPickedImage(filePath);
				if (rotate != 0 && pickTarget.getDrawable() instanceof BitmapDrawable) {
					Bitmap src = ((BitmapDrawable) pickTarget.getDrawable()).getBitmap();
					if (src != null) {
						pickTarget.setImageBitmap(Bitmap.createBitmap(src, 0, 0,
								src.getWidth(), src.getHeight(), matrix, true));
					}
				}
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dlg) {
		super.onCancel(dlg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// The back photo is checked before the front, so with both missing only the back
			// message shows.
			if (!hasBehindImage) {
				PAToast.makeToast(
						this,
						getResources().getString(
								R.string.error_appeal_img_behind_empty), 1500)
						.show();
			} else if (!hasFrontImage) {
				PAToast.makeToast(this,
						getResources()
								.getString(R.string.error_appeal_img_front_empty),
						1500).show();
			} else {
				submitAppeal();
			}
			break;
		case R.id.certificate_front:
			pickTarget = frontImageView;
			showPickDialog();
			break;
		case R.id.certificate_behind:
			pickTarget = behindImageView;
			showPickDialog();
			break;
		case R.id.appeal_explain:
			/** 跳转到申诉的说明页面 **/
			Intent intent = new Intent(this, AbnormalExplain.class);
			this.startActivity(intent);
			break;
		case R.id.ignore:
			// Ignoring the appeal reports the add as successful with only the plate number,
			// passing empty strings for the other three values.
			AddCarManager.getInstance().onAddCarSuccess(this, carNo, "", "",
					"");
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drawables are cleared before the references are dropped so the views stop holding the
		// picked bitmaps.
		behindImageView.setImageDrawable(null);
		frontImageView.setImageDrawable(null);
		frontImageView = null;
		behindImageView = null;
		super.onDestroy();
	}

}
