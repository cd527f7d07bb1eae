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
 * 上传一张补拍的照片。每传完一张记下文件信息与进度，更新进度框与照片格的成功标记；全部传完后提交单证信息。
 */
public class UploadRequest extends PictureUploadRequest {

	private final ClaimsRetockPicturesActivity activity;
	private final ArrayList<CertificateItem> pictures;
	private final int total;

	public UploadRequest(Context context, ClaimsRetockPicturesActivity activity, ArrayList<CertificateItem> pictures,
			int total) {
		super(context);
		this.activity = activity;
		this.pictures = pictures;
		this.total = total;
		setCaseId(activity.reportId);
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
			activity.uploadInfo.put(info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.uploadProgress++;
		activity.uploadedCount++;
		PreferenceStore.putInt(activity, "claimUploadPicProgress1", activity.uploadProgress);
		PreferenceStore.putString(activity, "claimUploadPicInfo1", activity.uploadInfo.toString());
		activity.loadingText.setText(activity.uploadProgress + "/" + total);
		PictureItemView view = activity.pictureViews.get(item);
		if (view != null) {
			view.findViewById(R.id.claim_update_pic_success).setVisibility(View.VISIBLE);
		}
		if (activity.uploadProgress >= total) {
			activity.uploadDialog.dismiss();
			activity.submitFileInfo("{\"files\":" + activity.uploadInfo.toString() + "}");
		}
	}

	@Override
	public void onFailure(int code, String message) {
		if (activity.uploadDialog != null && activity.uploadDialog.isShowing()) {
			activity.uploadDialog.dismiss();
			Toast.makeText(activity, "照片上传失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
}
