package com.pingan.carowner.activity;

import com.pingan.carowner.entity.City;

import java.util.List;

/**
 * 活动城市选择页：在后台读出全部城市。
 */
public class LoadCitiesTask implements Runnable {

	private ChooseCityActivityForPromotion promotionActivity;

	public LoadCitiesTask(ChooseCityActivityForPromotion activity) {
		this.promotionActivity = activity;
	}

	/** 在后台线程读出全部城市，完成后由 handler 在界面线程上显示 */
	@Override
	public void run() {
		List<City> all = City.queryAll();
		promotionActivity.cities.clear();
		if (all != null) {
			promotionActivity.cities.addAll(all);
		}
		promotionActivity.handler.sendEmptyMessage(0);
	}
}
