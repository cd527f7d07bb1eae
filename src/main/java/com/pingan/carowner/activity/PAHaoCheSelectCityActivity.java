/*
 * Lists the cities passed in the "cityLst" extra and returns the tapped one to the caller. Each
 * row shows a city's value. A tap puts the city's key and value into the "cityKey" and "cityValue"
 * extras, sets result code 111 (the code PAHaoCheCarquoteDetailActivity checks) and finishes.
 */
package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.CarquotedCityBean;
import com.pingan.carowner.lib.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 好车易估 选择城市  列表简单展示
 * 
 */
public class PAHaoCheSelectCityActivity extends BaseActivity {
	/**
	 * 日志TAG
	 */
	static final String TAG = PAHaoCheSelectCityActivity.class.getName();
	private TextView titleView;
	private ListView listView;
	List<CarquotedCityBean> cities;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_citylst_main);
		inflater = LayoutInflater.from(this);
		initViews();
	}

	private void initViews() {
		// A missing extra becomes an empty list, so the adapter reports zero rows instead of
		// failing.
		cities = (List<CarquotedCityBean>) getIntent().getSerializableExtra("cityLst");
		if (cities == null) {
			cities = new ArrayList<CarquotedCityBean>();

		}
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("选择城市");

		listView = (ListView) findViewById(R.id.list_pop);
		CityListAdapter adapter = new CityListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil2.d(TAG, "被点击的item position" + position);
				Intent intent = new Intent();
				// The ListView position indexes cities directly, because the adapter shows the
				// list in order.
				String key = cities.get(position).getKey();
				LogUtil2.d(TAG, "被点击的item keyVälue" + key);
				intent.putExtra("cityKey", key);
				String value = cities.get(position).getValue();
				LogUtil2.d(TAG, "被点击的item keyVälue" + value);
				intent.putExtra("cityValue", value);
				// Code 111 is what the caller's onActivityResult switches on to read the two
				// extras.
				PAHaoCheSelectCityActivity.this.setResult(111, intent);
				PAHaoCheSelectCityActivity.this.finish();

			}
		});

	}

	/**
	 * 
	 * 好车易估   简单展示城市的list适配器
	 */
	public class CityListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the city bean; the click handler reads cities
			// directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call; convertView is not reused.
			convertView = inflater.inflate(R.layout.pop_city_list_item, null);

			TextView cityTv = (TextView) convertView.findViewById(R.id.pop_lst_cityname_tv);
			cityTv.setText(cities.get(position).getValue());

			return convertView;
		}

	}

}
