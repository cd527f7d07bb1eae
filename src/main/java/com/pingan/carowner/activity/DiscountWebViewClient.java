package com.pingan.carowner.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 加油活动内容页（及细则页 {@link RuleWebViewClient}）：链接在本页内打开，加载时显示等待框。
 */
public class DiscountWebViewClient extends WebViewClient {

	private final Activity activity;

	public DiscountWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		MessageDialogUtil.showLoadingDialog(activity, null, true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		MessageDialogUtil.dismissLoadingDialog();
	}
}
