package com.pingan.carowner.addcar.adapter;

import android.content.Context;

import com.pingan.carowner.adapter.TextRowAdapter;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.util.Tools;

import java.util.List;

/**
 * 一键添加页面的推荐车辆列表：每行显示车牌号和车架号。
 */
public class CarListAdapter extends TextRowAdapter<Car> {

	public CarListAdapter(Context context, List<Car> cars) {
		super(context, cars, 16, 13);
	}

	@Override
	protected String title(Car car) {
		return Tools.getCarName(car.getCarNo());
	}

	@Override
	protected String detail(Car car) {
		return "车架号：" + Tools.changeText(car.getFrameNo());
	}
}
