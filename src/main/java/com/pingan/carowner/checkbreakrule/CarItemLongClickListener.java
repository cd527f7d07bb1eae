package com.pingan.carowner.checkbreakrule;

import android.view.View;
import android.widget.AdapterView;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.BreakRuleNavigator;

import org.json.JSONObject;

/**
 * 长按车辆列表中的一辆车：确认后请求删除该车（deleteCarInfo：carID），成功后删掉本地车辆并更新列表。
 */
class CarItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final BreakRuleCarListActivity activity;

	CarItemLongClickListener(BreakRuleCarListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.cars == null || position < 0 || position >= activity.cars.size()) {
			return false;
		}
		activity.selectedIndex = position;
		activity.selectedCar = activity.cars.get(position);
		MessageDialogUtil.showAlertDialog(activity, "温馨提示", "确定删除车辆" + activity.selectedCar.getCarNo() + "？",
				"删除", "取消");
		MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
			@Override
			public void onClick() {
				deleteCar(activity.selectedCar);
			}
		});
		return true;
	}

	private void deleteCar(final Car car) {
		BreakRuleNavigator.showProgress(activity);
		BaseRequest request = new BaseRequest(activity) {
			@Override
			public String getUrl() {
				return Constants.URL_DEL_CAR;
			}

			@Override
			public boolean isPost() {
				return true;
			}

			@Override
			public void onSuccess(JSONObject json) {
				if ("1".equals(json.optString("resultCode"))) {
					if (DBHelper.dbHelper != null) {
						DBHelper.getDatabaseDAO().delete(car, Car.class);
					}
					activity.onCarDeleted(car.getCarId());
				} else {
					BreakRuleNavigator.dismissProgress();
					BreakRuleNavigator.showMessage(json.optString("resultMessage", "删除车辆失败，请稍后再试"), activity);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				BreakRuleNavigator.dismissProgress();
				BreakRuleNavigator.showMessage("网络不给力，请稍后再试", activity);
			}
		};
		request.getParams().put("aopsID", BitmapLoader.getAopsId());
		request.getParams().put("carID", car.getCarId() == null ? "" : car.getCarId());
		RequestManager.getInstance().sendRequest(activity, request);
	}
}
