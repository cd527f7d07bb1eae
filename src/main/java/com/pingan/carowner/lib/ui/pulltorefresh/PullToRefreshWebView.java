package com.pingan.carowner.lib.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.pingan.carowner.browser.common.BaseWebView;

/**
 * 可下拉刷新的 WebView。
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		WebView webView = new BaseWebView(context, attrs);
		webView.setId(android.view.View.NO_ID);
		return webView;
	}

	public WebView getWebView() {
		return getRefreshableView();
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		WebView webView = getRefreshableView();
		float contentHeight = webView.getContentHeight() * webView.getScale();
		return webView.getScrollY() >= contentHeight - webView.getHeight();
	}
}
