package com.pingan.carowner.presenter;

import android.app.Activity;

import com.pingan.carowner.addcar.utils.AddCarHelper;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.entity.InsuranceBean;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.request.car.CarListRequest;
import com.pingan.carowner.ui.view.MyCarView;
import com.pingan.carowner.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车辆的逻辑：读出当前用户的车辆（最多显示三辆），显示选中车辆的车架号、发动机号和
 * 交强险（C51）、商业险（C01）的到期时间；刚添加或修改车辆后先从服务器刷新车辆列表。
 */
public class MyCarPresenter {

	public static final int MAX_CARS = 3;
	private static final String PLAN_MANDATORY = "C51";
	private static final String PLAN_COMMERCIAL = "C01";

	private static final MyCarPresenter INSTANCE = new MyCarPresenter();

	private MyCarView view;
	private List<Car> cars = new ArrayList<Car>();
	private int selected;

	public static MyCarPresenter getInstance() {
		return INSTANCE;
	}

	public void attachView(MyCarView view) {
		this.view = view;
	}

	public void detachView() {
		view = null;
	}

	/**
	 * @param refresh 为 true 时先从服务器取车辆列表再显示
	 */
	public void loadCars(Activity activity, boolean refresh) {
		showLocalCars();
		if (refresh) {
			RequestManager.getInstance().execute(activity, new CarListRequest(activity) {
				@Override
				protected boolean isNeedShowDialog() {
					return false;
				}

				@Override
				public void getCarListSuccess(String responseContent) {
					if (AddCarHelper.parseCarList(context, responseContent) != null) {
						showLocalCars();
					}
				}
			});
		}
	}

	private void showLocalCars() {
		if (view == null) {
			return;
		}
		List<Car> all = Car.queryCarByAopsId(BitmapLoader.getAopsId());
		cars = all.size() > MAX_CARS ? new ArrayList<Car>(all.subList(0, MAX_CARS)) : all;
		if (cars.isEmpty()) {
			selected = 0;
			view.setCarState(1);
			view.showCarDetail(null);
			return;
		}
		if (selected >= cars.size()) {
			selected = 0;
		}
		view.setCarState(0);
		showSelected();
	}

	private void showSelected() {
		Car car = cars.get(selected);
		view.showCars(selected, cars);
		view.showCarDetail(car);
		view.showInsuranceExpireTimes(expireTime(car, PLAN_MANDATORY), expireTime(car, PLAN_COMMERCIAL));
	}

	/** 该车某险种保单的到期日，没有时为 "---" */
	private static String expireTime(Car car, String planCode) {
		List<InsuranceBean> list = InsuranceBean.queryInsuranceByCarID(car.getCarId());
		if (list != null) {
			for (InsuranceBean bean : list) {
				if (planCode.equals(bean.getPlanCode()) && bean.getInsuranceEndTime() > 0) {
					return Tools.getDataByLongString(String.valueOf(bean.getInsuranceEndTime()), "yyyy-MM-dd");
				}
			}
		}
		return "---";
	}

	/** 选中车辆的当前保单号 */
	private static String policyNo(Car car) {
		List<InsuranceBean> list = InsuranceBean.queryInsuranceByCarID(car.getCarId());
		if (list != null) {
			for (InsuranceBean bean : list) {
				if (bean.getPolNo() != null && bean.getPolNo().length() > 0) {
					return bean.getPolNo();
				}
			}
		}
		return "";
	}

	private Car selectedCar() {
		return cars.isEmpty() ? null : cars.get(selected);
	}

	public void onBackClick() {
		if (view != null) {
			view.close();
		}
	}

	public void onPlateClick(int index, Activity activity) {
		if (view == null || index >= cars.size()) {
			return;
		}
		selected = index;
		showSelected();
	}

	public void onAddCarClick() {
		if (view != null) {
			view.openAddCar();
		}
	}

	public void onCarInfoClick() {
		Car car = selectedCar();
		if (view != null && car != null) {
			view.openUpdateCarInfo(car, policyNo(car));
		}
	}

	public void onPolicyClick() {
		Car car = selectedCar();
		if (view != null && car != null) {
			view.openPolicy(car);
		}
	}

	public void onBreakRuleClick() {
		Car car = selectedCar();
		if (view != null && car != null) {
			view.openBreakRuleResult(car);
		}
	}
}
