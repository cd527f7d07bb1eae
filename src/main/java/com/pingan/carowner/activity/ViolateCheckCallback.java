package com.pingan.carowner.activity;

import android.content.Intent;

import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 违章缴费：更新订单的违章信息，成功后以 payInfo 打开支付页。
 */
public class ViolateCheckCallback extends BaseRequest {

	private final MyPaOrderFormCostActivity activity;

	public ViolateCheckCallback(MyPaOrderFormCostActivity activity, String orderId, String violateInfo) {
		super(activity);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(activity).getUserId());
		getParams().put("orderId", orderId);
		getParams().put("violateInfo", violateInfo);
	}

	@Override
	public String getUrl() {
		return Constants.URL_UPDATE_BREAKRULEORDER;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.dismissProgress();
		String payInfo = json.optString("payInfo");
		if (payInfo.length() > 0) {
			Intent intent = new Intent(activity, ReFreshPhonegapWebViewActivity.class);
			intent.putExtra("WEBVIEW_URL", Constants.PayUrl + payInfo);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			BitmapLoader.showToast(activity, json.optString("resultMsg", "提交订单失败"));
		}
	}

	@Override
	public void onFailure(int code, String message) {
		activity.dismissProgress();
		BitmapLoader.showToast(activity, "网络不给力，请稍后再试");
	}
}
