package com.pingan.carowner.activity;

import android.content.Intent;

import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 绑定万里通：取绑定码后打开万里通绑定页。
 */
public class BindCallback extends BaseRequest {

	private final MyPaScoreDetailActivity activity;

	public BindCallback(MyPaScoreDetailActivity activity) {
		super(activity);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
	}

	@Override
	public String getUrl() {
		return Constants.URL_get_wlt_str;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		String code = json.optString("resultCode");
		if (code.length() > 0 && !"null".equals(code)) {
			Intent intent = new Intent(activity, ReFreshPhonegapWebViewActivity.class);
			intent.putExtra("WEBVIEW_URL", Constants.URL_bind_wlt + code);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		activity.dismissProgress();
	}
}
