/*
 * Shows a fixed web page of promotion content inside the app. onCreate inflates the shared layout
 * and sets the title text. It then sets up a WebView and loads the address held in
 * Constants.discount_detail.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;

public class DiscountDetailActivity extends BaseActivity {

	private TextView titleText;
	private WebView webView;
	public String aopsID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_payment_regula);
		initviewInfo();
		initData();
	}

	@Override
	protected void onStart(){
		super.onStart();
	}
	
	private void initviewInfo() {
		titleText= (TextView) findViewById(R.id.tv_title);
		titleText.setText("活动内容");
	}
	private void initData() {
		webView=(WebView) findViewById(R.id.breakrulewebView);
		// LOAD_NO_CACHE makes the page be fetched from the network on every open instead of from
		// the WebView cache. Wide viewport with overview mode off honours the page's own viewport
		// instead of zooming out to fit.
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(false);
		webSettings.setSupportZoom(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);      
		webView.setWebChromeClient(new WebChromeClient());
		// A plain WebViewClient keeps links tapped in the page loading inside this WebView rather
		// than opening an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Constants.discount_detail);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


}
