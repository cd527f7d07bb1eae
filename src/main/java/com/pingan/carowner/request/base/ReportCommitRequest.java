package com.pingan.carowner.request.base;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

/**
 * 自助理赔报案: 事故地点、城市与区县代码、经纬度、事故类型、车辆与驾驶员、电话，由页面放入 getParams()。
 * 应答 {"resultCode":"0","case_id":...}。
 */
public abstract class ReportCommitRequest extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/reportCommit.json";

	public ReportCommitRequest(Context context) {
		super(context);
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
	}

	@Override
	public String getUrl() {
		return URL;
	}

	@Override
	public boolean isPost() {
		return true;
	}
}
