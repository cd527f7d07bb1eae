package com.pingan.carowner.checkbreakrule.activity;

import android.content.Context;

import com.pingan.carowner.lib.ui.MyToast;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.request.HttpRequest2;

import org.json.JSONObject;

/**
 * 提交违章代办订单（orderSubmitUrlType1/2：totalAmount, engineNo, phone, frameNo, carNo, amerceOrderList）：
 * resultCode 为 0 时按支付方式去支付（1 微信，应答的 payInfo 为微信支付参数；2 收银台，应答为收银台参数），
 * 否则提示 resultMsg。
 */
class OrderSubmitRequest extends HttpRequest2 {

	private final ViolationOrderActivity activity;
	private final String paymentWay;

	OrderSubmitRequest(Context context, ViolationOrderActivity activity, String paymentWay) {
		super(context);
		this.activity = activity;
		this.paymentWay = paymentWay;
	}

	@Override
	protected boolean isNeedShowDialog() {
		return true;
	}

	@Override
	public void handleResponse(String response) {
		JSONObject json;
		try {
			json = new JSONObject(response);
		} catch (Exception e) {
			MyToast.show(activity, "订单提交失败，请稍后再试");
			return;
		}
		if (!"0".equals(json.optString("resultCode", "0"))) {
			MyToast.show(activity, json.optString("resultMsg", "订单提交失败，请稍后再试"));
			return;
		}
		activity.orderNo = json.optString("orderNo", json.optString("orderId"));
		if ("1".equals(paymentWay)) {
			Object payInfo = json.opt("payInfo");
			activity.launchWeChatPay(payInfo == null ? response : payInfo.toString());
		} else {
			activity.launchUnionPay(response);
		}
	}

	@Override
	public void onFaliled(ErrorListener.ErrorInfo error) {
		super.onFaliled(error);
		MyToast.show(activity, "网络不给力，请稍后再试");
	}
}
