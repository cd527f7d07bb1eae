package com.pingan.carowner.checkbreakrule.activity;

import com.nortetix.pay.union.PAUnionCashier;
import com.pingan.carowner.lib.ui.MyToast;

/**
 * 收银台支付结果：支付成功或状态不明时查询订单状态，失败和取消时提示。
 */
class PayCallback implements PAUnionCashier.PAUnionCashierCallback {

	private final ViolationOrderActivity activity;

	PayCallback(ViolationOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessed(String result) {
		activity.queryOrderDetail(activity.orderNo);
	}

	@Override
	public void onFailed(String result) {
		MyToast.show(activity, "支付失败");
	}

	@Override
	public void onCanceled(String result) {
		MyToast.show(activity, "用户取消支付");
	}

	@Override
	public void onOtherPayTool(String result) {
		MyToast.show(activity, "请选择其他支付方式");
	}

	@Override
	public void onUnknownPayStatus(String result) {
		activity.queryOrderDetail(activity.orderNo);
	}
}
