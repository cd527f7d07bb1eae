/*
 * Collects a feedback message, a contact phone and an optional photo, then uploads them with
 * device, car and city details. Subclasses set the content view, then call initViews and loadCars,
 * which fills the comma-joined car fields sent later. The text watcher turns the send button on
 * and off. On send, checkInput validates the input. With a photo, submitFeedback compresses it and
 * PhotoCompressCallback passes the file to uploadFeedback on the UI thread; without one,
 * uploadFeedback runs at once with no file. Photos arrive through CameraCapturer and
 * onActivityResult into photoBitmap and hasPhoto, the delete callback resets them, and a
 * successful upload replaces this screen with FeedbackResultActivity.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.extra.http.PayPageConfig;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.net.request.LoadingHelper;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.BitmapUtil;
import com.pingan.carowner.lib.util.ImageFormatUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.module.photo.picker.CameraCapturer;
import com.pingan.carowner.claim.photo.view.ImageGridPresenter;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.request.FeedbackRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class FeedbackBaseActivity extends BaseUserActivity implements View.OnClickListener,
        CameraCapturer.PhotoDeleteListener {
    /**
     * Created on the first photo tap and kept afterwards; the camera result path reads the chosen
     * file's Uri back from it.
     */
    protected CameraCapturer photoPicker;

    protected RelativeLayout phoneLayout;

    protected EditText contentEdit;
    protected EditText phoneEdit;
    /**
     * Clear button drawn at the right of phoneEdit, taken from the layout's right drawable or the
     * clear_txt resource, and shown or hidden by updateClearIcon.
     */
    Drawable clearIcon;

    protected ImageView photoView;
    protected Button sendButton;

    protected TextView titleView;
    protected TextView fontLimitView;

    private PayPageConfig progressHelper;

    protected View backView;

    private Context context;
    private static final String LOG_TAG = FeedbackBaseActivity.class.getSimpleName();

    /**
     * Sent as opinionType; empty here, and subclasses replace it before loading.
     */
    protected String opinionType = "";
    protected String carNo;// 车牌
    protected String frameNo;// 车架
    protected String engineNo;// 发动机

    protected Uri imageUri = null;
    protected Bitmap photoBitmap = null;
    /**
     * True only while a successfully decoded user photo is shown; it decides whether send
     * compresses a photo and is passed to the picker dialog.
     */
    protected boolean hasPhoto = false;

    /**
     * Loading indicator shown by submitFeedback while the photo compresses.
     */
    protected LoadingHelper requestHelper;

    protected static final String UPLOAD_DIR = AppConfig.ROOT_PATH + "upload/feedback/";

    public FeedbackBaseActivity() {
        super();
        context = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Needs the layout already set, since every view here is found by id; it leaves send disabled
     * until the watcher enables it.
     */
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.s_suggest));
        fontLimitView = (TextView) findViewById(R.id.font_limit_txt);

        backView = findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);

        contentEdit = (EditText) findViewById(R.id.edt_content);
        contentEdit.addTextChangedListener(textWatcher);
        // The box checked below is the field's padded content area: the scroll offsets cancel out,
        // so left = paddingLeft, right = width - paddingRight, and likewise vertically. With width
        // 600 and 20 px side padding, x must fall between 20 and 580.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText frameEdit = (EditText) v;
                int scrollY = frameEdit.getScrollY();
                int scrollX = frameEdit.getScrollX();
                int paddingLeft = frameEdit.getPaddingLeft() - frameEdit.getScrollX();
                int paddingRight = frameEdit.getPaddingRight() + frameEdit.getScrollX();
                int paddingTop = frameEdit.getPaddingTop() - frameEdit.getScrollY();
                int paddingButtom = frameEdit.getPaddingBottom() + frameEdit.getScrollY();

                int left = paddingLeft + scrollX;
                int top = paddingTop + scrollY;
                int right = frameEdit.getRight() - frameEdit.getLeft() - paddingRight + scrollX;
                int buttom = frameEdit.getBottom() - frameEdit.getTop() - paddingButtom + scrollY;

                int x = (int) event.getX();
                int y = (int) event.getY();

                if (x > left && x < right && y > top && y < buttom) {
                    {
                        // let the content field scroll instead of its parent
                        if (frameEdit.canScrollVertically(-1) || frameEdit.canScrollVertically(1)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    // Returns false in both branches so the EditText still receives and handles
                    // the touch itself.
                    return false;

                }
                return false;
            }
        });
        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        // A logged-in user's phone comes from the session, so the field is locked and prefilled,
        // and checkInput skips the phone checks.
        if (BitmapLoader.isLogin()) {
            phoneEdit.setEnabled(false);
            phoneEdit.setClickable(false);
            phoneEdit.setText(BitmapLoader.getPhone());
        }
        phoneEdit.addTextChangedListener(textWatcher);
        phoneEdit.setOnTouchListener(phoneTouchListener);

        // Index 2 is the right compound drawable; the clear_txt resource is the fallback when the
        // layout sets none.
        clearIcon = phoneEdit.getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.clear_txt);
        }
        // Starts with the icon hidden; the watcher shows it once the phone field reaches 11
        // characters.
        updateClearIcon(false);

        photoView = (ImageView) findViewById(R.id.img_photo);
        sendButton = (Button) findViewById(R.id.send_btn);

        photoView.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        setSendEnabled(false);
        requestHelper = new ImageGridPresenter(this);
    }

    /**
     * Joins every saved car's plate, frame and engine numbers with commas in list order, so cars
     * with plates A1 and B2 give carNo "A1,B2". With no cars, all three fields become empty
     * strings.
     */
    protected void loadCars() {
        List<Car> carList = Car.queryCarByAopsId(BitmapLoader.getAopsId());
        if (carList == null || carList.size() <= 0) {
            carNo = "";
            frameNo = "";
            engineNo = "";
        } else {
            for (int i = 0; i < carList.size(); i++) {
                if (i == 0) {
                    carNo = carList.get(i).getCarNo();
                    frameNo = carList.get(i).getFrameNo();
                    engineNo = carList.get(i).getEngineNo();
                } else {
                    carNo = carNo + "," + carList.get(i).getCarNo();
                    frameNo = frameNo + "," + carList.get(i).getFrameNo();
                    engineNo = engineNo + "," + carList.get(i).getEngineNo();
                }
            }
        }
    }

    /**
     * Clears the phone field when a finger lifts over the clear icon, that is, within the icon's
     * intrinsic width of the right edge: with width 500 and an icon of 40, x must be at least 460.
     * It acts only while the icon is shown and returns true to consume that touch; the emptied
     * text makes the watcher hide the icon again.
     */
    View.OnTouchListener phoneTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (phoneEdit.getCompoundDrawables()[2] != null) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= phoneEdit.getWidth() - clearIcon.getIntrinsicWidth()) {
                        phoneEdit.setText("");
                        // 关闭软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                        // 恢复原有样式
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            phoneEdit.setBackground(phoneLayout.getBackground());
                        } else {
                            phoneEdit.setBackgroundDrawable(phoneLayout.getBackground());
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Shows a toast for the first failed check and returns false. Phone checks run only for users
     * who are not logged in: first for an empty field, then for the isMobileNumber format. The
     * content must be non-empty after trimming.
     */
    private boolean checkInput() {
        if (!BitmapLoader.isLogin()) {
            String phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                BitmapLoader.showToast(context, getResources().getString(R.string.error_phone_empty));
                return false;
            }
            if (!BitmapLoader.isMobileNumber(phone)) {
                BitmapLoader.showToast(context, getResources().getString(R.string.error_phone));
                return false;
            }
        }
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            BitmapLoader.showToast(context, getResources().getString(R.string.error_feedbackcontent));
            return false;
        }
        return true;
    }

    /**
     * Finishing after starting the result screen removes the form from the back stack, so Back
     * does not return to a sent form.
     */
    private void openResultPage() {

        Intent intent = new Intent(this, FeedbackResultActivity.class);

        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        this.finish();
    }

    /**
     * Cancels progressHelper, when one is set, before the base dialog-cancel handling.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (progressHelper != null) {
            progressHelper.cancel(false);
        }
        super.onCancel(dialog);
    }

    /**
     * Runs only when a photo is attached. With no network it shows a toast and stops. Otherwise it
     * shows the loading helper and compresses photoBitmap with 256000 as the size argument, and
     * the upload continues in PhotoCompressCallback.
     */
    private void submitFeedback() throws FileNotFoundException, IOException, NoSuchAlgorithmException {
        if (!BitmapLoader.isNetworkAvailable(context)) {
            BitmapLoader.showToast(this, getString(R.string.error_host));
            return;
        }
        {
            requestHelper.show();

            BitmapUtil.compress(photoBitmap, new PhotoCompressCallback(), 256000);

            return;
        }
    }

    /**
     * Background and enabled state change together, so a disabled button also looks grey.
     */
    private void setSendEnabled(boolean enable) {

        if (enable) {
            sendButton.setBackgroundResource(R.drawable.button_showfocus_btn);
            sendButton.setEnabled(true);
            return;
        } else {
            sendButton.setBackgroundResource(R.drawable.button_showgray_btn);
            sendButton.setEnabled(false);
            return;
        }

    }

    /**
     * The icon appears only when it is requested and no user is logged in, so a logged-in user's
     * locked field never shows it.
     */
    private void updateClearIcon(boolean visible) {

        Drawable cleanIcon = visible ? (BitmapLoader.isLogin() ? null : clearIcon) : null;

        phoneEdit.setCompoundDrawables(null, null, cleanIcon, null);

    }

    /**
     * Both fields share this watcher, so s is whichever field changed. A change in either one sets
     * the send button and the phone clear icon from the phone field's length (at least 11
     * characters).
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The 11 is compared with the raw length only; digits and number format are checked in
            // checkInput at send time. A logged-in user gets an enabled button whatever the field
            // holds.
            String phone = phoneEdit.getText().toString();
            setSendEnabled((BitmapLoader.isLogin() || phone.length() >= 11) ? true : false);
            updateClearIcon(phone.length() >= 11);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    /**
     * Handles the photo view and the send button; subclasses call this first from their own
     * onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_photo:
                // The picker is created once and reused, but the delete listener is set again on
                // each tap.
                if (photoPicker == null) {
                    photoPicker = new CameraCapturer(this, new ImagePickerCallback(this));
                }
                photoPicker.setPhotoDeleteListener(this);
                // Each pick gets a new name under UPLOAD_DIR, built from the current time in
                // milliseconds; hasPhoto is passed as the dialog's last argument.
                String fileName = System.currentTimeMillis() + ".png";
                if (hasPhoto) {
                    photoPicker.showPickDialog(UPLOAD_DIR, fileName, true);
                } else {
                    photoPicker.showPickDialog(UPLOAD_DIR, fileName, false);
                }
                break;
            case R.id.send_btn:
                if (checkInput()) {
                    // With a photo, the upload waits for compression; without one, it is sent at
                    // once with no image file.
                    if (hasPhoto) {
                        try {
                            submitFeedback();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    } else {
                        uploadFeedback(null);
                    }
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(LOG_TAG, "onActivityResult");
        LogUtil2.writeLog(LOG_TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);

        // Only successful results count; request codes are matched against the CAMERA and GALLERY
        // ordinals of ClaimLossCertyChatAcitivty.RequestCode.
        if (resultCode == RESULT_OK) {
            if (requestCode == ClaimLossCertyChatAcitivty.RequestCode.CAMERA.ordinal()) {
                handleCameraResult(data);
            }
            if (requestCode == ClaimLossCertyChatAcitivty.RequestCode.GALLERY.ordinal()) {
                handleGalleryResult(data);
            }
        }
    }

    /**
     * Ignores data and reads the Uri from photoPicker. A missing picker or Uri, or a path that is
     * not an image format, returns here and leaves the photo unchanged.
     */
    private void handleCameraResult(Intent data) {

        if (photoPicker != null) {
            imageUri = photoPicker.getImageUri();
            if (null == imageUri) {
                return;
            }
            LogUtil.log(LOG_TAG, "readDataOnResultFromCamera uri:" + imageUri.getPath());

            if (!ImageFormatUtil.isImage(imageUri.getPath())) {
                BitmapLoader.showToast(this, "图片格式不对,请选择正确的图片");
                return;
            }
            loadPhoto();
        }

    }

    /**
     * The gallery's Uri comes from the result intent; a null intent or Uri leaves the current
     * photo as it is.
     */
    private void handleGalleryResult(Intent data) {

        if (data == null) {
            return;
        }

        imageUri = data.getData();
        if (null == imageUri) {
            return;
        }

        loadPhoto();
    }

    /**
     * Works on the imageUri set by the caller. It test-decodes the image first, then decodes it
     * with 800 as the size argument for display. hasPhoto becomes true only if that decode
     * succeeds, so a failed decode keeps the earlier state.
     */
    private void loadPhoto() {

        LogUtil.log(LOG_TAG, "startUploadActvity uri:" + imageUri);

        LogUtil2.writeLog(LOG_TAG, "setUploadPhoto uri:" + imageUri);

        if (!isValidImage(imageUri)) {
            LogUtil.log(LOG_TAG, "uri is invalid");
            return;
        }
        photoBitmap = BitmapUtil.decodeUri(getContentResolver(), imageUri, 800);
        if (photoBitmap != null) {
            hasPhoto = true;
            photoView.setImageBitmap(photoBitmap);
        }
    }

    /**
     * Decodes with 200 as the size argument only to prove the Uri is readable, then recycles that
     * bitmap at once so only the display copy stays in memory.
     */
    private boolean isValidImage(Uri uri) {
        Bitmap b = BitmapUtil.decodeUri(getContentResolver(), uri, 200);
        if (b == null) {
            return false;
        }
        b.recycle();
        return true;

    }

    /**
     * Clears the view before recycling so it never draws a recycled bitmap, then shows the
     * add_photo placeholder. photoBitmap now holds the placeholder, but hasPhoto set to false
     * keeps it from being sent.
     */
    @Override
    public void onDeletePhotoListener() {
        LogUtil2.writeLog(LOG_TAG, "onDeletePhotoListener");
        photoView.setImageBitmap(null);
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
        photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_photo);
        photoView.setImageBitmap(photoBitmap);
        hasPhoto = false;
    }

    /**
     * Records the submit-click statistic, builds the parameters, sets a 25-second timeout on the
     * shared RequestManager and sends the request; file is null when no photo is attached.
     */
    private void uploadFeedback(File file) {

        StatisticsUtil.onEvent(context, "18010005", "意见反馈-提交按钮点击次数", null);
        FeedbackRequest req = new UploadFeedbackRequest(this);
        req.setParams(buildUploadParams(file));
        RequestManager.getInstance().setTimeout(25 * 1000);

        RequestManager.getInstance().sendRequest(this, req);
    }

    private RequestParams2 buildUploadParams(File file) {
        RequestParams2 params = new RequestParams2();
        params.put("aopsId", BitmapLoader.getAopsId());
        params.put("opinionType", opinionType);
        params.put("opinionContent", contentEdit.getText().toString().trim());
        params.put("phoneOsType", "2");
        params.put("mobileType", android.os.Build.MODEL);
        params.put("sysVersion", android.os.Build.VERSION.RELEASE);
        params.put("networkInfo", BitmapLoader.getNetworkType(this));
        params.put("appVersion", ActivityNavigator.getVersionName(this));
        params.put("versionNo", ActivityNavigator.getVersionName(this));
        params.put("resolution", BitmapLoader.getResolution(this));
        params.put("carNo", carNo);
        params.put("frameNo", frameNo);
        params.put("engineNo", engineNo);
        // The saved city defaults to 北京, and a trailing 市 is dropped, so 上海市 becomes 上海.
        String cityName = UserSession.getString(getApplicationContext(), AppConfig.KEY_CITY_NAME, "北京");
        if (cityName.endsWith("市")) {
            cityName = cityName.substring(0, cityName.length() - 1);
        }
        params.add("cityName", cityName);
        // A logged-in user sends the session phone; anyone else sends the typed number, already
        // checked by checkInput.
        if (BitmapLoader.isLogin()) {
            params.put("mobilePhone", BitmapLoader.getPhone());
        } else {
            params.put("mobilePhone", phoneEdit.getText().toString());
        }

        // hasLog says whether feedbackLog carries LogUtil2's log file; a null file, or an
        // IOException while getting it, sends N without a file.
        try {
            File logFile = LogUtil2.getLogFile();
            if (logFile == null) {
                params.add("hasLog", "N");
            } else {
                params.add("hasLog", "Y");
                params.putFile("feedbackLog", logFile, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            params.add("hasLog", "N");
        }
        // hasImg is Y with the compressed photo attached as feedbackImage, or N when no file was
        // passed.
        try {
            if (file != null) {
                LogUtil.log(LOG_TAG, "createUploadRequestParams fileName:" + file.getAbsolutePath() + " fileSize:"
                        + file.length() / 1024);
                params.put("hasImg", "Y");
                params.putFile("feedbackImage", file, null);
            } else {
                params.put("hasImg", "N");
            }
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        }

        return params;
    }

    /**
     * Routes the upload result: success moves to the result page, and any error goes to
     * onUploadResult.
     */
    private class UploadFeedbackRequest extends FeedbackRequest {

        public UploadFeedbackRequest(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String result) {
            openResultPage();
        }

        @Override
        public void onError(ErrorListener.ErrorInfo error) {
            onUploadResult(error);
        }

    }

    private void onUploadResult(ErrorListener.ErrorInfo error) {
    }

    /**
     * Receives BitmapUtil's compression result and moves to the UI thread, since uploadFeedback
     * reads the EditText contents. Success uploads the compressed file; failure calls
     * onUploadResult with null.
     */
    private class PhotoCompressCallback implements BitmapUtil.CompressListener {

        @Override
        public void onCompressed(final boolean success, final File file) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (success) {
                        try {

                            uploadFeedback(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        onUploadResult(null);
                    }
                }
            });
        }

    }

}
