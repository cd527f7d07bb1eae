package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人资料的“配送地址”：查询已有地址，有则打开地址列表，没有则打开新增地址。
 */
public class AddressRequestCallback extends BaseRequest {
	private final MyCarownerPersonInfo activity;

	public AddressRequestCallback(Context context, MyCarownerPersonInfo activity) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
	}

	@Override
	public String getUrl() {
		return Constants.SEACAR_ALL_ADRESS;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.dismissProgress();
		JSONArray addresses = json.optJSONArray("resultStr");
		Intent intent;
		if (addresses == null || addresses.length() == 0) {
			// 还没有配送地址时直接进入新增地址
			intent = new Intent(activity, AddAddressActivity.class);
			intent.putExtra("isUpData", false);
			intent.putExtra("isNoAdress", true);
		} else {
			intent = new Intent(activity, AddressListActivity.class);
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onFailure(int code, String message) {
		activity.onHttpErrorListener(code);
	}
}
