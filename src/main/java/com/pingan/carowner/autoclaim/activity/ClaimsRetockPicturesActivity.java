/*
 * Collects the claim photos a case still needs, lets the user shoot or pick each one, and uploads
 * them for the report id. `start()` matches the comma-separated codes against three parallel
 * static tables to build `CertificateItem` slots plus a trailing "add" slot. It also records how
 * many slots are required and builds the header text in a static buffer. `onCreate` reads the
 * slots and report id, shows them in a grid, and restores saved upload progress from
 * `PreferenceStore`. A camera or gallery result fills the slot at `currentIndex`, then validates,
 * compresses and uploads it. It may also append a new trailing slot and refresh the submit button,
 * which sends one upload request per slot except the last.
 */
package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.activity.CertificateItem;
import com.pingan.carowner.activity.ClaimLossCertyChatAcitivty;
import com.pingan.carowner.autoclaim.util.CaseIdProvider;
import com.pingan.carowner.autoclaim.util.PreferenceStore;
import com.pingan.carowner.autoclaim.util.ClaimUtil;
import com.pingan.carowner.module.photo.picker.CameraCapturer;
import com.pingan.carowner.claim.photo.view.ImageGridPresenter;
import com.pingan.carowner.claim.upload.widget.PictureItemView;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.photo.util.UriPathResolver;
import com.pingan.carowner.lib.net.request.LoadingView;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapUtil;
import com.pingan.carowner.lib.util.CommonUtil;
import com.pingan.carowner.lib.util.ImageFormatUtil;
import com.pingan.carowner.lib.util.ImageUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.request.claim.FileInfoRequest;
import com.pingan.carowner.request.claim.PictureUploadRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimsRetockPicturesActivity extends BaseUserActivity implements
        OnClickListener {
    /**
     * Uploaded claim files are kept under this folder inside `AppConfig.DIR`.
     */
    public static final String UPLOAD_DIR = AppConfig.DIR + "upload/claim/";

    /**
     * `pictureIcons`, `pictureCodes` and `pictureNames` are parallel tables of nine entries each,
     * read with the same index `j` in `start()`, so they must keep equal lengths and order.
     */
    private static int[] pictureIcons = new int[]{
            R.drawable.damage_whole_car1, R.drawable.damage_distant_scenery1,
            R.drawable.damage_nearby_scenery1, R.drawable.damage_detail1,
            R.drawable.certificate_identity_card1, R.drawable.certificate_steer_license1,
            R.drawable.certificate_driving_license1, R.drawable.certificate_bank_card1,
            R.drawable.add_scene_icon3x};
    private static String[] pictureCodes = new String[]{"000000", "", "", "", "", "", "", "", ""};
    private static String[] pictureNames = new String[]{
            "", "", "", "", "",
            "", "", "", ""};
    /**
     * Static, so it is shared across launches. `start()` clears and refills it, and `initViews`
     * appends the trailing hint before showing it as header text.
     */
    private static StringBuffer pictureNameBuffer = new StringBuffer();
    private BaseAdapter adapter;
    CameraCapturer cameraHelper;
    PictureItemView currentPictureView;
    /**
     * Caches one item view per slot, so the adapter rebinds the same view instead of inflating a
     * new one.
     */
    HashMap<CertificateItem, PictureItemView> pictureViews = new HashMap<CertificateItem, PictureItemView>();
    // 上传的图片队列
    ArrayList<CertificateItem> pictures;
    ImageUtil imageUtil = ImageUtil.getInstance();
    private TextView consultantText;
    private TextView titleView;
    /**
     * 报案号，上传时作为case_id参数
     */
    String reportId = "";
    private Context context;
    private GridView pictureGrid;
    private Button submitButton;
    private LoadingView uploadTask;
    private TextView titleMsgText;
    // 上一次用户选的图片
    private Uri photoUri = null;
    private int itemHeight;

    /**
     * 上传图片的文件名为<br/>
     * _标志
     * _报案号码
     * _时间戳.jpg
     */
    String buildFileName(String picturePath) {
        StringBuffer sb = new StringBuffer();
        // Builds `userId_reportId_millis.jpg`; for user "u1", report "R9" and time 1000 this gives
        // "u1_R9_1000.jpg".
        sb.append(UserSession.getInstance(getApplicationContext()).getUserId())
                .append("_").append(reportId).append("_")
                .append(System.currentTimeMillis()).append(".jpg");
        return sb.toString();

    }

    /**
     * 上传图片有关
     */
    Dialog uploadDialog;
    TextView loadingText;
    /**
     * 恢复现场用的代码
     */
    int uploadProgress = 0;
    /**
     * currentIndex 表明当前index
     */
    int currentIndex;
    /**
     * 恢复现场用的代码
     */
    int uploadedCount = 0;
    /**
     * 恢复现场用的代码
     */
    ClaimsInfo claimsInfo;
    JSONArray uploadInfo;
    /**
     * Static count of slots matched in `start()`. `allRequiredPicturesReady` requires the first
     * this-many slots to have a local path.
     */
    private static int requiredPictureCount = 0;//必备有些证件的个数
    /**
     * Static counter used to name appended slots `retockInvoice1`, `retockInvoice2` and so on. It
     * grows by one per appended slot and carries over between launches.
     */
    private static int invoiceIndex = 1;

    /**
     * 恢复现场用的代码
     */
    private void initFromIntent() {
        claimsInfo = (ClaimsInfo) getIntent().getSerializableExtra("claimNode");
        // Restores saved progress. The default "-1" means nothing was saved and gives an empty
        // array; on a parse error `uploadInfo` keeps its previous value.
        uploadProgress = PreferenceStore.getInt(this, "claimUploadPicProgress1",
                0);
        uploadedCount = 0;
        String uploadInfoStr = PreferenceStore.getString(this, "claimUploadPicInfo1", "-1");
        if ("-1".equals(uploadInfoStr)) {
            uploadInfo = new JSONArray();
        } else {
            try {
                uploadInfo = new JSONArray(uploadInfoStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动补拍照片页面
     *
     * @param activity   当前Activity(用于跳转)
     * @param reportId   报案号
     * @param clauseName 需补拍的单证编码
     * @param claimNode  当前赔案节点
     */
    public static void start(Activity activity, String reportId,
                             String clauseName, ClaimsInfo claimNode) {
        // Example: `clauseName` "000000" splits into one code that matches table index 0. That
        // gives slot `retockPicture0` with catalog `Catalog0`, and the code is kept whole because
        // it has 6 characters. `requiredPictureCount` becomes 1, and the default slot
        // `retockPicture1` follows, so the list has two slots.
        ArrayList needCertificateItems = new ArrayList();
        pictureNameBuffer.setLength(0);
        pictureNameBuffer.append("");
        // An empty `clauseName` sends an empty list, and `readIntentData` then shows the "not
        // needed" dialog.
        if (!TextUtils.isEmpty(clauseName)) {
            //定义向Activity传输的数据
            List<String> shouldCertificateList = ClaimUtil.split(clauseName, ",");
            //临时ceritifcateItem为速记本，建立需求的单证
            CertificateItem certItem = null;
            String code = null;
            for (int i = 0; i < shouldCertificateList.size(); i++) {
                certItem = new CertificateItem();
                code = shouldCertificateList.get(i);
                for (int j = 0; j < pictureCodes.length; j++) {
                    // A code that matches no table entry produces no slot.
                    if (pictureCodes[j].equals(code)) {
                        // The last table entry is left out of the header text.
                        if (j != (pictureCodes.length - 1)) {
                            pictureNameBuffer.append("").append(pictureNames[j]).append("");
                        }
                        certItem.setFileName("retockPicture" + i);
                        certItem.setLocalPath("");
                        // A match means the table code is also 9 characters long, and only its
                        // first 6 are stored.
                        if (code.length() == 9) {
                            certItem.setCode(pictureCodes[j].substring(0, 6));
                        } else {
                            certItem.setCode(pictureCodes[j]);
                        }
                        certItem.setCatalog("Catalog" + i);
                        certItem.setName(pictureNames[j]);
                        certItem.setIconRes(pictureIcons[j]);
                        needCertificateItems.add(certItem);
                    }
                }

            }
            // Counted before the default slot is appended, so the trailing add slot is never
            // required.
            requiredPictureCount = needCertificateItems.size();
            //末尾追加默认的添加项
            CertificateItem defaultItem = new CertificateItem();

            // Named from the number of requested codes, not from the number of matched slots.
            defaultItem.setFileName("retockPicture" + shouldCertificateList.size());
            defaultItem.setLocalPath("");
            defaultItem.setCode("");
            defaultItem.setCatalog("Catalog" + 0);
            defaultItem.setName("");
            defaultItem.setIconRes(R.drawable.add_scene_icon3x);
            needCertificateItems.add(defaultItem);
        }
        Intent intent = new Intent(activity, ClaimsRetockPicturesActivity.class);
        intent.putExtra("certs", needCertificateItems);
        intent.putExtra("reportId", reportId);
        intent.putExtra("claimNode", claimNode);
        activity.startActivity(intent);
    }

    /**
     * 从相册选图之后执行的逻辑
     */
    private void onGalleryResult(Intent data) {
        // A null intent or URI is ignored. Otherwise the resolved path is stored on the current
        // slot before the photo is handled.
        if (data != null) {
            photoUri = data.getData();
            if (photoUri != null) {
                pictures.get(currentIndex).setLocalPath(
                        UriPathResolver.getPath(this, photoUri));
                handlePhoto(photoUri);
            }
        }
    }

    private void handlePhoto(Uri photoUri) {
        // 保存路径
        if (currentPictureView != null && isValidImage(this.photoUri)) {
            currentPictureView.getItem().setLocalPath(this.photoUri.getPath());
            currentPictureView.getItem().setUri(photoUri);
            currentPictureView.setPhotoUri(this.photoUri);
            try {
                // Compression or upload errors are only printed, so the grid and button updates
                // below still run.
                compressAndUpload(pictures.get(currentIndex));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Filling the trailing add slot appends a fresh one, keeping an empty slot at the end.
            if (currentIndex == pictures.size() - 1) {
                addInvoicePicture();
            }
            // 刷新提交按钮状态
            if (allRequiredPicturesReady()) {
                setSubmitEnabled(true);
            }
        }
    }

    private void compressAndUpload(final CertificateItem item)
            throws FileNotFoundException, IOException, NoSuchAlgorithmException {
        if (item != null) {
            // 默认用600的宽度来压缩图片
            Bitmap origin = BitmapUtil.decodeBitmap(this
                    .getContentResolver(), item.getUri(), 600);
            BitmapUtil.compress(origin, new UploadCallback(this, item));
        }
    }

    /**
     * 显示等待框
     */
    private void showUploadDialog(ArrayList<CertificateItem> picturesList) {
        // The count leaves out the trailing add slot; with four slots and no progress the dialog
        // reads "0/3".
        int picturesSize = picturesList.size() - 1;
        uploadDialog = new Dialog(this, R.style.progress_dialog);
        uploadDialog.setContentView(R.layout.upload_pic_dialog);
        uploadDialog.setCancelable(true);
        uploadDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        loadingText = (TextView) uploadDialog
                .findViewById(R.id.id_tv_loadingmsg);
        // The dialog is only shown inside `uploadAll`, after this label is set.
        loadingText.setText(uploadProgress + "/" + picturesSize);
        uploadAll(picturesList);
    }

    /**
     * 更新提交按钮的状态
     *
     * @param enable
     */
    private void setSubmitEnabled(boolean enable) {
        // Swaps the background drawable together with the enabled flag so the look matches the
        // state.
        if (enable) {
            submitButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.button_showfocus_btn));
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.button_showgray_btn));
            submitButton.setEnabled(false);
        }
    }

    /**
     * 读取Intent传入的数据
     */
    private void readIntentData() throws Exception {
        pictures = (ArrayList<CertificateItem>) getIntent().getSerializableExtra(
                "certs");
        // With no slots it shows the "not needed" dialog. A missing report id keeps the default
        // empty string.
        if (pictures == null || pictures.isEmpty()) {
            showNoNeedUploadDialog();
        }
        String intentReportId = getIntent().getStringExtra("reportId");
        if (intentReportId != null) {
            reportId = intentReportId;
        }
    }

    /**
     * <Pre>
     * 这段是拍照之后执行的逻辑
     * </Pre>
     */
    private void onCameraResult(int resultCode, Intent data) {
        // Only `RESULT_OK` is handled, and the URI comes from `cameraHelper` rather than from the
        // intent.
        if (resultCode == RESULT_OK) {
            photoUri = cameraHelper.getImageUri();
            if (photoUri != null) {

                pictures.get(currentIndex).setLocalPath(
                        UriPathResolver.getPath(this, photoUri));

                // An unsupported format only shows a toast; a supported one is recorded with
                // `CaseIdProvider` and then handled.
                if (!ImageFormatUtil.isSupported(photoUri.getPath())) {
                    CommonUtil.showToast((Context) this, "图片格式不对,请选择正确的图片");
                } else {
                    CaseIdProvider.record(this, UriPathResolver.getPath(this, photoUri));
                    handlePhoto(photoUri);
                }

            }

        }

    }

    void submitFileInfo(String pictures) {
        // Parses the JSON string's "files" array. Each entry whose `file_name` equals a slot's
        // file name gets `tag` (the full code) and `big_code` (its first 3 characters). For
        // example, code "000000" gives tag "000000" and `big_code` "000".
        FileInfoRequest request = new SubmitFileInfoRequest(
                this, this);
        java.util.Map<String, String> requestParams = request.getParams();
        requestParams.put("case_id", reportId);//报案ID
        try {
            JSONObject fileInfoObject = new JSONObject(pictures);
            JSONArray fileArray = fileInfoObject.optJSONArray("files");
            JSONObject fileObject = null;
            for (int i = 0; i < fileArray.length(); i++) {
                fileObject = fileArray.optJSONObject(i);
                String uploadPath = fileObject.optString("file_name");


                // 将单证编码作为tag，并取其前3位
                for (CertificateItem item : this.pictures) {
                    // 对应上传的图片
                    if (uploadPath.equals(item.getFileName())) {
                        String uploadCode = item.getCode();
                        if (uploadCode != null && uploadCode.length() > 2) {
                            fileObject.put("tag", uploadCode);
                            fileObject.put("big_code",
                                    uploadCode.substring(0, 3));
                        }
                        // Only the first slot with a matching name is used.
                        break;
                    }
                }
            }
            LogUtil.e("ClaimsRetockPicturesActivity", "上传图片信息json串：" + fileArray.toString());
            LogUtil.e("ClaimsRetockPicturesActivity", "上传图片信息所需的图片信息json串：：" + fileArray.toString());
            // On a JSON error "files" is never put into the params, but the request is still
            // executed.
            requestParams.put("files", fileArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestManager.getInstance().execute(this, request);
    }

    private void uploadAll(ArrayList<CertificateItem> pictures) {
        uploadDialog.show();
        int picturesSize = pictures.size() - 1;
        // Sends each slot from `uploadProgress` up to the second-to-last, skipping the add slot.
        // With four slots and progress 1, slots 1 and 2 are sent. Each request carries the whole
        // list and the total count and uses a 180-second timeout.
        for (int i = uploadProgress; i < pictures.size() - 1; i++) {
            PictureUploadRequest request = new UploadRequest(this,
                    this, pictures, picturesSize);
            request.setItem(pictures.get(i));
            RequestManager
                    .getInstance().setTimeout(180 * 1000).execute(this,
                    request);
        }
    }


    private boolean isValidImage(Uri uri) {
        boolean valid = true;
        // Decodes a small copy only to prove the image is readable, and recycles it at once to
        // free memory.
        Bitmap bitmap = BitmapUtil.decodeBitmap(getContentResolver(), uri, 200);
        if (bitmap == null) {
            valid = false;
        } else {
            bitmap.recycle();
        }
        return valid;
    }

    private void showNoNeedUploadDialog() {
        MessageDialogUtil
                .showAlertDialog(this,
                        this.getString(R.string.dialog_defalut_title),
                        "不需要上传单证", "", null);
        // The left-button action is supplied by `LeftDialogListener`.
        MessageDialogUtil.setLeftListener(new LeftDialogListener(this));
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("");
        consultantText = (TextView) findViewById(R.id.tv_consultant);
        initConsultantText();
        //顶栏提示文字
        titleMsgText = (TextView) findViewById(R.id.claim_title_msg_tv);
        // Relies on `start()` having already filled the static buffer for this launch.
        pictureNameBuffer.append("，点击下方提示进入上传页面");
        titleMsgText.setText(pictureNameBuffer.toString());

        pictureGrid = (GridView) findViewById(R.id.claim_upload_container);
        adapter = new PictureAdapter();
        pictureGrid.setAdapter(adapter);

        submitButton = (Button) findViewById(R.id.claim_upload_submit);
        submitButton.setText("");
        submitButton.setOnClickListener(this);

        // Kept so `onErrorCodeListener` can dismiss it.
        uploadTask = new ImageGridPresenter(
                this);
        // Submit starts disabled until every required slot has a picture.
        setSubmitEnabled(false);
        pictureGrid
                .setOnItemClickListener(new PictureItemClickListener(this));
    }

    private void refreshSubmitState() {
        if (allRequiredPicturesReady()) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
    }

    private void addInvoicePicture() {
        // Appends a slot only while the index being filled is below 14 and the list is non-empty.
        // For example, filling index 2 of three slots adds index 3.
        if (currentIndex < 14 && pictures != null
                && pictures.size() >= 1) {
            CertificateItem item = new CertificateItem();
            item.setCategory("11");
            item.setRemark("ceshi");
            item.setName("");
            item.setSmallType("smalltype" + invoiceIndex);
            item.setBigName("bigname" + invoiceIndex);
            item.setBigType("bigtype" + invoiceIndex);
            item.setIconRes(R.drawable.add_scene_icon3x);
            item.setFileName("retockInvoice" + invoiceIndex);
            item.setLocalPath("");
            item.setCode("");
            item.setCatalog("Catalog" + invoiceIndex);
            pictures.add(item);
            invoiceIndex++;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns true when each of the first `requiredPictureCount` slots has a non-empty local path,
     * and also when the count is 0.
     */
    private boolean allRequiredPicturesReady() {
        boolean isReady = false;
        for (int i = 0; i < requiredPictureCount; i++) {
            if (TextUtils.isEmpty(pictures.get(i).getLocalPath())) {
                return isReady;
            }
        }
        return true;
    }

    /**
     * 初始化客服电话
     */
    private void initConsultantText() {
        SpannableString spSpannableString = new SpannableString("");
        ConsultantSpan2 span = new ConsultantSpan2(this);
        SpannableString msp = new SpannableString("");
        // Same clickable-span pattern as the advice text: the span covers all of `msp`, and
        // `LinkMovementMethod` delivers the taps.
        msp.setSpan(span, 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        consultantText.append(spSpannableString);
        consultantText.append(msp);
        consultantText.append("-2-1");
        consultantText.setHighlightColor(Color.TRANSPARENT);
        consultantText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are the ordinals of `ClaimLossCertyChatAcitivty.RequestCode`. The submit
        // state is refreshed after any result.
        if (requestCode == ClaimLossCertyChatAcitivty.RequestCode.CAMERA.ordinal()) {
            onCameraResult(resultCode, data);
        }
        if (requestCode == ClaimLossCertyChatAcitivty.RequestCode.GALLERY.ordinal()) {
            onGalleryResult(data);
        }
        refreshSubmitState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.claim_upload_submit:

                // Checks the network first, so no dialog opens offline.
                if (!CommonUtil.isNetworkAvailable(context)) {
                    CommonUtil.showToast((Context) this, getString(R.string.error_host));
                    return;
                }

                if (allRequiredPicturesReady()) {
                    // Resets both counters so each submit starts from the first slot, not from
                    // restored progress.
                    uploadedCount = 0;
                    uploadProgress = 0;
                    showUploadDialog(pictures);
                } else {
                    CommonUtil.showToast((Context) this,
                            "您还未完成必传照片的拍摄，请拍摄完毕后点击上传，谢谢！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_claims_upload_localephotos);
        // Set before any click can reach `onClick`, which passes it to the network check.
        context = this;
        try {
            readIntentData();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading the intent also shows the "not needed" dialog.
            showNoNeedUploadDialog();
        }
        initViews();
        // 恢复现场用代码
        initFromIntent();
    }

    @Override
    public void onErrorCodeListener(ErrorListener.ErrorInfo errorInfo) {
        // Closes the shared loading dialog and the presenter before the base class handles the
        // error.
        if (MessageDialogUtil.isShow()) {
            MessageDialogUtil.dismissLoadingDialog();
        }
        uploadTask.dismiss();
        super.onErrorCodeListener(errorInfo);
    }

    /**
     * 照片列表的Adapter
     */
    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Includes the trailing add slot.
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            Object picture = null;
            // Out-of-range positions return null instead of throwing.
            if (position < pictures.size()) {
                picture = pictures.get(position);
            }
            return picture;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 取到证件类型
            CertificateItem item = pictures.get(position);
            // Uses the cached view per slot in place of `convertView`. On creation, only the last
            // position is marked not required.
            PictureItemView itemView = pictureViews
                    .get(item);
            if (itemView == null
                    && position < pictures.size()) {
                itemView = new PictureItemView(
                        ClaimsRetockPicturesActivity.this,
                        pictures.get(position), false);
                pictureViews.put(item, itemView);
                // 最后一个需要加载默认图标
                if (pictures.size() - 1 == position) {
                    itemView.setRequired(false);
                } else {
                    itemView.setRequired(true);
                }
                itemView.setTitle(item.getBigName());
            }
            if (itemView != null) {
                // Height is recomputed on every bind and applied as a fixed row height.
                itemHeight = itemView.getItemHeight(60, 3);
                itemView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.FILL_PARENT, itemHeight));
                itemView.setItemHeight(itemHeight);
                // Rebinds the item so a cached view shows the slot's current path and icon.
                itemView.setItem(item);
                itemView.setIconScalable(true);
                convertView = itemView;
            }
            return convertView;
        }
    }
}
