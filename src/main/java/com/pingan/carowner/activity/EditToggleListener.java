package com.pingan.carowner.activity;

import android.view.View;

import com.pingan.carowner.order.OrderItem;

/**
 * 我的订单标题栏的“编辑/取消”：进入或退出批量删除。
 */
public class EditToggleListener implements View.OnClickListener {

	private final MyPaOrderFormActivity activity;

	public EditToggleListener(MyPaOrderFormActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean editing = activity.editText.equals(activity.editView.getText().toString());
		activity.editView.setText(editing ? activity.cancelText : activity.editText);
		activity.deleteLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
		for (OrderItem order : activity.orders) {
			order.setEditing(editing);
		}
		if (!editing) {
			activity.deselectAll();
		} else {
			activity.updateButtons();
		}
		activity.orderAdapter.notifyDataSetChanged();
	}
}
