package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * “预约去这家”：向修理厂登记预约（车牌、修理厂），成功后弹出预约方式。
 */
public class ReserveCallback extends BaseRequest {

	private final NewRepairShopDetailsActivity activity;

	public ReserveCallback(Context context, NewRepairShopDetailsActivity activity, String carNo, String shopId, String shopName) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("carNo", carNo);
		getParams().put("garageCode", shopId);
		getParams().put("garageName", shopName);
	}

	@Override
	public String getUrl() {
		return Constants.HOST_HTML5 + "ebusiness/auto/ris/reserveGarage.do";
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if (json.has("error_code")) {
			activity.showError(new ErrorListener.ErrorInfo(json.optInt("error_code", -1), json.optString("error_msg", "请求失败")));
			return;
		}

		// 预约已登记，提示框给出修理厂电话，可“立即预约”确认或“电话预约”
		String phone = json.optString("servicMobile");
		activity.showBookDialog(phone.length() > 0 ? phone : activity.detailBean.phone);
	}

	@Override
	public void onFailure(int code, String message) {
		BitmapLoader.showToast(activity, message);
	}
}
