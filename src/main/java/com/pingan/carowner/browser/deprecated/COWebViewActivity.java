package com.pingan.carowner.browser.deprecated;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.pingan.carowner.R;
import com.pingan.carowner.TitleBarConfig;
import com.pingan.carowner.lib.ui.BaseTitleContainer;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 通用网页页面：标题栏 + WebView，打开 extra "url"，标题取 extra "title" 或网页标题；
 * 网页内可后退时返回键先后退。子类可在 setWebViewConfig 中换掉 WebView 的 client。
 */
public class COWebViewActivity extends Activity implements TitleBarConfig {

	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";

	protected WebView webView;
	protected BaseTitleContainer titleContainer;
	protected String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hczbaseactivity_layout);
		LinearLayout container = (LinearLayout) findViewById(R.id.hcz_base_acitvity_container);
		webView = new WebView(this);
		container.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		titleContainer = new BaseTitleContainer(this, this);
		setWebViewConfig();
		url = getIntent().getStringExtra(EXTRA_URL);
		if (url != null && url.length() > 0) {
			webView.loadUrl(url);
		}
	}

	/**
	 * WebView 的设置：启用脚本和本地存储，加载时显示加载框，标题跟随网页，tel: 链接拨号
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void setWebViewConfig() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (getIntent().getStringExtra(EXTRA_TITLE) == null && title != null) {
					titleContainer.getMidTv().setText(title);
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
					return true;
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (!isFinishing()) {
					MessageDialogUtil.showLoadingDialog(COWebViewActivity.this, "加载中...", true);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				MessageDialogUtil.dismissLoadingDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				MessageDialogUtil.dismissLoadingDialog();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		MessageDialogUtil.dismissLoadingDialog();
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public int getLeftBackBg() {
		return 0;
	}

	@Override
	public int getRightBtnBg() {
		return 0;
	}

	@Override
	public String getTopTitle() {
		return getIntent().getStringExtra(EXTRA_TITLE);
	}

	@Override
	public boolean isShowLeftBtn() {
		return true;
	}

	@Override
	public boolean isShowRigthBtn() {
		return false;
	}

	@Override
	public void onLeftBtnPressed() {
		onBackPressed();
	}

	@Override
	public void onRightBtnPressed() {
	}
}
