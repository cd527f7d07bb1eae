package com.pingan.carowner.checkbreakrule.result;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;

import org.json.JSONObject;

/**
 * 无违章时的结果视图：可下拉刷新，显示无违章和查询时间，底部提示点击后交给页面。
 */
public class NoViolationController {

	private PullToRefreshScrollView scrollView;
	private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener;
	private ResultListener resultListener;

	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<ScrollView> listener) {
		this.refreshListener = listener;
		if (scrollView != null) {
			scrollView.setOnRefreshListener(listener);
		}
	}

	public void setResultListener(ResultListener listener) {
		this.resultListener = listener;
	}

	public View createView(Context context, String json) {
		scrollView = new PullToRefreshScrollView(context, PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (refreshListener != null) {
			scrollView.setOnRefreshListener(refreshListener);
		}
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView title = ResultViews.text(context, 18, Color.rgb(0x33, 0x33, 0x33), "恭喜您，暂无违章记录");
		title.setGravity(Gravity.CENTER);
		content.addView(title);
		String time = "";
		try {
			time = new JSONObject(json).optString("downtime");
		} catch (Exception e) {
			time = "";
		}
		if (time.length() > 0) {
			content.addView(ResultViews.text(context, 12, Color.GRAY, "查询时间：" + time));
		}
		String notice = BreakRuleResultActivity.ruleNotice;
		if (notice != null && notice.length() > 0) {
			TextView noticeView = ResultViews.text(context, 14, Color.rgb(0x00, 0xAA, 0xEE), notice);
			noticeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (resultListener != null) {
						resultListener.onRuleInfoLoaded(null);
					}
				}
			});
			content.addView(noticeView);
		}
		content.addView(ResultViews.text(context, 12, Color.GRAY, BreakRuleResultActivity.trafficNotice));
		scrollView.getRefreshableView().addView(content);
		return scrollView;
	}

	/** 结束下拉刷新 */
	public void clear() {
		if (scrollView != null) {
			scrollView.onRefreshComplete();
		}
	}
}
