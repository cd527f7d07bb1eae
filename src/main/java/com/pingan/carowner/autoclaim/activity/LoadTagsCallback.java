package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 读取各星级的评价标签(tags_category，按一星到五星排列)，显示默认三星的标签。
 */
public class LoadTagsCallback extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/evaluationTags.json";

	private final ClaimEvaluationActivity activity;

	public LoadTagsCallback(Context context, ClaimEvaluationActivity activity) {
		super(context);
		this.activity = activity;

	}

	@Override
	public String getUrl() {
		return URL;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if ("0".equals(json.optString("resultCode"))) {
			activity.parseTagCategories(json.toString());
			activity.mLoadView.stopAnimation();
			activity.mLoadView.setVisibility(android.view.View.GONE);
			activity.mContentLayout.setVisibility(android.view.View.VISIBLE);
			activity.updateTagViews(3);
		} else {
			ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg"));
			activity.mLoadView.stopAnimation();
			activity.mLoadView.setVisibility(android.view.View.GONE);
			activity.mErrorLayout.setVisibility(android.view.View.VISIBLE);
			activity.mErrorInfoView.setText(error.message);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(code, "网络不给力,请稍候重试");
			activity.mLoadView.stopAnimation();
			activity.mLoadView.setVisibility(android.view.View.GONE);
			activity.mErrorLayout.setVisibility(android.view.View.VISIBLE);
			activity.mErrorInfoView.setText(error.message);
	}
}
