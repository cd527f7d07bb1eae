package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.BitmapLoader;

import org.json.JSONObject;

/**
 * 车价评估：按车型、里程、车况、城市取估价，成功后以应答 data 的均价、估价、最高价、最低价显示价格走势图。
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
		JSONObject data = json.optJSONObject("data");
		if (data == null) {
			data = new JSONObject();
		}
		activity.addChartView(data.optInt("averagePrice", -1), data.optInt("price", -1), data.optInt("maxPrice", -1),
				data.optInt("minPrice", -1));
	}

	@Override
	public void onFailure(int code, String message) {
		BitmapLoader.showToast(activity, "网络不可用");
	}
}
