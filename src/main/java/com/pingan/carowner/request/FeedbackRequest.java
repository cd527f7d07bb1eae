package com.pingan.carowner.request;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.net.core.listener.ErrorListener;

/**
 * 提交意见反馈 (feedback)：字段用 setParams 放入，成功交给 onSuccess(String)，失败交给 onError。
 */
public abstract class FeedbackRequest extends HttpRequest {

	public FeedbackRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return Constants.URL_Suggest_send;
	}

	@Override
	public void handleResponse(String response) {
		onSuccess(response);
	}

	@Override
	public void onFaliled(ErrorListener.ErrorInfo error) {
		super.onFaliled(error);
		onError(error);
	}

	public abstract void onSuccess(String result);

	public abstract void onError(ErrorListener.ErrorInfo error);
}
