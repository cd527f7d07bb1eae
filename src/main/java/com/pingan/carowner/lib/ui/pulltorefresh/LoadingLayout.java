package com.pingan.carowner.lib.ui.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pingan.carowner.widget.pulltorefresh.ILoadingLayout;

/**
 * 下拉/上拉时显示的提示条：图标或转圈加提示文字。
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {
	private final LinearLayout inner;
	private final ImageView icon;
	private final ProgressBar progress;
	private final TextView label;
	private final TextView subLabel;
	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private CharSequence refreshingLabel;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		pullLabel = header ? "下拉刷新" : "上拉加载更多";
		releaseLabel = header ? "松开立即刷新" : "松开加载更多";
		refreshingLabel = "正在加载...";
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.HORIZONTAL);
		inner.setGravity(Gravity.CENTER);
		inner.setPadding(pad, pad, pad, pad);
		icon = new ImageView(context);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(GONE);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		subLabel = new TextView(context);
		subLabel.setVisibility(GONE);
		texts.addView(label);
		texts.addView(subLabel);
		inner.addView(icon);
		inner.addView(progress);
		inner.addView(texts);
		addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		reset();
	}

	/** 提示条的高度 */
	public int getContentSize() {
		if (inner.getMeasuredHeight() == 0) {
			inner.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		return inner.getMeasuredHeight();
	}

	public void reset() {
		progress.setVisibility(GONE);
		icon.setVisibility(VISIBLE);
		label.setText(pullLabel);
	}

	public void pullToRefresh() {
		label.setText(pullLabel);
	}

	public void releaseToRefresh() {
		label.setText(releaseLabel);
	}

	public void refreshing() {
		icon.setVisibility(GONE);
		progress.setVisibility(VISIBLE);
		label.setText(refreshingLabel);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		icon.setImageDrawable(drawable);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence text) {
		subLabel.setText(text);
		subLabel.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		label.setTypeface(tf);
	}
}
