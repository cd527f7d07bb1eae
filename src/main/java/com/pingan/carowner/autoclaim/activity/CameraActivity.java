/*
 * Lets the user take a claim photo in landscape with the device camera, or review an existing
 * image, then returns the chosen file path and slot position to the caller. onCreate picks the
 * route: with no "uri" extra it builds the camera screen, and otherwise it goes straight to the
 * portrait preview screen. On the camera route, the surface callback opens and configures the
 * camera. The shutter path goes through takePicture and the focus and picture callbacks, then
 * saveImage, then showPreview. The preview screen's buttons either return the photoPath or start
 * another capture by camera, gallery or capturer dialog.
 */
package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.activity.ClaimLossCertyChatAcitivty;
import com.pingan.carowner.autoclaim.util.BitmapUtil;
import com.pingan.carowner.autoclaim.util.CaseIdProvider;
import com.pingan.carowner.media.util.CameraOpener;
import com.pingan.carowner.photo.util.UriPathResolver;
import com.pingan.carowner.module.photo.picker.CameraCapturer;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CameraActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton btnTake;

	private int screenWidth;

	private int screenHeight;

	private View finishLayout;

	private View takeLayout;

	/** 闪光灯按钮 */
	ImageButton flashButton;

	private ImageView standardImage;

	private TextView tipsTop;
	private TextView tipsBottom;

	/**
	 * Static, so it is shared by every instance. onCreate recomputes it from the position extra
	 * through updateTipsMode before the camera view reads it, so a value set earlier through
	 * setTipsMode does not survive a new launch.
	 */
	private static int tipsMode = 0;

	private CameraOpener cameraHolder;

	/**
	 * File path taken from the MediaStore.EXTRA_OUTPUT extra. When it stays empty, saveImage falls
	 * back to a timestamped file.
	 */
	private String outputPath;

	/**
	 * Path of the image now shown or last saved. The rl_use button returns it to the caller as
	 * "uri".
	 */
	private String photoPath;

	File photoFile;

	private boolean flashOn;

	private OrientationEventListener orientationListener;

	private CameraCapturer capturer;

	ActionListener actionListener = null;

	private Camera.Parameters parameters = null;
	private Camera.Size previewSize = null;

	Camera camera;

	public static final String UPLOAD_PATH = AppConfig.ROOT_DIR + "upload/claim/";

	boolean fromGallery;
	boolean fromUploadPage;
	int position;

	/**
	 * "fixed__" marks a camera with neither continuous-picture nor auto focus. takePicture then
	 * captures without calling autoFocus.
	 */
	private String focusMode = "fixed__";// 对焦模式

	int rotation = 0;

	private View.OnClickListener clickListener = new CameraButtonClickListener(this);

	/**
	 * Maps slot positions to reference drawables. Positions 0 to 3 are damage views and 100 to 103
	 * are certificates; any other position falls back to the whole-car icon. The fields are public
	 * and not final, so other code can swap an icon.
	 */
	public static class PhotoTypeIcons {
		public static int wholeCar = R.drawable.damage_whole_car1;
		public static int distantScenery = R.drawable.damage_distant_scenery1;
		public static int nearbyScenery = R.drawable.damage_nearby_scenery1;
		public static int detail = R.drawable.damage_detail1;
		public static int identityCard = R.drawable.certificate_identity_card1;
		public static int steerLicense = R.drawable.certificate_steer_license1;
		public static int drivingLicense = R.drawable.certificate_driving_license1;
		public static int bankCard = R.drawable.certificate_bank_card1;

		public static int getIconRes(int position) {
			int res = wholeCar;
			switch (position) {
			case 0:
				res = wholeCar;
				break;
			case 1:
				res = distantScenery;
				break;

			case 2:
				res = nearbyScenery;
				break;
			case 3:
				res = detail;
				break;
			case 100:
				res = identityCard;
				break;
			case 101:
				res = steerLicense;
				break;
			case 102:
				res = drivingLicense;
				break;
			case 103:
				res = bankCard;
				break;
			default:
				res = wholeCar;
				break;
			}
			return res;
		}
	}

	/**
	 * Turns the display rotation into degrees for Camera.setDisplayOrientation, for a sensor
	 * mounted a quarter turn from the natural portrait axis. For example, ROTATION_0 (portrait)
	 * gives 90 and ROTATION_270 gives 180; an unexpected value gives 0.
	 */
	public static int getDisplayRotation(Activity activity) {
		@SuppressWarnings("deprecation")
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			return 90;
		case Surface.ROTATION_90:
			return 0;
		case Surface.ROTATION_180:
			return 270;
		case Surface.ROTATION_270:
			return 180;
		}
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		Intent intent = getIntent();
		// -1 when the extra is absent, which later counts as an "other" slot with no reference
		// icon.
		position = intent.getIntExtra("position", -1);
		updateTipsMode(position);
		photoPath = intent.getStringExtra("uri");
		fromGallery = intent.getBooleanExtra("isFromGallery", false);
		// Only true when the caller set the upload-page flag and also passed an existing image
		// path.
		fromUploadPage = andOf(
				intent.getBooleanExtra("isFromUploadPage", false),
				!TextUtils.isEmpty(photoPath));

		// 区分是自己拍照还是从相册选取
		if (TextUtils.isEmpty(photoPath)) {
			initCameraView();
		} else {
			showPreview(BitmapUtil.decodeFile(photoPath, dm.widthPixels, dm.heightPixels));
		}

	}

	/**
	 * idle=true shows the shutter controls, mask and tips; false shows the finish controls. The
	 * mask and tips become INVISIBLE rather than GONE, so they keep their layout space.
	 */
	private void setCaptureMode(boolean idle) {
		if (idle) {
			takeLayout.setVisibility(View.VISIBLE);
			standardImage.setVisibility(View.VISIBLE);
			this.finishLayout.setVisibility(View.GONE);
			tipsBottom.setVisibility(View.VISIBLE);
			tipsTop.setVisibility(View.VISIBLE);
		} else {
			takeLayout.setVisibility(View.GONE);
			this.finishLayout.setVisibility(View.VISIBLE);
			this.standardImage.setVisibility(View.INVISIBLE);
			this.tipsBottom.setVisibility(View.INVISIBLE);
			this.tipsTop.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Can run again on retake, so it first disables any previous orientation listener to keep only
	 * one enabled. It fixes landscape, inflates the camera layout and attaches the surface
	 * callback that opens the camera once the surface exists.
	 */
	final void initCameraView() {
		if (orientationListener != null)
			orientationListener.disable();
		orientationListener = new RotationListener(this, this);
		orientationListener.enable();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.camera_layout);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.SurfaceView01);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new PreviewSurfaceCallback());
		Display d = getWindowManager().getDefaultDisplay();
		// Read right after requesting landscape, so these sizes come from the display as it is at
		// this moment.
		screenWidth = d.getWidth();
		screenHeight = d.getHeight();
		cameraHolder = new CameraOpener(CameraActivity.this);
		// Any failure here, for example when the intent has no extras, is only logged. outputPath
		// then keeps its previous value, possibly null.
		try {
			outputPath = UriPathResolver.getPath(this, (Uri) getIntent().getExtras().getParcelable(
					MediaStore.EXTRA_OUTPUT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		flashButton = (ImageButton) findViewById(R.id.btn_flash);
		flashButton.setOnClickListener(clickListener);
		btnTake = (ImageButton) findViewById(R.id.btn_takephoto);
		btnTake.setOnClickListener(clickListener);
		if (hasFlash()) {
			flashButton.setVisibility(View.VISIBLE);
		} else {
			flashButton.setVisibility(View.INVISIBLE);
		}
		takeLayout = findViewById(R.id.layout_takepic_con);
		finishLayout = findViewById(R.id.layout_take_finish);
		standardImage = (ImageView) this.findViewById(R.id.img_mask);
		tipsTop = (TextView) this.findViewById(R.id.tv_tips_top);
		tipsBottom = (TextView) this.findViewById(R.id.tv_tips_bottom);

		// Mode 1 (slot 0, whole car) overlays the car outline and its tip. Every other mode clears
		// the mask and the top tip.
		switch (tipsMode) {
		case 1:
			standardImage.setImageResource(R.drawable.car_mask);
			tipsTop.setText(R.string.camera_tips_all);
			tipsTop.setVisibility(View.VISIBLE);
			break;
		default:
			standardImage.setImageDrawable(null);
			tipsTop.setText("");
			break;
		}
	}

	public static void setTipsMode(int mode) {
		tipsMode = mode;
	}

	private void updateTipsMode(int position) {
		if (position == 0) {
			tipsMode = 1;
		} else {
			tipsMode = 0;
		}
	}

	/**
	 * Applies preview size, focus mode, JPEG format, picture size and quality, then writes them to
	 * the camera in one setParameters call. It needs this.camera to be open and the screen size
	 * already measured.
	 */
	private void configureParameters(Camera.Parameters myParameters) {
		this.previewSize = null;
		List<Camera.Size> previewSizes = myParameters.getSupportedPreviewSizes();
		// Sorted largest area first, so the loop keeps the biggest size that passes both checks.
		Collections.sort(previewSizes, new SizeAreaComparator());

		// Example: a 1080x1920 screen gives 1.777. A 1280x720 size (ratio 1.777, area 921,600)
		// passes, while 1920x1080 is rejected by the 1,200,000-pixel cap.
		float targetRatio = (float) this.screenHeight / this.screenWidth;// 目标出片比例
		for (Camera.Size item : previewSizes) {
			Log.v("Demo", "----size:" + item.width + "x" + item.height);
			if (item.width * item.height <= 1600 * 750
					&& Math.abs((float) item.width / item.height - targetRatio) < 0.03) {
				this.previewSize = item;
				break;
			}
		}
		// If no size fits the cap and the ratio, the largest supported size is used.
		if (this.previewSize == null) {
			this.previewSize = previewSizes.get(0);
		}
		Log.v("Demo", "----Use size:" + previewSize.width + "x"
				+ previewSize.height);
		myParameters.setPreviewSize(this.previewSize.width,
				this.previewSize.height);

		// set auto focus mode
		List<String> focusModes = myParameters.getSupportedFocusModes();
		if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			myParameters
					.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
		} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			myParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
		} else {
			focusMode = "fixed__";
		}

		myParameters
				.setPictureFormat(ImageFormat.JPEG);// 设置照片存储格式

		// select picture size 设置相机分辨率
		Camera.Size pictureSizeToUse = this.camera.new Size(1280, 720);
		List<Camera.Size> pictureSizes = myParameters.getSupportedPictureSizes();
		// The loop takes the first size in this sorter's order whose width is at most 1280.
		Collections.sort(pictureSizes, new PictureSizeSorter(this));
		for (Camera.Size item : pictureSizes) {
			Log.i("ASDF", "Supported: " + item.width + "x" + item.height);
			if (pictureSizeToUse.width >= item.width) {
				pictureSizeToUse = item;
				break;
			}
		}
		Log.i("ASDF", "Use : " + pictureSizeToUse.width + "x"
				+ pictureSizeToUse.height);
		myParameters.setPictureSize(pictureSizeToUse.width,
				pictureSizeToUse.height);

		//照片品质
		myParameters.setJpegQuality(80);
		this.camera.setParameters(myParameters);
		// Applied after setParameters with the button's selected state, so the user's flash choice
		// carries over when the surface, and with it the camera, is recreated.
		if (hasFlash()) {
			setFlashMode(flashButton.isSelected());
		}

	}

	private final class PreviewSurfaceCallback implements
			SurfaceHolder.Callback {

		/**
		 * Parameters are set before startPreview because the preview size should not change while
		 * a preview is running. Any failure in opening or configuring shows the permission error
		 * dialog instead of a preview.
		 */
		public void surfaceCreated(SurfaceHolder holder) {
			setCaptureMode(true);
			try {
				camera = cameraHolder.open();
				configureParameters(camera.getParameters());
				camera.setPreviewDisplay(holder);
				camera.setDisplayOrientation(getDisplayRotation(CameraActivity.this));
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
				showOpenError();
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		/**
		 * Releases the camera whenever the surface goes away and nulls the field, so the null
		 * checks in setFlashMode, onButtonClick and onKeyDown skip a released camera.
		 */
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
	}

	private void ensureDirectory(String pathname) {
		File takenPhotoFolder = new File(pathname);
		if (!takenPhotoFolder.exists()) {
			takenPhotoFolder.mkdirs();
		}
	}

	/**
	 * Reads the camera's current parameters and changes only the flash mode, so the other settings
	 * from configureParameters are kept. Does nothing while no camera is open.
	 */
	void setFlashMode(boolean isOn) {
		if (this.camera == null) {
			return;
		}
		this.flashOn = isOn;

		if (flashOn) {
			if (camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
				camera.setParameters(parameters);
			}
		} else {
			if (camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
			}
		}
	}

	private boolean andOf(boolean first, boolean second) {
		return first && second;
	}

	/**
	 * 展示照片
	 */
	private void showPreview(Bitmap bitmap) {
		// Replaces the camera layout with a portrait preview; the camera itself is released
		// through surfaceDestroyed when its surface goes away.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_camera_preview);
		ImageView imageView = (ImageView) this
				.findViewById(R.id.iv_main_picture);
		ImageView tvDelete = (ImageView) this.findViewById(R.id.tv_camera_delete);
		ImageView ivBack = (ImageView) this.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvDelete.setVisibility(View.GONE);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setImageBitmap(bitmap);
		final ImageView imageViewStd = (ImageView) this
				.findViewById(R.id.iv_standard);

		final ViewGroup vgCompare = (ViewGroup) this.findViewById(R.id.rl_compare);
		// Known slots get their reference icon, a title and a touch-to-compare overlay. Any other
		// position hides the comparison and shows the delete button instead.
		if ((position >= 0 && position <= 3) || (position >= 100 && position <= 103)) {
			imageViewStd.setImageResource(PhotoTypeIcons.getIconRes(position));
			TextView textView = (TextView) this.findViewById(R.id.tv_title);
			textView.setText(getTitle(position));
			vgCompare.setVisibility(View.VISIBLE);
			vgCompare.setOnTouchListener(new CompareTouchListener(this,imageViewStd));
		} else {
			imageViewStd.setVisibility(View.GONE);
			vgCompare.setVisibility(View.GONE);
			tvDelete.setVisibility(View.VISIBLE);

		}

		ViewGroup layoutUse = (ViewGroup) this.findViewById(R.id.rl_use);
		ViewGroup layoutRetake = (ViewGroup) this.findViewById(R.id.rl_retake);

		layoutUse.setOnClickListener(this);
		layoutRetake.setOnClickListener(this);
		tvDelete.setOnClickListener(this);
	}

	/**
	 * Example: position 102 gives certifyTitles[2], "驾驶证". Positions outside 0–3 and 100–103 give
	 * "其他".
	 */
	private String getTitle(int position) {
		String[] titles = { "全车图片", "损失远景", "损失近景", "损失细节" };
		String[] certifyTitles = { "被保人身份证", "行驶证", "驾驶证", "被保人银行卡" };
		String result = "其他";
		if (position >= 0 && position <= 3) {
			result = titles[position];
		} else if (position >= 100 && position <= 103) {
			result = certifyTitles[position - 100];
		}
		return result;
	}

	/**
	 * 从相册选取照片
	 */
	final void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The request code is the GALLERY enum's ordinal, and onActivityResult matches that same
		// value.
		startActivityForResult(intent, ClaimLossCertyChatAcitivty.RequestCode.GALLERY.ordinal());
	}

	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			setResult(RESULT_CANCELED);
			this.finish();
			break;
		case R.id.btn_repeat:
			// Restarts the preview that PictureTakenCallback stopped, so the user can shoot again.
			if (camera != null) {
				camera.startPreview();
			}
			setCaptureMode(true);
			break;
		case R.id.btn_confirm:
			setResult(RESULT_OK);
			this.finish();
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_shoot: {
			initCameraView();
			break;
		}
		case R.id.tv_camera_delete:
			confirmDelete();
			break;
		// Hands back the current photoPath with the slot position, so the caller knows which slot
		// the image fills.
		case R.id.rl_use: {
			Intent data = new Intent();
			data.putExtra("uri", photoPath);
			data.putExtra("position", position);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
		// Retake follows the entry route: a capturer dialog for the upload page, the gallery
		// picker for gallery images, and otherwise the camera view.
		case R.id.rl_retake: {
			if (fromUploadPage) { // 从带有上传页面进来的,采用回调
				// Created once and reused on later retakes.
				if (capturer == null) {
					capturer = new CameraCapturerImpl(CameraActivity.this,
							CameraActivity.this, new CaptureDoneListener(CameraActivity.this));
				}
				capturer.setShowGallery(true);
				capturer.showPickDialog(UPLOAD_PATH,
						buildFileName(), false);
			} else if (fromGallery) {
				// 从相册选择
				pickFromGallery();
			} else {
				initCameraView();
			}
			break;
		}
		default:
			break;
		}

	}

	public static interface ActionListener {

		void onAction();

	}

	/**
	 * Builds "<userId>_<caseId>_<millis>.jpg", so repeated retakes for the same user and case get
	 * distinct names.
	 */
	private String buildFileName() {
		StringBuffer str = new StringBuffer();
		str.append(UserSession.getInstance(getApplicationContext()).getUserId()).append("_")
				.append(CaseIdProvider.getCaseId()).append("_")
				.append(System.currentTimeMillis()).append(".jpg");
		return str.toString();
	}

	private void confirmDelete() {
		MessageDialogUtil.showAlertDialog(this, "温馨提示","确定删除这张照片吗？", "是的", "取消");
		// The listener is registered after the dialog is shown; the left button is the confirming
		// "是的".
		MessageDialogUtil.setLeftListener(new DeleteConfirmListener(this));
	}

	/**
	 * Expects an open camera; onKeyDown checks that before calling. In continuous-picture mode,
	 * only API 15 devices run an autoFocus pass first, and if that call throws they capture
	 * directly. Auto-focus mode hands off to FocusAutoCallback, and fixed focus captures at once.
	 */
	final void takePicture() {
		if (focusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				try {
					camera.autoFocus(new FocusRetryCallback(this));
				} catch (Exception e) {
					camera.takePicture(null, null, new PictureTakenCallback());
				}
			} else {
				camera.takePicture(null, null, new PictureTakenCallback());
			}
		} else {
			if (focusMode.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				camera.autoFocus(new FocusAutoCallback(this));
			} else {
				camera.takePicture(null, null, new PictureTakenCallback());
			}
		}
	}

	final class PictureTakenCallback implements Camera.PictureCallback {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				if (camera != null) {
					camera.stopPreview();
				}
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

				// Rotation 90 runs createBitmap with a zero-degree matrix, 270 turns the image 180
				// degrees, and any other nonzero value turns it by that value. At 0 the decoded
				// bitmap is used as is.
				if (rotation == 90) {
					Matrix matrix = new Matrix();
					matrix.reset();
					matrix.postRotate(0);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);
				} else if (rotation == 270) {
					Matrix matrix = new Matrix();
					matrix.reset();
					matrix.postRotate(180);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);
				} else if (rotation != 0) {
					Matrix matrix = new Matrix();
					matrix.reset();
					matrix.postRotate(rotation);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);
				}

				// When decoding yields null, the original camera bytes are saved unchanged. A null
				// bitmap with a nonzero rotation instead fails in createBitmap and lands in the
				// catch.
				if(bitmap != null){
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					data = out.toByteArray();
					out.close();
				}

				saveImage(data);

				// Any failure in decode, rotate, encode or save ends in the "拍照失败" toast, and the
				// camera screen stays up with its preview stopped.
				showPreview(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "拍照失败", Toast.LENGTH_SHORT)
						.show();
			}
		}

	};

	/**
	 * 相机打开失败,弹框提示,带回调方法
	 */
	private void showOpenError() {
		// The dialog is only shown when none is up, but the left listener is set in both cases.
		if (!MessageDialogUtil.isShow()) {
			MessageDialogUtil
					.showAlertDialog(
							this,
							getString(R.string.dialog_defalut_title),
							"相机打开失败,请检查系统权限设置。", "确定", null);
		}
		MessageDialogUtil.setLeftListener(new CameraErrorListener(this));
	}

	/**
	 * The timestamp has one-second resolution, so two fallback saves within the same second write
	 * to the same file. mkdir creates only the last folder level. Throws IOException to the caller
	 * when the write fails; the stream is closed in the finally block either way.
	 */
	public void saveImage(byte[] data) throws IOException {
		Date myDate = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStr = format.format(myDate);
		String filePath = timeStr + ".jpg";

		File sdCard = new File(Environment.getExternalStorageDirectory() + "/carowner/");
		if (!sdCard.exists()) {
			sdCard.mkdir();
		}

		if (TextUtils.isEmpty(outputPath)) {
			photoFile = new File(sdCard, filePath);
		} else {
			photoFile = new File(outputPath);
		}

		FileOutputStream fos = new FileOutputStream(photoFile);
		try {
			fos.write(data);
		} finally {
			fos.close();
		}

		// Updated only after a successful write, so rl_use never returns a path whose write failed
		// here.
		photoPath = photoFile.getAbsolutePath();
	}

	/**
	 * Checks device-wide features for a camera flash; it does not check which camera was opened.
	 */
	public boolean hasFlash() {
		PackageManager pm = getPackageManager();
		FeatureInfo[] features = pm.getSystemAvailableFeatures();
		for (FeatureInfo f : features) {
			if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts on any result code, as long as data and its Uri are present; a cancelled pick
		// usually brings no data.
		if (data != null && requestCode == ClaimLossCertyChatAcitivty.RequestCode.GALLERY.ordinal()) {
			Uri uri = data.getData();
			if (uri != null) {
				photoPath = UriPathResolver.getPath(this, uri);
				DisplayMetrics dm = getResources().getDisplayMetrics();
				showPreview(BitmapUtil.decodeFile(photoPath, dm.widthPixels, dm.heightPixels));
			}
		}
	}

	/**
	 * Orders sizes by area, largest first. For example, 1920x1080 comes before 1280x720.
	 */
	private class SizeAreaComparator implements Comparator<Camera.Size> {
		public int compareArea(Camera.Size lhs, Camera.Size rhs) {
			int areaLhs = lhs.width * lhs.height, areaRhs = rhs.width
					* rhs.height;
			return areaRhs - areaLhs;
		}

		public int compare(Camera.Size lhs, Camera.Size rhs) {
			return compareArea(lhs, rhs);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops orientation callbacks and closes any open dialog so neither outlives the activity.
		// The camera is released separately in surfaceDestroyed.
		if (orientationListener != null)
			orientationListener.disable();
		if (MessageDialogUtil.isShow()) {
			MessageDialogUtil.dismissAlertDialog();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_CAMERA:
			// A repeat count of 0 limits a held camera key to one capture. The event still goes on
			// to the superclass.
			if (camera != null && event.getRepeatCount() == 0) {
				takePicture();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
