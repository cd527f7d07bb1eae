/*
 * Activity that shows one web page in a WebView it builds itself and lets the page take part in
 * back navigation. getContentView creates the WebView through createWebView, which applies the
 * settings and registers the JavaScript bridges. onCreate then reads the url and from extras and
 * loads the page when a URL is present. On back or the left title button, isJsExit asks the page's
 * window.back through the goBackInterface bridge, and the stored answer is handed to
 * CheckBackThread. The file chooser result is routed back to the page through mUploadMessage.
 */
package com.pingan.carowner.autoclaim.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.pingan.carowner.activity.HCZBaseFragmentAcitivty;
import com.pingan.carowner.browser.deprecated.COJsToNative;
import com.pingan.carowner.browser.deprecated.COWebViewActivity;
import com.pingan.carowner.lib.share.ShareListener2;
import com.pingan.carowner.lib.ui.EmptyReloadView;
import com.pingan.carowner.lib.util.ConfigUtil;
import com.pingan.carowner.lib.util.UrlUtil2;

/**
 * 一般用于加载网页的Activity
 */
public class XiaoAnGuideWebView extends HCZBaseFragmentAcitivty implements
        EmptyReloadView.IReloadListener{

	protected WebView webView;
	/**
	 * Set to this at construction; the activity is its own context.
	 */
	private Context context = this;

	private LinearLayout container;
	public static final String TAG=COWebViewActivity.class.getSimpleName();

	public static final String WEBVIEW_URL = "url";
	public static final String SHOW_TITLE = "showTitle";
	public static final String SHOW_BACK = "showBack";
	public static final String SHOW_MENU = "showMenu";
	public static final String SHOW_MENU_INDEX = "showMenuIndex";
	Intent intent = null;

	/** Holds the page's answer to the back-navigation query. */
	public class JsBackState {
		/**
		 * The page's answer: 2 when window.back returned 2, 1 for any other truthy value, -1 for
		 * falsy or when the page has no window.back. It stays -1 until the page first answers.
		 */
		public int result = -1;
		public boolean pending;

		@android.webkit.JavascriptInterface
		public void canBack(int result) {
			this.result = result;
			this.pending = true;
		}
	}

	private int isJsExit() {
		// With no page loaded there is nothing to ask, so -1 is returned directly.
		if (webView.getUrl() == null) {
			return -1;
		}
		jsBack.pending = false;
		// loadUrl of a javascript: URL runs asynchronously, so the value returned below is
		// whatever canBack last stored, not the answer to this call.
		webView.loadUrl("javascript:if(window.back){(function(){var r=window.back();window.goBackInterface.canBack(r === 2 ? 2 : r ? 1 : -1)})()}else{window.goBackInterface.canBack(-1)}");
		return jsBack.result;
	}

	JsBackState jsBack;

	/**
	 * Object exposed to page scripts under the name "wst".
	 */
	public class JsToJavaInterface {
		public Context context;

		public JsToJavaInterface(Context context) {
			this.context = context;
		}
	}

	final void onJSBackReceived(int type) {
		// -1 means the page does not handle back, so the activity closes; any other answer steps
		// back in the WebView history.
		if (type == -1) {
			finish();
		} else {
			webView.goBack();
		}
	}

	@SuppressWarnings("deprecation")
	protected void createWebView(){
		webView = new WebView(this);
		// Remote debugging of page contents is turned on from KitKat onward in every environment
		// except "prd".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !ConfigUtil.getProperty("ENVIRONMENT").equals("prd")) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);

		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.webView.getSettings().setDomStorageEnabled(true);
		// Allows the application cache 8 MiB (1024 * 1024 * 8 bytes), stored in the app's cache
		// directory.
		this.webView.getSettings().setAppCacheMaxSize(1024*1024*8);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		this.webView.getSettings().setAppCachePath(appCachePath);
		this.webView.getSettings().setAllowFileAccess(true);
		this.webView.getSettings().setAppCacheEnabled(true);
		this.webView.getSettings().setDatabaseEnabled(true);
		// Geolocation permission data is kept in the app-private "database" directory.
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		this.webView.getSettings().setGeolocationEnabled(true);
		this.webView.getSettings().setGeolocationDatabasePath(dir);
		this.webView.getSettings().setDomStorageEnabled(true);
		jsBack = new XiaoAnGuideWebView.JsBackState();
		// Three bridges are exposed to page script: goBackInterface for the back query, wst and
		// jstonative.
		webView.addJavascriptInterface(jsBack, "goBackInterface");
		jstojavaInterface = new XiaoAnGuideWebView.JsToJavaInterface(this);
		webView.addJavascriptInterface(jstojavaInterface, "wst");
		webView.addJavascriptInterface(new COJsToNative(this), "jstonative");

		// Runs last, so subclass overrides see a fully configured WebView with its bridges
		// registered.
		setWebViewConfig();
	}

	public static void load(Activity context, String url) {
		// Starts COWebViewActivity with the URL under WEBVIEW_URL; startThisWebActivity is the
		// launcher that opens this class.
		Intent intent = new Intent(context, COWebViewActivity.class);
		intent.putExtra(WEBVIEW_URL, url);
		context.startActivity(intent);
	}

	ShareListener2 callback = new WebViewShareCallback(this);// 通过工具提供的回调接口
	private String url;
	private XiaoAnGuideWebView.JsToJavaInterface jstojavaInterface;
	/**
	 * Default -1 sends the URL through UrlUtil2.formatUrl; only the extra value 1 takes the
	 * plain-prefix branch.
	 */
	private int from = -1;

	WebViewClient webViewClient = new XiaoAnGuideViewClient(this);
	ValueCallback<Uri> mUploadMessage;
	final static int FILECHOOSER_RESULTCODE = 1;
	WebChromeClient webChromeClient = new XiaoAnGuideChromeClient(this);

	protected void setWebViewConfig() {
	}

	private void checkUrl(){
		if (from != 1) {
			url = UrlUtil2.formatUrl(url);
		}else{
			if (!url.startsWith("http")) {
				url = "http://"+url;
			}
		}
	}

	private void loadUrl(){
		checkUrl();
		webView.loadUrl(url);
	}

	@Override
	public String getTopTitle() {
		return title;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		// A missing intent or a cancelled pick passes null to the page. The callback is then
		// cleared so it is answered only once.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	@Override
	public void onBackPressed() {
		int jsBack = isJsExit();

		new CheckBackThread(this, jsBack).start();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleContainer.setTitle("查勘员位置");
		intent = getIntent();
		// loadUrl relies on webView, which is built in getContentView. An absent or empty URL
		// leaves the WebView blank.
		url = intent.getStringExtra("url");
		from =  intent.getIntExtra("from", -1);

		if(url != null && !url.isEmpty()){
			loadUrl();
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected View getContentView() {
		container = new LinearLayout(this);

		createWebView();

		container.addView(
				webView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		return container;
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from its container before destroy is called on it.
		if (webView != null) {
			container.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onLeftBtnPressed() {
		// The title bar's left button follows the same page-aware back path as the system back
		// key.
		onBackPressed();
	}

	public static void startThisWebActivity(Activity activity, Bundle bundle) {
		Intent intent = new Intent(activity, XiaoAnGuideWebView.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}

	@Override
	public void onReload() {
		// Runs checkUrl again on the already-adjusted URL. For from == 1 this is a no-op, because
		// the prefix is already present.
		loadUrl();
	}
}
