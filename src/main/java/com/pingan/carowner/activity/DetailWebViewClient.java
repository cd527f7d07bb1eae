package com.pingan.carowner.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 新闻详情网页：链接在本页内打开，加载完成后显示网页，出错时显示重试。
 */
public class DetailWebViewClient extends WebViewClient {

	private final HeadlineDetailWebViewActivity activity;

	public DetailWebViewClient(HeadlineDetailWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.recErr = true;
		activity.receivedError(view, errorCode, description, failingUrl);
	}

	/** 加载完成且没有出错时显示网页 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!activity.recErr) {
			activity.showContentView();
		}
	}
}
