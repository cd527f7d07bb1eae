package com.pingan.carowner.autoclaim.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.pingan.carowner.autoclaim.entity.AccidentInfo;

import java.util.List;

/**
 * 自助报案的事故类型列表(单选)，勾选的一项为报案的事故原因。
 */
public class AccidentListAdapter extends BaseAdapter {

	private final Context context;
	private final List<AccidentInfo> accidents;

	public AccidentListAdapter(Context context, List<AccidentInfo> accidents) {
		this.context = context;
		this.accidents = accidents;
	}

	/** 只勾选 index 这一项 */
	public void setChecked(int index) {
		for (int i = 0; i < accidents.size(); i++) {
			accidents.get(i).setIsChecked(i == index);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return accidents.size();
	}

	@Override
	public Object getItem(int position) {
		return accidents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
				: (CheckedTextView) View.inflate(context, android.R.layout.simple_list_item_single_choice, null);
		AccidentInfo info = accidents.get(position);
		view.setText(info.getDescription());
		view.setChecked(info.isChecked());
		return view;
	}
}
