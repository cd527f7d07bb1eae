package com.garnonia.hyperion.core.hfcache.interfaces;

import com.garnonia.hyperion.core.hfcache.HFCache;

/**
 * 由 HFCache 拦截资源请求的 WebViewClient.
 */
public interface HFWebViewClient {

	void setHFCache(HFCache cache);

	HFCache getHFCache();
}
