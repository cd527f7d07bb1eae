package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 提交所选修理厂(推荐的修理厂代码，4S店 -2，其他 -1)。成功后进入等待定损页面。
 */
public class SubmitRepairShopRequest extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/submitGarage.json";

	private final ClaimSelectRepairShopActivity activity;
	private final String reportNo;

	public SubmitRepairShopRequest(Context context, ClaimSelectRepairShopActivity activity, String reportNo, String garageCode, String garageName) {
		super(context);
		this.activity = activity;
		this.reportNo = reportNo;
		getParams().put("case_id", reportNo == null ? "" : reportNo);
		getParams().put("garage_code", garageCode == null ? "" : garageCode);
		getParams().put("garage_name", garageName == null ? "" : garageName);
	}

	@Override
	public String getUrl() {
		return URL;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if ("0".equals(json.optString("resultCode"))) {
			WaitAssessDamageActivity.start(activity, reportNo, "phase_wait_damage_detail",
					(com.pingan.carowner.entity.ClaimsInfo) activity.getIntent().getSerializableExtra("claimNode"), false);
			activity.finish();
		} else {
			ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg"));
			activity.showErrorDialog(error);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(code, "网络不给力,请稍候重试");
			activity.showErrorDialog(error);
	}
}
