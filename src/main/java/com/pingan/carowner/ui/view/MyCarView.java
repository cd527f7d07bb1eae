package com.pingan.carowner.ui.view;

import com.pingan.carowner.entity.Car;

import java.util.List;

/**
 * 我的车辆页面：车牌列表、选中车辆的信息和保单到期时间，各入口的打开。由 MyCarPresenter 调用。
 */
public interface MyCarView {
	void close();

	/** 1：无车，0：有车 */
	void setCarState(int state);

	void showCars(int index, List<Car> carList);

	void showCarDetail(Car car);

	void openUpdateCarInfo(Car car, String policyNo);

	void showInsuranceExpireTimes(String mandatoryExpireTime, String commercialExpireTime);

	void openAddCar();

	void openBreakRuleResult(Car car);

	void openPolicy(Car car);
}
