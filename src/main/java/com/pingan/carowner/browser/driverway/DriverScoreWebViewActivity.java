/*
 * Shows a web page whose address comes from the "url" extra, under a title bar with a white back
 * arrow and blue background. onCreate sets up the bar, takes a fixed title from the "title" extra
 * when one is given, assigns the webView field, runs the base initWebView and then loads the
 * address. The chrome client installed by setWebChromeClient copies each page title into the bar
 * only while setTitleFromPage is still true. So a title passed by the caller is kept, and with
 * none the bar follows the loaded page.
 */
package com.pingan.carowner.browser.driverway;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.browser.common.BaseWebChromeClient;
import com.pingan.carowner.browser.common.BaseWebView;
import com.pingan.carowner.browser.common.BaseWebViewActivity;

/**
 * 在屏幕上显示一个浏览器，未指定标题时，页面标题被加载后 update title
 *
 */
public class DriverScoreWebViewActivity extends BaseWebViewActivity implements View.OnClickListener {
	public static final String TITLE = "title";
	public static final String URL = "url";
	TextView title;
	/**
	 * Starts true and is cleared in onCreate once the intent carries a title, after which page
	 * titles are ignored.
	 */
	boolean setTitleFromPage = true;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_webview);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setImageResource(R.drawable.arrow_left_white);
		iv_back.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);
		title.setTextColor(getResources().getColor(R.color.white));
		RelativeLayout title_bar = (RelativeLayout) findViewById(R.id.rl_title);
		title_bar.setBackgroundResource(R.color.blue_electric);
		
		String titleIntent = getIntent().getStringExtra(TITLE);
		// Only null counts as missing, so an empty title extra still blocks page titles and leaves
		// the bar blank.
		if(titleIntent != null) {
			setTitleFromPage = false;
			title.setText(titleIntent);
		}
		
		// The field must be set before initWebView and loadUrl, because both act on webView.
		webView = (BaseWebView)findViewById(R.id.webview);
		initWebView();
		
		// Without a url extra this is null and is handed to loadUrl as it is.
		String url = getIntent().getStringExtra(URL);
		webView.loadUrl(url);
	}
	
	//update title from page
	@Override
	protected void setWebChromeClient() {
		webView.setWebChromeClient(new BaseWebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String titleFromPage) {
				super.onReceivedTitle(view, titleFromPage);
				if(setTitleFromPage) {
					title.setText(titleFromPage);
				}
			}
		});
	}
}
