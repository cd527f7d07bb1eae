package com.pingan.carowner.autoclaim.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.CertificateItem;
import com.pingan.carowner.autoclaim.util.PreferenceStore;
import com.pingan.carowner.claim.upload.widget.PictureItemView;
import com.pingan.carowner.request.claim.PictureUploadRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 上传一张理赔照片。每传完一张: 记下文件信息与进度(可断点续传)，更新进度框并给照片格打上成功标记；
 * 全部传完后提交案件的单证信息。
 */
public class DamageUploadRequest extends PictureUploadRequest {

	private final UploadPictureActivity activity;
	private final int damageItemCount;
	private final ArrayList<CertificateItem> items;
	private final int total;

	public DamageUploadRequest(Context context, UploadPictureActivity activity, int damageItemCount,
			ArrayList<CertificateItem> items, int total) {
		super(context);
		this.activity = activity;
		this.damageItemCount = damageItemCount;
		this.items = items;
		this.total = total;
		setCaseId(activity.caseId == null ? "" : activity.caseId);
	}

	@Override
	public void onSuccess(JSONObject json) {
		if (!"0".equals(json.optString("resultCode"))) {
			onFailure(json.optInt("resultCode", -1), json.optString("resultMsg"));
			return;
		}
		try {
			JSONObject info = new JSONObject();
			info.put("file_name", json.optString("file_name", item.getFileName()));
			activity.picInfoArray.put(info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.uploadProgress++;
		activity.uploadedCount++;
		PreferenceStore.putInt(activity, "claimUploadPicProgress" + activity.caseId, activity.uploadProgress);
		PreferenceStore.putString(activity, "claimUploadPicInfo" + activity.caseId, activity.picInfoArray.toString());
		activity.uploadMsgView.setText(activity.uploadProgress + "/" + total);
		PictureItemView view = items.indexOf(item) < damageItemCount ? activity.damageViewMap.get(item)
				: activity.certificateViewMap.get(item);
		if (view != null) {
			view.findViewById(R.id.claim_update_pic_success).setVisibility(View.VISIBLE);
		}
		if (activity.uploadProgress >= total) {
			activity.uploadDialog.dismiss();
			activity.uploadPicInfo("{\"files\":" + activity.picInfoArray.toString() + "}");
		}
	}

	@Override
	public void onFailure(int code, String message) {
		if (activity.uploadDialog != null && activity.uploadDialog.isShowing()) {
			activity.uploadDialog.dismiss();
			Toast.makeText(activity, "照片上传失败，已上传的照片会保留，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
}
