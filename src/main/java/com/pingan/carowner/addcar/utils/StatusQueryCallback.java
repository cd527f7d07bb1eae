package com.pingan.carowner.addcar.utils;

import android.content.Context;

import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.request.UserInfoRequest;

/**
 * 身份验证成功后重新取用户基本信息（车主验证状态等）并保存到本地。
 */
public class StatusQueryCallback extends UserInfoRequest {

	private final RegisterCarVarifysuccess activity;

	public StatusQueryCallback(Context context, RegisterCarVarifysuccess activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected boolean isNeedShowDialog() {
		return false;
	}

	@Override
	public void getUserInfoSuccess(String responseContent) {
		if (!activity.isFinishing()) {
			DataDealUtils.initBaseData(activity, responseContent);
		}
	}
}
