/*
 * A WebView that routes loadUrl and postUrl through an attached HFCache, and passes that same
 * HFCache to the CacheWebViewClient it installs for itself. With no HFCache attached, it loads
 * like a plain WebView. superLoadUrl and superPostUrl let HFCache reach WebView's own loading
 * without coming back through these overrides. The back key walks page history before falling back
 * to default handling.
 */
package com.garnonia.hyperion.core.hfcache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.garnonia.hyperion.core.hfcache.interfaces.HFWebView;

/**
 * 新增了一个HFCache对象成员 <br>
 * 新增了 loadUrl()方法，会使用缓存，如果要直接网络访问，请使用 {@link #superLoadUrl(String)}
 */

public class HFCacheWebView extends WebView implements HFWebView {

	private static final String	tag	= HFCacheWebView.class.getSimpleName();
	private HFCache					hfCache;
	private CacheWebViewClient client;
	
	
 	public HFCacheWebView(Context context) {
		super(context);
		initView();
	}

	public HFCacheWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HFCacheWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@SuppressLint("NewApi") public HFCacheWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		initView();
	}
 

	/**
	 * 初始化自身
	 */
	private void initView() {
		// Every constructor ends here, so hfCache is null until setHFCache is called, and
		// JavaScript is enabled for each instance.
		hfCache = null;
		client = new CacheWebViewClient();
		setWebViewClient(client);
		getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * 用于进行 webview 的返回处理
	 * <p>
	 * 如果当前页面栈不只一个，则会按页面堆栈往上一个页面返回。<br>
	 * 注意：此处会忽略是否处于插件状态
	 *
	 * @return 如果没有可返回的页面了，则返回false
	 */
	public boolean backHistory() {
		if (super.canGoBack()) {
			super.goBack();
			return true;
		}
		return false;
	}

	/**
	 * 清除缓存。<br>
	 */
	public void clearWebViewCache() {
		super.clearCache(true);
	}

	@Override
	public HFCache getHFCache() {
		return hfCache;
	} 

	/**
	 * 使用 HCache 机制加载 url 。
	 * <p>
	 * 未设置 HFCache 时，直接使用 WebView 本身的方法加载。
	 *
	 * @see #setHFCache(HFCache)
	 */
	@Override
	public void loadUrl(String url) {
		if (hfCache == null) { // 如果并没有制定按照插件模式进行处理，则直接执行父类的加载方法
			superLoadUrl(url);
		} else {
			hfCache.loadUrl(this, url, true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, the event is consumed when history allows going back; otherwise it
		// falls through to the default handling, as every other key does.
		return keyCode == KeyEvent.KEYCODE_BACK ? backHistory() || super.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
	}

	@Override
	public void postUrl(String url, byte[] postData) {
		if (hfCache == null) {
			superPostUrl(url, postData);
		} else {
			hfCache.postUrl(this, url, true, postData);
		}
	}

	@Override
	public void setHFCache(HFCache hfCache) {
		this.hfCache = hfCache;
		client.setHFCache(hfCache);
	}

	/**
	 * 使用 WebView 本身的 loadUrl 加载页面
	 */
	@Override
	public void superLoadUrl(final String url) {
		super.loadUrl(url);
	}

	/**
	 * 使用 WebView 本身的 postUrl 加载页面,这里不支持缓存
	 */
	@Override
	public void superPostUrl(final String url, final byte[] postData) {
		super.postUrl(url, postData);
	}
}
