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

/**
 * 查询失败时的结果视图：提示下拉重新查询。
 */
public class QueryFailedController {

	private PullToRefreshScrollView scrollView;
	private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener;

	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<ScrollView> listener) {
		this.refreshListener = listener;
		if (scrollView != null) {
			scrollView.setOnRefreshListener(listener);
		}
	}

	public View createView(Context context) {
		scrollView = new PullToRefreshScrollView(context, PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (refreshListener != null) {
			scrollView.setOnRefreshListener(refreshListener);
		}
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView title = ResultViews.text(context, 16, Color.rgb(0x33, 0x33, 0x33), "交管系统繁忙，暂时查询不到结果\n下拉可重新查询");
		title.setGravity(Gravity.CENTER);
		content.addView(title);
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
