package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.util.DeviceInfoUtil;

import org.json.JSONObject;

/**
 * 取全部消息模板（tmpID 对应的跳转地址），交给 {@link MainActivity#getAllMsgUrl} 写入数据库。
 */
public class InformationAllModeCallback extends BaseRequest {

	private final MainActivity activity;

	public InformationAllModeCallback(Context context, MainActivity activity) {
		super(context);
		this.activity = activity;
		getParams().put("osType", "2");
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/message/getMessageTemplateList.json";
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.getAllMsgUrl(json.optJSONArray("resultStr"));
	}
}
