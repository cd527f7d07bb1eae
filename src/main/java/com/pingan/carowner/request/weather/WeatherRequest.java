package com.pingan.carowner.request.weather;

import android.app.Activity;
import android.text.TextUtils;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * 洗车指数：按城市查询，应答 {resultCode, data}，resultCode 为 "0" 时 data 为提示文字。
 */
public abstract class WeatherRequest extends BaseRequest {

	/** 洗车指数 */
	public static final String URL_WEATHER = Constants.HOST + "do/app/weather/getCarWashIndex.json";

	private final Activity activity;

	public WeatherRequest(Activity activity, String city) {
		super(activity);
		this.activity = activity;
		getParams().put("city", city);
		if (isNeedShowDialog()) {
			MessageDialogUtil.showLoadingDialog(activity, "加载中...", true);
		}
	}

	@Override
	public String getUrl() {
		return URL_WEATHER;
	}

	/** 请求时是否显示加载框 */
	protected boolean isNeedShowDialog() {
		return true;
	}

	/** 失败时是否弹出错误提示 */
	protected boolean isFocusShowErrcodeDialog() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		dismiss();
		if ("0".equals(json.optString("resultCode"))) {
			onWeatherSuccess(json.toString());
		} else {
			fail(new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg")));
		}
	}

	@Override
	public void onFailure(int code, String message) {
		dismiss();
		fail(new ErrorListener.ErrorInfo(code, message));
	}

	private void fail(ErrorListener.ErrorInfo error) {
		if (isFocusShowErrcodeDialog() && !activity.isFinishing()) {
			MessageDialogUtil.showAlertDialog(activity, "提示", TextUtils.isEmpty(error.message) ? "获取洗车指数失败" : error.message);
		}
		onWeatherFaliled(error);
	}

	private void dismiss() {
		if (isNeedShowDialog()) {
			MessageDialogUtil.dismissLoadingDialog();
		}
	}

	/** 应答全文（含 resultCode、data） */
	public abstract void onWeatherSuccess(String weather);

	public abstract void onWeatherFaliled(ErrorListener.ErrorInfo error);
}
