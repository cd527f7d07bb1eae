package com.pingan.carowner.addcar.activity;

import android.app.Activity;
import android.content.Context;

import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.addcar.utils.AddCarHelper;
import com.pingan.carowner.addcar.utils.AddCarManager;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.request.DialogRequest;

import org.json.JSONObject;

/**
 * 添加车辆流程各请求的共同处理：以表单 POST 发出（带 aopsID），应答 {resultCode, resultMessage,
 * resultData}；resultCode 为 "1" 时交给 onResultOk，否则提示 resultMessage。结束时关掉页面的加载框。
 */
abstract class AddCarBaseRequest extends DialogRequest {

	protected final Activity host;

	AddCarBaseRequest(Context context, Activity host) {
		super(context);
		this.host = host;
		fields().put("aopsID", BitmapLoader.getAopsId());
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	protected boolean isNeedShowDialog() {
		return false;
	}

	private void dismissHostProgress() {
		if (host instanceof BaseUserActivity) {
			((BaseUserActivity) host).dismissProgress();
		}
	}

	@Override
	protected void onResult(String body) {
		dismissHostProgress();
		try {
			JSONObject json = new JSONObject(body);
			if ("1".equals(json.optString("resultCode"))) {
				onResultOk(json, body);
			} else {
				onResultFailed(json);
			}
		} catch (Exception e) {
			BitmapLoader.showToast(host, "数据异常，请稍后再试");
		}
	}

	@Override
	public void onFaliled(ErrorListener.ErrorInfo error) {
		dismissHostProgress();
		super.onFaliled(error);
		BitmapLoader.showToast(host, error.message == null ? "网络不给力，请稍后再试" : error.message);
	}

	/** 成功应答 */
	protected abstract void onResultOk(JSONObject json, String body);

	/** 失败应答：提示 resultMessage */
	protected void onResultFailed(JSONObject json) {
		BitmapLoader.showToast(host, json.optString("resultMessage", "操作失败"));
	}

	/**
	 * 应答带回新添加的车辆 (resultData.carInfo)：存入本地并结束添加流程
	 */
	protected void finishAddCar(JSONObject json, String carNo, String frameNo, String engineNo) {
		JSONObject data = json.optJSONObject("resultData");
		if (data != null && data.optJSONObject("carInfo") != null) {
			Car.addCarByService(AddCarHelper.parseCar(data.optJSONObject("carInfo")));
		}
		AddCarManager.getInstance().onAddCarSuccess(host, carNo, frameNo, engineNo,
				data == null ? "" : data.optString("points"));
	}
}
