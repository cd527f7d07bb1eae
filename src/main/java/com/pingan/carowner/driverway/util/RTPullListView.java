package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新的列表：列表在顶部时向下拉出头部提示，拉够距离松开后回调 OnRefreshListener，
 * 刷新结束时调用 onRefreshComplete 收起头部。头部占第一个 header 位置。
 */
public class RTPullListView extends ListView {

	/** 下拉刷新回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int RATIO = 2;
	private TextView headerView;
	private int headerHeight;
	private float startY = -1;
	private boolean refreshing = false;
	private boolean readyToRefresh = false;
	private OnRefreshListener refreshListener;

	public RTPullListView(Context context) {
		super(context);
		init(context);
	}

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setTextColor(Color.GRAY);
		headerView.setText("下拉刷新");
		headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0);
		headerView.setText("下拉刷新");
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerView.getLayoutParams();
		params.height = Math.max(0, height);
		headerView.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (startY >= 0 && !refreshing) {
				int pull = (int) ((ev.getY() - startY) / RATIO);
				if (pull > 0) {
					setHeaderHeight(pull);
					readyToRefresh = pull >= headerHeight;
					headerView.setText(readyToRefresh ? "松开刷新" : "下拉刷新");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!refreshing && readyToRefresh && refreshListener != null) {
				refreshing = true;
				setHeaderHeight(headerHeight);
				headerView.setText("正在刷新...");
				refreshListener.onRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			readyToRefresh = false;
			startY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
