package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.carowner.entity.CityBean;

/**
 * 银行开户城市列表的一项：回到理赔进度页。
 */
public class CityItemClickListener implements AdapterView.OnItemClickListener {

	private final ClaimCityDetailActivity claimCityActivity;

	public CityItemClickListener(ClaimCityDetailActivity activity) {
		this.claimCityActivity = activity;
	}

	/** 银行开户城市选好后回到理赔进度页（经其 onNewIntent） */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClaimCityDetailActivity activity = claimCityActivity;
		if (activity.cities == null || position >= activity.cities.size()) {
			return;
		}
		CityBean city = activity.cities.get(position);
		Intent intent = new Intent(activity, ClaimListDetalActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("fromCity", true);
		intent.putExtra("cityName", city.getCityName());
		activity.startActivity(intent);
		activity.finish();
	}
}
