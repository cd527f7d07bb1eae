package com.pingan.carowner.checkbreakrule.query;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.checkbreakrule.BreakRuleTools;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.entity.CheckRuleForCar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询一辆车的违章（CHECK_BREAK_RULE01）。查询成功（code 200 有违章 / 399 无违章）时把结果按车牌缓存到
 * CheckRuleForCar，并交给 listener.getCarMsgSuccess；其它返回码或网络失败交给 getCarMsgFail。
 */
public class BreakRuleQuery {

	/** 违章查询结果回调 */
	public interface BreakRuleListener {
		void getCarMsgSuccess(String carNo, String result, boolean isFouce);

		void getCarMsgFail(String carNo, String error);
	}

	public void query(Context context, Car car, final BreakRuleListener listener) {
		final String carNo = car.getCarNo();
		RequestParams params = new RequestParams();
		params.add("carNo", carNo);
		params.add("carType", "02");
		params.add("frameNo", car.getFrameNo() == null ? "" : car.getFrameNo().toUpperCase());
		params.add("engineNo", car.getEngineNo() == null ? "" : car.getEngineNo().toUpperCase());
		params.add("systemFlag", "1");
		params.add("isRegister", "2");
		params.add("sourceCarId", "");
		params.add("exInfo", "Y");
		params.add("queryType", "5");
		BreakRuleLogger.log("查询违章－－>" + params);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);
		client.post(context, Constants.CHECK_BREAK_RULE01, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = responseBody == null ? "" : new String(responseBody);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.optInt("code");
					if (code == 200 || code == 399) {
						CheckRuleForCar.insert(new CheckRuleForCar(result, BreakRuleTools.getNowTime(), carNo));
						listener.getCarMsgSuccess(carNo, result, true);
					} else {
						listener.getCarMsgFail(carNo, json.optString("msg", String.valueOf(code)));
					}
				} catch (JSONException e) {
					listener.getCarMsgFail(carNo, result);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				listener.getCarMsgFail(carNo, error == null ? String.valueOf(statusCode) : error.toString());
			}
		});
	}
}
