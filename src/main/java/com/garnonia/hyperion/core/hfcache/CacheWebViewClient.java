package com.garnonia.hyperion.core.hfcache;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnonia.hyperion.core.hfcache.interfaces.HFWebViewClient;

/**
 * 把资源请求交给 HFCache：有可用的本地缓存时从缓存返回，否则在线请求.
 */
public class CacheWebViewClient extends WebViewClient implements HFWebViewClient {

	private HFCache cache;

	@Override
	public void setHFCache(HFCache cache) {
		this.cache = cache;
	}

	@Override
	public HFCache getHFCache() {
		return cache;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		if (cache != null) {
			return cache.shouldInterceptRequest(view, url);
		}
		return super.shouldInterceptRequest(view, url);
	}
}
