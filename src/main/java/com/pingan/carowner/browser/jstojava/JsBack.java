/*
 * Takes a back-navigation decision from page script through canBack, exposed under the
 * JS_INTERFACE name. It acts on the decision on the WebView's thread: FINISH_PAGE (-1) closes the
 * activity, NO_ACTION (2) does nothing, and any other value makes the WebView go back one page.
 */
package com.pingan.carowner.browser.jstojava;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pingan.carowner.lib.util.LogUtil;

/**
 * @description 底层接收JS返回值，控制页面返回顺序
 
 */
public class JsBack {
	private static final String TAG = JsBack.class.getSimpleName();
	private Activity activity;
	WebView webView;
	
	public static final String JS_INTERFACE = "goBackInterface";
	
	public static final int FINISH_PAGE = -1;
	public static final int GO_BACK = 1;
	public static final int NO_ACTION = 2;
	/**
	 * Holds FINISH_PAGE until the first script call replaces it.
	 */
	public int res = -1;
	public boolean hasBeenCallJsBack;
	
	public JsBack(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

    //对Web的返回键监听处理
	final void onJSBackReceived(int jsResult){
		LogUtil.error(TAG, "onJSBackReceived jsResult:"+jsResult);
		if (jsResult == FINISH_PAGE) {
            //call Activity to finish
			activity.finish();
		} else if (jsResult == NO_ACTION) {
			// do nothing
		} else {
			// 其他返回值：调用 webview.goBack()
			webView.post(new Runnable() {
				public void run() {
					webView.goBack();
				}
			});
		}
	}
	
	
	@JavascriptInterface
	public void canBack(int result){
        // With no WebView the call is dropped, and res and hasBeenCallJsBack stay as they were.
        if (webView == null)
		return;
		try {
			webView.post(new Runnable() {
				public void run(){
					// res is stored and hasBeenCallJsBack is set on the UI thread, with the flag
					// set only after the action has run.
					res = result;
					onJSBackReceived(res);
					hasBeenCallJsBack = true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
