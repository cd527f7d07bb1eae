package com.pingan.carowner.activity;

import com.pingan.carowner.checkbreakrule.BreakRuleTools;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.BreakRuleNavigator;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 订单详情：查询订单车辆在账户中的状态（addCarValidate），按结果去验证、完善或添加车辆。
 */
public class DetailQueryCallback extends BaseRequest {

	private final MyPaOrderDetailActivity activity;
	private final String carNo;

	public DetailQueryCallback(MyPaOrderDetailActivity activity, String carNo) {
		super(activity);
		this.activity = activity;
		// 车牌缺少“-”时补在前两位之后，如 粤B12345 为 粤B-12345
		this.carNo = carNo.contains("-") ? carNo : carNo.substring(0, 2) + "-" + carNo.substring(2);
		getParams().put("aopsID", UserSession.getInstance(activity).getUserId());
		getParams().put("carNo", this.carNo);
	}

	@Override
	public String getUrl() {
		return Constants.URL_ADD_CAR;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	/**
	 * returnCode 003/004 去验证车辆，000 去完善车辆信息，002/005/007 去添加车辆。
	 */
	@Override
	public void onSuccess(JSONObject json) {
		BreakRuleNavigator.dismissProgress();
		String code = json.optString("returnCode");
		if ("003".equals(code) || "004".equals(code)) {
			BreakRuleTools.goYanZheng(activity, carNo);
		} else if ("000".equals(code)) {
			BreakRuleTools.goModifyInfo(carNo, "", "", false, activity, activity);
		} else if ("002".equals(code) || "005".equals(code) || "007".equals(code)) {
			BreakRuleTools.goAddCar(activity, "", "", carNo);
		} else {
			BitmapLoader.showToast(activity, json.optString("resultMsg", "查询车辆失败，请稍后再试"));
		}
	}

	@Override
	public void onFailure(int code, String message) {
		BreakRuleNavigator.dismissProgress();
		BitmapLoader.showToast(activity, "网络不给力，请稍后再试");
	}
}
