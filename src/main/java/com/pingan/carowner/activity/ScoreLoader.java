package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 个人中心的积分：查询保险积分与通用积分交给 {@link ScoreListener#setPoint}，或按类型填进页面的积分栏；
 * 点击积分栏时按有无积分打开积分详情或“暂无积分”页。类型 "bx" 为保险积分，"ty" 为通用积分。
 * 与积分页面（MyScoreActivity、ScoreDetailActivity）一样，保险积分取自 generalPointsCount，
 * 通用积分取自 insurancePointsCount。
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
		RequestManager.getInstance().execute(context, new PointsRequest(context, listener));
	}

	/**
	 * 取某类积分的余额填进页面的积分栏（保险积分 tv_insurance_score，通用积分 tv_general_score），
	 * 点击积分栏打开该类积分的页面；way 为取法，"1" 从服务器刷新。
	 */
	public void load(final String type, String way) {
		if (!(context instanceof Activity)) {
			return;
		}
		final boolean insurance = "bx".equals(type);
		final TextView scoreView = (TextView) ((Activity) context).findViewById(insurance ? R.id.tv_insurance_score : R.id.tv_general_score);
		if (scoreView == null) {
			return;
		}
		RequestManager.getInstance().execute(context, new PointsRequest(context, new ScoreListener() {
			@Override
			public void setPoint(String bxscore, String tyscore) {
				final String score = insurance ? bxscore : tyscore;
				scoreView.setText((insurance ? "保险积分：" : "通用积分：") + score);
				scoreView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestScore(type, score);
					}
				});
			}
		}));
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

	/** 积分余额：generalPointsCount 保险积分，insurancePointsCount 通用积分（积分页面读法） */
	private static class PointsRequest extends BaseRequest {

		private final ScoreListener listener;

		PointsRequest(Context context, ScoreListener listener) {
			super(context);
			this.listener = listener;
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
				listener.setPoint(json.optString("generalPointsCount"), json.optString("insurancePointsCount"));
			}
		}
	}
}
