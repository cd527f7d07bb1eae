package com.pingan.carowner.ui.activities;

import android.content.Context;

import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.request.UserInfoRequest;
import com.pingan.carowner.ui.view.PersonalCenterView;
import com.pingan.carowner.ui.view.model.AccountInfo;

import org.json.JSONObject;

/**
 * 个人中心取用户基本信息：保存到本地后在页面上显示登录手机号。
 */
public class InfoResultListener extends UserInfoRequest {

	private final PersonalCenterView view;

	public InfoResultListener(Context context, PersonalCenterView view) {
		super(context);
		this.view = view;
	}

	@Override
	protected boolean isNeedShowDialog() {
		return false;
	}

	@Override
	public void getUserInfoSuccess(String responseContent) {
		DataDealUtils.initBaseData(context, responseContent);
		try {
			JSONObject baseInfo = new JSONObject(responseContent).optJSONObject("baseInfo");
			String mobile = baseInfo == null ? "" : baseInfo.optString("mobilePhone");
			if (mobile.length() > 0) {
				view.showAccountInfo(new AccountInfo(mobile));
			}
		} catch (Exception e) {
			// 应答不是 JSON 时只保存，不更新页面
		}
	}
}
