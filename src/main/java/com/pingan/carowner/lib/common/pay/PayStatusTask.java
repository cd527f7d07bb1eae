package com.pingan.carowner.lib.common.pay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.PayResultAdBean;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

/**
 * 支付结果页的广告 (advActivity)：应答 resultStr 中 isHadAD 为 "1" 时显示 image 广告，点击跳 forwardAddress。
 */
public class PayStatusTask extends BaseRequest {
	private final PayFinishActivity activity;
	private final String queryType;
	private final String noticeNo;

	public PayStatusTask(Context context, PayFinishActivity activity, String queryType, String noticeNo) {
		super(context);
		this.activity = activity;
		this.queryType = queryType;
		this.noticeNo = noticeNo;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("queryType", queryType == null ? "" : queryType);
		getParams().put("noticeNo", noticeNo == null ? "" : noticeNo);
	}

	@Override
	public String getUrl() {
		return Constants.URL_GET_PAYADVERTIMG;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject reply) {
		JSONObject json = reply.optJSONObject("resultStr");
		if (json == null || !"1".equals(json.optString("isHadAD"))) {
			activity.showAd(false, null, null);
			return;
		}
		PayResultAdBean ad = new PayResultAdBean();
		ad.setOrderNo(activity.orderNo);
		ad.setQueryType(queryType);
		ad.setNoticeNo(noticeNo);
		ad.setIsLogin(json.optString("isLogin"));
		ad.setRemark(json.optString("remark"));
		ad.setImage(json.optString("image"));
		ad.setForwardAddress(json.optString("forwardAddress"));
		ad.setForwardParam(json.optString("forwardParam"));
		List<PayResultAdBean> list = new ArrayList<PayResultAdBean>();
		list.add(ad);
		activity.adList = list;
		activity.showAd(true, list, ad.getForwardAddress());
	}

	@Override
	public void onFailure(int code, String message) {
		activity.showAd(false, null, null);
	}
}
