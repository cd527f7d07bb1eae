package com.pingan.carowner.addcar.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;

import org.json.JSONObject;

/**
 * 修改车辆的车架号、发动机号 (updateCarInfo)，成功后更新本地车辆并关闭页面。
 */
public class UpdateCarInfoRequest extends AddCarBaseRequest {

	private final String carId;
	private final String frameNo;
	private final String engineNo;

	public UpdateCarInfoRequest(Context context, UpdateCarInfoActivity activity, String carId, String frameNo,
			String engineNo, String carNo) {
		super(context, activity);
		this.carId = carId;
		this.frameNo = frameNo;
		this.engineNo = engineNo;
		fields().put("carID", carId == null ? "" : carId);
		fields().put("carNo", carNo == null ? "" : carNo);
		fields().put("frameNo", frameNo == null ? "" : frameNo);
		fields().put("engineNo", engineNo == null ? "" : engineNo);
	}

	@Override
	public String getUrl() {
		return Constants.URL_UPDATE_CARINFO;
	}

	@Override
	protected void onResultOk(JSONObject json, String body) {
		for (Car car : Car.queryCarByAopsId(BitmapLoader.getAopsId())) {
			if (car.getCarId() != null && car.getCarId().equals(carId)) {
				car.setFrameNo(frameNo);
				car.setEngineNo(engineNo);
				DBHelper.getDatabaseDAO().insert(car, Car.class);
			}
		}
		AppConfig.carListChanged = true;
		BitmapLoader.showToast(host, "修改成功");
		host.finish();
	}
}
