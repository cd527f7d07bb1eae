package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.BitmapLoader;

import org.json.JSONObject;

/**
 * 车价评估：按车型、里程、车况、城市取估价，成功后显示价格走势图。
 */
public class QuoteChartRequest extends BaseRequest {

	private final PAHaoCheQuotationActivity activity;

	public QuoteChartRequest(Context context, PAHaoCheQuotationActivity activity, String trimId, String mileage, String condition, String cityKey, String buyYear) {
		super(context);
		this.activity = activity;
		getParams().put("trimId", trimId);
		getParams().put("mileage", mileage);
		getParams().put("condition", condition);
		getParams().put("cityKey", cityKey);
		getParams().put("buyYear", buyYear);
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/haoche/getQuotation.json";
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.addChartView();
	}

	@Override
	public void onFailure(int code, String message) {
		BitmapLoader.showToast(activity, "网络不可用");
	}
}
