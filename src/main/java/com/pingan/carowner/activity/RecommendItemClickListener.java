package com.pingan.carowner.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 推荐人列表的一项：确认以其为推荐人。
 */
public class RecommendItemClickListener implements AdapterView.OnItemClickListener {

	private final MyPaConstantsList activity;

	public RecommendItemClickListener(MyPaConstantsList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> item = activity.recommendList.get(position);
		String name = item.get("name");
		String phone = item.get("phone");
		activity.showConfirmDialog(name == null || name.length() == 0 ? phone : name, phone);
	}
}
