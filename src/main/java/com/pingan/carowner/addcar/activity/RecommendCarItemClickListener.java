package com.pingan.carowner.addcar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pingan.carowner.entity.Car;

/**
 * 点击推荐列表中的一辆车：用它的车牌号、车架号、发动机号添加车辆。
 */
public class RecommendCarItemClickListener implements AdapterView.OnItemClickListener {

	private final CarListRecommendActivity activity;

	public RecommendCarItemClickListener(CarListRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		position -= ((android.widget.ListView) parent).getHeaderViewsCount();
		if (position < 0 || position >= activity.cars.size()) {
			return;
		}
		Car car = activity.cars.get(position);
		activity.showProgress();
		activity.submitCarInfo(car.getCarNo(), car.getFrameNo(), car.getEngineNo());
	}
}
