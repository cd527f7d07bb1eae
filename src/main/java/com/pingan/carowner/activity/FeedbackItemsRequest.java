package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;

import org.json.JSONObject;

/**
 * 取某一反馈类型的常见问题（result[]: opinionType, content），交给 {@link FeedbackDetailsActivity#onFeedbackItemsLoaded}。
 */
public class FeedbackItemsRequest extends BaseRequest {

	private final FeedbackDetailsActivity activity;
	private final String opinionType;

	public FeedbackItemsRequest(Context context, FeedbackDetailsActivity activity, String opinionType) {
		super(context);
		this.activity = activity;
		this.opinionType = opinionType;
		getParams().put("opinionType", opinionType);
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/about/getFeedbackItemList.json";
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.onFeedbackItemsLoaded(json.toString());
	}
}
