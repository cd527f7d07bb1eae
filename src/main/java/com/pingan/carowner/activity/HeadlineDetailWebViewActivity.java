/*
 * Shows one news item's web page, with a share button in the title bar. The base onCreate places
 * an empty LinearLayout container from getContentView. onCreate then fills it with a loading
 * animation, builds the web view and loads toutiaoWapUrl from the model in the news extra. Each
 * shown method clears the container before adding one view: the loading view, the reload view from
 * receivedError, or the web view once showContentView runs.
 */
package com.pingan.carowner.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.HeadLineNewsModel;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareManager;
import com.pingan.carowner.lib.share.ShareType;
import com.pingan.carowner.lib.ui.EmptyReloadView;
import com.pingan.carowner.lib.ui.LoadAnimationView;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;

public class HeadlineDetailWebViewActivity extends HCZBaseFragmentAcitivty implements EmptyReloadView.IReloadListener {
	public static final String TAG = HeadlineDetailWebViewActivity.class.getSimpleName();
	private WebView webView;
	private LoadAnimationView loadView;
	private EmptyReloadView reloadView;
	private HeadLineNewsModel model;
	private LinearLayout container;
	private String url;
	
	/**
	 *   初始化webview以及设置属性
	 */
	private void createWebViewIfNotExiest() {
		// Built only once, with JavaScript, DOM storage and multiple windows enabled;
		// DetailWebViewClient receives this activity.
		if (webView == null) {
			webView = new WebView(this);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true); // 支持localstorage
			webSettings.setSupportMultipleWindows(true);
			webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			webView.setWebViewClient(new DetailWebViewClient(this));
		}
	}
	
	 boolean recErr = false;
	 
	 private void loadUrl() {
		 // Cleared before every load, including reloads from the retry view.
		 recErr = false;
		 webView.loadUrl(url);
	 }
	
	 final void showContentView() {
		// Acts only while the loading or reload view is showing, so later calls leave the web view
		// in place; both references are cleared.
		if(loadView != null || reloadView != null){
			if (loadView != null) {
				loadView.stopAnimation();
				loadView = null;
			}
			reloadView = null;
			container.removeAllViews();
			container.addView(webView);
		}
	 }
	 
	 private void showLoadView() {
		if (loadView == null) {
			loadView = new LoadAnimationView(this);
			loadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Children are removed first because a view can have only one parent, and a reused
		// loadView may still be attached.
		container.removeAllViews();
		loadView.startAnimation();
		container.addView(loadView);
	}
	 
	public static void startThisWebActivity(Activity activity, HeadLineNewsModel model) {
		Intent intent = new Intent(activity, HeadlineDetailWebViewActivity.class);
		intent.putExtra("news", model);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
	 }

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected View getContentView() {
		 // Runs inside super.onCreate, so container exists before onCreate calls showLoadView.
		 container = new LinearLayout(this);
		 return container;
	}

	@Override
	public int getRightBtnBg() {
		return R.drawable.hcz_forwarding;
	}

	@Override
	public String getTopTitle() {
		return "新闻资讯";
	}

	@Override
	public boolean isShowRigthBtn() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 showLoadView();
		 createWebViewIfNotExiest();
		 
		 Intent intent = getIntent();
		 model = (HeadLineNewsModel) intent.getSerializableExtra("news");
		 // With a null or empty URL, nothing is loaded and the loading animation keeps running.
		 String url = model.toutiaoWapUrl;
		 if(url!=null &&!url.isEmpty()){
			 this.url = url;
			 loadUrl();
		 }
	}
	
	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The web view is detached from the container before destroy is called on it.
			container.removeView(webView);
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onReload() {
		showLoadView();
		loadUrl();
	}
	
	
	@Override
	public void onRightBtnPressed() {
		super.onRightBtnPressed();
		// Shares the title, abstract, page URL and app icon to two share types; nothing happens if
		// no model was received.
		if(model!=null){
			StatisticsUtil.onEvent(getApplicationContext(), "22010015", "新闻资讯分享", null);
			LogUtil.logInfo(TAG, "share news");
			String content = model.newsAbstract;
			String title = model.title;
			ShareType[] types = {ShareType.share_weixin,ShareType.share_friend};
			ShareContent shareContent = new ShareContent(title, content, model.toutiaoWapUrl,
					R.drawable.icon, null, null, false);
			ShareManager.getInstance((Context) this).share(shareContent, this, types, null);
		}
	}
	
	/**
	 * The error details are only logged by name; any error swaps in the reload view, whose
	 * listener leads back to onReload.
	 */
	protected void receivedError(WebView view, int errorCode, String description, String failingUrl) {
		LogUtil.logInfo(TAG, "receivedError");
		if (reloadView == null) {
			reloadView = new EmptyReloadView(this);
			reloadView.setReloadListener(this);
			reloadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		container.removeAllViews();
		container.addView(reloadView);
	}
}
