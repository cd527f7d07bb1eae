package com.pingan.carowner.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.pingan.carowner.R;

/**
 * 加油站下拉框关闭：隐藏遮罩，三个选项恢复未按下的背景。
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {

	private final GasStationsNearActivity activity;

	public PopupDismissListener(GasStationsNearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.maskLayout.setVisibility(View.GONE);
		activity.leftTab.setBackgroundResource(R.drawable.pop_top_spinner);
		activity.centerTab.setBackgroundResource(R.drawable.pop_top_spinner);
		activity.rightTab.setBackgroundResource(R.drawable.pop_top_spinner);
	}
}
