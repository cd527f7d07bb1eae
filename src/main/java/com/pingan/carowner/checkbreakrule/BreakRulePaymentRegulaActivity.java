/*
 * Shows the agency fee rules by loading AppConfig.PAYMENT_RULE_URL in a WebView under a fixed
 * title. onCreate sets the layout, then the title, then the web view.
 */
package com.pingan.carowner.checkbreakrule;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.lib.util.AppConfig;

public class BreakRulePaymentRegulaActivity extends BaseActivity {
	private TextView titleView;
	private WebView webView;
	
	private void initTitle(){
		titleView = (TextView)this.findViewById(R.id.tv_title);
		titleView.setText("代办规则");
	}
	private void initWebView(){
		webView = (WebView) findViewById(R.id.breakrulewebView);
        WebSettings settings = webView.getSettings();
        // Wide viewport honours the page's viewport tag, overview mode off keeps the page from
        // being zoomed out to fit, and zoom is disabled. LOAD_NO_CACHE fetches the page from the
        // network each time, so a connection is needed and the latest rules are shown.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps links inside this WebView instead of handing them to an
        // external browser; the onPageFinished override only calls super.
        webView.setWebViewClient(new WebViewClient(){
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		super.onPageFinished(view, url);
        	}
        });
        webView.loadUrl(AppConfig.PAYMENT_RULE_URL);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_payment_regula);

		/* 初始化界面组件 */
		initTitle();
		initWebView();
	}
}
