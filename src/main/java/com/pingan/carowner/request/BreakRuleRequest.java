package com.pingan.carowner.request;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.BitmapLoader;

import org.json.JSONObject;

/**
 * 按车辆查询违章 (queryViolateMessage：aopsID、车牌号、车架号、发动机号)，应答全文交给回调。
 */
public class BreakRuleRequest {

	/** 违章查询（查询页面用） */
	public interface RequestCallback {
		void onRequestSuccess(String requestId, String content);

		void onRequestError(String requestId, int errorCode);
	}

	/** 违章查询（结果页面刷新用） */
	public interface RequestListener {
		void onQuerySuccess(String resultJsonData);

		void onQueryError(int errorType);
	}

	private static final String URL = Constants.CHECK_BREAK_RULE01.endsWith("?")
			? Constants.CHECK_BREAK_RULE01.substring(0, Constants.CHECK_BREAK_RULE01.length() - 1)
			: Constants.CHECK_BREAK_RULE01;

	private RequestCallback callback;
	private RequestListener listener;

	public void setCallback(RequestCallback callback) {
		this.callback = callback;
	}

	public void setRequestListener(RequestListener listener) {
		this.listener = listener;
	}

	/**
	 * 查询页面发起查询，requestId 为车牌号
	 */
	public void request(Context context, final Car car) {
		final String requestId = car.getCarNo();
		send(context, car, null, new RequestListener() {
			@Override
			public void onQuerySuccess(String resultJsonData) {
				if (callback != null) {
					callback.onRequestSuccess(requestId, resultJsonData);
				}
			}

			@Override
			public void onQueryError(int errorType) {
				if (callback != null) {
					callback.onRequestError(requestId, errorType);
				}
			}
		});
	}

	/**
	 * 结果页面刷新；breakRuleList 为上次的结果，随请求带上供服务器比较
	 */
	public void requestBreakRules(Context context, Car car, String breakRuleList) {
		send(context, car, breakRuleList, new RequestListener() {
			@Override
			public void onQuerySuccess(String resultJsonData) {
				if (listener != null) {
					listener.onQuerySuccess(resultJsonData);
				}
			}

			@Override
			public void onQueryError(int errorType) {
				if (listener != null) {
					listener.onQueryError(errorType);
				}
			}
		});
	}

	private void send(Context context, Car car, String lastResult, final RequestListener result) {
		BaseRequest request = new BaseRequest(context) {
			@Override
			public String getUrl() {
				return URL;
			}

			@Override
			public void onSuccess(JSONObject json) {
				result.onQuerySuccess(json.toString());
			}

			@Override
			public void onFailure(int code, String message) {
				result.onQueryError(code);
			}
		};
		request.getParams().put("aopsID", BitmapLoader.getAopsId());
		request.getParams().put("carNo", car.getCarNo() == null ? "" : car.getCarNo());
		request.getParams().put("frameNo", car.getFrameNo() == null ? "" : car.getFrameNo());
		request.getParams().put("engineNo", car.getEngineNo() == null ? "" : car.getEngineNo());
		if (lastResult != null) {
			request.getParams().put("lastResult", lastResult);
		}
		RequestManager.getInstance().execute(context, request);
	}
}
