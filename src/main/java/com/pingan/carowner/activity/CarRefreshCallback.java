package com.pingan.carowner.activity;

import android.app.Activity;
import android.widget.Toast;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 理赔列表刷新：按车辆取理赔案件（claimList{车牌:[案件]}），交给 {@link ClaimListActivity#loadClaimsFromJson}。
 */
public class CarRefreshCallback extends BaseRequest {

	private final ClaimListActivity activity;

	public CarRefreshCallback(ClaimListActivity activity, Activity context) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
	}

	@Override
	public String getUrl() {
		return Constants.URL_CLAIMLIST;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.claimListView.onRefreshComplete();
		activity.loadClaimsFromJson(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		activity.claimListView.onRefreshComplete();
		Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
