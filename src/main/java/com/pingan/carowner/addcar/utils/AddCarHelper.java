package com.pingan.carowner.addcar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.addcar.activity.AddCarInfoActivity;
import com.pingan.carowner.addcar.activity.CarIdentityVerifyActivity;
import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.util.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 添加车辆流程的页面跳转和车辆数据的解析、保存。
 */
public class AddCarHelper {

	/**
	 * 车牌验证通过：进入填写车架号、发动机号页面
	 */
	public static void startNext(Activity activity, String aopsId, String carNo, String frameNo, String engineNo,
			String vehicleCode) {
		Intent intent = new Intent(activity, AddCarInfoActivity.class);
		intent.putExtra("aopsId", aopsId);
		intent.putExtra("carNo", carNo);
		intent.putExtra("frameNo", frameNo);
		intent.putExtra("engineNo", engineNo);
		intent.putExtra("vehicleCode", vehicleCode);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/**
	 * 需要身份验证：带着 params 中的字段进入身份验证页面
	 */
	public static void startWithParams(Activity activity, String isAdd, Map<String, Object> params, boolean fromAdd) {
		Intent intent = new Intent(activity, CarIdentityVerifyActivity.class);
		for (Map.Entry<String, Object> e : params.entrySet()) {
			intent.putExtra(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
		}
		Object carNo = params.get("carNo");
		if (carNo != null) {
			CarIdManager.getInstance().setCarNo(String.valueOf(carNo));
		}
		intent.putExtra("isadd", isAdd);
		intent.putExtra("isFromAdd", fromAdd);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/** 添加车辆超过限制，须验证身份 */
	public static void handleBindLimit(Activity activity, String isAdd, Map<String, Object> params, boolean fromAdd) {
		startWithParams(activity, isAdd, params, fromAdd);
	}

	/**
	 * 绑定车辆的结果：有错误提示时提示，否则进入填写车架号、发动机号页面
	 */
	public static void handleBindResult(Activity activity, String errorMessage, String carNo, String frameNo,
			String engineNo, String vehicleCode) {
		if (errorMessage != null && errorMessage.length() > 0) {
			Tools.showToast(activity, errorMessage);
			return;
		}
		startNext(activity, BitmapLoader.getAopsId(), carNo, frameNo, engineNo, vehicleCode);
	}

	/** 车架号、发动机号位置的示例图 */
	public static void showImageTip(Context context, int resId, View anchor) {
		Tools.showPopImage(context, resId, anchor);
	}

	/**
	 * 服务端车辆信息 (carNo, aopsID, carID, engineNo, frameNo, ...) 转成 Car
	 */
	public static Car parseCar(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		Car car = new Car();
		car.setCarNo(jo.optString("carNo"));
		car.setAopsId(jo.optString("aopsID", BitmapLoader.getAopsId()));
		car.setCarId(jo.optString("carID"));
		car.setEngineNo(jo.optString("engineNo"));
		car.setFrameNo(jo.optString("frameNo"));
		car.setCertificateNo(jo.optString("certificateNo"));
		car.setCertificateType(jo.optString("certificateType"));
		car.setCarCertifiType(jo.optString("carCertifiType"));
		car.setCarownerName(jo.optString("carOwnername"));
		car.setDriverEgion(jo.optString("driveregion"));
		car.setFirstregisterDate(jo.optString("firstRegisterDate"));
		car.setMobilePhone(jo.optString("mobilePhone"));
		car.setNeedAuth(jo.optString("needAuth"));
		car.setCarbrandNo(jo.optString("cerBrandNo", jo.optString("carBrandNo")));
		return car;
	}

	/**
	 * 车辆列表应答 {resultStr:[车辆]} 解析后替换本地保存的当前用户车辆，返回车辆列表；
	 * 应答不能解析时返回 null
	 */
	public static List<Car> parseCarList(Context context, String json) {
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray array = jo.optJSONArray("resultStr");
			if (array == null) {
				array = new JSONArray(jo.optString("resultStr", "[]"));
			}
			List<Car> list = new ArrayList<Car>();
			for (int i = 0; i < array.length(); i++) {
				Car car = parseCar(array.optJSONObject(i));
				if (car != null) {
					list.add(car);
				}
			}
			String aopsId = BitmapLoader.getAopsId();
			if (DBHelper.dbHelper != null) {
				for (Car car : Car.queryCarByAopsId(aopsId)) {
					DBHelper.getDatabaseDAO().delete(car, Car.class);
				}
				for (Car car : list) {
					DBHelper.getDatabaseDAO().insert(car, Car.class);
				}
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveCarList(Context context, String json) {
		parseCarList(context, json);
	}

	/** 保存用户基本信息应答 */
	public static void saveUserInfo(Context context, String json) {
		DataDealUtils.initBaseData(context, json);
	}
}
