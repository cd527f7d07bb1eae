/*
 * Shows a titled grid of nearby-place categories, where each cell is an icon over a label.
 * onCreate sets the layout, binds the views and logs the page entry. initViews fills the grid
 * through a SimpleAdapter from the row maps that buildItems returns, and gives grid item clicks to
 * an ItemClickListener built with this activity.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.LogUtil2;

import java.util.ArrayList;
import java.util.HashMap;

public class NearByActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	private TextView tvTitle;
	private GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);
		context = this;
		initViews();
		LogUtil2.log(NearByActivity.class.getSimpleName(), "进入周边页面！");
	}

	private void initViews() {
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		gridView = (GridView) findViewById(R.id.mygridview);

		tvTitle.setText("我的周边");

		// With a count of 3, only indexes 0, 1 and 2 are built, giving three cells.
		ArrayList<HashMap<String, Object>> list = buildItems(3);
		// The keys "ItemImage" and "ItemText" map in order to the image view and text view in each
		// nearby_item cell.
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.nearby_item, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.nearby_Image, R.id.nearby_Text });
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * Builds one map per index from 0 to count - 1, each with a drawable id and a label. Indexes 3
	 * to 6 are reached only when count is above 3, and an index above 6 adds an empty map.
	 */
	private ArrayList<HashMap<String, Object>> buildItems(int count) {
		ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();

		for (int i = 0; i < count; i++) {
			if (i == 0) {
				map.put("ItemImage", R.drawable.nearby_store);
				map.put("ItemText", "星途门店");
			} else if (i == 1) {
				map.put("ItemImage", R.drawable.nearby_repairshop);
				map.put("ItemText", "修理厂");
			} else if (i == 2) {
				map.put("ItemImage", R.drawable.nearby_jiayou);
				map.put("ItemText", "加油站");
			} else if (i == 3) {
				map.put("ItemImage", R.drawable.near_cheguansuo);
				map.put("ItemText", "车管所");
			} else if (i == 4) {
				map.put("ItemImage", R.drawable.nearby_parking);
				map.put("ItemText", "停车场");
			} else if (i == 5) {
				map.put("ItemImage", R.drawable.nearby_4s);
				map.put("ItemText", "4S店");
			} else if (i == 6) {
				map.put("ItemImage", R.drawable.nearby_nianjian);
				map.put("ItemText", "年检检测");
			}
			listItems.add(map);
			// A new map is needed for each row because the list keeps references; reusing one map
			// would leave every row holding the last entry.
			map = new HashMap<String, Object>();
		}
		return listItems;
	}

	@Override
	public void onClick(View v) {

	}
}
