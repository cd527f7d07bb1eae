package com.pingan.carowner.autoclaim.activity;

import android.content.Context;
import android.widget.Toast;

import com.pingan.carowner.request.claim.FileInfoRequest;

import org.json.JSONObject;

/**
 * 补传发票上传后提交单证信息。成功后关闭补传发票页。
 */
public class FileInfoCallback extends FileInfoRequest {

	private final RetockInvoiceActivity activity;

	public FileInfoCallback(Context context, RetockInvoiceActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if ("0".equals(json.optString("resultCode"))) {
			Toast.makeText(activity, "发票已补传", Toast.LENGTH_SHORT).show();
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
