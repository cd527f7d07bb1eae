package com.pingan.carowner.activity;

import android.content.Intent;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 重复订单提示的“查看详情”。
 */
public class WarningRightListener implements MessageDialogUtil.OnRightListener {

	private final MyPaOrderFormCostActivity activity;
	private final String[] orderNos;

	public WarningRightListener(MyPaOrderFormCostActivity activity, String[] orderNos) {
		this.activity = activity;
		this.orderNos = orderNos;
	}

	@Override
	public void onClick() {
		// 只有一个重复订单时打开它的详情，否则打开已缴费订单列表
		if (orderNos.length == 1) {
			activity.checkOrder();
		} else {
			Intent intent = new Intent(activity, MyPaOrderFormActivity.class);
			intent.putExtra("orderStatus", "1");
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}
}
