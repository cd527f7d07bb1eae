package com.pingan.carowner.activity;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 保险积分的收入明细（通用积分见 {@link ScoreListCallback}），交给 {@link MyPaScoreDetailActivity#showScoreList}。
 */
public class InsureScoreCallback extends BaseRequest {

	private final MyPaScoreDetailActivity activity;

	public InsureScoreCallback(MyPaScoreDetailActivity activity, String scoreType) {
		super(activity);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
	}

	@Override
	public String getUrl() {
		return Constants.URL_GETSCORE_BX;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.showScoreList(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		activity.dismissProgress();
	}
}
