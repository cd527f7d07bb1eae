/*
 * Captures or selects one claim photo and returns it to the screen that asked for it. start passes
 * the default background, a type string used as the title, a reminder message, any existing photo
 * path and a position, and it launches for a result. The submit button opens a photo picker with
 * the gallery enabled. A gallery pick is forwarded to CameraActivity under the camera request
 * code, so both routes end in the camera branch of onActivityResult. That branch saves a non-empty
 * path, returns it with result code 101, and finishes.
 */
package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.photo.util.UriPathResolver;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.activity.ClaimLossCertyChatAcitivty;
import com.pingan.carowner.autoclaim.util.BitmapUtil;
import com.pingan.carowner.autoclaim.util.CaseIdProvider;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;

/**
 * 理赔照片上传页面
 */

public class ClaimPicturePlanigraphActivity extends BaseUserActivity implements View.OnClickListener {

    /**
     * Picker output directory, placed under AppConfig.appDir.
     */
    public static final String uploadDir = AppConfig.appDir + "upload/claim/";
    /**
     * The code sent back to the caller. The onActivityResult parameter of the same name hides it,
     * which is why it is written with the class name where it is used.
     */
    private static int resultCode = 101;
    private static int maxPictureCount = 15;

    private TextView titleView;
    private ImageView pictureView;

    private Uri imageUri = null;
    private String path;
    private String type;

    private int position;
    private static int gridColumns = 4;
    private PhotoPickerDialog imageUploader;

    private Button submitButton;
    private int defaultBgId;

    private TextView reminderText;
    private String msg;

    /**
     * The name is built only from the user id, the case id and the current millisecond time, e.g.
     * user u1 and case c9 give "u1_c9_<millis>.jpg".
     */
    private String buildFileName(String ord) {
        StringBuffer sb = new StringBuffer();
        sb.append(UserSession.getInstance(getApplicationContext()).getUserId()).append("_").append(CaseIdProvider.getCaseId()).append("_")
                .append(System.currentTimeMillis()).append(".jpg");
        return sb.toString();
    }

    private String picPath;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        pictureView = (ImageView) findViewById(R.id.reconnaissance_picture_picker_img);
        submitButton = (Button) findViewById(R.id.claim_picker_submit);
        submitButton.setOnClickListener(this);
        reminderText = (TextView) findViewById(R.id.claim__reminder_msg);
    }

    public static void start(Activity activity, int requestCode, String type, int defaultBgId,String path,int position,String msg) {
        Intent intent = new Intent(activity, ClaimPicturePlanigraphActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("defaultBgId", defaultBgId);
        bundle.putString("Type", type);
        bundle.putString("msg", msg);
        bundle.putString("path",path);
        bundle.putInt("position",position);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * data is the reply intent prepared in onActivityResult. It is turned into a CameraActivity
     * launch with the resolved file path, this screen's position and isFromGallery set to true.
     * Nothing is started when either the picked intent or its uri is null.
     */
    private void handleGalleryResult(Intent pictureData, Intent data) {
        if (pictureData != null) {
            imageUri = pictureData.getData();
            if (imageUri != null) {
                picPath = UriPathResolver.getPath(this, imageUri);
                data.setClass(this, CameraActivity.class);
                data.putExtra("uri", picPath);
                data.putExtra("position", position);
                data.putExtra("isFromGallery", true);
                startActivityForResult(data,
                        ClaimLossCertyChatAcitivty.RequestCode.CAMERA.ordinal());
            }
        }
    }

    /**
     * Must run after initViews, since it writes to the reminder, picture and title views.
     */
    private void loadArgs() {
        Bundle bundle = getIntent().getExtras();
        defaultBgId = bundle.getInt("defaultBgId");
        path = bundle.getString("path");
        msg = bundle.getString("msg");
        if (!TextUtils.isEmpty(msg)) {
            reminderText.setText(msg);
        }
        if (!TextUtils.isEmpty(path)) {
            // The existing photo is decoded within a square whose side is the screen width in
            // pixels, e.g. 1080 × 1080 on a 1080-pixel-wide screen.
            int size = getResources().getDisplayMetrics().widthPixels;
            Bitmap bitmap = BitmapUtil.decodeFile(path, size, size);
            pictureView.setImageBitmap(bitmap);
        } else {
            pictureView.setImageResource(defaultBgId);
        }

        type = bundle.getString("Type");
        position = bundle.getInt("position");
        titleView.setText(type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent, such as a cancelled pick, is ignored.
        if (data != null) {
            Intent intent = new Intent();
            intent.putExtra("isFromGallery",false);
            intent.putExtra("isFromUploadPage",false);
            if (requestCode == ClaimLossCertyChatAcitivty.RequestCode.CAMERA.ordinal()) {
                String scanUri = data.getStringExtra("uri");
                intent.putExtra("uri",scanUri);
                // An empty path leaves this screen open with no result set.
                if (!TextUtils.isEmpty(scanUri)) {
                    CaseIdProvider.savePicturePath(this, data.getStringExtra("uri"));
                    setResult(ClaimPicturePlanigraphActivity.resultCode,intent);
                    finish();
                }
            } else if (requestCode == ClaimLossCertyChatAcitivty.RequestCode.GALLERY.ordinal()) {
                handleGalleryResult(data, intent);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.claim_picker_submit:
                // The picker is created on the first tap and then reused, so it keeps the position
                // it was created with.
                if (imageUploader == null) {
                    imageUploader = new PhotoPickerDialog(this, new ClaimPictureUploadListener(this), position);
                }
                imageUploader.setShowGallery(true);
                imageUploader.showPicker(uploadDir, buildFileName(type),false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planigraph_picture);
        initViews();
        loadArgs();

    }
}
