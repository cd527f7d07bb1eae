package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.mydistributionadress.MyDistributionAdressActivity;

import org.json.JSONObject;

/**
 * 个人资料的“配送地址”：查询已有地址后打开配送地址页。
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

	/** 打开配送地址页；页面按本次取到的地址重新加载（没有地址时直接进入新增） */
	@Override
	public void onSuccess(JSONObject json) {
		activity.dismissProgress();
		Constants.isRefRefresh = true;
		activity.startActivity(new Intent(activity, MyDistributionAdressActivity.class));
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onFailure(int code, String message) {
		activity.onHttpErrorListener(code);
	}
}
