/*
 * Chrome client that bridges JS to native: the message of a JS prompt() call goes to
 * HFNativeFunManager with the page's host and the WebView, and the returned string becomes
 * prompt()'s result. It also re-injects the bridge scripts into an HFCacheWebView as loading
 * progresses, tracked by two per-instance flags.
 */
package com.garnonia.hyperion.core.hfhybird;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garnonia.hyperion.core.hfcache.HFCacheWebView;
import com.garnonia.hyperion.core.hflog.HFLogger;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * JS Hybrid方式请求Native方法的回调类
 */
public class HFWebChromeClient extends WebChromeClient {
	private boolean mIsInjectedJSA = false;
	private boolean mIsInjectedJSB = false;
	private final String TAG = "HFWebChromeClient";
	/**
	 * Returns the host of url, or null when url is empty or cannot be parsed as a URL.
	 */
	private String getDomain(String url) {
		String host = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				URL uri = new URL(url);
				host = uri.getHost();
			} catch (MalformedURLException e) {
				// ignore
			}
		}
		return host;
	}
	/**
	 * 处理绑定对象方法的调用，返回消息给HTML
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		HFLogger.d(TAG, "onJsPrompt : " + message);
		//java调用方提供方法moduleName:methodName
		String defaultVal = HFNativeFunManager.doNativeCall(message, getDomain(url), view);
		//无效请求也需要返回，防止阻塞
		result.confirm(defaultVal);
		// Returning true tells the WebView the prompt was handled, so no dialog is shown.
		return true;
	}
	
	/**
	 * 重新注入Provider
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		//如果首次加载到25%还没有addJavascriptInterface
		if (view instanceof HFCacheWebView) {
			HFCacheWebView cacheWebView = (HFCacheWebView) view;
			// Trace for one load: 10 clears both flags, 40 injects and sets A, 95 injects again
			// and sets B, 100 does nothing; if the first report above 25 is already 95, the A
			// branch takes it and B waits for a later report.
			if (newProgress <= 25) {
				//设置为未注入js接口
				mIsInjectedJSA = false;
				mIsInjectedJSB = false;
			} else if (!mIsInjectedJSA) {
				//注入js接口
				cacheWebView.superLoadUrl(HFNativeFunManager.getInjectedJSString());
				cacheWebView.superLoadUrl(HFNativeFunManager.getCommonInjectedJS());
				mIsInjectedJSA = true;
				mIsInjectedJSB = false; 

			}else if(newProgress >= 90 && !mIsInjectedJSB){
				//页面大部分加载完成后，再次注入一次
				cacheWebView.superLoadUrl(HFNativeFunManager.getInjectedJSString());
				cacheWebView.superLoadUrl(HFNativeFunManager.getCommonInjectedJS()); 
				mIsInjectedJSB = true;
				
			} 
		}
		
		super.onProgressChanged(view, newProgress);
	}
	
	
}
