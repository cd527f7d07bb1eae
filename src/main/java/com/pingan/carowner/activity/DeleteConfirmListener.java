package com.pingan.carowner.activity;

import android.widget.Toast;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.ClaimRequest;
import com.pingan.carowner.order.OrderItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 删除订单提示框的“删除”：逐个删除订单（orderModify，orderStatus=3），完成后刷新订单列表。
 */
public class DeleteConfirmListener implements MessageDialogUtil.OnRightListener {

	private final MyPaOrderFormActivity activity;
	private final List<OrderItem> orders;

	public DeleteConfirmListener(MyPaOrderFormActivity activity, OrderItem order) {
		this(activity, Collections.singletonList(order));
	}

	public DeleteConfirmListener(MyPaOrderFormActivity activity, List<OrderItem> orders) {
		this.activity = activity;
		this.orders = new ArrayList<OrderItem>(orders);
	}

	@Override
	public void onClick() {
		MessageDialogUtil.showLoadingDialog(activity, "请稍后……", false);
		deleteNext(0);
	}

	/** 逐个删除（订单状态改为 3），全部完成后刷新列表 */
	void deleteNext(int index) {
		if (index >= orders.size()) {
			ClaimRequest.refreshOrders(activity);
			return;
		}
		RequestManager.getInstance().execute(activity, new DeleteRequest(index));
	}

	private class DeleteRequest extends BaseRequest {
		private final int index;

		DeleteRequest(int index) {
			super(activity);
			this.index = index;
			getParams().put("aopsID", activity.userId);
			getParams().put("updateBy", activity.userId);
			getParams().put("orderId", orders.get(index).getOrderId());
			getParams().put("orderStatus", "3");
		}

		@Override
		public String getUrl() {
			return Constants.ORDER_DEL;
		}

		@Override
		public boolean isPost() {
			return true;
		}

		@Override
		public void onSuccess(JSONObject json) {
			deleteNext(index + 1);
		}

		@Override
		public void onFailure(int code, String message) {
			MessageDialogUtil.dismissLoadingDialog();
			Toast.makeText(activity, "删除失败，请稍后再试", Toast.LENGTH_SHORT).show();
			ClaimRequest.refreshOrders(activity);
		}
	}
}
