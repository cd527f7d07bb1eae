package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 个人中心的积分：查询保险积分与通用积分交给 {@link ScoreListener#setPoint}，点击积分时按有无积分
 * 打开积分详情或“暂无积分”页。类型 "bx" 为保险积分，"ty" 为通用积分。
 */
public class ScoreLoader {

	/** 积分查询结果 */
	public interface ScoreListener {
		void setPoint(String bxscore, String tyscore);
	}

	private final Context context;
	private ScoreListener listener;

	public ScoreLoader(Context context) {
		this.context = context;
	}

	public void setListener(ScoreListener listener) {
		this.listener = listener;
	}

	/** 查询两种积分的余额 */
	public void load() {
		RequestManager.getInstance().execute(context, new PointsRequest(context));
	}

	/** 打开某类积分的页面；way 为该类积分当前的余额 */
	public void load(String type, String way) {
		requestScore(type, way);
	}

	/** 有积分时打开积分详情，否则打开“暂无积分”页 */
	public void requestScore(String type, String score) {
		Intent intent;
		if (score == null || score.length() == 0 || "0".equals(score)) {
			intent = new Intent(context, MyPaNoneScoreActivity.class);
		} else {
			intent = new Intent(context, MyPaScoreDetailActivity.class);
			intent.putExtra("scorenum", score);
		}
		intent.putExtra("from", type);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}

	/** 积分余额：insurancePointsCount 保险积分，generalPointsCount 通用积分 */
	private class PointsRequest extends BaseRequest {

		PointsRequest(Context context) {
			super(context);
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
			if (listener != null) {
				listener.setPoint(json.optString("insurancePointsCount"), json.optString("generalPointsCount"));
			}
		}
	}
}
