/*
 * Shows the gas discount rules page in a WebView with a fixed title. The page loads from the URL
 * held in AppConfig with JavaScript on, zoom off and the cache bypassed, so every open fetches it
 * from the network. Page navigation is handled by a RuleWebViewClient given this activity.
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

public class GasStionDiscountRegulActivity extends BaseActivity {
    private WebView ruleWebView;
    private TextView titleText;

    private void initTitle(){
    	titleText=(TextView)findViewById(R.id.tv_title);
    	titleText.setText("活动细则");
    }
    
    /**
     * The JavaScript lint warning is suppressed because the rules page is loaded with scripts
     * enabled.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
    	ruleWebView=(WebView)findViewById(R.id.breakrulewebView);
    	WebSettings webSettings=ruleWebView.getSettings();
    	webSettings.setUseWideViewPort(true);
    	webSettings.setLoadWithOverviewMode(false);
    	webSettings.setSupportZoom(false);
    	webSettings.setJavaScriptEnabled(true);
    	webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); 
    	ruleWebView.setWebChromeClient(new WebChromeClient());
    	ruleWebView.setWebViewClient(new RuleWebViewClient(this));
    	ruleWebView.loadUrl(AppConfig.GAS_DISCOUNT_RULE_URL);
    }
    
    @Override
    protected void onStart() {
	super.onStart();
    }
    
    @Override
    public void onBackPressed() {
	super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.layout_payment_regula);
	initTitle();
	initWebView();
    }

}
