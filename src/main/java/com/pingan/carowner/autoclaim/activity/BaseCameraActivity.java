/*
 * An abstract camera screen that shows a live landscape preview, takes a JPEG, rotates and
 * recompresses it, writes it to external storage, and then switches to a portrait review layout
 * where the user can use the photo, retake it or back out. resetToCameraLayout inflates the camera
 * layout, finds its views, installs an orientation listener and a surface callback, and wires the
 * click handlers. Once the surface exists, the callback opens the camera, sets preview size,
 * focus, picture size and flash, and starts the preview. takePhoto chooses its capture path from
 * the focus mode stored during setup. PhotoTakenCallback then saves the image and calls
 * showPreview, whose onPictureReady hook lets subclasses react.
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
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.media.util.CameraOpener;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.ClickGuard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Subclasses only have to implement onPictureReady; this class itself is the click listener for
 * every button on both layouts.
 */
public abstract class BaseCameraActivity extends BaseActivity implements
        OnClickListener {

    private SurfaceView mPreviewSurface;

    private ImageButton mBtnFlash;

    private ImageButton mBtnTaptPhoto;

    /**
     * Holds the flash state last applied through setFlash while a camera was open.
     */
    private boolean mFlashOn;

    private RelativeLayout mLayoutTakePic;

    private RelativeLayout mLayoutComplete;

    private ImageView mImgMask;

    private Camera mCamera;

    private TextView mTvTop;

    private TextView mTvBottom;

    private int mScreenWidth;

    private int mScreenHeight;

    /**
     * Set by configureCameraParameters and read by takePhoto; the initial value is also what is
     * stored when neither continuous-picture nor auto focus is supported, which sends takePhoto
     * straight to takePicture.
     */
    private String mFocusMode = "fixed__";

    /**
     * Degrees applied to the captured bitmap in PhotoTakenCallback; zero skips the rotation step.
     */
    int rotation = 0;

    /**
     * When empty or null, savePhoto builds a timestamped name under the carowner directory;
     * otherwise it writes to exactly this path.
     */
    private String savePath;

    private OrientationEventListener orientationListener;

    private TextView mTvTitle;

    private ImageView mBtnBack;

    /**
     * Every onClick branch drops the click when isFastClick reports true.
     */
    private ClickGuard actionLimiter = ClickGuard.getInstance();

    /** 取得当前设备的旋转角度 **/
    public static int getDisplayRotation(Activity activity) { // activity 是当前页面的caller
        // Maps display rotation to a camera display orientation, e.g. ROTATION_0 gives 90 and
        // ROTATION_270 gives 180; any unmatched value falls through to 0.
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
    protected void onDestroy() {
        // Stops orientation callbacks once the activity is going away.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // Closes any open save or delete dialog so it does not outlive the activity window.
        if (MessageDialogUtil.isShow()) {
            MessageDialogUtil.dismissAlertDialog();
        }
        super.onDestroy();
    }

    /** 得到当前界面的预览大小 **/
    private Size previewSize = null;

    private CameraOpener cameraHolder;

    File savedFile;

    /**
     * Orders sizes by area, largest first, because it returns e2 area minus e1 area, e.g.
     * 1920x1080 (2073600) sorts before 1280x720 (921600).
     */
    private class SizeAreaComparator implements Comparator {
        public int compareSizesByArea(Size e1, Size e2) {
            return e2.width * e2.height - e1.width * e1.height;
        }

        @Override
        public int compare(Object e1, Object e2) {
            return compareSizesByArea((Size) e1, (Size) e2);
        }
    }

    /** 照片拍取返回 **/
    final class PhotoTakenCallback implements PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Any exception here, including an IOException from savePhoto, shows the failure toast
            // and leaves the camera layout in place.
            try {
                if (camera != null) {
                    camera.stopPreview();
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
                        data.length);
                // For 90 or 270 degrees the new bitmap has width and height swapped; the last
                // argument turns on filtering while transforming.
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                // If decoding returned null, the camera's original bytes are saved unchanged.
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    data = baos.toByteArray();
                    baos.close();
                }
                // Saving happens before the review layout appears, so savedFilePath is already set
                // when the use button can be tapped.
                savePhoto(data);
                showPreview(bitmap);
            } catch (Exception e) {
                e.printStackTrace();

                Toast.makeText(getApplicationContext(), "拍照失败",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Absolute path of the last photo written; returned under the "uri" extra when the user picks
     * use.
     */
    String savedFilePath;

    private ImageView mImgCompare;

    private RelativeLayout mRlCompare;

    ImageView mIvStandard;

    private ImageView mIvMainPicture;

    private RelativeLayout mRlUse;

    private RelativeLayout mRlRetake;

    private TextView mTvUse;

    private TextView mTvRetake;

    /** 显示照相预览 **/
    private void showPreview(Bitmap bitmap) {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_camera_preview);
        // Looks up view ids against the review layout; ids missing from it give null, which is why
        // bindClickListeners checks each view.
        findViews();
        bindClickListeners();
        mIvMainPicture.setScaleType(ScaleType.CENTER_INSIDE);
        mIvMainPicture.setImageBitmap(bitmap);
        onPictureReady();
    }

    /** 拍照后回掉 **/
    public abstract void onPictureReady();

    /** 根据{@link Camera.Parameters} 绑定UI效果和设置拍照{@link Camera} 的参数 **/
    private void configureCameraParameters(Camera.Parameters parameters) {
        // Walks sizes largest first and takes the first one of at most 1200000 pixels whose
        // width/height ratio is within 0.03 of screen height/width. With width 1080 and height
        // 1920 the ratio is 1.778, so 1920x1080 is skipped for size and 1280x720 (ratio 1.778) is
        // chosen. If nothing matches, the largest size is used.
        previewSize = null;
        List<Size> supportedPreviewSizes = parameters
                .getSupportedPreviewSizes();
        Collections.sort(supportedPreviewSizes, new SizeAreaComparator());
        float aspectRatio = (float) mScreenHeight / (float) mScreenWidth;

        for (Size size : supportedPreviewSizes) {
            Log.v("Demo", "----size:" + size.width + "x" + size.height);
            if (size.width * size.height <= 1200000) {
                if (Math.abs((float) size.width / (float) size.height
                        - aspectRatio) < 0.03) {
                    previewSize = size;
                    break;
                }
            }
        }
        if (previewSize == null) {
            previewSize = supportedPreviewSizes.get(0);
        }
        Log.v("Demo", "----Use size:" + previewSize.width + "x"
                + previewSize.height);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        List<String> supportedFocusModes = parameters
                .getSupportedFocusModes();
        // Prefers continuous-picture focus, then auto; the stored mode decides how takePhoto
        // captures.
        if (supportedFocusModes
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            mFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            parameters.setFocusMode(mFocusMode);
        } else if (supportedFocusModes
                .contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            mFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
            parameters.setFocusMode(mFocusMode);
        } else {
            mFocusMode = "fixed__";
        }
        parameters.setPictureFormat(ImageFormat.JPEG);
        // Starts from a 1280x720 cap and takes the first size, in PictureSizeComparator order,
        // whose width is at most 1280; if none qualifies, the cap itself is requested.
        Size maxSupSize = mCamera.new Size(1280, 720);

        List<Size> supportedPictureSizes = parameters
                .getSupportedPictureSizes();
        Collections.sort(supportedPictureSizes, new PictureSizeComparator(
                this));
        for (Size supSize : supportedPictureSizes) {
            Log.i("ASDF", "Supported: " + supSize.width + "x" + supSize.height);
            if (maxSupSize.width >= supSize.width) {
                maxSupSize = supSize;
                break;
            }
        }
        Log.i("ASDF", "Use : " + maxSupSize.width + "x" + maxSupSize.height);
        parameters.setPictureSize(maxSupSize.width, maxSupSize.height);
        parameters.setJpegQuality(80);
        // setFlash pushes the button's state to the camera right away, and the same mode is also
        // written into these parameters so the final setParameters call does not overwrite it.
        if (hasFlashFeature()) {
            setFlash(mBtnFlash.isSelected());
            parameters.setFlashMode(mFlashOn ? Camera.Parameters.FLASH_MODE_ON
                    : Camera.Parameters.FLASH_MODE_OFF);
        }
        mCamera.setParameters(parameters);
    }

    /** 设置闪光灯 **/
    private void setFlash(boolean open) {
        // 判断相机是否准备就绪
        if (mCamera != null) {
            // With no open camera the call does nothing, and mFlashOn keeps its old value.
            mFlashOn = open;
            // 打开闪光灯
            if (mFlashOn) {
                if (mCamera != null) {
                    Camera.Parameters mParameters = mCamera.getParameters(); // 获取摄像参数
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON); // 打开闪光灯
                    mCamera.setParameters(mParameters); // 执行闪光灯设置
                }
            }
            // 关闭闪光灯
            else {
                if (mCamera != null) {
                    Camera.Parameters mParameters;
                    mParameters = mCamera.getParameters(); // 获取摄像参数
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); // 关闭闪光灯
                    mCamera.setParameters(mParameters); // 执行闪光灯设置
                }
            }
        }
    }

    /** 设置一系列可视化的标签属性 **/
    private void setControlsVisible(boolean isPreviewMode) {
        // true shows the capture controls, mask and tips; false shows the finish layout. INVISIBLE
        // keeps the hidden views' space, GONE releases it.
        if (isPreviewMode) {
            mLayoutTakePic.setVisibility(View.VISIBLE);
            mImgMask.setVisibility(View.VISIBLE);
            mLayoutComplete.setVisibility(View.GONE);
            mTvBottom.setVisibility(View.VISIBLE);
            mTvTop.setVisibility(View.VISIBLE);
        } else {
            mLayoutTakePic.setVisibility(View.GONE);
            mLayoutComplete.setVisibility(View.VISIBLE);
            mImgMask.setVisibility(View.INVISIBLE);
            mTvBottom.setVisibility(View.INVISIBLE);
            mTvTop.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ties the camera's lifetime to the preview surface: it is opened when the surface is created
     * and released when the surface is destroyed.
     */
    private final class PreviewSurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setControlsVisible(true);
            try {
                mCamera = cameraHolder.open();

                // Preview size, focus and picture settings are applied before the display is
                // attached and the preview starts.
                Camera.Parameters parameters = mCamera.getParameters();
                configureCameraParameters(parameters);
                mCamera.setPreviewDisplay(holder);

                mCamera.setDisplayOrientation(BaseCameraActivity
                        .getDisplayRotation(BaseCameraActivity.this));
                mCamera.startPreview();

            } catch (Exception e) {
                e.printStackTrace();
                // Releasing and nulling on failure leaves mCamera null, so takePhoto and setFlash
                // become no-ops.
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
                Toast.makeText(getApplicationContext(), "相机打开失败",
                        Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
        }
    }

    private ImageView mImgDelete;

    /**
     * Covers ids from both the camera layout and the review layout.
     */
    private void findViews() {
        mPreviewSurface = (SurfaceView) findViewById(R.id.SurfaceView01);
        mBtnFlash = (ImageButton) findViewById(R.id.btn_flash);
        mBtnTaptPhoto = (ImageButton) findViewById(R.id.btn_takephoto);
        mLayoutTakePic = (RelativeLayout) findViewById(R.id.layout_takepic_con);
        mLayoutComplete = (RelativeLayout) findViewById(R.id.layout_take_finish);
        mImgMask = (ImageView) findViewById(R.id.img_mask);
        mTvTop = (TextView) findViewById(R.id.tv_tips_top);
        mTvBottom = (TextView) findViewById(R.id.tv_tips_bottom);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnBack = (ImageView) findViewById(R.id.iv_back);
        mImgDelete = (ImageView) findViewById(R.id.tv_camera_delete);
        mImgCompare = (ImageView) findViewById(R.id.iv_compare);
        mRlCompare = (RelativeLayout) findViewById(R.id.rl_compare);
        mIvStandard = (ImageView) findViewById(R.id.iv_standard);
        mIvMainPicture = (ImageView) findViewById(R.id.iv_main_picture);

        mRlUse = (RelativeLayout) findViewById(R.id.rl_use);
        mRlRetake = (RelativeLayout) findViewById(R.id.rl_retake);
        mTvUse = (TextView) findViewById(R.id.tv_use);
        mTvRetake = (TextView) findViewById(R.id.tv_retake);

    }

    /**
     * Disables any earlier orientation listener before creating a new one, so only one stays
     * enabled across retakes.
     */
    private void initCamera() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationListener = new OrientationListener(this, this);
        orientationListener.enable();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Display d = getWindowManager().getDefaultDisplay();
        // Screen size is read here and used later as the target aspect ratio when the preview size
        // is chosen.
        mScreenWidth = d.getWidth();
        mScreenHeight = d.getHeight();
        cameraHolder = new CameraOpener(this);
        mPreviewSurface.getHolder().setType(
                SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mPreviewSurface.getHolder().setKeepScreenOn(true);
        // Camera opening waits until the surface exists, because the preview display needs a valid
        // holder.
        mPreviewSurface.getHolder()
                .addCallback(new PreviewSurfaceCallback());
    }

    /**
     * Each view is checked for null because this runs after either layout is inflated.
     */
    private void bindClickListeners() {
        if (mBtnTaptPhoto != null) {
            mBtnTaptPhoto.setOnClickListener(this);
        }
        if (mBtnFlash != null) {
            mBtnFlash.setOnClickListener(this);
        }
        if (mBtnBack != null) {
            mBtnBack.setOnClickListener(this);
        }
        if (mImgDelete != null) {
            mImgDelete.setOnClickListener(this);
        }
        if (mRlUse != null) {
            mRlUse.setOnClickListener(this);
        }
        if (mRlRetake != null) {
            mRlRetake.setOnClickListener(this);
        }
        if (mRlCompare != null) {
            // The compare area gets a touch listener instead of a click listener.
            mRlCompare.setOnTouchListener(new FocusTouchListener(
                    BaseCameraActivity.this));
        }
    }

    /**
     * The dialog is shown first, then its right (confirm) and left (cancel) buttons get their
     * listeners.
     */
    private void showSaveDialog() {
        MessageDialogUtil
                .showAlertDialog(this, "温馨提示", "是否保存这张照片吗？", "是的", "取消");
        MessageDialogUtil.setRightListener(new SaveDialogListener(this));
        MessageDialogUtil.setLeftListener(new SaveCancelListener(this));
    }

    private void showDeleteDialog() {
        MessageDialogUtil
                .showAlertDialog(this, "温馨提示", "确定删除这张照片吗？", "是的", "取消");
        // Only the left button gets a listener here.
        MessageDialogUtil.setLeftListener(new DeleteCancelListener(this));
    }

    /**
     * Does nothing without an open camera. With continuous-picture focus, API 15 devices run
     * autoFocus with FocusFallbackCallback and take the picture directly if autoFocus throws,
     * while other versions capture at once. With auto focus the capture is left to FocusCallback;
     * any other mode captures immediately.
     */
    private void takePhoto() {
        if (mCamera == null) {
            return;
        }
        if (mFocusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                try {
                    mCamera
                            .autoFocus(new FocusFallbackCallback(
                                    BaseCameraActivity.this));
                } catch (Exception e) {
                    mCamera.takePicture(null, null, new PhotoTakenCallback());
                }
            } else {
                mCamera.takePicture(null, null, new PhotoTakenCallback());
            }
        } else if (mFocusMode.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            mCamera.autoFocus(new FocusCallback(BaseCameraActivity.this));
        } else {
            mCamera.takePicture(null, null, new PhotoTakenCallback());
        }
    }

    private void resetToCameraLayout() {
        // Views must be found before initCamera, which reads mPreviewSurface.
        setContentView(R.layout.camera_layout);
        findViews();
        initCamera();
        bindClickListeners();
    }

    /** 保存图片 **/
    public void savePhoto(byte[] data) throws IOException {
        // The yyyyMMddHHmmss pattern gives 14 digits plus .jpg, so two photos taken in the same
        // second get the same name, and the later write replaces the earlier file.
        Date dateTaken = new Date();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = dateFormat.format(dateTaken) + ".jpg";
        File mImageDir = new File(Environment.getExternalStorageDirectory()
                + "/carowner/");
        if (!mImageDir.exists()) {
            // mkdir creates only the last directory level and its result is ignored; a missing
            // directory shows up as an exception from FileOutputStream.
            mImageDir.mkdir();
        }
        if (TextUtils.isEmpty(savePath)) {
            savedFile = new File(mImageDir, filename);
        } else {
            savedFile = new File(savePath);
        }
        // The stream is closed in finally even if the write throws, and the exception still
        // reaches onPictureTaken.
        FileOutputStream fos = new FileOutputStream(savedFile);
        try {
            fos.write(data);
        } finally {
            fos.close();
        }
        // The path is recorded only after a successful write.
        savedFilePath = savedFile.getAbsolutePath();
    }

    public boolean hasFlashFeature() {
        // Scans the system's feature list and returns true on the first camera-flash entry.
        FeatureInfo[] infos = getPackageManager().getSystemAvailableFeatures();
        for (FeatureInfo info : infos) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) {
                return true;
            }
        }
        return false;
    }

    /** UI点击事件触发 **/
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            if (!actionLimiter.isFastClick()) {
                // Back asks whether to keep the photo instead of finishing at once.
                showSaveDialog();
            }

            break;
        case R.id.tv_camera_delete:
            if (!actionLimiter.isFastClick()) {
                showDeleteDialog();
            }

            break;
        case R.id.rl_use:
            if (!actionLimiter.isFastClick()) {
                Intent intent = new Intent();
                // The extra holds the absolute file path, which is null if no photo has been saved
                // yet.
                intent.putExtra("uri", savedFilePath);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
        case R.id.rl_retake:
            if (!actionLimiter.isFastClick()) {
                // Rebuilds the whole camera screen, which reopens the camera through the new
                // surface callback.
                resetToCameraLayout();
            }
            break;
        case R.id.btn_flash:
            if (!actionLimiter.isFastClick()) {
                // The button's selected state is the one configureCameraParameters reapplies
                // whenever the camera is opened again.
                mBtnFlash.setSelected(!mBtnFlash.isSelected());
                setFlash(mBtnFlash.isSelected());
            }

            break;
        case R.id.btn_takephoto:

            if (!actionLimiter.isFastClick()) {
                takePhoto();
            }

            break;
        }
    }
}
