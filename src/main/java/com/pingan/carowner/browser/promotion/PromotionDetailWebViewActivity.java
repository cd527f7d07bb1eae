/*
 * Shows one promotion page whose address arrives as the "url" extra. onCreate wires up the back
 * and share buttons and stores the layout's WebView in the inherited webView field. It then calls
 * initWebView and loads that address. Sharing sends the same address with a fixed title,
 * description and app icon.
 */
package com.pingan.carowner.browser.promotion;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pingan.carowner.R;
import com.pingan.carowner.browser.common.BaseWebViewActivity;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareManager;
import com.pingan.carowner.lib.util.LogUtil;

public class PromotionDetailWebViewActivity extends BaseWebViewActivity implements View.OnClickListener {
	private static final String TAG = PromotionDetailWebViewActivity.class.getSimpleName();
	private String url;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.ll_share:
				shareThisPromotion();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_detail);
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
		((ViewGroup) findViewById(R.id.ll_share)).setOnClickListener(this);
		// The cast requires the layout view with id webview_detail to be a PromotionDetailWebView.
		webView = (PromotionDetailWebView) findViewById(R.id.webview_detail);
		initWebView();
		url = getIntent().getStringExtra("url");
		LogUtil.log(TAG, "收到的url:" + url);
		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void shareThisPromotion(){
		// The share link is the url field saved in onCreate, so it always matches the page that
		// was opened.
		ShareContent shareContent = new ShareContent("1.5亿车主的专属福利中心","千万优惠限时抢, 畅行助手欢迎您来勾搭!", url, R.drawable.icon, null, null, false);
		ShareManager.getInstance((Context) this).share(shareContent, this, null, null);
	}
}
