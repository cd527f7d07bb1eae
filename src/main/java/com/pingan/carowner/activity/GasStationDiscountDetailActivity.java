/*
 * Shows a page titled "活动内容" with a WebView that loads AppConfig.CARD_URL; onCreate sets the
 * layout, then the title, then the web view.
 */
package com.pingan.carowner.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.AppConfig;

public class GasStationDiscountDetailActivity extends BaseActivity {
	private WebView webView; 
	private TextView titleView;

	
	private void initTitle(){
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("活动内容");
	}
	
	/**
	 * JavaScript is on, and with LOAD_NO_CACHE the page is fetched from the network on every load.
	 * Zoom is off, and the wide viewport is used without overview mode; links are handled by
	 * DiscountWebViewClient.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		webView = (WebView) findViewById(R.id.breakrulewebView);
		WebSettings webSettingss = webView.getSettings();
		webSettingss.setUseWideViewPort(true);
		webSettingss.setLoadWithOverviewMode(false);
		webSettingss.setSupportZoom(false);
		webSettingss.setJavaScriptEnabled(true);
		webSettingss.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new DiscountWebViewClient(this));
		webView.loadUrl(AppConfig.CARD_URL );
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
	
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_payment_regula);
		initTitle();
		initWebView();
	}

}
