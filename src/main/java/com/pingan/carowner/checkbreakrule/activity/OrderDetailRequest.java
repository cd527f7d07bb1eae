package com.pingan.carowner.checkbreakrule.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.ui.MyToast;
import com.pingan.carowner.lib.util.BitmapLoader;

import org.json.JSONObject;

/**
 * 支付结束后查询违章订单（queryOrderInfo：aopsID, orderNo）：orderStatus 为 1（已支付）时提示支付成功并关闭订单页，
 * 否则提示 resultMsg（订单未支付）。
 */
class OrderDetailRequest extends BaseRequest {

	/** 违章订单详情 */
	static final String URL = Constants.HOST + "do/app/violate/queryOrderInfo.json";

	private final ViolationOrderActivity activity;

	OrderDetailRequest(Context context, ViolationOrderActivity activity, String orderNo) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", BitmapLoader.getAopsId());
		getParams().put("orderNo", orderNo == null ? "" : orderNo);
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
		if (activity.isFinishing()) {
			return;
		}
		if ("1".equals(json.optString("orderStatus"))) {
			MyToast.show(activity, "支付成功");
			activity.finish();
		} else {
			MyToast.show(activity, json.optString("resultMsg", "订单尚未支付"));
		}
	}

	@Override
	public void onFailure(int code, String message) {
		if (!activity.isFinishing()) {
			MyToast.show(activity, "网络不给力，订单状态查询失败");
		}
	}
}
