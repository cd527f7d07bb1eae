package com.pingan.carowner.autoclaim.activity;

import android.content.Context;
import android.widget.Toast;

import com.pingan.carowner.autoclaim.util.PreferenceStore;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.request.claim.FileInfoRequest;

import org.json.JSONObject;

/**
 * 理赔照片全部上传后提交单证信息。成功后清除断点续传的记录，进入选择修理厂。
 */
public class PicInfoRequest extends FileInfoRequest {

	private final UploadPictureActivity activity;

	public PicInfoRequest(Context context, UploadPictureActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if ("0".equals(json.optString("resultCode"))) {
			PreferenceStore.putInt(activity, "claimUploadPicProgress" + activity.caseId, 0);
			PreferenceStore.putString(activity, "claimUploadPicInfo" + activity.caseId, "-1");
			ClaimSelectRepairShopActivity.start(activity, activity.caseId,
					(ClaimsInfo) activity.getIntent().getSerializableExtra("claimNode"));
			activity.finish();
		} else {
			Toast.makeText(activity, json.optString("resultMsg"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(int code, String message) {
		Toast.makeText(activity, "网络不给力,请稍候重试", Toast.LENGTH_SHORT).show();
	}
}
