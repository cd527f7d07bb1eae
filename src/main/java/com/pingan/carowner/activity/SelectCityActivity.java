/*
 * Shows a single list of the four hot municipalities and the provinces, both parsed from embedded
 * JSON, and handles a tap on an entry. init() fills listAll in a fixed order: a header row, the
 * hot cities, a second header row, then the provinces. CityListAdapter draws those rows by
 * position. The click handler reads the same positions: a hot city returns its code and name to
 * the caller as result 501 and closes the screen, and a province opens CityDetailActivity with its
 * provinceCode.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SelectCityActivity extends BaseUserActivity {
	/**
	 * Holds only the hot-city maps, so its size gives where the city rows end in listAll.
	 */
	private List<Map<String, Object>> hotCityLst;
	private List<Map<String, Object>> provinceLst;
	/**
	 * The list the adapter shows. Header rows carry only "laytype", city rows carry "cityName",
	 * and province rows carry "provinceName".
	 */
	private List<Map<String, Object>> listAll;
	private CityListAdapter cityAdapter;
	private ListView lv_city;
	private Context ctx;
	private LayoutInflater layInflater;
	private String provinceList = "[{\"provinceName\":\"广东省\",\"provinceCode\":\"440000\"},"
			+ "{\"provinceName\":\"江苏省\",\"provinceCode\":\"320000\"},"
			+ "{\"provinceName\":\"浙江省\",\"provinceCode\":\"330000\"},"
			+ "{\"provinceName\":\"山东省\",\"provinceCode\":\"370000\"},"
			+ "{\"provinceName\":\"湖北省\",\"provinceCode\":\"420000\"},"
			+ "{\"provinceName\":\"辽宁省\",\"provinceCode\":\"210000\"},"
			+ "{\"provinceName\":\"四川省\",\"provinceCode\":\"510000\"},"
			+ "{\"provinceName\":\"陕西省\",\"provinceCode\":\"610000\"},"
			+ "{\"provinceName\":\"河南省\",\"provinceCode\":\"410000\"},"
			+ "{\"provinceName\":\"河北省\",\"provinceCode\":\"130000\"},"
			+ "{\"provinceName\":\"湖南省\",\"provinceCode\":\"430000\"},"
			+ "{\"provinceName\":\"云南省\",\"provinceCode\":\"530000\"},"
			+ "{\"provinceName\":\"吉林省\",\"provinceCode\":\"220000\"},"
			+ "{\"provinceName\":\"山西省\",\"provinceCode\":\"140000\"},"
			+ "{\"provinceName\":\"安徽省\",\"provinceCode\":\"340000\"},"
			+ "{\"provinceName\":\"贵州省\",\"provinceCode\":\"520000\"},"
			+ "{\"provinceName\":\"江西省\",\"provinceCode\":\"360000\"},"
			+ "{\"provinceName\":\"青海省\",\"provinceCode\":\"630000\"},"
			+ "{\"provinceName\":\"黑龙江省\",\"provinceCode\":\"230000\"},"
			+ "{\"provinceName\":\"广西壮族自治区\",\"provinceCode\":\"450000\"},"
			+ "{\"provinceName\":\"内蒙古自治区\",\"provinceCode\":\"150000\"},"
			+ "{\"provinceName\":\"新疆维吾尔自治区\",\"provinceCode\":\"650000\"},"
			+ "{\"provinceName\":\"宁夏回族自治区\",\"provinceCode\":\"640000\"},"
			+ "{\"provinceName\":\"福建省\",\"provinceCode\":\"350000\"},"
			+ "{\"provinceName\":\"海南省\",\"provinceCode\":\"460000\"},"
			+ "{\"provinceName\":\"甘肃省\",\"provinceCode\":\"620000\"},"
			+ "{\"provinceName\":\"西藏自治区\",\"provinceCode\":\"540000\"}]";
	private String hotCityList = "[{\"cityCode\":\"110100\",\"carPrefix\":\"京A\",\"cityName\":\"北京市\"},"
			+ "{\"cityCode\":\"310100\",\"carPrefix\":\"沪A\",\"cityName\":\"上海市\"},"
			+ "{\"cityCode\":\"120100\",\"carPrefix\":\"津A\",\"cityName\":\"天津市\"},"
			+ "{\"cityCode\":\"500100\",\"carPrefix\":\"渝A\",\"cityName\":\"重庆市\"}]";
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city_main);
		init();
		cityAdapter = new CityListAdapter();
		lv_city.setAdapter(cityAdapter);
		// With the four hot cities, position 0 is the first header, 1–4 are cities, 5 is the
		// second header and 6 onward are provinces.
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position == 0
						|| position == hotCityLst.size() + 1) {
					// 不相应
				} else {
					// For example, position 3 falls in this branch and takes listAll.get(3), the
					// third hot city.
					if (position <= hotCityLst.size()) {
						// hotCityLst
						String citycode = listAll.get(position).get("cityCode")
								.toString();
						String cityName = listAll.get(position).get("cityName")
								.toString();
						Intent shop = new Intent(SelectCityActivity.this,
								ChamenShopActivity.class);
						shop.putExtra("cityCode", citycode);
						shop.putExtra("cityName", cityName);
						// Result code 501 together with the cityCode/cityName extras is what the
						// caller receives after finish().
						setResult(501, shop);
						finish();
					} else {
						// Position 6 and above maps to a province row, whose map has provinceCode
						// but no cityCode.
						String provinceCode = listAll.get(position)
								.get("provinceCode").toString();
						Intent detailCity = new Intent(SelectCityActivity.this,
								CityDetailActivity.class);
						detailCity.putExtra("provinceCode", provinceCode);
						startActivity(detailCity);
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_left_out);
					}
				}
			}
		});
	}

	private void init() {
		ctx = this;
		layInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lv_city = (ListView) findViewById(R.id.lv_select_city);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择省市");
		listAll = new ArrayList<Map<String, Object>>();
		hotCityLst = new ArrayList<Map<String, Object>>();
		provinceLst = new ArrayList<Map<String, Object>>();
		// Order matters: the type-1 call writes the header rows and cities into listAll directly.
		// The provinces must be appended after it so that the province rows follow the second
		// header.
		initLst(1, hotCityList, hotCityLst);
		initLst(2, provinceList, provinceLst);
		listAll.addAll(listAll.size(), provinceLst);
	}

	/**
	 * Type 1 also fills listAll with header and city rows, while type 2 fills only lst. Any parse
	 * exception is caught, so the lists keep whatever was added before it.
	 */
	private void initLst(int type, String jsonStr,
			List<Map<String, Object>> lst) {
		try {
			JSONArray ja = new JSONArray(jsonStr);
			if (type == 1) {
				// header row, hot cities, then the header row for provinces
				for (int i = 0; i <= ja.length() + 1; i++) {
					if (i == 0) {
						Map<String, Object> layout = new HashMap<String, Object>();
						layout.put("laytype", "1");
						listAll.add(layout);
					} else if (i == (ja.length() + 1)) {
						Map<String, Object> layout = new HashMap<String, Object>();
						layout.put("laytype", "2");
						listAll.add(layout);
					} else {
						Map<String, Object> city = new HashMap<String, Object>();
						String cityCode = ja.optJSONObject(i - 1).optString(
								"cityCode");
						String carPrefix = ja.optJSONObject(i - 1).optString(
								"carPrefix");
						String cityName = ja.optJSONObject(i - 1).optString(
								"cityName");
						city.put("cityCode", cityCode);
						city.put("carPrefix", carPrefix);
						city.put("cityName", cityName);
						lst.add(city);
						listAll.add(city);
					}
				}
			} else if (type == 2) {
				for (int i = 0; i < ja.length(); i++) {
					Map<String, Object> province = new HashMap<String, Object>();
					String provinceName = ja.optJSONObject(i).optString(
							"provinceName");
					String provinceCode = ja.optJSONObject(i).optString(
							"provinceCode");
					province.put("provinceName", provinceName);
					province.put("provinceCode", provinceCode);
					lst.add(province);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Caches the row's TextView in the view tag, so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		TextView tv_city;
	}

	private class CityListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listAll.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row map. Callers read listAll directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layInflater.inflate(R.layout.select_city_item,
						null);
				holder.tv_city = (TextView) convertView
						.findViewById(R.id.tv_city_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only header rows carry "laytype". A value of "1" labels the municipality section,
			// and any other value labels the province section.
			Object type = listAll.get(position).get("laytype");
			if (type != null) {
				if ("1".equals(type.toString())) {
					holder.tv_city.setText("直辖市");
					changeTextViewHight(holder.tv_city, 90, R.color.gray,
							Color.WHITE);
				} else {
					holder.tv_city.setText("省份");
					changeTextViewHight(holder.tv_city, 90, R.color.gray,
							Color.WHITE);
				}
			} else {
				Object cityname = listAll.get(position).get("cityName");
				// City rows are recognised by a "cityName" entry, and any other non-header row is
				// taken to be a province.
				if (cityname != null) {
					holder.tv_city.setText(cityname.toString());
				} else {
					String citypro = listAll.get(position).get("provinceName")
							.toString();
					holder.tv_city.setText(citypro);
				}
				// The height and background are set on every bind, because a recycled view may
				// have been a 90-pixel header before.
				changeTextViewHight(holder.tv_city, 120,
						R.drawable.btn_menu_bg,
						getResources().getColor(R.color.h_txt_828284));
			}
			return convertView;
		}
	}

	/**
	 * The height is written into the view's existing LayoutParams in pixels. bgcolor is applied as
	 * a background resource id, so it can be a color or a drawable resource.
	 */
	public void changeTextViewHight(TextView tv_title, int height,
			int bgcolor, int txcolor) {
		ViewGroup.LayoutParams linearParams = tv_title.getLayoutParams();
		linearParams.height = height;
		tv_title.setLayoutParams(linearParams);
		tv_title.setBackgroundResource(bgcolor);
		tv_title.setTextColor(txcolor);
	}
}
