package com.pingan.carowner.lib.common.pay;

import org.json.JSONObject;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

/**
 * 查询一次支付结果 (searchPayResult)：isLastResult 为 "Y" 时结果已定，payResult 为 "Y" 表示已支付；
 * 查询 4 次仍无定论按支付失败显示。
 */
public class QueryOrderTask extends BaseRequest {
	private static final int MAX_REPLIES = 4;
	private final PayFinishActivity activity;
	private final String orderNo;

	public QueryOrderTask(Context context, PayFinishActivity activity, String queryType, String noticeNo,
			String orderNo) {
		super(context);
		this.activity = activity;
		this.orderNo = orderNo;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("queryType", queryType == null ? "" : queryType);
		getParams().put("noticeNo", noticeNo == null ? "" : noticeNo);
		getParams().put("orderNo", orderNo == null ? "" : orderNo);
	}

	@Override
	public String getUrl() {
		return Constants.URL_GET_PAY_RESULT;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.backCount++;
		if (activity.payFinished) {
			return;
		}
		if ("Y".equals(json.optString("isLastResult"))) {
			activity.payFinished = true;
			activity.keepPolling = false;
			activity.backMode = "Y";
			if ("Y".equals(json.optString("payResult"))) {
				activity.backActivity = "支付成功";
				activity.webUrl = json.optString("successUrl");
				activity.showPaySuccess(activity.backActivity, orderNo == null ? "" : orderNo,
						json.optString("amount"), true, activity.adList);
			} else {
				fail();
			}
		} else if (activity.backCount >= MAX_REPLIES) {
			fail();
		}
	}

	@Override
	public void onFailure(int code, String message) {
		activity.backCount++;
		if (!activity.payFinished && activity.backCount >= MAX_REPLIES) {
			fail();
		}
	}

	private void fail() {
		activity.payFinished = true;
		activity.keepPolling = false;
		activity.backActivity = "支付失败";
		activity.showPayFailed(activity.backActivity);
	}
}
