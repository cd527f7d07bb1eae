package com.pingan.carowner.autoclaim.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 查勘员位置页面: 允许页面定位，页面标题显示在标题栏，网页选择文件时打开相册。
 */
public class XiaoAnGuideChromeClient extends WebChromeClient {

	private final XiaoAnGuideWebView activity;

	public XiaoAnGuideChromeClient(XiaoAnGuideWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		callback.invoke(origin, true, false);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.title = title;
	}

	/** 网页中的文件选择(旧版 WebView 调用) */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		activity.mUploadMessage = uploadMsg;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(acceptType == null || acceptType.length() == 0 ? "image/*" : acceptType);
		activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), XiaoAnGuideWebView.FILECHOOSER_RESULTCODE);
	}
}
