package com.pingan.carowner.addcar.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.entity.InsuranceBean;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;

import org.json.JSONObject;

/**
 * 确认删除车辆：请求删除 (deleteCarInfo：车辆ID)，成功后删掉本地的车辆和保单并通知页面。
 */
public class DeleteCarConfirmListener implements MessageDialogUtil.OnLeftListener {

	private final UpdateCarInfoActivity activity;
	private final Context context;
	private final String carId;
	private final String carNo;

	public DeleteCarConfirmListener(UpdateCarInfoActivity activity, Context context, String carId, String carNo) {
		this.activity = activity;
		this.context = context;
		this.carId = carId;
		this.carNo = carNo;
	}

	@Override
	public void onClick() {
		activity.showProgress();
		AddCarBaseRequest request = new AddCarBaseRequest(context, activity) {
			@Override
			public String getUrl() {
				return Constants.URL_DEL_CAR;
			}

			@Override
			protected void onResultOk(JSONObject json, String body) {
				for (Car car : Car.queryCarByAopsId(BitmapLoader.getAopsId())) {
					if (car.getCarId() != null && car.getCarId().equals(carId)) {
						DBHelper.getDatabaseDAO().delete(car, Car.class);
					}
				}
				InsuranceBean.delInsuranceByCarId(carId);
				activity.setDelSuccess(carNo);
			}
		};
		request.getParams().put("carID", carId == null ? "" : carId);
		RequestManager.getInstance().sendRequest(context, request);
	}
}
