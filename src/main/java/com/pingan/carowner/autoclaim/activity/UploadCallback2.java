package com.pingan.carowner.autoclaim.activity;

import android.content.Context;
import android.widget.Toast;

import com.pingan.carowner.request.claim.ImageUploadRequest;

import org.json.JSONObject;

/**
 * 上传补传发票的照片，传完后按应答中的文件提交单证信息。
 */
public class UploadCallback2 extends ImageUploadRequest {

	private final RetockInvoiceActivity activity;

	public UploadCallback2(Context context, RetockInvoiceActivity activity) {
		super(context);
		this.activity = activity;
		getParams().put("case_id", activity.caseId == null ? "" : activity.caseId);
	}

	@Override
	public void onSuccess(JSONObject json) {
		if ("0".equals(json.optString("resultCode"))) {
			activity.submitFileInfo(json.toString());
		} else {
			Toast.makeText(activity, json.optString("resultMsg"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(int code, String message) {
		Toast.makeText(activity, "网络不给力,请稍候重试", Toast.LENGTH_SHORT).show();
	}
}
