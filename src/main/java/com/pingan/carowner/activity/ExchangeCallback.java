package com.pingan.carowner.activity;

import android.content.Intent;

import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 花积分：取积分商城的登录参数后打开积分商城。
 */
public class ExchangeCallback extends BaseRequest {

	private final MyPaScoreDetailActivity activity;

	public ExchangeCallback(MyPaScoreDetailActivity activity) {
		super(activity);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
	}

	@Override
	public String getUrl() {
		return Constants.URL_SHOPLINK;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		MessageDialogUtil.dismissLoadingDialog();
		String code = json.optString("resultCode");
		if (code.length() > 0) {
			Intent intent = new Intent(activity, PhonegapWebViewActivity.class);
			intent.putExtra("WEBVIEW_URL", Constants.URL_shop_link + "?params=" + code);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		MessageDialogUtil.dismissLoadingDialog();
	}
}
