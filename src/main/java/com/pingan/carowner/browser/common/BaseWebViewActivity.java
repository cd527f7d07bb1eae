package com.pingan.carowner.browser.common;

import com.pingan.carowner.browser.jstojava.JsToNative;
import com.pingan.carowner.ui.activities.BaseActivity;

/**
 * 内嵌网页页面的基类：子类在 setContentView 后给 webView 赋值并调用 initWebView，
 * 由它装上 WebViewClient、WebChromeClient 和 JS 调原生的接口 (jstonative)。
 * 返回键在网页可后退时先后退。
 */
public abstract class BaseWebViewActivity extends BaseActivity {

	protected BaseWebView webView;

	/**
	 * 设置 webView 的各个回调，须在 webView 赋值之后调用
	 */
	protected void initWebView() {
		webView.setWebViewClient(new BaseWebViewClient());
		setWebChromeClient();
		addJsToNative();
	}

	/** 子类可换成自己的 WebChromeClient（如取网页标题） */
	protected void setWebChromeClient() {
		webView.setWebChromeClient(new BaseWebChromeClient());
	}

	/** 页面中的 JS 可通过 jstonative 打开新的网页页面 */
	protected void addJsToNative() {
		webView.addJavascriptInterface(new JsToNative(this), JsToNative.JS_INTERFACE);
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}
}
