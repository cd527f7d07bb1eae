/*
 * Hosts a web page in a WebView and connects it to native screens, payments and SMS codes.
 * onCreate reads the URL and flags from the launching intent, builds the view, installs the page
 * clients and two JavaScript bridges, and starts watching incoming SMS; initFromIntent then
 * normalises and loads the URL, and onNewIntent repeats that for a reused instance. Page resource
 * requests are served, when possible, from bundled assets or from downloaded files indexed in a
 * properties store by an MD5 key. Back navigation asks the page's window.back() through the GoBack
 * bridge and waits on a background thread for the answer before deciding whether to close, reload
 * or open another screen. Payment results, activity results, SMS codes and handler messages reach
 * the page as JavaScript calls through _callJs.
 */
package com.pingan.carowner.browser.deprecated;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.activity.MyPaOrderFormActivity;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.entity.Owner;
import com.pingan.carowner.entity.PhoneGapWebViewJsToJava;
import com.pingan.carowner.lib.common.pay.AlipayPayHelper;
import com.pingan.carowner.lib.common.pay.AlipayResultState;
import com.pingan.carowner.lib.common.pay.WxPayHelper;
import com.pingan.carowner.lib.common.pay.WxPayResultState;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ClaimRequest;
import com.pingan.carowner.lib.util.EnvConfig;
import com.pingan.carowner.lib.util.EventTracker;
import com.pingan.carowner.lib.util.FileUtil;
import com.pingan.carowner.lib.util.H5CacheStore;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.Md5Util;
import com.pingan.carowner.lib.util.SmsCodeObserver;
import com.pingan.carowner.lib.util.UrlUtil2;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.sdk.pay.PafPayHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Implements SmsCodeListener through setCode and the payment SDK event handler through onReq and
 * onResp; onNewIntent forwards intents to api only when api is non-null.
 */
public class PhonegapWebViewActivity extends Activity implements
		SmsCodeObserver.SmsCodeListener,IWXAPIEventHandler{

	private static final String TAG = PhonegapWebViewActivity.class
			.getSimpleName();
	/**
	 * activityState starts at ACTIVITY_STARTING, moves to ACTIVITY_RUNNING on the first onResume
	 * that has a WebView, and is set to ACTIVITY_EXITING in onDestroy only when appView is null.
	 */
	private static final int ACTIVITY_EXITING = 2;
	private static final int ACTIVITY_RUNNING = 1;
	private static final int ACTIVITY_STARTING = 0;

	public static final String WEBVIEW_URL = "WEBVIEW_URL";
	public static final String SHOW_TITLE = "showTitle";
	public static final String SHOW_BACK = "showBack";
	/**
	 * Extensions checked by isNeedReadFromCache with case-sensitive indexOf, so both cases are
	 * listed; for example "x/logo.png" matches ".png" and "x/LOGO.PNG" matches ".PNG".
	 */
	public static final String[] CACHE_FILTER = new String[] { "html", "js",
			"css", "png", "gif", "jpg", "jpeg","HTML", "JS",
			"CSS", "PNG", "GIF", "JPG", "JPEG" };

	public static String shareurl = "";

	public WebView appView;

	private int activityState = 0; // 0=starting, 1=running (after 1st resume),
									// 2=shutting down

	/** keep running set by KeepRunning */
	protected boolean keepRunning = true;
	/**
	 * When true on a later onResume, it is copied into keepRunning and then cleared.
	 */
	protected boolean activityResultKeepRunning;

	private String webview_url;
	private PhoneGapWebViewJsToJava jstojavaInterface;
	/**
	 * Set by onReceivedError; onPageStarted stops and blanks any new load of this same URL, and
	 * any other URL clears it. initFromIntent resets it to null so a new intent can load a URL
	 * that failed before.
	 */
	private String failUrl;
	/**
	 * True right after initFromIntent; the first onResume then skips the reload check and clears
	 * it, so only later resumes can reload the page.
	 */
	private boolean isStart;
	private boolean showBack;
	/**
	 * Maps MD5 of a cache path to the URL that was downloaded for it; a missing key means no
	 * finished download, so shouldInterceptRequest starts one.
	 */
	H5CacheStore proUtil;
	private SmsCodeObserver dynimicCode;
	View backBtn;
	TextView titleTv;
	TextView tv_call;

	Context context;
	public boolean showShare = false;
	public View tv_share;
	int from = -1;
	public WxPayHelper wxPay;
	public AlipayPayHelper alipay;
	public IWXAPI api;

	/**
	 * Never null, because onCreate turns a missing "come" extra into ""; the value "orderlist"
	 * makes a "back=true" page return to the order list.
	 */
	private String comeFlag = "";

	/**
	 * MyHandler holds only a weak reference to this activity; share popups get this handler
	 * through setCallHandler, and its messages end up in handleMsg.
	 */
	public Handler handler = new MyHandler(this);

	public PafPayHelper pafPay;

	/**
	 * Registered to the page as window.goBackInterface; it carries the page's back decision from
	 * the JavaScript thread to onBackAction.
	 */
	GoBack goBackInterface;

	/**
	 * Called when the activity is first created.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// checkIntents may call finish(), but the rest of onCreate still runs in that case.
		checkIntents();
		context = this;
		wxPay=new WxPayHelper(context, "YOUR_WX_APP_ID");
		alipay=new AlipayPayHelper(context);
		pafPay=new PafPayHelper(context);
		webview_url = getIntent().getStringExtra(WEBVIEW_URL);
		from = getIntent().getIntExtra("from", -1);
		// Defaults to "" so later comeFlag.equals calls need no null check.
		comeFlag = getIntent().getStringExtra("come") == null ? "" : getIntent().getStringExtra("come");
		LogUtil2.e(TAG, webview_url);
		// All view and WebView setup happens only when the URL extra exists; without it no layout
		// is set and appView stays null, which the appView null checks in onNewIntent,
		// onBackAction, onResume and setCode account for.
		if(null != webview_url){
			webview_url=BitmapLoader.prepareUrl(context,webview_url);
			// Both layouts must provide the ids looked up below and in initView and
			// initFromIntent: webview, back, tv_title, tv_call, title_right_img_tv and rel_title.
			if(webview_url.contains("online_apply_card/index.html")){
				setContentView(R.layout.layout_deprecated_creditcard_webview);
			}else{
				setContentView(R.layout.layout_deprecated_phonegap_webview);
			}
		initView();
		appView = (WebView) findViewById(R.id.webview);

		// Remote debugging of page content is available from API 19 on, and is enabled whenever
		// ENVIRONMENT is anything other than "prd".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String evn = EnvConfig.get("ENVIRONMENT");
			if (!evn.equals("prd")) {
				WebView.setWebContentsDebuggingEnabled(true);// 打开谷歌开发工具调试
			}
		}
		appView.setWebViewClient(new PGebviewClient());// 设置内外部跳转
		appView.setWebChromeClient(new PGWebChromeClient());// 设置控制台信息回调
		appView.getSettings().setJavaScriptEnabled(true);
		appView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		appView.getSettings().setDomStorageEnabled(true);
		// 1024*1024*8 = 8,388,608 bytes, an 8 MB limit for the page's application cache.
		appView.getSettings().setAppCacheMaxSize(1024*1024*8);
		getApplicationContext().getCacheDir()
				.getAbsolutePath();
		goBackInterface = new GoBack();
		// checkJSBack's injected script calls window.goBackInterface.canBack, so this name must
		// match that script.
		appView.addJavascriptInterface(goBackInterface, "goBackInterface");
		jstojavaInterface = new PhoneGapWebViewJsToJava(PhonegapWebViewActivity.this, appView);
		appView.addJavascriptInterface(jstojavaInterface,
				"wst");
		// Loads the cache index used by shouldInterceptRequest and written by downloadUrlFile.
		proUtil=new H5CacheStore("setting_h5cache.properties");
		// The selection limits matches to unread messages (read=0) from a fixed set of sender
		// numbers; each detected code is passed to setCode.
		dynimicCode = new SmsCodeObserver(PhonegapWebViewActivity.this,
				new Handler(), 6,
				"address in ('10690000000001','10690000000002','10690000000003',"
						+ "'10690000000004','10690000000005','10690000000006','10690000000007',"
						+ "'10690000000008','10690000000009','10690000000010','10690000000011',"
						+ "'10690000000012','10690000000013') and read=?",new String[] { "0" });
		// The observer stays registered until onDestroy unregisters it.
		dynimicCode.register();
		dynimicCode.setListener(this);
		tv_share = findViewById(R.id.title_right_img_tv);
		// The share button stays hidden until memberHasFinishOrder.html starts loading or message
		// 999 arrives with showShare true.
		tv_share.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hcz_forwarding));
		tv_share.setVisibility(View.GONE);
		// Must run after initView, because it sets backBtn's visibility, and after from has been
		// read, because from selects the URL format.
		initFromIntent();}
	}

	/**
	 * When the activity is started as a launcher MAIN intent but is not the task root, it finishes
	 * so the task's existing root activity is shown instead.
	 */
	private void checkIntents() {
		// Check and execute the intent.
		Intent intent = getIntent();
		String action = intent.getAction();
		if (!isTaskRoot()
				&& intent.hasCategory(Intent.CATEGORY_LAUNCHER)
				&& action != null
				&& action.equals(Intent.ACTION_MAIN)) {
			LogUtil2.d("Cordova",
					"This isn't the root activity. Clearing it and returning to the root activity.");
			finish();
		}
	}

	/**
	 * Sets the KEY_BACK_TO_ORDER session flag before opening the order list with comeFromPay; the
	 * caller finishes this activity afterwards.
	 */
	private void goBackToOrder() {
		UserSession.putBoolean(context, ClaimRequest.KEY_BACK_TO_ORDER, true);
		Intent intent = new Intent(context, MyPaOrderFormActivity.class);
		intent.putExtra("comeFlag", MyPaOrderFormActivity.comeFromPay);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}

	/**
	 * SHOW_TITLE and SHOW_BACK both default to true, so an intent without them shows the title bar
	 * and the back button.
	 */
	private void initFromIntent() {
		boolean isTitle = getIntent().getBooleanExtra(SHOW_TITLE, true);
		findViewById(R.id.rel_title).setVisibility(
				isTitle ? View.VISIBLE : View.GONE);
		showBack = getIntent().getBooleanExtra(SHOW_BACK, true);
		backBtn.setVisibility(showBack ? View.VISIBLE : View.GONE);
		if (from != 1) {
			webview_url = UrlUtil2.format(webview_url);
		} else {
			if (!webview_url.startsWith("http")) {
				webview_url = "http://" + webview_url;
			}
		}
		isStart = true;
		failUrl = null;
		// When offline nothing loads; a later onResume with network finds appView.getUrl() empty
		// and loads webview_url then.
		if (BitmapLoader.isNetworkAvailable(this))
			loadUrl(webview_url);
	}

	private void initView() {
		tv_call = (TextView) findViewById(R.id.tv_call);
		backBtn = findViewById(R.id.back);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("");
		// The title-bar back button runs the same flow as the system back key.
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackAction();
			}
		});
	}

	/**
	 * Posts to the UI thread because callers include the JavaScript bridge, handlers and lifecycle
	 * methods; API 19+ uses evaluateJavascript and ignores its result, older versions load a
	 * "javascript:" URL.
	 */
	final void _callJs(final String functionString) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					appView.evaluateJavascript(functionString, null);
				} else {
					appView.loadUrl("javascript:" + functionString);
				}
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance stops and blanks the current page, swaps in the new intent so
		// getIntent-based reads see its extras, then reloads through initFromIntent; from and
		// comeFlag keep the values read in onCreate.
		if (appView != null) {
			appView.stopLoading();
			appView.clearView();
			setIntent(intent);
			webview_url = intent.getStringExtra(WEBVIEW_URL);
			initFromIntent();
		}
		
		if(api != null) {
			setIntent(intent);
            api.handleIntent(intent, this);
		}
	}

	/**
	 * Acts on the back decision: -1 means the page did not handle back itself, while 1 or 2 mean
	 * it did, so only the special pages below or a pending index.html flag lead to a change.
	 */
	final void onJSBackReceived(int res) {
		String url = appView.getUrl();
		LogUtil.info("sun", "PhonegapWebViewActivity---onBackAction-----url:"
				+ url);
		// indexOf(...) > 0 requires "vehiclepay.do" somewhere after the first character; on that
		// page a -1 reloads the start URL instead of closing.
		if (url != null &&url.indexOf("vehiclepay.do")>0&&res == -1) {
			appView.loadUrl(webview_url);
		} else if (webview_url.contains("illegalGuaGuaKa")) {
			Intent intent = new Intent(PhonegapWebViewActivity.this, MainActivity.class);
			// Sets the global tab index to 3 before opening MainActivity.
			AppConfig.mainTabIndex = 3;
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			finish();
		} else if(webview_url.contains("memberHasFinishOrder")){
			LogUtil.info("sun", "------截取后返回app首页----------"+webview_url);
			Intent intent = new Intent(PhonegapWebViewActivity.this,
					MainActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			finish();
		} else {
			LogUtil.d("aaa",res + "  --->  "+webview_url+"   "+url);
			// Read as res == -1 || (url != null && url contains "/index.html" &&
			// indexBackPending); the pending flag is used up once it has let the page close.
			if (res == -1 || url!=null&&url.toLowerCase(Locale.getDefault()).contains("/index.html") && AppConfig.indexBackPending){
				if(AppConfig.indexBackPending){
					AppConfig.indexBackPending = false;
				}
				onJSBackAction();
			}
		}

	}

	/**
	 * Returns the back decision as far as it is known at once and sets
	 * goBackInterface.hasBeenCallJsBack to show whether that value is already final.
	 */
	public int checkJSBack() {
		int res = -1;
		String url = appView.getUrl();
		// With no current URL it returns -1 and leaves the bridge fields untouched.
		if(url==null){
			return res;
		} else if (url.contains("icore_aops/faq/html5/faq-answer.html?p")) {// 移动端商城去顶层路由
			goBackInterface.res = 1;
			goBackInterface.hasBeenCallJsBack = true;
			res = 1;
		} else if (url.contains("icore_aops/faq/html5/faq-main.html")) {
			goBackInterface.res = -1;
			goBackInterface.hasBeenCallJsBack = true;
			res = 1;
		} else {
			goBackInterface.hasBeenCallJsBack = false;
			// The script maps window.back() to 2 for 2, 1 for any other truthy value and -1 for a
			// falsy one, and to -1 when window.back is missing. Because _callJs only posts the
			// script, the res read next is the value left over from before, and the real answer
			// arrives later through canBack.
			_callJs("if(window.back){(function(){var r=window.back();window.goBackInterface.canBack(r === 2 ? 2 : r ? 1 : -1)})()}else{window.goBackInterface.canBack(-1)}");
			res = goBackInterface.res;
		}
		return res;
	}

	/**
	 * Bridge object the page calls after the script from checkJSBack has run; onBackAction polls
	 * its hasBeenCallJsBack flag.
	 */
	public class GoBack {

		public int res = -1;
		public boolean hasBeenCallJsBack;

		@JavascriptInterface
		public void canBack(final int res) {
			if (appView != null) {
				appView.post(new Runnable() {

					@Override
					public void run() {
						GoBack.this.res = res;
						hasBeenCallJsBack = true;
					}
				});
			}
		}

		
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}

	public void onBackAction() {// 本界面的返回按钮
		if (appView != null) {
			// Without network it calls finish() but goes on to ask the page, so the back decision
			// below is still made.
			if (!BitmapLoader.isNetworkAvailable(this)) {
				finish();
			}
			tv_share.setVisibility(View.GONE);
			final int res = checkJSBack();
			// fromJs is true only when checkJSBack injected the script, in which case the page's
			// answer arriving in goBackInterface.res is used instead of the returned value.
			final boolean fromJs = !goBackInterface.hasBeenCallJsBack;
			new Thread() {
				@Override
				public void run() {
					// Polls the flag without pausing and leaves the loop only once canBack, or the
					// FAQ branch in checkJSBack, has set it to true; onJSBackReceived then runs
					// back on the UI thread.
					for (;;) {
						if(goBackInterface!=null && goBackInterface.hasBeenCallJsBack) {
							break;
						}
					}
					PhonegapWebViewActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onJSBackReceived(fromJs ? goBackInterface.res : res);
						}

					});
				}

			}.start();
		}
	}

	public void onJSBackAction() {
		// finish() already plays the same animation; this sets it again.
		finish();
		this.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}

	public void loadUrl(String url) {
		// Refreshes keepRunning from a "keeprunning" intent extra (getBooleanProperty lower-cases
		// the name), which defaults to true, before each load.
		keepRunning = this.getBooleanProperty("KeepRunning", true);
		appView.loadUrl(url);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil2.d(TAG, "Paused the application!");
	}

	public Activity getActivity() {
		return this;
	}

	class PGWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Shows the page's title in the title bar, which initView clears to "" at start.
			titleTv.setText(title);
		}

	}

	/**
	 * Routes special URLs to native screens, tracks load failures and serves page resources from
	 * assets or the download cache.
	 */
	class PGebviewClient extends WebViewClient {
		private static final String DMZ = "icore_aops_service_dmz";
		private static final String UPINGAN = "upingan";

		/**
		 * Downloads on a new thread; only on success is md5Key mapped to the URL in proUtil, so
		 * after a failure the next request for the same path tries again.
		 */
		private void downloadUrlFile(final String realUrl,
				final String cachePath, final String md5Key) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					LogUtil2.info(TAG, "sun  file===========startDown" + md5Key);
					FileDownLoader.downLoad(realUrl, cachePath,
							new FileDownLoaderListener() {

								@Override
								public void excuteSuccess() {
									LogUtil2.info(TAG,
											"sun  file===========success"
													+ md5Key);
									proUtil.put(md5Key, realUrl);
								}

								@Override
								public void excuteFailed() {
									LogUtil2.info(TAG,
											"sun  file===========failed"
													+ md5Key);
								}
							});
				}
			}).start();
		}

		/**
		 * Cuts the URL at the first "?" or, if there is none, at the first "&"; for example
		 * "a/b.js?v=2" becomes "a/b.js". A separator at position 0 is kept.
		 */
		private String findFileUrl(String url) {
			int start = url.indexOf("?");
			if (start > 0) {
				url = url.substring(0, start);
			} else {
				start = url.indexOf("&");
				if (start > 0) {
					url = url.substring(0, start);
				}
			}
			return url;
		}

		/**
		 * Uses the part of the URL from fir onwards as the asset path, so ".../upingan/js/app.js"
		 * opens asset "upingan/js/app.js". Returns null when fir is absent or at position 0, or
		 * when the asset cannot be opened.
		 */
		private InputStream getInputstreamFromAssert(String url, String fir) {
			InputStream is = null;
			int index = 0;
			if(url.contains(fir)){
				index = url.indexOf(fir);
			}
			if (index > 0) {
				try {
					url = url.substring(index, url.length());
				
					is = getAssets().open(url);
					return is;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return is;
		}

		/**
		 * The first match wins and unknown types give ""; since ".js" is a substring test,
		 * "data.json" and "page.jsp" also get the JavaScript type.
		 */
		private String getMimeTyppe(String url) {
			String mimeType = "";
			if (url.indexOf(".js") > 0) {
				mimeType = "application/x-javascript";
			} else if (url.contains(".html")) {
				mimeType = "text/html";
			} else if (url.contains(".css")) {
				mimeType = "text/css";
			} else if (url.contains(".jpg")) {
				mimeType = "image/jpeg";
			}else if (url.contains(".gif")) {
				mimeType = "image/gif";
			} else if (url.contains(".png")) {
				mimeType = "image/png";
			}
			return mimeType;
		}

		/**
		 * URLs matching any of these are never intercepted and always come from the network.
		 */
		private boolean isNeedFilter(String url) {
			return url.contains("icore_aops_event/throbAct/rp_index.html")||
			url.contains("icore_aops_event/throbAct/rp_actmain.html")||
			url.contains("payment.js")||
			url.contains("appFun.js")||
			url.contains("dialog.js")||
			url.contains("common.css")||
			url.contains("redpacket/index.html")||
			url.contains("illegalGuaGuaKa.html")||
			url.contains("weixin");
		}

		private InputStream readFromAssert(String url) {
			// The asset path starts at the DMZ marker when the URL contains it, otherwise at the
			// UPINGAN marker.
			String fir = url.contains(UPINGAN) ? UPINGAN : UPINGAN;
			if (url.contains(DMZ)) {
				fir = DMZ;
			}
			return getInputstreamFromAssert(url, fir);
		}

		/**
		 * Opens the file under H5CacheStore.CACHE_DIR named by the stored cache value; url is used
		 * only for logging, and a missing file gives null.
		 */
		private InputStream readFromSDCard(String url,Object cname) {
			InputStream is = null;
			LogUtil2.info(TAG, "sdk cache===shouldInterceptRequest===" + url);
			File file = new File(H5CacheStore.CACHE_DIR + "/" + cname.toString());
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				is = fis;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return is;
		}

		/**
		 * Paths containing ".jsp", ".json" or ".css" (lower case) are excluded first; any other
		 * path with a CACHE_FILTER extension qualifies, for example "x/app.js" via ".js", while
		 * "x/style.CSS" passes the first test and matches ".CSS".
		 */
		public boolean isNeedReadFromCache(String url){
			boolean flag = false;
			if(url.indexOf(".jsp") <= 0 && url.indexOf(".json") <= 0 && url.indexOf(".css") <= 0){
				for (int i = 0; i < CACHE_FILTER.length; i++) {// 判断是否有缓存
					if (url.indexOf("." + CACHE_FILTER[i]) > 0) {// 扩展名过滤
						return true;
					}
				}
			}
			return  flag;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Order-list URLs are also caught in shouldOverrideUrlLoading, and finishing them runs
			// no logic here.
			if (url.contains("insureOrderListManager"))
				return;
			super.onPageFinished(view, url);
			LogUtil2.info(TAG, "============page is finish url:" + url);
			// Case-insensitive match; on success the status "Y" is stored both in preferences
			// under "authWltStatus_" plus the user id and in the Owner record, and the screen
			// closes.
			if (url.toUpperCase().contains("AOPS://wltSuccess".toUpperCase())) {
				String phone = UserSession.getInstance(context).getUserId();
				UserSession.getInstance(context).getPreferences().edit().putString("authWltStatus_" + phone, "Y").commit();
				Owner owner = Owner.queryOwnerByaopsId();
				owner.setAuthWltStatus("Y");
				Owner.updateOwner(owner);
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The "wst" bridge is added again at every page start, before any early return.
			appView.addJavascriptInterface(jstojavaInterface,
					"wst");
			if (url.equals("about:blank")) {
				return;
			}

			LogUtil.info("sun", "PhonegapWebViewActivity---onPageStarted-----url:"
					+ url);
			// These branches are checked in order, and the first three return before the failUrl
			// check below.
			if (comeFlag.equals("orderlist") && url.contains("back=true")) {
				goBackToOrder();
				finish();
				return;
			} else if (url.contains("illegalAction")) {
				// Opens the scratch-card page in a new web screen and leaves this page's load
				// alone.
				BitmapLoader.openWebPage(getActivity(),
						"http://203.0.113.10:48002/icore_aops/automobile/illegalGuaGuaKa.html", "");
				return;
			} else if (url.equalsIgnoreCase("PAMS://claimImageUpload.html")) {
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				finish();
				return;
			} else if (url.contains("memberHasFinishOrder.html")) {
				tv_share.setVisibility(View.VISIBLE);
				tv_share.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						CusResourcesShare2 share2 = new CusResourcesShare2(
								getActivity(), false);
						share2.initWhenGetListener(
								getActivity().findViewById(R.id.letftLayout),
								Owner
										.queryShareResouceByaopsId());
						share2.showAtLocationOfFootLayout();
						share2.setCallHandler(handler);
						share2.setData();
					}
				});
			} else {
				tv_share.setVisibility(View.GONE);
			}
			// The call-service button appears only while a claimsProcess.html page is loading or
			// shown.
			if (url.contains("claimsProcess.html")) {
				tv_call.setVisibility(View.VISIBLE);
				tv_call.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						CallServiceTel3.callService(true,getActivity(),EnvConfig.getClaimPhone());
					}
				});
			} else {
				tv_call.setVisibility(View.GONE);
			}

			// A new start of the URL that just failed is stopped and blanked instead of loading
			// again, which stops repeated error reloads.
			if (!TextUtils.isEmpty(failUrl) && failUrl.equals(url)) {
				view.stopLoading();
				view.clearView();
				return;
			} else {
				failUrl = null;
				backBtn.setVisibility(showBack ? View.VISIBLE : View.GONE);
				super.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			LogUtil2.info(TAG, "============page is Error failingUrl:"
					+ failingUrl);
			// Records the failed URL for onPageStarted, blanks the view and hides any loading
			// dialog.
			failUrl = failingUrl;
			view.stopLoading();
			view.clearView();
			MessageDialogUtil.dismissLoadingDialog();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@TargetApi(8)
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load, and the loading dialog is closed so it does
			// not stay on screen.
			handler.cancel();
			MessageDialogUtil.dismissLoadingDialog();
		}

		// 拦截请求，优先从本地资源或缓存读取
		@SuppressLint("NewApi")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			// Called off the UI thread for each resource; the order is: excluded keys and filtered
			// URLs go to the network, then bundled assets when the session allows them, then the
			// SD-card cache.
			if(url.contains(AppConfig.noInterceptKey)){
				return super.shouldInterceptRequest(view, url);
			}
			if(isNeedFilter(url)){
				return super.shouldInterceptRequest(view, url);
			}
			String realUrl = findFileUrl(url);
			// The MIME type comes from the full URL, while the cache path uses the URL without its
			// query.
			String mimeType = getMimeTyppe(url);
			String cachePath = BitmapLoader.getCachePath(context, realUrl);
			if (UserSession.getInstance(getApplicationContext()).isReadFromAssets()) {
				InputStream is = readFromAssert(realUrl);
				if (is != null) {
					return new WebResourceResponse(mimeType, "utf-8", is);
				}
			}
			if (!FileUtil.isSdCardAvailable()) {
				return super.shouldInterceptRequest(view, url);
			}
			// On a cache miss, or when the indexed file cannot be opened, a download starts and
			// this request still goes to the network; only a hit is served from the file.
			if (isNeedReadFromCache(cachePath)) {
				String md5Key = Md5Util.md5(cachePath.getBytes());
				Object cname = proUtil.getProperties().get(md5Key);
				if (cname == null) {
					LogUtil.info(TAG, "cname  is null");
					downloadUrlFile(url, cachePath, md5Key);
					return super.shouldInterceptRequest(view, url);
				}
				InputStream is = readFromSDCard(url,cname);
				if (is != null) {
					return new WebResourceResponse(mimeType, "utf-8", is);
				}
				LogUtil.info(TAG, "download url file");
				downloadUrlFile(url, cachePath, md5Key);
			}
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 电话
			if (url.startsWith("tel:")) {
				// tel: links open the dialer with the number filled in, and the WebView does not
				// load them.
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
				return true;
			} else if (url.contains("insureOrderListManager")) {
				// Opens the order list with orderStatus "1" when the URL contains "orderStatus=1"
				// and "0" otherwise; CLEAR_TOP reuses an existing order list above which
				// activities are cleared.
				if (url.contains("orderStatus=1")) {
					Intent intent = new Intent(getActivity(),
							MyPaOrderFormActivity.class);
					intent.putExtra("orderStatus", "1");
					intent.putExtra("comeFlag",
							MyPaOrderFormActivity.comeFromPay);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					return true;
				} else {
					Intent intent = new Intent(getActivity(),
							MyPaOrderFormActivity.class);
					intent.putExtra("orderStatus", "0");
					intent.putExtra("comeFlag",
							MyPaOrderFormActivity.comeFromPay);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					return true;
				}

			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);
		// resultCode is tested first, so a 501 result goes to window.goNext even when requestCode
		// is 1; other results for request 1 send the close callback.
		if (resultCode == 501) {// 返回uid
			if (returnedIntent != null) {
				String uid = returnedIntent.getStringExtra("uid");
				LogUtil.d("xx", "uid====>  " + uid);
				if (appView != null)
					_callJs("window.goNext ('" + uid+"')");
			}
		}else if(requestCode==1){
			_callJs("window.carInfoCallback('close','close')");
		}
	}

	public boolean getBooleanProperty(String name, boolean defaultValue) {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			return defaultValue;
		}
		Boolean p;
		try {
			// Keys are looked up in lower case, so "KeepRunning" reads "keeprunning"; a
			// non-Boolean value such as the String "true" goes through the ClassCastException path
			// and compares its text with "true".
			p = (Boolean) bundle.get(name.toLowerCase(Locale.getDefault()));
		} catch (ClassCastException e) {
			p = "true".equals(bundle.get(name.toLowerCase(Locale.getDefault())).toString());
		}
		if (p == null) {
			return defaultValue;
		}
		return p.booleanValue();
	}

	/**
	 * Get string property passed to Activity.
	 */
	public String getStringProperty(String name, String defaultValue) {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			return defaultValue;
		}
		// Looks up the lower-cased name; a missing bundle or key gives defaultValue.
		String p = bundle.getString(name.toLowerCase(Locale.getDefault()));
		if (p == null) {
			return defaultValue;
		}
		return p;
	}

	@Override
	public void onDestroy() {
		LogUtil2.d(TAG, "CordovaActivity.onDestroy()");
		super.onDestroy();

		if (appView == null) {
			this.activityState = ACTIVITY_EXITING;
		}
		// Stops SMS observation that was registered in onCreate.
		if(dynimicCode!=null){
			dynimicCode.unregister();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.instance.onResume();
		if (appView != null) {
			// Each pending flag is global and cleared after one delivery, so only the first
			// resumed screen passes on the result.
			if(AppConfig.pushNewsPending){
				String phone = UserSession.getInstance(context).getUserId();
				boolean noCar = Car.getCarNum() == 0;
				_callJs("window.pushNewsDate ('"+phone+"','" + UserSession.getInstance(context).getSessionId() + "','"+ActivityNavigator.getAppVersion(this)+"','"+noCar+"')");
				AppConfig.pushNewsPending = false;
			}
			if(AppConfig.pushNewsRefreshPending){
				String phone = UserSession.getInstance(context).getUserId();
				boolean noCar = Car.getCarNum() == 0;
				_callJs("window.pushNewsDate ('"+phone+"','" + UserSession.getInstance(context).getSessionId() + "','"+ActivityNavigator.getAppVersion(this)+"','"+noCar+"')");
				AppConfig.pushNewsRefreshPending = false;
			}
			if(WxPayResultState.hasResult){
				_callJs("window.wxPayResult ('"+WxPayResultState.errCode+"','"+WxPayResultState.errStr+"','"+WxPayResultState.extData+"')");
				WxPayResultState.hasResult = false;
				// A successful payment (errCode 0) also closes the payment helper's progress
				// dialog when it is showing.
				if(WxPayResultState.errCode==0 && wxPay.getProgressDialog()!=null && wxPay.getProgressDialog().isShowing()){
					wxPay.getProgressDialog().cancel();
				}
			}
			if(AlipayResultState.hasResult){
				_callJs("window.alipayResult('"+AlipayResultState.status+"','"+AlipayResultState.memo+"','"+AlipayResultState.orderNo+"')");
				AlipayResultState.hasResult = false;
			}
			// Only after the first resume: with network, the two red-packet pages reload, and a
			// WebView with no URL (an earlier offline start) loads webview_url; both return before
			// the state update below.
			if (!isStart && BitmapLoader.isNetworkAvailable(this)) {
				String url = appView.getUrl();
				if(!TextUtils.isEmpty(url)){
					if(url.indexOf("icore_aops_event/throbAct/rp_index.html")>=0||url.indexOf("icore_aops_event/throbAct/rp_actmain.html")>=0){
						loadUrl(url);
						return;
					}
				}else{
					loadUrl(webview_url);
					return;
				} 
			}
			isStart = false;
			LogUtil2.d(TAG, "Resuming the App");
			// errorUrl is only logged.
			String errorUrl = this.getStringProperty("ErrorUrl", null);
			LogUtil2.d(TAG, "CB-3064: The errorUrl is " + errorUrl);
			if (activityState == ACTIVITY_STARTING) {
				this.activityState = ACTIVITY_RUNNING;
			} else if (this.activityResultKeepRunning) {
				// We're truly going into the resume state now
				this.keepRunning = this.activityResultKeepRunning;
				this.activityResultKeepRunning = false;
			}
		}
	}

	@Override
	public void setCode(String code) {
		if (appView != null) {
			// Passes the detected SMS code into the page's window.autoFillValidCode.
			_callJs("window.autoFillValidCode ('"+code+"')");
		}
	}
	@Override
	public void onReq(BaseReq arg0) {
		
	}
	@Override
	public void onResp(BaseResp arg0) {
		
	}
	@Override
	public void onBackPressed() {
		// Hardware back never calls super, so the activity closes only through the decisions in
		// onJSBackReceived or the offline finish.
		onBackAction();
	}
	
	/**
	 * A pending message does not keep a destroyed activity alive; messages arriving after it has
	 * been collected are dropped.
	 */
	private static class MyHandler extends Handler {

	    private WeakReference<PhonegapWebViewActivity> reference; //弱引用
	    
	    public MyHandler(PhonegapWebViewActivity ac) {
	      this.reference = new WeakReference<PhonegapWebViewActivity>(ac);
	    }

	    @Override
	    public void handleMessage(Message message) {
	      PhonegapWebViewActivity activity = reference.get();
	      if(activity != null) {
	    	  activity.handleMsg(message);
	      }
	      super.handleMessage(message);
	    }
	}
	
	private void handleMsg(Message msg) {
		switch(msg.what) {
		// Messages 1 and 2 both send the stored car info values to window.carInfoCallback and
		// close the loading dialog.
		case 1: 
		case 2: 
			_callJs("window.carInfoCallback('"
					+ BitmapLoader.formatValue(AppConfig.carInfoValue) + "','"
					+ BitmapLoader.formatValue(AppConfig.carInfoExtra) + "')");
			MessageDialogUtil.dismissLoadingDialog();
			break;
		// showShare chooses the shared-resources popup and shows the button; otherwise the button
		// is hidden while a different share action is attached to it.
		case 999:
			if(showShare){
				tv_share.setVisibility(View.VISIBLE);
				tv_share.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CusResourcesShare2 share2=new CusResourcesShare2(getActivity(),false);
						share2.initWhenGetListener(getActivity().findViewById(R.id.letftLayout), Owner.queryShareResouceByaopsId());
						share2.showAtLocationOfFootLayout();
						share2.setCallHandler(handler);
						share2.setData();
					}
				});
			}else{
				tv_share.setVisibility(View.GONE);
				tv_share.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						CusEntryInfo share=new CusEntryInfo(getActivity());
						share.initTitle(getActivity().getResources().getString(R.string.share_title),getActivity().getResources().getString(R.string.share_title));
						share.showAtLocationOfFootLayout();
						share.setData();
						share.doShare();
					}
				});
			}
			break;
		}
	}
}
