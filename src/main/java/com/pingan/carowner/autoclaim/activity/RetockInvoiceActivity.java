/*
 * Lets the user photograph or pick invoice images for a claim case and upload them. start packs
 * the certificate list, case id and claim into the launch intent, and adds one placeholder slot
 * when no list is given. The grid shows one ImageItemView per CertificateItem. A camera or gallery
 * result is written into the slot at certIndex and shown in currentPhotoView; both must point at
 * the tapped slot before the result arrives. Each accepted image is test-decoded, compressed and
 * uploaded, and a new empty slot is added after the last one is filled. Submit sends the whole
 * list, and submitFileInfo later matches the returned files to slots by name to add their type
 * codes.
 */
package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import com.pingan.carowner.module.photo.picker.CameraCapturer;
import com.pingan.carowner.claim.photo.view.ImageGridPresenter;
import com.pingan.carowner.claim.photo.view.ImageItemView;
import com.pingan.carowner.photo.util.UriPathResolver;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.lib.net.request.LoadingHelper;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.AppUtil;
import com.pingan.carowner.lib.util.BitmapUtil;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.ImageFormatUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.request.claim.FileInfoRequest;
import com.pingan.carowner.request.claim.ImageUploadRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetockInvoiceActivity extends BaseUserActivity implements View.OnClickListener {
    private TextView titleView;
    private GridView uploadGrid;
    private Button submitButton;
    /**
     * Backs the grid adapter; addNextCertSlot appends to it, so its size is the number of grid
     * cells.
     */
    ArrayList<CertificateItem> certs;
    /**
     * Static, so it outlives any single screen; it is assigned only in start when the caller's
     * list is null or empty, and onCreate enables submit when it is null.
     */
    private static ArrayList<CertificateItem> cachedCerts;
    private BaseAdapter adapter;
    private TextView titleMsgView;
    private TextView consultantView;
    private LoadingHelper loadingHelper;
    String caseId = "";
    /**
     * Views are kept per item rather than recycled through convertView, so each slot keeps its own
     * image and state while the grid scrolls.
     */
    private HashMap<CertificateItem, ImageItemView> itemViews = new HashMap<CertificateItem, ImageItemView>();
    private Context appContext;
    ClickGuard settingsManager = ClickGuard.getInstance();
    
    CameraCapturer cameraCapturer;
    ImageItemView currentPhotoView;
    public static final String uploadDir = AppConfig.basePath + "upload/claim/";
    /**
     * Index into certs of the slot that the next camera or gallery result fills; handleImageUri
     * compares it with the last index to decide whether to grow the list.
     */
    int certIndex;
    private Uri photoUri = null;
    /**
     * Static suffix counter for generated slot names, starting at 1 because the placeholder built
     * in start uses 0; it is never reset, so names keep counting across screens.
     */
    private static int photoIndex = 1;
    /**
     * Written by getView on every bind and applied to currentPhotoView when a photo arrives, so
     * the new image matches the grid cell height.
     */
    private int itemHeight;
    
    ClaimsInfo claimInfo;
    
    private void loadClaimInfo() {
    	claimInfo = (ClaimsInfo) getIntent().getSerializableExtra("claimNode");
    }
    
    public static void start(Activity activity, ArrayList<CertificateItem> certs, ClaimsInfo claimInfo, String caseId) {
        // With no list to fill, a single "retockInvoice0" slot with code 004001 is created, so the
        // grid still has one cell to tap.
        if (certs == null || certs.isEmpty()) {
        	//不需要补传发票处理
            
            cachedCerts = certs;
            certs = new ArrayList<CertificateItem>();
            
            CertificateItem certItem = new CertificateItem();
            certItem.setUrl("");
            certItem.setName("retockInvoice" + 0);
            certItem.setPath("");
            certItem.setCode("004001");
            certItem.setCatalog("Catalog" + 0);
            certItem.setIconRes(R.drawable.add_scene_icon3x);
            certs.add(certItem);
        }
        LogUtil.log("RetockInvoiceActivity", "caseId=" + caseId + " certs:" + certs.toString());
        // 启动自己
        Intent intent = new Intent(activity, RetockInvoiceActivity.class);
        intent.putExtra("certs", certs);
        intent.putExtra("caseId", caseId);
        intent.putExtra("claimNode", claimInfo);
        activity.startActivity(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("RetockInvoiceActivity", "onActivityResult");
        // The result code is checked only for the camera; the gallery handler relies on its own null checks.
        if (requestCode == ClaimLossCertyChatAcitivty.RequestCode.CAMERA.ordinal() && resultCode == Activity.RESULT_OK) {
            handleCameraResult(data);
        }
        if (requestCode == ClaimLossCertyChatAcitivty.RequestCode.GALLERY.ordinal()) {
            handleGalleryResult(data);
        }
    }
    
    private void handleGalleryResult(Intent intent) {
        if (intent != null) {
            photoUri = intent.getData();
            if (photoUri != null) {
            	
            	// The path is recorded and stored on the slot before any decode check, so the slot
            	// keeps it even if handleImageUri later rejects the image.
            	String filePath = UriPathResolver.getPath(this, photoUri);
				CaseIdProvider.record(this, filePath);
            	certs.get(certIndex).setPath(filePath);
                handleImageUri(photoUri);
                
            }
        }
    }
    
    private void handleCameraResult(Intent intent) {
        // The camera writes to the URI that cameraCapturer prepared, so the returned intent's data
        // is ignored.
        photoUri = cameraCapturer.getImageUri();
        if (photoUri != null) {
        	
        	String filePath = (UriPathResolver.getPath(this, photoUri));
			certs.get(certIndex).setPath(filePath);
			
			// An unsupported format only shows a toast; the slot path set just above stays, but
			// nothing is previewed or uploaded.
			if (!ImageFormatUtil.isSupported(photoUri.getPath())) {
				AppUtil.showToast((Context) this, "图片格式不对,请选择正确的图片");
			} else {
				CaseIdProvider.record(this, UriPathResolver.getPath(this, photoUri));
				handleImageUri(photoUri);
			}
            
        }
    }
    
    private void handleImageUri(Uri photoUri) {
        // 校验是否能上传该图片
        if (currentPhotoView == null) {
            return;
        }

        // The check and the view updates use the photoUri field, not the parameter; both callers
        // pass that same field, so the two match.
        if (!canDecodeImage(this.photoUri)) {
            return;
        }
        currentPhotoView.setItemHeight(itemHeight);
        currentPhotoView.getCertInfo().setLocalPath(this.photoUri.getPath());
        currentPhotoView.getCertInfo().setUri(photoUri);
        currentPhotoView.setImageUri(this.photoUri);
        
        // Decode or compress failures are only logged, and the submit button is still enabled
        // below.
        try {
			uploadCertImage(certs.get(certIndex));
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        setSubmitEnabled(true);
        
        // The list grows only when the last cell is filled: with one slot, certIndex 0 equals size
        // 1 minus 1, so a second slot is added; refilling an earlier slot adds nothing.
        if (certIndex == certs.size() - 1) {
            addNextCertSlot();
        }
        
    }
    
    private void uploadCertImage(final CertificateItem certItem) throws FileNotFoundException, IOException, NoSuchAlgorithmException {
    	
    	if(certItem!=null){

        // Decodes with a larger size argument than the 200 used by canDecodeImage, then hands the
        // bitmap and item to ImageCompressCallback for the rest of the upload.
        final Bitmap bitmap = BitmapUtil.decode(this.getContentResolver(), certItem.getUri(), 600);
        
        BitmapUtil.compress(bitmap, new ImageCompressCallback(this, certItem));
        
    	}
    }
    
    private boolean canDecodeImage(Uri photoUri) {
        // A small decode only to test that the image is readable; the bitmap is recycled at once
        // and only the yes or no result is kept.
        final Bitmap bitmap = BitmapUtil.decode(this.getContentResolver(), photoUri, 200);
        final boolean canDecode;
        if (bitmap == null) {
            canDecode = false;
        } else {
            canDecode = true;
            bitmap.recycle();
        }
        return canDecode;
    }
    
    private void uploadCerts(ArrayList<CertificateItem> list) {
        // UploadCallback2 is both the request and its response handler, bound to this activity.
        ImageUploadRequest request = new UploadCallback2(this, this);

        request.setCerts(list);
        
        // 设置请求超时时间
        RequestManager.getInstance().setTimeout(180000).send(this, request);
    }
    
    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            // Clickability is toggled together with the background; the button's enabled flag is
            // set separately in onCreate.
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_showfocus_btn));
            submitButton.setClickable(true);
        } else {
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_showgray_btn));
            submitButton.setClickable(false);
        }
    }
    

    private void loadCertsFromIntent() throws Exception {
        certs = (ArrayList<CertificateItem>) getIntent().getSerializableExtra("certs");
        // An empty or missing list only shows the dialog; loading carries on.
        if (certs == null || certs.isEmpty()) {
        	showNoUploadDialog();
        }
        // A "reportId" extra sets caseId here, but onCreate overwrites caseId afterwards with the
        // "caseId" extra.
        String caseNo = getIntent().getStringExtra("reportId");
        if (caseNo != null) {
            caseId = caseNo;
        }
    }
    
    private void showNoUploadDialog() {
    	//没有可补传发票的处理
    	
    	MessageDialogUtil.showAlertDialog(this,getString(R.string.dialog_defalut_title), "不需要上传发票" ,"确定", null);
    	// The left-button listener is attached after the dialog is shown.
    	MessageDialogUtil.setLeftListener(new LeftDialogListener2(this));
    }
    
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("补传发票");
        consultantView = (TextView) findViewById(R.id.tv_consultant);
        titleMsgView = (TextView) findViewById(R.id.claim_title_msg_tv);
        titleMsgView.setText("请联系您的定损员确定需要补传的图片或单证，谢谢！");
        uploadGrid = (GridView) findViewById(R.id.claim_upload_container);
        adapter = new RetockPhotoAdapter();
        uploadGrid.setAdapter(adapter);
        submitButton = (Button) findViewById(R.id.claim_upload_submit);
        submitButton.setText("补传发票");
        submitButton.setOnClickListener(this);
        
        loadingHelper = new ImageGridPresenter(this);
        // 初始化提交按钮状态
        setSubmitEnabled(false);
        
        // Taps on grid cells go to CertItemClickListener, which starts the photo pick for a slot.
        uploadGrid.setOnItemClickListener(new CertItemClickListener(this));
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
	        case R.id.claim_upload_submit:
	            // Without a network the upload is not started and only a toast is shown.
	            if (!AppUtil.isNetworkAvailable(appContext)) {
	            	AppUtil.showToast((Context) this, getString(R.string.error_host));
	                return;
	            }
	            uploadCerts(certs);
	            break;
	        default:
	        	break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_claims_upload_localephotos);
        
        loadClaimInfo();
        
        // The activity itself serves as the context for the network check in onClick.
        appContext = this;
        try{
        	loadCertsFromIntent();
        }catch(Exception e){
        	e.printStackTrace();
        	showNoUploadDialog();
        }
        // initViews runs after the list is loaded because the adapter reads certs to size the
        // grid.
        initViews();
        // This replaces any caseId taken from "reportId" in loadCertsFromIntent; start always
        // supplies this extra.
        caseId = getIntent().getStringExtra("caseId");
        
        if (cachedCerts == null) {
            submitButton.setEnabled(true);
        }
    }
    
    /**
     * Grid adapter backed directly by certs, so notifyDataSetChanged after addNextCertSlot shows
     * the new slot.
     */
    private class RetockPhotoAdapter extends BaseAdapter{

		@Override
		public int getCount() { 
			LogUtil.log("RetockInvoiceActivity", "dev ---- getCount size:" + certs.size());
			return certs.size(); 

		}

		@Override
		public Object getItem(int position) {
			LogUtil.log("RetockInvoiceActivity", "dev ---- getItem position:" + position + ",size:" + certs.size());
			// Returns null for positions past the end instead of throwing.
			return position < certs.size() ? certs
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) { 
			return position; 

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CertificateItem certItem = certs.get(position);
			ImageItemView itemView = itemViews.get(certItem);
			if (itemView == null && position < certs.size()) {
				itemView = new ImageItemView(RetockInvoiceActivity.this, certs.get(position),false);
				itemViews.put(certItem, itemView);  
				
				itemView.setTitle(getResources(), certItem.getBigName());
			}
			if(itemView!=null){
			// The height is recomputed on each bind and stored in itemHeight for the next photo
			// result.
			itemHeight = itemView.calcHeight(60,3);
			itemView.setLayoutParams(new AbsListView.LayoutParams
	                    (ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
			
			itemView.setCertyInfo(certItem);
			
			itemView.setEditable(true);
			// The cached per-item view is returned in place of any recycled convertView.
			convertView = itemView;
			}
			return convertView; 
			
		}
		
	}
    
    /**
     * Builds userId_caseId_millis.jpg from the caseId field, for example user "u1" and case "c9"
     * give "u1_c9_<millis>.jpg".
     */
    String buildPhotoFileName(String caseNo) {
        StringBuffer sb = new StringBuffer();
        sb.append(UserSession.getInstance(getApplicationContext()).getUserId()).append("_").append(caseId).append("_").append(System.currentTimeMillis()).append(".jpg");
        return sb.toString();
    }
    
    // 将上传结果中的文件与单证类型对应后提交
    void submitFileInfo(String response) {
        FileInfoRequest request = new FileInfoCallback(this, this);
        java.util.Map<String, String> params = request.getParams();
        params.put("case_id", caseId);
        try {
            // Each returned file is matched to the first slot whose name equals its file_name;
            // unmatched files are sent unchanged.
            JSONArray files = new JSONObject(response).getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.optJSONObject(i);
                String fileName = file.optString("file_name");
                for (CertificateItem certItem : certs) {
                    if (!fileName.equals(certItem.getName())) {
                        continue;
                    }
                    String code = certItem.getCode();
                    // A code of at least three characters sets tag to the full code and big_code
                    // to its first three, so "004001" gives big_code "004".
                    if (code != null && code.length() > 2) {
                        file.put("tag", code);
                        file.put("big_code", code.substring(0, 3));
                    }
                    break;
                }
            }
            params.put("files", files.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is still sent if the response cannot be parsed, carrying only case_id.
        RequestManager.getInstance().send(this, request);
    }
    
    private void addNextCertSlot() {
        // No slot is added once certIndex reaches 14; starting from one slot, filling index 13
        // adds the 15th slot and filling index 14 adds nothing, so the list stops at 15.
        if (certIndex >= 14 || certs == null || certs.size() < 1) {
            return;
        }
        CertificateItem certItem = new CertificateItem();
        certItem.setStatus("11");
        certItem.setDescription("ceshi");
        certItem.setUrl("");
        certItem.setSmallType("smalltype" + photoIndex);
        certItem.setBigName("bigname" + photoIndex);
        certItem.setBigType("bigtype" + photoIndex);
        certItem.setIconRes(R.drawable.add_scene_icon3x);
        certItem.setName("retockInvoice" + photoIndex);
        certItem.setPath("");
        certItem.setCode("004001");
        certItem.setCatalog("Catalog" + photoIndex);
        
        certs.add(certItem);
        // Advances the counter so the next slot gets distinct name, type and catalog suffixes.
        photoIndex += 1;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorCodeListener(ErrorListener.ErrorInfo errorInfo) {
        // Loading indicators are closed before the base class handles the error, so none stay on
        // screen after a failed request.
        if (MessageDialogUtil.isShow()) {
            MessageDialogUtil.dismissLoadingDialog();
        }
        loadingHelper.dismiss();
        super.onErrorCodeListener(errorInfo);
    }
    
}
