package com.pingan.carowner.activity;

import android.content.Intent;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 重复订单提示的“查看详情”（只有一个订单时）：在已缴费订单中找到它并打开订单详情。
 */
public class OrderCheckCallback extends BaseRequest {

	private final MyPaOrderFormCostActivity activity;

	public OrderCheckCallback(MyPaOrderFormCostActivity activity) {
		super(activity);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(activity).getUserId());
		getParams().put("orderType", "");
		// 已缴费与已完成的订单
		getParams().put("orderStatus", "1,4");
	}

	@Override
	public String getUrl() {
		return Constants.ORDER_LIST;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.dismissProgress();
		JSONArray orders = json.optJSONArray("resultStr");
		JSONObject found = null;
		for (int i = 0; orders != null && i < orders.length(); i++) {
			JSONObject order = orders.optJSONObject(i);
			if (order != null && order.optString("orderId").equals(activity.orderNo)) {
				found = order;
			}
		}
		if (found == null) {
			MessageDialogUtil.showAlertDialog(activity, "温馨提示", "该订单属于其他用户", "确定", "");
		} else {
			Intent intent = new Intent(activity, MyPaOrderDetailActivity.class);
			intent.putExtra("order_info", found.optString("violateInfoList"));
			intent.putExtra("orderid", found.optString("orderId"));
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		activity.dismissProgress();
		BitmapLoader.showToast(activity, "网络不给力，请稍后再试");
	}
}
