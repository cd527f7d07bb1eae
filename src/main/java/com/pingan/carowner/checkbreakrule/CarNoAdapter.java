package com.pingan.carowner.checkbreakrule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.checkbreakrule.data.model.BreakRuleResult;

import java.util.List;

/**
 * 查违章车辆列表：每行车牌和该车的违章查询状态。
 */
class CarNoAdapter extends BaseAdapter {

	private final Context context;
	private final List<BreakRuleResult> items;

	CarNoAdapter(Context context, List<BreakRuleResult> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_breakrule_carlist_item, null);
		}
		BreakRuleResult item = items.get(position);
		((TextView) convertView.findViewById(R.id.carlist_text)).setText(item.carNo);
		((TextView) convertView.findViewById(R.id.carlist_breakrule_text)).setText(item.getStatusText());
		return convertView;
	}
}
