/*
 * Hosts a web page whose URL and fallback header title come from the launching Intent, then sets
 * up the WebView's settings, clients and two JavaScript bridges. The WebViewClient hands mailto,
 * geo and tel links to system apps. It reloads other well-formed URLs in place and cancels any
 * page with an SSL error. The WebChromeClient keeps the header in step with the page title. It
 * also turns page file-upload requests into a chooser started with startActivityForResult.
 * onActivityResult later delivers the picked Uri to whichever upload callback is still pending and
 * then clears it.
 */
package com.pingan.carowner.browser.logsyncstate;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.browser.deprecated.COJsToNative;
import com.pingan.carowner.browser.jstojava.JsBack;
import com.pingan.carowner.browser.jstojava.JsToJava;
import com.pingan.carowner.lib.util.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class ScoreMallWebViewActivity extends BaseUserActivity {
	private String TAG = "ScoreMallWebViewActivity";
	private WebView mWvScoreMall;
	private TextView mTvTitle;
	private JsBack mJsBack;
	private WebViewClient mWebViewClient;
	private WebChromeClient webChromeClient;
	/**
	 * Title from the Intent; it is shown first and restored whenever the page reports an empty
	 * title.
	 */
	private String mTitle;

	/**
	 * Request code shared by every chooser launch, so onActivityResult cannot tell which variant
	 * started it and simply answers both pending callbacks.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Pending callback from the openFileChooser overloads, which expect a single Uri; it is set to
	 * null once answered.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Pending callback from onShowFileChooser, which expects a Uri array; it is set to null once
	 * answered.
	 */
	private ValueCallback<Uri[]> mFilePathCallback;
	private JsToJava mJstojavaInterface;

	public static final String WEBVIEW_URL = "url";
	public static final String WEBVIEW_TITLE = "title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_scoremall);
		initView();
		initData();
		webviewSetting();
	}

	/**
	 * Reads the WEBVIEW_URL and WEBVIEW_TITLE extras, shows the title and starts loading the URL.
	 */
	private void initData() {
		Intent intent = getIntent();
		String url = intent.getStringExtra(WEBVIEW_URL);
		mTitle = intent.getStringExtra(WEBVIEW_TITLE);
		mTvTitle.setText(mTitle);
		mWvScoreMall.loadUrl(url);
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mWvScoreMall = (WebView) findViewById(R.id.webview_scoremall_web);
	}

	private void webviewSetting() {
		WebSettings webSettings = mWvScoreMall.getSettings();
		// 设置为true表示支持使用js打开新的窗口
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setDomStorageEnabled(true);
		// cache maxsize
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		// set cache adress
		webSettings.setAppCachePath(getApplicationContext().getCacheDir()
				.getAbsolutePath());

		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		String dir = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();

		// 启用地理定位
		webSettings.setGeolocationEnabled(true);
		// 设置定位的数据库路径
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);

		// 设置WebViewClient类
		mWebViewClient = new ScoreMallWebViewClient();
		webChromeClient = new ScoreMallWebChromeClient();

		mWvScoreMall.setWebViewClient(mWebViewClient);
		mWvScoreMall.setWebChromeClient(webChromeClient);

		// 获取把WebView与js交互的类的实例
		mJsBack = new JsBack(this, mWvScoreMall);
		// 让这个实例与WebView关联起来，其实就是让js端获取这个与WebView交互的对象，并且该对象里面的方法有什么功能
		// 给WebView提供js可以调用的对象实例
		mWvScoreMall.addJavascriptInterface(mJsBack, "goBackInterface");
		mWvScoreMall.addJavascriptInterface(new COJsToNative(ScoreMallWebViewActivity.this), "jstonative");
	}

	class ScoreMallWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			LogUtil.log(TAG, "onReceivedError：" + failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		@TargetApi(8)
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// 证书无法验证时不继续加载
			handler.cancel();
		}

		/**
		 * Returning true stops the WebView from loading the URL itself; returning false lets the
		 * load go ahead.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = true;
			if (url.startsWith("mailto:") || url.startsWith("geo:")
					|| url.startsWith("tel:") || url.startsWith("tel://")) {
				// FLAG_ACTIVITY_NEW_TASK is needed because the Intent is started from the
				// application context rather than from this activity.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MainApplication.getInstance().startActivity(intent);
				result = true;
			} else {
				try {
					new URL(url);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					return result;
				}
				view.loadUrl(url);
				result = false;
			}
			return result;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LogUtil.log(TAG, "onPageFinished:" + url);
		}
	}

	class ScoreMallWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			super.onProgressChanged(view, newProgress);

		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// When the page has a non-empty title, the header shows it; otherwise the header falls
			// back to mTitle.
			if (!TextUtils.isEmpty(title)) {
				mTvTitle.setText(title);
			} else {
				mTvTitle.setText(mTitle);
			}

		}

		@Override
		@TargetApi(21)
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			// Any earlier request still waiting is answered with null first, so that request is
			// finished before the new callback replaces it.
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(null);
			}
			mFilePathCallback = filePathCallback;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			ScoreMallWebViewActivity.this.startActivityForResult(
					Intent.createChooser(i, "File Browser"),
					FILECHOOSER_RESULTCODE);
			// Returning true tells the WebView that this code takes charge of calling
			// filePathCallback.
			return true;
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {

			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			ScoreMallWebViewActivity.this.startActivityForResult(
					Intent.createChooser(i, "File Chooser"),
					FILECHOOSER_RESULTCODE);

		}

		public void openFileChooser(ValueCallback uploadMsgs, String acceptType) {
			mUploadMessage = uploadMsgs;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			ScoreMallWebViewActivity.this.startActivityForResult(
					Intent.createChooser(i, "File Browser"),
					FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String type,
				String capture) {

			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			ScoreMallWebViewActivity.this.startActivityForResult(
					Intent.createChooser(i, "File Chooser"),
					FILECHOOSER_RESULTCODE);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FILECHOOSER_RESULTCODE) {
			// A cancelled pick or a missing data Intent gives null, so the page still gets an
			// answer and its upload request is not left waiting.
			Uri result = (data == null || resultCode != RESULT_OK) ? null
					: data.getData();
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(result == null ? null
						: new Uri[] { result });
				mFilePathCallback = null;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
