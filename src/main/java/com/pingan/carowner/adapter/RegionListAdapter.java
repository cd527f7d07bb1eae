package com.pingan.carowner.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 配送地址的省、市、区选择列表；最后一级不显示右箭头。
 */
public class RegionListAdapter extends TextRowAdapter<String> {

	private boolean showArrow = true;

	public RegionListAdapter(Context context, List<String> items) {
		super(context, items);
	}

	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
		notifyDataSetChanged();
	}

	@Override
	protected String title(String item) {
		return item;
	}

	@Override
	protected String detail(String item) {
		return "";
	}

	@Override
	protected void bind(View row, String item, int position) {
		TextView title = (TextView) ((android.view.ViewGroup) row).getChildAt(0);
		title.setCompoundDrawablesWithIntrinsicBounds(0, 0, showArrow ? android.R.drawable.ic_media_play : 0, 0);
	}
}
