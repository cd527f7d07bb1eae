package com.pingan.carowner.activity;

import com.pingan.carowner.entity.City;

import java.util.List;

/**
 * 选择城市页：在后台读出全部城市。
 */
public class CityListLoader implements Runnable {

	private final ChooseCityActivity activity;

	public CityListLoader(ChooseCityActivity activity) {
		this.activity = activity;
	}

	/** 在后台线程读出全部城市，完成后由 handler 在界面线程上显示 */
	@Override
	public void run() {
		List<City> all = City.queryAll();
		activity.cityList.clear();
		if (all != null) {
			activity.cityList.addAll(all);
		}
		activity.handler.sendEmptyMessage(0);
	}
}
