package com.pingan.carowner.lib.util;

import java.util.List;

import org.json.JSONObject;

import android.content.Context;
import android.text.TextUtils;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;

/**
 * “我的车主”页的车辆列表：需要刷新时向服务器重新取车辆列表（carList），存入本地后交给回调。
 */
public class CarListLoader {

	/** 车辆列表结果 */
	public interface CarListListener {
		void onReflashCarList(boolean isRefresh, List<Car> body);
	}

	private final Context context;
	private CarListListener callback;

	public CarListLoader(Context context) {
		this.context = context;
	}

	public void setCallback(CarListListener callback) {
		this.callback = callback;
	}

	/** 列表已是刚取到的：不再处理，由调用方直接显示 */
	public boolean handleCarList(List<Car> cars) {
		return handleCarList(cars, false);
	}

	/**
	 * refresh 为 true 时向服务器重新取车辆列表，结果交给回调并返回 true；否则返回 false，由调用方直接显示。
	 */
	public boolean handleCarList(List<Car> cars, boolean refresh) {
		final String aopsId = UserSession.getInstance(context).getAopsId();
		if (!refresh || TextUtils.isEmpty(aopsId) || callback == null) {
			return false;
		}
		RequestManager.getInstance().execute(context, new BaseRequest(context) {
			@Override
			public String getUrl() {
				return Constants.URL_GET_CARLIST + aopsId;
			}

			@Override
			public void onSuccess(JSONObject json) {
				if (json.has("resultStr")) {
					DataDealUtils.initCarData(context, json.toString());
				}
				callback.onReflashCarList(true, Car.queryCarByAopsId(aopsId));
			}

			@Override
			public void onFailure(int code, String message) {
				callback.onReflashCarList(false, Car.queryCarByAopsId(aopsId));
			}
		});
		return true;
	}
}
