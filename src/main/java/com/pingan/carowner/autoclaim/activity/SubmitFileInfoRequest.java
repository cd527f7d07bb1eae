package com.pingan.carowner.autoclaim.activity;

import android.content.Context;
import android.widget.Toast;

import com.pingan.carowner.autoclaim.util.PreferenceStore;
import com.pingan.carowner.request.claim.FileInfoRequest;

import org.json.JSONObject;

/**
 * 补拍照片上传后提交单证信息。成功后清除续传记录，回到等待定损页(状态转为定损中)。
 */
public class SubmitFileInfoRequest extends FileInfoRequest {

	private final ClaimsRetockPicturesActivity activity;

	public SubmitFileInfoRequest(Context context, ClaimsRetockPicturesActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if ("0".equals(json.optString("resultCode"))) {
			PreferenceStore.putInt(activity, "claimUploadPicProgress1", 0);
			PreferenceStore.putString(activity, "claimUploadPicInfo1", "-1");
			WaitAssessDamageActivity.pendingRefresh = true;
			Toast.makeText(activity, "照片已补传，请等待工作人员定损", Toast.LENGTH_SHORT).show();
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
