package com.garnonia.hyperion.core.hfcache.interfaces;

import com.garnonia.hyperion.core.hfcache.HFCache;

/**
 * 能按 HFCache 加载页面的 WebView.
 */
public interface HFWebView {

	HFCache getHFCache();

	void setHFCache(HFCache cache);

	/** 不经缓存，直接加载. */
	void superLoadUrl(String url);

	/** 不经缓存，直接提交. */
	void superPostUrl(String url, byte[] postData);
}
