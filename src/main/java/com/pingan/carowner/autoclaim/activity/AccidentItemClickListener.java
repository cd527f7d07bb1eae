package com.pingan.carowner.autoclaim.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pingan.carowner.autoclaim.adapter.AccidentListAdapter;

/**
 * 选择事故类型: 记下所选事故(去掉列表头部的行数)并在列表中勾选它。
 */
public class AccidentItemClickListener implements AdapterView.OnItemClickListener {

	private final ClaimAutoReportActivity activity;
	private final AccidentListAdapter adapter;

	public AccidentItemClickListener(ClaimAutoReportActivity activity, AccidentListAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - ((ListView) parent).getHeaderViewsCount();
		if (index < 0 || index >= activity.accidentList.size()) {
			return;
		}
		activity.accidentIndex = index;
		adapter.setChecked(index);
	}
}
