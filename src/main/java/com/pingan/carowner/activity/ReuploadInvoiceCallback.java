package com.pingan.carowner.activity;

import android.app.Activity;
import android.widget.Toast;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 自助理赔补传资料：取该案件要补拍的照片类型，打开补拍照片页。
 */
public class ReuploadInvoiceCallback extends BaseRequest {

	private final ClaimListActivity.ClaimAdapter adapter;
	private final ClaimsInfo claims;

	public ReuploadInvoiceCallback(ClaimListActivity.ClaimAdapter adapter, Activity context, String reportId, ClaimsInfo claims) {
		super(context);
		this.adapter = adapter;
		this.claims = claims;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("reportId", reportId);
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/claim/getRetakePhotoTypes.json";
	}

	@Override
	public boolean isPost() {
		return true;
	}

	/** 应答 {case_id, type_list[]} 交给补拍照片页 */
	@Override
	public void onSuccess(JSONObject json) {
		if (json.has("error_code")) {
			Toast.makeText(context, json.optString("error_msg", "获取补拍资料失败"), Toast.LENGTH_SHORT).show();
			return;
		}
		adapter.navigateRetockPictures(json.toString(), claims);
	}

	@Override
	public void onFailure(int code, String message) {
		Toast.makeText(context, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
