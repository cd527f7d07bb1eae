package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 重新加载可报案的车辆(添加车辆之后)，刷新车辆列表；三辆及以上时隐藏"添加其他车辆"。
 */
public class SelectCarListRequest extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/carList.json";

	private final ClaimSelectCarActivity activity;

	public SelectCarListRequest(Context context, ClaimSelectCarActivity activity) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", com.pingan.carowner.lib.util.UserSession.getInstance(context).getUserId());
	}

	@Override
	public String getUrl() {
		return URL;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if ("0".equals(json.optString("resultCode"))) {
			activity.carList.clear();
			activity.carList.addAll(CarListCallback.parseCars(json.optJSONArray("cars")));
			if (activity.carAdapter == null) {
				activity.carAdapter = new com.pingan.carowner.autoclaim.adapter.ClaimCarAdapter(activity, activity.carList);
				activity.carListView.setAdapter(activity.carAdapter);
				activity.carListView.setOnItemClickListener(new SelectCarItemClickListener(activity));
			} else {
				activity.carAdapter.notifyDataSetChanged();
			}
			if (activity.carList.size() >= 3) {
				activity.otherCarLayout.setVisibility(android.view.View.GONE);
			}
		} else {
			ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg"));
			android.widget.Toast.makeText(activity, error.message, android.widget.Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(int code, String message) {
		ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(code, "网络不给力,请稍候重试");
			android.widget.Toast.makeText(activity, error.message, android.widget.Toast.LENGTH_SHORT).show();
	}
}
