package com.pingan.carowner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的共同写法：每行一个标题和一行说明（说明为空时不显示）。
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {

	protected final Context context;
	protected List<T> data = new ArrayList<T>();
	/** 标题与说明的字号 (sp) */
	private final int titleSp;
	private final int detailSp;

	TextRowAdapter(Context context, List<T> data) {
		this(context, data, 15, 12);
	}

	protected TextRowAdapter(Context context, List<T> data, int titleSp, int detailSp) {
		this.context = context;
		if (data != null) {
			this.data = data;
		}
		this.titleSp = titleSp;
		this.detailSp = detailSp;
	}

	public void setData(List<T> data) {
		this.data = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 标题 */
	protected abstract String title(T item);

	/** 说明 */
	protected abstract String detail(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		TextView titleView;
		TextView detailView;
		if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 2) {
			row = (LinearLayout) convertView;
			titleView = (TextView) row.getChildAt(0);
			detailView = (TextView) row.getChildAt(1);
		} else {
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			titleView = new TextView(context);
			titleView.setTextColor(Color.parseColor("#333333"));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSp);
			detailView = new TextView(context);
			detailView.setTextColor(Color.parseColor("#999999"));
			detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, detailSp);
			row.addView(titleView);
			row.addView(detailView);
		}
		T item = data.get(position);
		titleView.setText(title(item));
		String d = detail(item);
		detailView.setText(d);
		detailView.setVisibility(TextUtils.isEmpty(d) ? View.GONE : View.VISIBLE);
		bind(row, item, position);
		return row;
	}

	/** 行的点击等，需要时由子类设置 */
	protected void bind(View row, T item, int position) {
	}

	static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			if (!TextUtils.isEmpty(p) && !"null".equals(p)) {
				if (sb.length() > 0) {
					sb.append("  ");
				}
				sb.append(p);
			}
		}
		return sb.toString();
	}
}
