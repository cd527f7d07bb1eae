package com.pingan.carowner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.City;
import com.pingan.carowner.lib.ui.AlphaSideBar.AlphaIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市的列表：按首字母分组，每组第一行上显示字母；搜索时只列城市，不显示字母。
 */
public class CityListAdapter extends BaseAdapter implements AlphaIndexer {

	/** 搜索结果模式：不显示字母分组 */
	public boolean searchMode = false;

	private Context context;
	private List<City> cityList = new ArrayList<City>();

	public CityListAdapter(Context context) {
		this.context = context;
	}

	public void setCityList(List<City> cityList) {
		this.cityList = cityList == null ? new ArrayList<City>() : cityList;
	}

	public void setCities(List<City> cities) {
		setCityList(cities);
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public City getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 城市所在分组的字母（大写），取 cityKey，没有时取拼音首字母 */
	private static String letterOf(City city) {
		String key = city.getCityKey();
		if (TextUtils.isEmpty(key)) {
			key = city.getCityPinyin();
		}
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		return key.substring(0, 1).toUpperCase();
	}

	@Override
	public int getPositionForAlpha(char alpha) {
		String letter = String.valueOf(alpha);
		for (int i = 0; i < cityList.size(); i++) {
			if (letter.equals(letterOf(cityList.get(i)))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.city_list_item, parent, false);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.tv_city_letter);
			holder.name = (TextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		City city = cityList.get(position);
		holder.name.setText(city.getCityName());
		String letter = letterOf(city);
		// 组内第一个城市上显示字母
		boolean first = position == 0 || !letter.equals(letterOf(cityList.get(position - 1)));
		if (!searchMode && first && letter.length() > 0) {
			holder.letter.setText(letter);
			holder.letter.setVisibility(View.VISIBLE);
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView letter;
		TextView name;
	}
}
