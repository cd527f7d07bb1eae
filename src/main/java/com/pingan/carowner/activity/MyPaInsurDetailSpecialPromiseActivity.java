/*
 * Shows a policy's special agreements as a scrolling list. On creation it copies each string from
 * the static specialPromises list of MyPaInsurancePolicyDetailActivity into a one-entry map. It
 * then binds those maps to the list view through a SimpleAdapter.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pingan.carowner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPaInsurDetailSpecialPromiseActivity extends BaseUserActivity {

	private TextView titleView;
	private List<Map<String, String>> promiseItems = null;
	private ListView promiseListView;
	private SimpleAdapter adapter;

	/**
	 * Each string goes in under the key "promise", the key the adapter maps to the row's text
	 * view; the static source list must be non-null when this runs.
	 */
	private void loadPromises() {
		promiseItems = new ArrayList<Map<String, String>>();
		List<String> promises = MyPaInsurancePolicyDetailActivity.specialPromises;
		int size = promises.size();
		for (int i = 0; i < size; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("promise", promises.get(i));
			promiseItems.add(map);
		}
	}

	/**
	 * The context is cast to Activity to apply the slide transition, so callers must pass an
	 * Activity.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context,
				MyPaInsurDetailSpecialPromiseActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.slide_left_in, R.anim.slide_left_out);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("特别约定");

		promiseListView = (ListView) findViewById(R.id.listview);
		adapter = new SimpleAdapter(this, promiseItems,
				R.layout.layout_insurance_policy_detail_special_pro_item,
				new String[] { "promise" },
				new int[] { R.id.insur_detail_spe_pro_item });
		promiseListView.setAdapter(adapter);
	}

	private void initExtra() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_insurance_policy_detail_special_pro);

		// The list must be built before initViews, because the adapter is created over it there.
		loadPromises();
		initViews();
		initExtra();
	}
}
