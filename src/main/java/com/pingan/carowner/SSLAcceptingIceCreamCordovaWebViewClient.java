package com.pingan.carowner;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.IceCreamCordovaWebViewClient;

/**
 * Android 3.0 以上的 Cordova 网页 client：证书有问题的页面与应用其他网页一样不加载，并关掉加载框。
 */
public class SSLAcceptingIceCreamCordovaWebViewClient extends IceCreamCordovaWebViewClient {

	public SSLAcceptingIceCreamCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
		super(cordova, view);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
		MessageDialogUtil.dismissLoadingDialog();
	}
}
