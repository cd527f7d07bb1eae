package com.pingan.carowner.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 加油活动细则页：链接在本页内打开，加载时显示等待框。
 */
public class RuleWebViewClient extends WebViewClient {

	private final GasStionDiscountRegulActivity activity;

	public RuleWebViewClient(GasStionDiscountRegulActivity activity) {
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
