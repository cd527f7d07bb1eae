/*
 * WebView that turns on JavaScript with restricted settings, installs HFWebChromeClient for
 * JS-to-native prompt calls, and subscribes to the default EventBus to send native results back.
 * Each HFHybridEvent posted reaches every registered instance on the main thread;
 * onEventMainThread skips events addressed to another view, builds a javascript: URL and loads it.
 * Subscription starts in the constructors and ends in destroy.
 */
package com.garnonia.hyperion.core.hfhybird;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.garnonia.hyperion.core.hfcache.HFCacheWebView;
import de.greenrobot.event.EventBus;
import com.garnonia.hyperion.core.hflog.HFLogger;

/**
 * WebView类,此类包含JS可以直接调用的Native方法
 */
public class HFWebView extends HFCacheWebView {
	private static final String TAG = "HFWebView";
	private WebSettings mWebSettings;

	/**
	 * Runs only on API 11 and later, where removeJavascriptInterface exists; it removes three
	 * system interfaces by name.
	 */
	private void fixLoopHole() {
		// 移除系统js导出的安全漏洞接口
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			removeJavascriptInterface("accessibility");
			removeJavascriptInterface("accessibilityTraversal");
			removeJavascriptInterface("searchBoxJavaBridge_");
		}
	}

	public HFWebView(Context context, AttributeSet attrs, int defStyleAttr,
			boolean privateBrowsing) {
		super(context, attrs, defStyleAttr, privateBrowsing);
		initWebView(context);
	}

	public HFWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initWebView(context);
	}

	public HFWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView(context);
	}

	public HFWebView(Context context) {
		super(context);

		initWebView(context);
	}

	private void initWebView( Context context ) {
		mWebSettings = getSettings();
		// js可用
		mWebSettings.setJavaScriptEnabled(true);
		// 不使用缓存
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebSettings.setAppCacheEnabled(false);//屏蔽H5应用缓存功能
		mWebSettings.setDomStorageEnabled(true);  //开启本地DOM存储

		//关闭插件，包括flash插件
		mWebSettings.setPluginState(WebSettings.PluginState.OFF);

		// 屏蔽文件访问
		mWebSettings.setAllowFileAccess(false);

		// 屏蔽地理位置访问 
		mWebSettings.setGeolocationEnabled(false);


		setWebChromeClient(new HFWebChromeClient());
		//将Java方法注册到JS端
		HFNativeFunManager.initInjectedNatvieFunToJS();
		// 移除系统的安全漏洞接口
		this.fixLoopHole();

		// Registering last means callbacks arrive only after settings and the chrome client are in
		// place; destroy must undo it or the bus keeps delivering to, and holding, this view.
		EventBus.getDefault().register(this);
	}

	/**
	 * 当对象销毁的时候，注销掉注册的事件
	 */
	@Override
	public void destroy() {
		EventBus.getDefault().unregister(this);
		super.destroy();
	}

	/**
	 * 收到对象事件返回,然后回调到JS
	 * @param event
	 */
	public void onEventMainThread(HFHybridEvent event) {
		// An event whose target names a different WebView is skipped; targets without a WebView,
		// and events without a target, go to every instance.
		if (event != null && event.getJsParam() != null && event.getJsParam().getWebView() != null
				&& event.getJsParam().getWebView() != this) {
			// 回调属于另一个页面
			return;
		}
		if (event != null) {
			String jsUrl = null;
			//处理公共的callback回调
			if (event.getJsParam() == null) {
				String callback = event.getJsCallbackFun();
				String callbackParam = event.getJsCallbackParam();
				// Example: callback cb, status 0 and param {"a":1} give
				// javascript:Hyperion._callback('cb',0,{"a":1}); the param text is pasted in as
				// JS, not quoted.
				jsUrl =  "javascript:" + "Hyperion._callback('"+callback+"'," + event.getStatusString()
						+ "," + callbackParam + ")";
			} else {
				int status = event.getStatus();
				HFJsCallbackParam jsParam = event.getJsParam();
				if (status == 1001 && jsParam != null) {
					jsUrl = "javascript:" + jsParam.getSuccessCallback()
							+ event.getReturnJson();
				} else if (status == 1002 && jsParam != null) {
					jsUrl = "javascript:" + jsParam.getFailCallback()
							+ event.getReturnJson();
				} else  if(status == 1003) {
					// 进度控制
					jsUrl =  event.getReturnJson();
				}

			}
			HFLogger.i(TAG, jsUrl);
			loadUrl(jsUrl);
		} else {
			HFLogger.i(TAG, "call back js error!");
		}
	}

	public void setHFWebViewClient(WebViewClient webviewClient){
		setWebViewClient(webviewClient);
	}
	public void setHFWebViewUserAgent(String appendString){
		// Appends to whatever the current string is, so calling twice with X yields the original
		// followed by XX.
		String originUA = getSettings().getUserAgentString();
		mWebSettings.setUserAgentString(originUA + appendString);
	}

}
