package com.pingan.carowner.checkbreakrule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carowner.lib.util.CarHistoryItem;

import java.util.List;

/**
 * 查违章页面的查询历史：每行一个车牌，点击后把该车的三项填回输入框。
 */
class RuleItemAdapter extends BaseAdapter {

	private final Context context;
	private final List<CarHistoryItem> items;

	RuleItemAdapter(Context context, List<CarHistoryItem> items) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView instanceof TextView) {
			text = (TextView) convertView;
		} else {
			text = new TextView(context);
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			text.setPadding(padding, padding, padding, padding);
			convertView = text;
		}
		text.setText(items.get(position).getCarNo());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof BreakRuleCheckActivity) {
					((BreakRuleCheckActivity) context).selectItem(position);
				}
			}
		});
		return convertView;
	}
}
