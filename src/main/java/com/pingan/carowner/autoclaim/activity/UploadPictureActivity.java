/*
 * Runs the photo step of a claim case: the user fills a damage grid and a certificate grid with
 * pictures, saves their paths, and uploads them. onCreate runs initViews, then initData (which
 * sets caseId), then restoreItems, which rebuilds both item lists from paths saved under the user
 * key. Picker and camera results come back through onActivityResult, which either replaces the
 * picture of the slot being edited, removes an item, or appends an extra item. Submit checks the
 * eight required slots, then concatenates damage and certificate items into allItems and uploads
 * from the stored per-case progress onward. After the files are uploaded, uploadPicInfo tags the
 * returned file names with each item's code.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.activity.CertificateItem;
import com.pingan.carowner.activity.ClaimLossCertyChatAcitivty;
import com.pingan.carowner.autoclaim.util.CaseIdProvider;
import com.pingan.carowner.autoclaim.util.PreferenceStore;
import com.pingan.carowner.autoclaim.view.ClaimProgressView;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.CommonUtils;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.BitmapUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.photo.util.UriPathResolver;
import com.pingan.carowner.request.claim.FileInfoRequest;
import com.pingan.carowner.request.claim.PictureUploadRequest;
import com.pingan.carowner.claim.upload.widget.PictureItemView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * damageItems, certificateItems and the two view maps are shared by the adapters, the restore and
 * save code, and every result handler, so they must stay in step whenever one of them changes.
 */
public class UploadPictureActivity extends BaseUserActivity implements View.OnClickListener
{
    /**
     * Four drawables per category, one for each default slot in the order of damageTitles;
     * restoreItems reads the Default variants when it builds slots.
     */
    static int[] damageIcons = new int[]
    { R.drawable.damage_whole_car1, R.drawable.damage_distant_scenery1, R.drawable.damage_nearby_scenery1,
            R.drawable.damage_detail1, };

    static int[] damageDefaultIcons = new int[]
    { R.drawable.damage_whole_car1, R.drawable.damage_distant_scenery1, R.drawable.damage_nearby_scenery1,
            R.drawable.damage_detail1 };

    private static int[] certificateIcons = new int[]
    { R.drawable.certificate_identity_card1, R.drawable.certificate_steer_license1, R.drawable.certificate_driving_license1,
    		R.drawable.certificate_bank_card1,};
    static int[] certificateDefaultIcons = new int[]
    { R.drawable.certificate_identity_card1, R.drawable.certificate_steer_license1, R.drawable.certificate_driving_license1,
    		R.drawable.certificate_bank_card1,};

    /**
     * Titles, tips, icons and codes are parallel by index. restoreItems sets damageDefaultCount to
     * the length of this array, so it also fixes how many slots are required and where extra items
     * begin.
     */
    static String[] damageTitles = new String[]
    { "全车图片", "损失远景", "损失近景", "损失细节" };

    static String[] damageTips = new String[]
    { "保证全车入镜，车牌清晰", "可辨别损失所在部位(如车头、车门)", "保证细节清晰可辨", "损失内容全部入镜" };

    static String[] certificateTitles = new String[]
    { "被保人身份证", "行驶证", "驾驶证", "被保人银行卡" }; 

    static String[] certificateTips = new String[]
    { "请保证关键信息清晰可辨", "请保证关键信息清晰可辨", "请保证关键信息清晰可辨", "请确保卡号清晰可辨" };

    /**
     * Each default slot copies its code onto its item. uploadPicInfo later sends the code as tag
     * and its first three characters as big_code, so "004000" gives big_code "004".
     */
    private static String[] damageCodes = new String[]
    { "000000", "004000", "004000", "004000" };

    /**
     * Indexed like certificateTitles. For example, the fourth slot's "100100" yields big_code
     * "100" in uploadPicInfo.
     */
    private static String[] certificateCodes = new String[]
    { "100000", "001000", "001001", "100100" };

    /**
     * Index into damageItems of the slot whose picture is being replaced. replaceDamagePic writes
     * the new path at this index, so the index must be set before a 101 result arrives.
     */
    int editingDamageIndex;

    int editingCertificateIndex;

    private PhotoPickerDialog damagePickDialog;

    private PhotoPickerDialog certificatePickDialog;

    String caseId;

    String storagePrefix;

    /**
     * Count of allItems entries, from the start, already uploaded for this case. It is loaded from
     * the "claimUploadPicProgress" + caseId preference and serves as the first index of the upload
     * loop and the numerator of the dialog text.
     */
    int uploadProgress;

    /**
     * Set back to 0 in restoreItems and before each upload run.
     */
    int uploadedCount;

    Dialog uploadDialog;

    TextView uploadMsgView;

    /**
     * Parsed from the case's "claimUploadPicInfo" preference. It is an empty array when that
     * preference holds the "-1" default.
     */
    JSONArray picInfoArray;

    private TextView titleView, consultantView;

    private TextView damageReminderView, certificateReminderView;

    private GridView damageGrid, certificateGrid;

    private RelativeLayout damageAddLayout, certificateAddLayout;

    public static final String uploadPath = AppConfig.ROOT_PATH + "upload/claim/";

    private Button submitButton, saveButton;

    PictureItemView editingDamageView;

    PictureItemView editingCertificateView;

    /**
     * Static, so the value set by start or startWithStatus outlives one instance and is seen by
     * every instance of this screen.
     */
    private static boolean isEditMode;

    private BaseAdapter damageAdapter, certificateAdapter;

    ArrayList<CertificateItem> damageItems = new ArrayList<CertificateItem>();

    ArrayList<CertificateItem> certificateItems = new ArrayList<CertificateItem>();
    
    ClickGuard requestGuard = ClickGuard.getInstance();

    /**
     * Stays 0 until restoreItems sets it to the title count. The adapters and
     * isAllRequiredPicsTaken use it as the number of required slots in each grid.
     */
    private int damageDefaultCount = 0;
    
    /**
     * getView reuses the view cached for an item instead of the recycled convertView. restoreItems
     * and addExtraItem put entries here ahead of the adapter, so those views keep their picture.
     */
    HashMap<CertificateItem, PictureItemView> damageViewMap = new HashMap<CertificateItem, PictureItemView>();

    HashMap<CertificateItem, PictureItemView> certificateViewMap = new HashMap<CertificateItem, PictureItemView>();
    
    /**
     * Damage items followed by certificate items. uploadProgress indexes into this order, so any
     * index below damageItems.size() is a damage picture and the rest are certificates.
     */
    private ArrayList<CertificateItem> allItems = new ArrayList<CertificateItem>();

	/**
	 * Path of the last picked or shot picture. onActivityResult writes it, and the replace and add
	 * methods read it.
	 */
	private String currentPicPath;

	/**
	 * Sequence numbers for extra items. Each starts at 4, after the four default slots, and goes
	 * up by one per added item; removal never lowers it. The add buttons open the picker only
	 * while the value is at most 14.
	 */
	private int extraDamageSeq = 4;
	private int extraCertificateSeq = 4;

	/**
	 * Builds "<userId>_<caseId>_<millis>.jpg". For example, user "u1" and case "c9" at 1700 ms
	 * give "u1_c9_1700.jpg". The millisecond stamp keeps names of successive shots apart.
	 */
	private String buildPhotoFileName(String prefix) {
		StringBuffer sb = new StringBuffer();

		String id = UserSession.getInstance(getApplicationContext()).getUserId();
		sb.append(id).append("_").append(caseId)
		.append("_").append(System.currentTimeMillis()).append(".jpg");

		return sb.toString();
	}

	/**
	 * type 0 targets the damage grid and 1 the certificate grid. An item is added only when the
	 * list already holds at least four items, so extras always follow the default slots. The new
	 * item uses currentPicPath as path, local path and file URI, and takes the next sequence
	 * number; the first damage extra gets "smalltype4" and file name "certificate4".
	 */
	private void addExtraItem(int type) {
		switch (type) {
		case 0:
			if (damageItems == null) {
				break;
			}
			if (damageItems.size() < 4) {
				break;
			}
			CertificateItem item = new CertificateItem();
			item.setUploadStatus("11");
			item.setRemark("ceshi");
			item.setTitle("");
			item.setSmallType("smalltype" + extraDamageSeq);
			item.setBigName("bigname" + extraDamageSeq);
			item.setBigType("bigtype" + extraDamageSeq);
			item.setIconRes(R.drawable.add_scene_icon3x);
			item.setFileName("certificate" + extraDamageSeq);
			item.setPath(currentPicPath);
			item.setCode("004000");
			item.setCatalog("Catalog" + extraDamageSeq);
			item.setLocalPath(currentPicPath);
			item.setUri(Uri.parse("file://" + currentPicPath));
			// A compression failure is only printed, and the item is still added to the list.
			try {
				compressPicture(item);
			} catch (Exception e) {
				e.printStackTrace();
			}
			damageItems.add(item);
			// The view is built and cached now, marked not required, so getView shows this picture
			// instead of building a fresh view for the item.
			PictureItemView itemView = new PictureItemView(this, item,
					false);
			itemView.setIcon(getResources(), item.getIconRes());
			itemView.setRequired(false);
			itemView.setPicturePath(currentPicPath);
			damageViewMap.put(item, itemView);
			extraDamageSeq++;
			if (damageAdapter != null) {
				damageAdapter.notifyDataSetChanged();
			}
			break;
		// Mirrors case 0 for the certificate list and extraCertificateSeq. The certificate extra
		// is also given code "004000".
		case 1:
			if (certificateItems == null) {
				break;
			}
			if (certificateItems.size() < 4) {
				break;
			}
			CertificateItem item2 = new CertificateItem();
			item2.setUploadStatus("11");
			item2.setRemark("ceshi");
			item2.setTitle("");
			item2.setSmallType("smalltype" + extraCertificateSeq);
			item2.setBigName("bigname" + extraCertificateSeq);
			item2.setBigType("bigtype" + extraCertificateSeq);
			item2.setIconRes(R.drawable.add_scene_icon3x);
			item2.setFileName("certificate" + extraCertificateSeq);
			item2.setPath(currentPicPath);
			item2.setCode("004000");
			item2.setCatalog("Catalog" + extraCertificateSeq);
			item2.setLocalPath(currentPicPath);
			item2.setUri(Uri.parse("file://" + currentPicPath));
			try {
				compressPicture(item2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			certificateItems.add(item2);
			PictureItemView itemView2 = new PictureItemView(this, item2,
					false);
			itemView2.setIcon(getResources(), item2.getIconRes());
			itemView2.setRequired(false);
			itemView2.setPicturePath(currentPicPath);
			certificateViewMap.put(item2, itemView2);
			extraCertificateSeq++;
			if (certificateAdapter != null) {
				certificateAdapter.notifyDataSetChanged();
			}

			break;

		default:
			break;
		}
	}

    /**
     * Stores modelChange in the static isEditMode before launching. It then opens this screen with
     * the report number and claim node as extras and a slide animation.
     */
    public static void start(Activity activity, String reportNo, ClaimsInfo claimNode, boolean modelChange)
    {
        isEditMode = modelChange;
        Intent goInto = new Intent();
        goInto.setClass(activity, UploadPictureActivity.class);
        goInto.putExtra("reportNo", reportNo);
        goInto.putExtra("claimNode", claimNode);
        activity.startActivity(goInto);
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * Same as start, plus a "caseStatus" extra on the intent.
     */
    public static void startWithStatus(Activity activity, String reportNo, String caseStatus, ClaimsInfo claimNode, boolean modelChange)
    {
        isEditMode = modelChange;
        Intent goInto = new Intent(activity, UploadPictureActivity.class);
        goInto.putExtra("reportNo", reportNo);
        goInto.putExtra("claimNode", claimNode);
        goInto.putExtra("caseStatus", caseStatus);
        activity.startActivity(goInto);
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * Decodes the picture at the item's URI through BitmapUtil with 600 as its argument, then
     * hands the bitmap to a compression callback bound to this item. A null item does nothing, and
     * decode errors propagate to callers, which print them.
     */
    private void compressPicture(CertificateItem item) throws FileNotFoundException, IOException,
            NoSuchAlgorithmException
    {
        if (item != null)
        {
            Bitmap bmp = BitmapUtil.decodeBitmap(getContentResolver(), item.getUri(), 600);
            BitmapUtil.compress(bmp, new CompressPictureCallback(this, item));
        }
    }

    /**
     * 显示上传图片的进度
     */
    private void showUploadProgress(ArrayList<CertificateItem> items)
    {
        // The dialog text reads uploadProgress/total; for example, 3 done out of 10 shows "3/10".
        // The dialog itself is shown by uploadPictures, which this method calls last.
        int total = items.size();
        uploadDialog = new Dialog(this, R.style.progress_dialog);
        uploadDialog.setContentView(R.layout.upload_pic_dialog);
        uploadDialog.setCancelable(true);
        uploadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        uploadMsgView = (TextView) uploadDialog.findViewById(R.id.id_tv_loadingmsg);
        uploadMsgView.setText(uploadProgress + "/" + total);
        uploadPictures(items);
    }

    private void setSubmitEnabled(boolean enabled)
    {
        if (enabled)
        {
            submitButton.setEnabled(true);
        }
        else
        {
            submitButton.setEnabled(false);
        }
    }

    

	/**
     * 上传图片之后提交图片信息（文件名与证件类型）
     */
    void uploadPicInfo(String filesNameStr)
    {
        FileInfoRequest request = new PicInfoRequest(this, this);

        java.util.Map<String, String> params = request.getParams();

        // case_id is put first so it is sent even when the files string cannot be parsed.
        params.put("case_id", caseId);

        try
        {
            // Each entry of the "files" array is matched by file_name against allItems. The first
            // match gets tag set to the item's code and big_code set to the code's first three
            // characters; for example, "001001" gives "001".
            JSONObject jso = new JSONObject(filesNameStr);

            JSONArray filesArray = jso.optJSONArray("files");
            for (int i = 0; i < filesArray.length(); i++)
            {
                JSONObject object = filesArray.optJSONObject(i);
                String fileName = object.optString("file_name");
                for (CertificateItem itme : allItems)
                {
                    if (!fileName.equals(itme.getFileName()))
                    {
                        continue;
                    }
                    String certificateCode = itme.getCode();
                    // Codes of three or more characters are required so substring(0, 3) stays in
                    // range. Unmatched entries and entries with shorter codes pass through
                    // unchanged.
                    if (certificateCode != null && certificateCode.length() > 2)
                    {
                        object.put("tag", certificateCode);
                        object.put("big_code", certificateCode.substring(0, 3));
                    }
                    break;
                }
            }
            
            LogUtil.e("UploadPictureActivity", "上传图片信息所需的图片信息json串：：" + filesArray.toString());
            params.put("files", filesArray.toString());
        }
        catch (JSONException e)
        {
            // On a parse failure the exception is printed and the request still goes out, carrying
            // only case_id.
            e.printStackTrace();
        }
        LogUtil.e("UploadPictureActivity", "上传图片信息所需的图片信息参数：" + params.toString());
        RequestManager.getInstance().execute(this, request);
    }

    /**
     * The loop starts at uploadProgress, so pictures already uploaded in an earlier run are
     * skipped. Each picture gets its own request, so every answer belongs to its own picture.
     */
    private void uploadPictures(ArrayList<CertificateItem> items)
    {
        uploadDialog.show();
        final int total =  items.size(); // 上传图片的总数量
        final int damageItemCount = damageItems.size(); // 损失类图片的数量
        // For example, with 10 items and uploadProgress 3, seven requests are issued, for indexes
        // 3 to 9. When uploadProgress already equals the size, no request is sent, but the dialog
        // is still shown.
        for (int i = uploadProgress; i < items.size(); i++)
        {
            // A separate request object is made for each picture. Each one gets the damage count,
            // the whole list and the total, plus its own item through setItem.
            PictureUploadRequest damageRequest = new DamageUploadRequest(this, this, damageItemCount, items, total );
            damageRequest.setItem(items.get(i));
            // The timeout is set on the shared manager before every execute call.
            RequestManager.getInstance().setTimeout(180000).execute(this, damageRequest);
        }
    }

    /**
     * Serves damageItems to the damage grid. Views for positions below damageDefaultCount are
     * marked required when the adapter creates them.
     */
    private class DamageAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return damageItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            if (position < damageItems.size())
            {
                return damageItems.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The cached view is looked up by item. If none exists and the position is in range, a
            // view is created, given the item's icon and cached. A position past the list gives a
            // null item, and convertView is returned as given.
            CertificateItem item = (CertificateItem) getItem(position);
            PictureItemView itemView = damageViewMap.get(item);
            if (itemView == null)
            {
                if (position < damageItems.size())
                {
                    itemView = new PictureItemView(UploadPictureActivity.this, damageItems.get(position),
                            false);
                    damageViewMap.put(item, itemView);
                    itemView.setIcon(getResources(), item.getIconRes());
                    if (position < damageDefaultCount)
                    {
                        itemView.setRequired(true);
                    }
                }
            }
            if (itemView != null)
            {
                // The height comes from getItemHeight(50, 2) on every call. It is applied as
                // AbsListView params because a GridView child needs that params type, and setItem
                // rebinds the view so changes to the item show.
                int height = itemView.getItemHeight(50, 2);
                itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height));
                itemView.setItem(item);
                itemView.setEditable(true);
                convertView = itemView;
            }
            return convertView;
        }
    }

    /**
     * Same logic as DamageAdapter, over certificateItems and certificateViewMap. The required
     * threshold also uses damageDefaultCount, which matches the certificate defaults because both
     * title arrays hold four entries.
     */
    private class CertificateAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return certificateItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            if (position < certificateItems.size())
            {
                return certificateItems.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            CertificateItem item = (CertificateItem) getItem(position);
            PictureItemView itemView = certificateViewMap.get(item);
            if (itemView == null)
            {
                if (position < certificateItems.size())
                {
                    itemView = new PictureItemView(UploadPictureActivity.this,
                            certificateItems.get(position), false);
                    certificateViewMap.put(item, itemView);
                    itemView.setIcon(getResources(), item.getIconRes());
                    if (position < damageDefaultCount)
                    {
                        itemView.setRequired(true);
                    }
                }
            }
            if (itemView != null)
            {
                int height = itemView.getItemHeight(50, 2);
                itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height));
                itemView.setItem(item);
                itemView.setEditable(true);
                convertView = itemView;
            }
            return convertView;
        }
    }

    /**
     * caseId comes from the "reportNo" extra. If that is missing or empty, it falls back to
     * CaseIdProvider.getReportNo().
     */
    private void initData()
    {
        Intent intent = getIntent();
        caseId = intent.getStringExtra("reportNo");
        if (TextUtils.isEmpty(caseId))
        {
            caseId = CaseIdProvider.getReportNo();
        }
        
        // "-1" is the default that means nothing is stored, which gives an empty array. If the
        // stored string fails to parse, picInfoArray keeps its previous value.
        String dataStr = PreferenceStore.getString(this, "claimUploadPicInfo" + caseId, "-1");
        if ("-1".equals(dataStr))
        {
            picInfoArray = new JSONArray();
        }
        else
        {
            try
            {
                picInfoArray = new JSONArray(dataStr);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void initViews()
    {
        // Saved item paths are keyed by this user key, so they are per user, while upload progress
        // and picture info are keyed by caseId. It must be set before restoreItems runs.
        storagePrefix = CommonUtils.getUserKey();

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("拍摄照片");

        consultantView = (TextView) findViewById(R.id.tv_consultant);
        initConsultText();

        damageReminderView = (TextView) findViewById(R.id.claim_damage_reminder_tv);
        certificateReminderView = (TextView) findViewById(R.id.claim_certificate_reminder_tv);
        initReminderText();

        damageAddLayout = (RelativeLayout) findViewById(R.id.claim_damage_add_layout);
        damageAddLayout.setOnClickListener(this);

        certificateAddLayout = (RelativeLayout) findViewById(R.id.claim_certificate_add_layout);
        certificateAddLayout.setOnClickListener(this);

        damageGrid = (GridView) findViewById(R.id.claim_damage_upload_container);
        damageAdapter = new DamageAdapter();
        damageGrid.setAdapter(damageAdapter);

        certificateGrid = (GridView) findViewById(R.id.claim_certificate_upload_container);
        certificateAdapter = new CertificateAdapter();
        certificateGrid.setAdapter(certificateAdapter);

        submitButton = (Button) findViewById(R.id.claim_upload_submit);
        ClaimProgressView progressView = (ClaimProgressView) findViewById(R.id.claim_upload_progressview);
        // Marks step 2 on the claim progress bar.
        progressView.setProgress(2);
        submitButton.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.claim_save_submit);
        saveButton.setOnClickListener(this);
        setSubmitEnabled(true);

        damageGrid.setOnItemClickListener(new DamageItemClickListener(this));

        certificateGrid.setOnItemClickListener(new CertificateItemClickListener(this));
    }

    private void initConsultText()
    {
        // The text is built from a plain lead, a clickable phone span and a plain suffix.
        // LinkMovementMethod lets the span receive taps, and the transparent highlight hides the
        // tap tint.
        SpannableString ss = new SpannableString("如需咨询，请拨打：");
        SpannableString ssTel = new SpannableString("4001234567 ");
        ssTel.setSpan(new ConsultPhoneSpan(this), 0, "4001234567 ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        consultantView.append(ss);
        consultantView.append(ssTel);
        consultantView.append("-2-1");

        consultantView.setHighlightColor(Color.TRANSPARENT);
        consultantView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    private void initReminderText()
    {
        // The same clickable span text goes into both reminder views, followed by a different
        // plain suffix in each.
        SpannableString ssL = new SpannableString("点击图框");
        ssL.setSpan(new ReminderSpan(this), 0, "点击图框".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        damageReminderView.append(ssL);
        damageReminderView.append("拍摄损失照片");
        damageReminderView.setHighlightColor(Color.TRANSPARENT);
        damageReminderView.setMovementMethod(LinkMovementMethod.getInstance());
        
        certificateReminderView.append(ssL);
        certificateReminderView.append("拍摄证件照片");
        certificateReminderView.setHighlightColor(Color.TRANSPARENT);
        certificateReminderView.setMovementMethod(LinkMovementMethod.getInstance());
        
    }
    
    private void restoreItems()
    {
        // Both title arrays hold four entries, so four slots per grid are required.
        damageDefaultCount = damageTitles.length;

        int damageCount = PreferenceStore.getInt(UploadPictureActivity.this, storagePrefix + "damageCount");
        int certificateCount = PreferenceStore.getInt(UploadPictureActivity.this, storagePrefix + "certificateCount");

        // If either saved count is 0, both grids get their four default slots with empty paths and
        // names such as "damagePicture0". The method then returns before allItems and
        // uploadProgress are set; the submit handler builds them later.
        if (damageCount == 0 || certificateCount == 0)
        {
            for (int i = 0; i < damageTitles.length; i++)
            {
                CertificateItem item = new CertificateItem();
                item.setTitle(damageTitles[i]);
                item.setIconRes(damageDefaultIcons[i]);

                item.setFileName("damagePicture" + i);
                item.setPath("");
                item.setCode(damageCodes[i]);
                item.setCatalog("Catalog" + i);

                damageItems.add(item);
            }
            for (int i = 0; i < certificateTitles.length; i++)
            {
                CertificateItem item = new CertificateItem();
                item.setTitle(certificateTitles[i]);
                item.setIconRes(certificateDefaultIcons[i]);

                item.setFileName("certificatePicture" + i);
                item.setPath("");
                item.setCode(certificateCodes[i]);
                item.setCatalog("Catalog" + i);

                certificateItems.add(item);
            }
            return;
        }
        // Otherwise both lists are rebuilt in saved order from the paths that saveItems wrote
        // under storagePrefix.
        damageItems.clear();
        certificateItems.clear();
        
        
        damageViewMap.clear();
        for (int i = 0; i < damageCount; i++)
        {
            CertificateItem item = new CertificateItem();

            String position = PreferenceStore.getString(UploadPictureActivity.this, storagePrefix + "damageItemPosition" + i);
            // A null path gives an empty path and file name. A saved "" passes this check but
            // still ends with an empty file name, because lastIndexOf returns -1.
            if (position != null)
            {
                item.setPath(position);
                item.setLocalPath(position);
                item.setUri(Uri.parse("file://" + position));
                LogUtil.e("UploadPictureActivity", "图片的名字：" + position);
                // The file name is the text after the last slash; for example,
                // "/a/b/u1_c9_1700.jpg" gives "u1_c9_1700.jpg". uploadPicInfo matches this name
                // against the server's file_name.
                item.setFileName(position.substring(position.lastIndexOf("/") + 1));
            }
            else
            {
                item.setPath("");
                item.setFileName("");
               
            }
            item.setCatalog("Catalog" + i);
            // Indexes past the default slots become extra items with code "004000", an empty title
            // and the add icon, the same as addExtraItem builds.
            if (i < damageDefaultCount)
            {
                item.setCode(damageCodes[i]);
                item.setTitle(damageTitles[i]);
                item.setIconRes(damageDefaultIcons[i]);
            }
            else
            {
                item.setCode("004000");
                item.setTitle("");
                item.setIconRes(R.drawable.add_scene_icon3x);
            }

            item.setSmallType("smalltype" + i);
            item.setBigName("bigname" + i);
            item.setBigType("bigtype" + i);
            
            damageItems.add(item);
            // A view is prebuilt only for a non-empty path, so it shows the saved picture. Empty
            // slots get their view later in getView.
            if (!TextUtils.isEmpty(position))
            {
                
                PictureItemView itemView = new PictureItemView(this, item, false);
                itemView.setIcon(getResources(), item.getIconRes());
                if (i < damageDefaultCount)
                {
                    itemView.setRequired(true);
                }
                else
                {
                    itemView.setRequired(false);
                }
                itemView.setPicturePath(position);
                itemView.setTag("picView" + i);
                damageViewMap.put(item, itemView);
            }
        }
        for (int i = 0; i < certificateCount; i++)
        {
            CertificateItem item = new CertificateItem();

            String position = PreferenceStore.getString(UploadPictureActivity.this, storagePrefix + "certificateItemPosition" + i);
            if (position != null)
            {
                item.setPath(position);
                item.setLocalPath(position);
                item.setUri(Uri.parse("file://" + position));

                item.setFileName(position.substring(position.lastIndexOf("/") + 1));
            }
            else
            {
                item.setPath("");
                item.setFileName("");
            }
            item.setCatalog("Catalog" + i);
            // The certificate loop also takes damageDefaultCount as its slot limit, which is four
            // here as well.
            if (i < damageDefaultCount)
            {
                item.setCode(certificateCodes[i]);
                item.setTitle(certificateTitles[i]);
                item.setIconRes(certificateDefaultIcons[i]);
            }
            else
            {
                item.setCode("004000");
                item.setTitle("");
                item.setIconRes(R.drawable.add_scene_icon3x);
            }

            item.setSmallType("smalltype" + i);
            item.setBigName("bigname" + i);
            item.setBigType("bigtype" + i);
            
            certificateItems.add(item);
            if (!TextUtils.isEmpty(position))
            {
                
                PictureItemView itemView = new PictureItemView(this, item, false);
                itemView.setIcon(getResources(), item.getIconRes());
                if (i < damageDefaultCount)
                {
                    itemView.setRequired(true);
                }
                else
                {
                    itemView.setRequired(false);
                }
                itemView.setPicturePath(position);
                certificateViewMap.put(item, itemView);
            }
        }
        
        allItems.clear();
        allItems.addAll(damageItems);
        allItems.addAll(certificateItems);
        
        // This progress key is the case's, not storagePrefix's. It counts entries in allItems from
        // the start that were already uploaded for this case.
        uploadProgress = PreferenceStore.getInt(UploadPictureActivity.this, "claimUploadPicProgress" + caseId, 0);
        uploadedCount = 0;
        if (allItems == null || allItems.size() == 0 )
        {
            return ;
        }

        final int damageItemSize = damageItems.size(); // 损失类图片的数量
        
        // 已上传的图片显示上传成功标记
        for (int i = 0; i < uploadProgress; i++)
        {
            
            CertificateItem item = allItems.get(i);
            if (i < damageItemSize)
            {
                ImageView uploadSuccessView = (ImageView) damageViewMap.get(item).findViewById(R.id.claim_update_pic_success);
                uploadSuccessView.setVisibility(View.VISIBLE);
            }
            else
            {
                ImageView uploadSuccessView = (ImageView) certificateViewMap.get(item).findViewById(R.id.claim_update_pic_success);
                uploadSuccessView.setVisibility(View.VISIBLE);
            }
        }
        
    }

    /**
     * Writes the count, then one path per index, under the same storagePrefix keys that
     * restoreItems reads. An empty list writes nothing, so earlier values remain. Slots never
     * filled save "", which restore turns back into empty slots.
     */
    private void saveItems()
    {

        if (damageItems != null && damageItems.size() > 0)
        {
            PreferenceStore.putInt(UploadPictureActivity.this, storagePrefix + "damageCount", damageItems.size());
            for (int i = 0; i < damageItems.size(); i++)
            {
                PreferenceStore.putString(UploadPictureActivity.this, storagePrefix + "damageItemPosition" + i, damageItems.get(i).getPath());
            }
        }

        if (certificateItems != null && certificateItems.size() > 0)
        {
            PreferenceStore.putInt(UploadPictureActivity.this, storagePrefix + "certificateCount", certificateItems.size());
            for (int i = 0; i < certificateItems.size(); i++)
            {
                PreferenceStore.putString(UploadPictureActivity.this, storagePrefix + "certificateItemPosition" + i, certificateItems.get(i).getPath());
            }
        }
    }

    private void replaceDamagePic()
    {
        // Does nothing without an edited view or a path. The new path goes into the view, the
        // view's item, the list item at editingDamageIndex and its URI, so the view's item and
        // that index must refer to the same item.
        if (editingDamageView == null || TextUtils.isEmpty(currentPicPath))
        {
            return;
        }
        editingDamageView.setPicturePath(currentPicPath);
        editingDamageView.getItem().setLocalPath(currentPicPath);
        damageItems.get(editingDamageIndex).setPath(currentPicPath);
        editingDamageView.getItem().setUri(Uri.parse("file://" + currentPicPath));
        try
        {
            // The list item is compressed again so its upload copy matches the new picture. Any
            // failure is only printed.
            compressPicture(damageItems.get(editingDamageIndex));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors replaceDamagePic for certificates, using editingCertificateView and
     * editingCertificateIndex.
     */
    private void replaceCertificatePic()
    {
        if (editingCertificateView == null || TextUtils.isEmpty(currentPicPath))
        {
            return;
        }
        editingCertificateView.setPicturePath(currentPicPath);
        editingCertificateView.getItem().setLocalPath(currentPicPath);
        certificateItems.get(editingCertificateIndex).setPath(currentPicPath);
        editingCertificateView.getItem().setUri(Uri.parse("file://" + currentPicPath));

        try
        {
            compressPicture(certificateItems.get(editingCertificateIndex));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 是否8张必传的照片都已经拍摄完成
     */
    private boolean isAllRequiredPicsTaken()
    {
        // Checks the first damageDefaultCount items of both lists by local path, so with four
        // slots each this covers all eight pictures. Restored slots count because restore sets the
        // local path; fresh default slots count only after a replace.
        for (int i = 0; i < damageDefaultCount; i++)
        {
            if (TextUtils.isEmpty(damageItems.get(i).getLocalPath()) || TextUtils.isEmpty(certificateItems.get(i).getLocalPath()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 101 removes a damage item at the index as given. 102 removes a certificate item after
     * subtracting 100, so 102 removes index 2. Indexes at or past the list size are ignored, and
     * the item's cached view stays in its map.
     */
    public void removeItem(int requestType, int position)
    {
        switch (requestType)
        {
        case 101:
        	if (position < damageItems.size()) {
        		damageItems.remove(position);
        		damageAdapter.notifyDataSetChanged();
			}
        
            break;
        case 102:
        	// 证件图片的位置带有100的偏移
        	position=position-100;
        	if (position < certificateItems.size()) {
        		certificateItems.remove(position);
        		certificateAdapter.notifyDataSetChanged();
			}
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null)
        {
            // The position defaults to -100 when the result carries none.
            int position = data.getIntExtra("position", -100);
            // A 101 result either deletes a damage item, which returns at once, or puts the
            // returned path into the slot at editingDamageIndex.
            if (requestCode == 101)
            {
                boolean isDeleted = data.getBooleanExtra("isDelete", false);
                if (isDeleted)
                {
                    removeItem(101, position);
                    return;
                }
                currentPicPath = data.getStringExtra("uri");
                replaceDamagePic();
            }
            // A 102 result either deletes a certificate item or replaces the edited certificate
            // picture.
            if (requestCode == 102)
            {
                boolean isDeleted = data.getBooleanExtra("isDelete", false);
                if (isDeleted)
                {
                    removeItem(102, position);
                }
                else
                {
                    currentPicPath = data.getStringExtra("uri");
                    replaceCertificatePic();
                }
            }
            else if (requestCode == ClaimLossCertyChatAcitivty.RequestCode.CAMERA.ordinal())
        	{

        		currentPicPath = data.getStringExtra("uri");

        		if (!TextUtils.isEmpty(currentPicPath))
        		{
        			CaseIdProvider.record(this, currentPicPath);
        			switch (position) {
					case 1000:

						addExtraItem(0);
						break;
					case 1001:

						addExtraItem(1);
						break;
					default:
						break;
					}
        		}
        	}
            else
            {
                // 1000 and 1001 are the codes given to the two PhotoPickerDialogs. The content URI
                // of a gallery pick is resolved to a file path before the extra item is added.
                if (requestCode == 1000)
                {

                	currentPicPath = UriPathResolver.getPath(this, data
                			.getData());

                	addExtraItem(0);
                }

                if (requestCode == 1001)
                {

                	currentPicPath = UriPathResolver.getPath(this, data
                			.getData());

                	addExtraItem(1);
                }
            }

        }
    }

    @Override
    public void onBackPressed()
    {
        // Paths are saved before finishing so restoreItems can rebuild both grids next time.
        saveItems();
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.claim_damage_add_layout:
            // isFastClick drops repeated taps that come in quick succession.
            if (!requestGuard.isFastClick())
            {
                if (damagePickDialog == null)
                {
                    damagePickDialog = new PhotoPickerDialog(UploadPictureActivity.this, new DamagePickListener(this),
                            1000);
                }
                damagePickDialog.setShowGallery(true);
                // The picker opens only while extraDamageSeq is at most 14, which allows eleven
                // extras (sequence 4 through 14) in one instance. The shot is saved under
                // uploadPath with a name from buildPhotoFileName.
                if (extraDamageSeq <= 14) {
					damagePickDialog.showPicker(uploadPath,buildPhotoFileName("addPicture"), false);
				}
            }
            break;

        case R.id.claim_certificate_add_layout:
            if (!requestGuard.isFastClick())
            {
                if (certificatePickDialog == null)
                {
                    certificatePickDialog = new PhotoPickerDialog(UploadPictureActivity.this, new CertificatePickListener(this),
                            1001);
                }
                certificatePickDialog.setShowGallery(true);
                if (extraCertificateSeq <= 14) {
                	certificatePickDialog.showPicker(uploadPath, buildPhotoFileName("addPicture"), false);
                }
            }
            break;

        case R.id.claim_upload_submit:
            if (!requestGuard.isFastClick())
            {

                // Uploading starts only once all eight required slots have a local path; otherwise
                // a toast asks the user to finish them.
                boolean isAllPhotoTaken = isAllRequiredPicsTaken();
                if (!isAllPhotoTaken)
                {
                    CommonUtils.showToast((Context) this, "您还未完成8张必传照片的拍摄，请拍摄完毕后点击上传，谢谢！");
                }
                else
                {
                	// allItems is rebuilt because the lists may have changed since restoreItems.
                	// The stored progress is read again so the upload resumes after the pictures
                	// already sent for this case.
                	allItems.clear();
        			allItems.addAll(damageItems);
        			allItems.addAll(certificateItems);

        			uploadProgress = PreferenceStore.getInt(UploadPictureActivity.this,
        					"claimUploadPicProgress" + caseId, 0);

        			final int damageItemSize = damageItems.size(); // 损失类图片的数量

        			for (int i = 0; i < uploadProgress; i++) {

        				CertificateItem item = allItems.get(i);
        				if (i < damageItemSize) {
        					ImageView uploadSuccessView = (ImageView) damageViewMap
        							.get(item).findViewById(
        									R.id.claim_update_pic_success);
        					uploadSuccessView.setVisibility(View.VISIBLE);
        				} else {
        					ImageView uploadSuccessView = (ImageView) certificateViewMap
        							.get(item).findViewById(
        									R.id.claim_update_pic_success);
        					uploadSuccessView.setVisibility(View.VISIBLE);
        				}
        			}
        			// Reset before the new run, which starts from uploadProgress.
        			uploadedCount = 0;
                    showUploadProgress(allItems);
                }
            }
            break;

        case R.id.claim_save_submit:
            if (!requestGuard.isFastClick())
            {
                // Saves paths only; nothing is uploaded until submit.
                saveItems();
                MessageDialogUtil.showAlertDialog(this, "温馨提示", "您所拍摄的图片已保存，您可以稍后至有Wi-Fi的环境再上传", "好的", "");
            }
        default:
            break;
        }
    }

    /**
     * The order matters: initViews sets storagePrefix and the adapters, initData sets caseId, and
     * restoreItems needs both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_picture);
        initViews();
        // initData loads picInfoArray and sets caseId, which the stored progress is kept under.
        initData();
        restoreItems();
        // Loads picInfoArray the same way initData does, with "-1" meaning nothing is stored.
        String dataStr = PreferenceStore.getString(this, "claimUploadPicInfo" + caseId, "-1");
        if ("-1".equals(dataStr))
        {
            picInfoArray = new JSONArray();
        }
        else
        {
            try
            {
                picInfoArray = new JSONArray(dataStr);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes an alert that is still showing when the screen is destroyed, so it does not
        // outlive the activity's window.
        if (MessageDialogUtil.isShow())
        {
            MessageDialogUtil.dismissAlertDialog();
        }
    }
}
