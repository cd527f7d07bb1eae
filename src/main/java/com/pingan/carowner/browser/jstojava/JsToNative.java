/*
 * Lets page script open a new browser screen through the interface named in JS_INTERFACE.
 * newSafePage opens GeneralWebViewActivity and newUnsafePage opens ThirdPartyWebViewActivity, and
 * each passes the address as the "url" extra. The callPush argument is only written to the log.
 */
package com.pingan.carowner.browser.jstojava;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.pingan.carowner.browser.GeneralWebViewActivity;
import com.pingan.carowner.browser.ThirdPartyWebViewActivity;
import com.pingan.carowner.browser.common.BaseWebViewActivity;
import com.pingan.carowner.lib.util.LogUtil;

/**
 * @description 加载JS启动NativeActivity的处理类
 
 */
public class JsToNative {
	private static final String TAG = JsToNative.class.getSimpleName();
	protected BaseWebViewActivity activity;
	//js接口名称
	public static final String JS_INTERFACE = "jstonative";
	
	/**
	 * The activity is both the Intent's context and the one that starts the new screen.
	 */
	public JsToNative(BaseWebViewActivity activity) {
		this.activity = activity;
	}
	
	
	@JavascriptInterface
	public void newSafePage(String url, String callPush) {
		// The address is passed on as given, with no check on its form.
		LogUtil.debug(TAG, "jstonative, url: " + url + ", callback: " + callPush);
		gotoSafeWebViewActivity(url);
	}
	
	@JavascriptInterface
	public void newUnsafePage(String url, String callPush) {
		LogUtil.debug(TAG, "jstonative, url: " + url + ", callback: " + callPush);
		gotoThirdPartyWebViewActivity(url);
	}
	
	private void gotoSafeWebViewActivity(String url) {
		Intent intent = new Intent(activity, GeneralWebViewActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}
	
	private void gotoThirdPartyWebViewActivity(String url) {
		Intent intent = new Intent(activity, ThirdPartyWebViewActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	
}
