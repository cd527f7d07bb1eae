package com.pingan.carowner.autoclaim.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 查勘员位置页面: 电话链接用拨号盘打开，其余链接在本页面内加载。
 */
public class XiaoAnGuideViewClient extends WebViewClient {

	private final XiaoAnGuideWebView activity;

	public XiaoAnGuideViewClient(XiaoAnGuideWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			return true;
		}
		view.loadUrl(url);
		return true;
	}
}
