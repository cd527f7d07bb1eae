package com.pingan.carowner.activity;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 积分详情页的积分余额（保险或通用，按来源）：generalPointsCount 保险积分，insurancePointsCount 通用积分（同 MyScoreActivity 的读法）。
 */
public class ScoreNumCallback extends BaseRequest {

	private final MyPaScoreDetailActivity activity;

	public ScoreNumCallback(MyPaScoreDetailActivity activity) {
		super(activity);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
	}

	@Override
	public String getUrl() {
		return Constants.URL_GET_POINTS;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.scoreNum = "bx".equalsIgnoreCase(activity.source) ? json.optString("generalPointsCount")
				: json.optString("insurancePointsCount");
		activity.freeScoreView.setText(activity.scoreNum);
		activity.freeScoreRmbView.setText("(价值¥" + BitmapLoader.toCashValue(activity.scoreNum) + ")");
	}

	@Override
	public void onFailure(int code, String message) {
		activity.dismissProgress();
	}
}
