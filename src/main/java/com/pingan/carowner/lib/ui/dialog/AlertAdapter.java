package com.pingan.carowner.lib.ui.dialog;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 底部列表对话框的各行：标题（可空）、选项、附加行（可空）、取消。
 */
public class AlertAdapter extends BaseAdapter {
	private static final int TYPE_TITLE = 0;
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_ADDITION = 2;
	private static final int TYPE_CANCEL = 3;

	private final Context context;
	private final List<String> rows = new ArrayList<String>();
	private final List<Integer> types = new ArrayList<Integer>();

	public AlertAdapter(Context context, String title, String[] items, String addition, String cancel) {
		this.context = context;
		if (title != null && !title.equals("")) {
			add(title, TYPE_TITLE);
		}
		if (items != null) {
			for (String item : items) {
				add(item, TYPE_ITEM);
			}
		}
		if (addition != null && !addition.equals("")) {
			add(addition, TYPE_ADDITION);
		}
		add(cancel, TYPE_CANCEL);
	}

	private void add(String text, int type) {
		rows.add(text);
		types.add(type);
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return types.get(position) != TYPE_TITLE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(Color.WHITE);
		int type = types.get(position);
		tv.setTextColor(type == TYPE_TITLE ? Color.GRAY : (type == TYPE_CANCEL ? Color.RED : Color.BLACK));
		tv.setText(rows.get(position));
		return tv;
	}
}
