/*
 * Holds the JS success and fail callback strings for one native call, plus the WebView that made
 * it.
 */
package com.garnonia.hyperion.core.hfhybird;

import android.webkit.WebView;

public class HFJsCallbackParam{
	/**
	 * HFWebView prefixes this with javascript: and appends the return JSON with nothing between,
	 * so the two must join into valid JS.
	 */
	private String mSuccessCallback = null;
	private String mFailCallback = null;
	/** 发起调用的页面；回调只送回这个页面，为 null 时送给所有页面. */
	private WebView mWebView = null;
	public HFJsCallbackParam(String successCallback,String failCallback){
		mSuccessCallback = successCallback;
		mFailCallback = failCallback;
	}
	public String getFailCallback() {
		return mFailCallback;
	}
	public String getSuccessCallback() {
		return mSuccessCallback;
	}
	public WebView getWebView() {
		return mWebView;
	}
	public void setWebView(WebView webView) {
		mWebView = webView;
	}
	
}
