package com.pingan.carowner.checkbreakrule.activity;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.pingan.carowner.checkbreakrule.data.model.BreakRuleInfo;
import com.pingan.carowner.lib.ui.MyToast;
import com.pingan.carowner.lib.util.StatisticsUtil;

import java.util.ArrayList;

/**
 * “一键代办”：把勾选的可代办违章交给违章订单页。
 */
class AgentClickListener implements View.OnClickListener {

	private final BaseAdapter adapter;

	AgentClickListener(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		if (!(context instanceof WeiZhangResultActivity)) {
			return;
		}
		WeiZhangResultActivity activity = (WeiZhangResultActivity) context;
		ArrayList<BreakRuleInfo> selected = new ArrayList<BreakRuleInfo>();
		for (int i = 0; i < adapter.getCount(); i++) {
			BreakRuleInfo info = (BreakRuleInfo) adapter.getItem(i);
			if (info.selected && "1".equals(info.delegateType) && "1".equals(info.status)) {
				selected.add(info);
			}
		}
		if (selected.isEmpty()) {
			MyToast.show(activity, "请选择需要代办的违章");
			return;
		}
		StatisticsUtil.onEvent(activity, "13010051", "一键代办", null);
		activity.boundViolations = selected;
		ViolationOrderActivity.start(activity, activity.car.getCarNo() + "," + activity.car.getFrameNo() + ","
				+ activity.car.getEngineNo(), selected);
	}
}
