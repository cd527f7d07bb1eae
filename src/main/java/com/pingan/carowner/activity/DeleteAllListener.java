package com.pingan.carowner.activity;

import android.view.View;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.order.OrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单的“删除”：确认后删除全部已标记的订单。
 */
public class DeleteAllListener implements View.OnClickListener {

	private final MyPaOrderFormActivity activity;

	public DeleteAllListener(MyPaOrderFormActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		List<OrderItem> checked = new ArrayList<OrderItem>();
		for (OrderItem order : activity.orders) {
			if (order.isChecked()) {
				checked.add(order);
			}
		}
		if (checked.isEmpty()) {
			Toast.makeText(activity, "请先标记要删除的订单", Toast.LENGTH_SHORT).show();
			return;
		}
		MessageDialogUtil.showAlertDialog(activity, activity.getString(R.string.dialog_defalut_title),
				"是否删除已标记的" + checked.size() + "个订单", "取消", "删除");
		MessageDialogUtil.setRightListener(new DeleteConfirmListener(activity, checked));
	}
}
