/*
 * Hosts a Cordova web view inside a pull-to-refresh scroll view and opens the URL passed as the
 * WEBVIEW_URL extra. Native screens are chosen from the current URL and the caller's "come" tag,
 * both when a page starts loading and when back is pressed. The page can call native code through
 * the "wst" and "goBackInterface" JavaScript bridges. Requests for static files are served from
 * bundled assets or an on-disk cache keyed by URL hash when possible, and missing files are
 * fetched in the background for later use. One-time codes read from incoming SMS are pushed into
 * the page with autoFillValidCode. Plugin activity results are routed back to the Cordova plugin
 * that started them.
 */
package com.pingan.carowner;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingan.carowner.activity.ClaimCallActivity;
import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.activity.MyEnhanceInsuranceActivity;
import com.pingan.carowner.activity.MyInsurancePolicyDetailActivity;
import com.pingan.carowner.activity.MyInsurancePolicyListActivity;
import com.pingan.carowner.activity.MyScoreActivity;
import com.pingan.carowner.activity.PayFinishActivity;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.myorderform.MyOrderFormActivity;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.DynamicCodeUtil;
import com.pingan.carowner.util.FileUtil;
import com.pingan.carowner.util.IntentHelper;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Md5Util;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.PropertiesUtil;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.util.WebviewUtils;
import com.pingan.carowner.widget.MenuView;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;
import com.pingan.paframe.util.log.PALog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * 下拉刷新的webview 基于PhoneGap
 */
@NBSInstrumented
public class ReFreshPhonegapWebViewActivity extends Activity implements
		CordovaInterface, MenuView.MenuOnClickListener,
		DynamicCodeUtil.SMSDynamicCodeListener ,View.OnClickListener {

	private static final String TAG = ReFreshPhonegapWebViewActivity.class
			.getSimpleName();
	/**
	 * Lifecycle states compared against activityState; onResume moves it from starting to running
	 * and onDestroy sets exiting only when no web view was built.
	 */
	private static int ACTIVITY_STARTING = 0;
	private static int ACTIVITY_RUNNING = 1;
	private static int ACTIVITY_EXITING = 2;

	public static final String WEBVIEW_URL = "WEBVIEW_URL";
	public static final String ERROR_PAGE = "file:///android_asset/error.html";
	public static final String SHOW_TITLE = "showTitle";
	public static final String SHOW_BACK = "showBack";
	public static final String SHOW_MENU = "showMenu";
	public static final String SHOW_MENU_INDEX = "showMenuIndex";
	/**
	 * Static, so its value carries over between pages and between instances; onPageStarted changes
	 * it only for the URL fragments it knows about.
	 */
	public static boolean isReFresh = true; // 是否是下拉刷新

	private boolean showBack;
	private boolean showMenu;
	private int showMenuIndex;
	private String webview_url;
	/**
	 * Tag from the "come" extra that picks which back and redirect branch applies; onCreate turns
	 * a missing extra into "" so the equals/contains checks never see null.
	 */
	private String comeFlag = "";
	private String policyNo = "";
	private String planCode = "";

	/**
	 * True from initFromIntent until the next onResume, so the resume that follows a fresh load
	 * doesn't trigger a second load.
	 */
	private boolean isStart;
	/**
	 * URL of the last failed load; onPageStarted stops a new load of exactly this URL, and a
	 * successful start clears it.
	 */
	private String failUrl;
	/**
	 * Set by the pull-to-refresh listener so onPageStarted skips the loading dialog for a refresh
	 * it started itself.
	 */
	private boolean isRefreshIng = false;
	/**
	 * Last URL seen by onPageStarted, read by onBackAction; its starting value matches none of the
	 * fragments checked there.
	 */
	private String webUrl = "shw";

	/**
	 * Only onResume and onDestroy change this; onPause skips handlePause once it equals
	 * ACTIVITY_EXITING.
	 */
	private int activityState = 0; // 0=starting, 1=running (after 1st resume),
									// 2=shutting down

	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	private PullToRefreshScrollView scrollview;
	protected CordovaWebView appView;

	protected CordovaWebViewClient webViewClient;
	private Context context;

	private View backBtn;
	private TextView titleTv;
	private Animation roundAnimation;
	private TextView faileReflash;
	
	private TextView tv_call;
	// 动态验证码相关
	private SmsContent content;
	/**
	 * Registered in onCreate and unregistered in onDestroy; it reports codes through setCode.
	 */
	private DynamicCodeUtil dynimicCode;
 

	PropertiesUtil proUtil;
	public static String downloadfilename;
	public static String downloadfilekey;
	public static String downloadurl;
	/**
	 * Both cases are listed because checkURL matches with case-sensitive indexOf, so "a.PNG"
	 * matches only through "PNG".
	 */
	public String[] strarr = { "html", "js", "css", "png", "gif", "jpg", "jpeg",
			"HTML", "JS", "CSS", "PNG", "GIF", "JPG", "JPEG" };

	public long mStartTime = 0;
	public long mEndTime = 0;

	private jsToJava jstojavaInterface;
	private GoBack goBackInterface;

	/**
	 * Exposed to the page as "wst"; WebView calls these methods on its own JavaScript bridge
	 * thread, not the UI thread.
	 */
	public final class jsToJava {
		public Context ctx;

		public jsToJava(Context context) {
			ctx = context;
		}

		@JavascriptInterface
		public void TalkingData(String action, String eventId,
				String eventLabel, String time) {
			// The time value is stored as a string under the "time" key and passed with the event
			// id and label to TalkingdataCommon.
			HashMap<String, Object> timeMap = new HashMap<String, Object>();
			timeMap.put("time", "" + time);
			TalkingdataCommon.addTalkData(ctx.getApplicationContext(), eventId,
					eventLabel, timeMap);
		}

		@JavascriptInterface
		public void illegalAction() {
			// Logs the call and opens the page at Constants.URL_GUAGUALE through
			// Tools.skipActiveDetails.
			BreakRuleLogger.log("调用接口 进入活动页");

            String linkurl = Constants.URL_GUAGUALE;
			Tools.skipActiveDetails(getActivity(), linkurl, "");
		}

		@JavascriptInterface
		public void payAction(String businessType, String noticeNo, String orderNO) {

			LogUtil.v("hehe", "网页过来的     " + businessType + "     " + noticeNo
					+ "    " + orderNO);

			// Sends the caller context (come tag, policy, plan) plus the page's payment values to
			// PayFinishActivity, then closes this screen.
			Intent intent = new Intent(getActivity(),
					PayFinishActivity.class);
			intent.putExtra("come", comeFlag);
			intent.putExtra("policyNo", policyNo);
			intent.putExtra("planCode", planCode);
			intent.putExtra("queryType", businessType);

			intent.putExtra("noticeNo", noticeNo);
			intent.putExtra("orderNo", orderNO);

			startActivity(intent);
			ReFreshPhonegapWebViewActivity.this.finish();
			getActivity().overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}
	}

	protected CordovaWebViewClient makeWebViewClient(CordovaWebView webView) {

		// Picks the client by API level: below Honeycomb the plain WebviewClient, otherwise the
		// SSL-accepting variant.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? new WebviewClient(this, webView)
				: new SSLAcceptingIceCreamCordovaWebViewClient(this, webView);
	}

	/**
	 * Registered as "goBackInterface"; the page writes its answer into res through canBack and
	 * checkJSBack reads it. res is volatile because the write comes from the JavaScript bridge
	 * thread and the read from the UI thread.
	 */
	public class GoBack {
		public volatile int res = -1;

		@android.webkit.JavascriptInterface
		public void canBack(int i) {
			LogUtil.i("dev", "res-----   " + res);
			res = i;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so an extra launcher start can finish at once.
		checkIntents();
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the plugin class name saved in onSaveInstanceState so onActivityResult can
			// find the plugin after the activity is recreated.
			initCallbackClass = savedInstanceState.getString("callbackClass");

		}
		context = this;
		mapp = (MainApplication) getApplication();
		webview_url = getIntent().getStringExtra(WEBVIEW_URL);
		comeFlag = getIntent().getStringExtra("come") == null ? "" : getIntent()
				.getStringExtra("come");
		policyNo = getIntent().getStringExtra("policyNo") == null ? ""
				: getIntent().getStringExtra("policyNo");
		planCode = getIntent().getStringExtra("planCode") == null ? ""
				: getIntent().getStringExtra("planCode");

		PALog.v(TAG, webview_url);
		// Without a URL nothing is inflated and appView stays null, which makes back, pause,
		// resume and destroy fall back to their simpler branches.
		if (webview_url != null) {
			setContentView(R.layout.layout_refresh_phonegap_webview);

			Config.init(this);

			initView();
			// Watches incoming SMS with the same selection and arguments as SmsContent and reports
			// codes to setCode.
			dynimicCode = new DynamicCodeUtil(this, new Handler(), 6,
					" address=? and read=?", new String[] { "106900000000", "0" });
			dynimicCode.registerContentObserver();
			dynimicCode.setSMSDynamicCodeListener(this);
			 tv_call = (TextView) findViewById(R.id.tv_call);
			scrollview = (PullToRefreshScrollView) findViewById(R.id.sc_push);
			appView = (CordovaWebView) findViewById(R.id.webview);
			// Cordova 3.7 replaces clients set before init() at the first load
			appView.init((CordovaInterface) context, new WebviewClient(
					(CordovaInterface) context, appView), new PGWebClient(
					(CordovaInterface) context, appView), Config.getPluginEntries(),
					Config.getWhitelist(), Config.getExternalWhitelist(), Config.getPreferences());
			goBackInterface = new GoBack();
			jstojavaInterface = new jsToJava(context);
			appView.addJavascriptInterface(goBackInterface, "goBackInterface");
			appView.addJavascriptInterface(jstojavaInterface, "wst");
			proUtil = new PropertiesUtil("setting_h5cache.properties");
			// Must come after the bridges are added so the first page can already call them.
			initFromIntent();

			// 关闭下拉的黄圈
			scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			// Hides the refresh header by scrolling it off by its own height.
			scrollview.setHeaderScroll(-scrollview.getHeaderSize());
			scrollview.setEnabled(false);
			scrollview.requestFocus();
			scrollview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							// Marks the reload as a pull refresh so onPageStarted leaves out the
							// loading dialog.
							appView.reload();
							isRefreshIng = true;
						}
					});

		}
	}

	private void initFromIntent() {
		// Title bar and back button are shown by default; an extra set to false hides them.
		boolean showTitle = getIntent().getBooleanExtra(SHOW_TITLE, true);
		findViewById(R.id.rel_title).setVisibility(
				showTitle ? View.VISIBLE : View.GONE);

		showBack = getIntent().getBooleanExtra(SHOW_BACK, true);
		backBtn.setVisibility(showBack ? View.VISIBLE : View.GONE);

		// The URL is passed through WebviewUtils.getRandomURL and Tools.getDomain2IP before
		// loading.
		webview_url = WebviewUtils.getRandomURL(webview_url);
		webview_url = Tools.getDomain2IP(context, webview_url);
		isStart = true;
		failUrl = null;

		// With no network the dialog is shown and nothing loads; onResume loads later if the view
		// is still empty.
		if (showSetNetwork())
			loadUrl(webview_url);
	}

	/** 底部菜单栏 */
	private void initBottomMenu() {
		// Menu is hidden by default, and the highlighted item defaults to index 1; the menu is
		// sized to the display width.
		showMenu = getIntent().getBooleanExtra(SHOW_MENU, false);
		showMenuIndex = getIntent().getIntExtra(SHOW_MENU_INDEX, 1);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		final MenuView mMenuView = (MenuView) findViewById(R.id.menu);
		mMenuView.initView(this, width);
		mMenuView.setmMenuOnClickListener(this);
		mMenuView.setVisibility(showMenu ? View.VISIBLE : View.GONE);
		mMenuView.setMenuFocusStyle(showMenuIndex);
	}

	@Override
	public void onMenuClick(int menutype, ImageButton imgbtn) {
	}

	/**
	 * Both network checks must pass. Otherwise an alert offers to open settings (the general
	 * settings action from Ice Cream Sandwich on, the wireless settings screen before that) and
	 * false is returned.
	 */
	public boolean showSetNetwork() {
		if (Tools.isNetworkAvailable(context)
				&& DeviceInfoUtil.isNetAvailble(context)) {
			return true;
		} else {
			MessageDialogUtil.showAlertDialog(this,
					getString(R.string.dialog_defalut_title), "网络不可用，请检查手机网络设置","取消","设置网络");
			MessageDialogUtil.setRightListener(new MessageDialogUtil.OnRightListener() {

				@Override
				public void onClick() {
					Intent intent = new Intent();

					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						intent = new Intent("android.settings.SETTINGS");
					} else {
						intent.setClassName("com.android.settings",
								"com.android.settings.WirelessSettings");
					}
					startActivity(intent);
				}
			});

			return false;
		}
	}

	/**
	 * 根据来源返回保单列表或保单明细
	 * */
	private void goBackToClaim() {
		LogUtil.i("dev",
				"isFromList--------" + MyInsurancePolicyDetailActivity.isFromList);
		// The static flag on the detail screen records whether the user came from the list.
		// CLEAR_TOP returns to an existing copy of the target instead of stacking a new one.
		if (MyInsurancePolicyDetailActivity.isFromList) {
			LogUtil.i("dev", "-------返回 保单列表----------");
			Intent intent = new Intent(getActivity(),
					MyInsurancePolicyListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			LogUtil.i("dev", "-------返回 保单明细----------");
			Intent intent = new Intent(this,
					MyInsurancePolicyDetailActivity.class);
			intent.putExtra("applyPolicyNo", policyNo);
			 intent.putExtra("planCode", planCode);
			 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		getActivity().overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}

	private void initView() {
		backBtn = findViewById(R.id.back);
		titleTv = (TextView) findViewById(R.id.tv_title);
		faileReflash = (TextView) findViewById(R.id.faile_reflash);

		titleTv.setText("");
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackAction();
			}
		});
		roundAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_round);

	}

	public void onBackPressed() {
		// When onCreate got no URL there is no web view, so the platform's default back handling
		// applies.
		if (appView == null) {
			super.onBackPressed();
			return;
		}
		onBackAction();
	}

	/** 返回键的处理 */
	public void onBackAction() {
		LogUtil.i("dev", "onBackAction  webview_url----- " + webview_url);
		LogUtil.i("dev", "onBackAction  webUrl----- " + webUrl);
		// Branches are tested in order and the first match wins. Several send the user to a native
		// screen, and some of those also finish this activity. Others reload webview_url in place
		// or ask the page through checkJSBack.
		if (appView != null) {
			if (comeFlag.contains("breakruleOrderfail")) {
				this.finish();
			} else if (comeFlag.equals("payconfirm")) {
				// Treats the not-found title, a blank title (onReceivedTitle blanks it while the
				// error view shows) or the visible error view as a failed page. In that case it
				// goes back to the claim screens without asking the page.
				if (titleTv.getText().toString().equals("找不到网页")
						|| titleTv.getText().toString().trim().equals("")
						|| faileReflash.getVisibility() == View.VISIBLE) {
					goBackToClaim();
					this.finish();
				} else if (checkJSBack() == -1) {
					this.finish();
				}
			} else if (comeFlag.equals("enhancepolicy")
					&& webUrl.contains("vehiclepay")
					&& webview_url.contains("addInsuranceConfirm.html")) {
				Intent intent = new Intent(this,
						MyInsurancePolicyDetailActivity.class);
				intent.putExtra("applyPolicyNo", policyNo);
				intent.putExtra("planCode", planCode);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
				this.finish();

			} else if (comeFlag.equals("enhancepolicy")
					&& webview_url.contains("addInsuranceConfirm.html")) {
				Intent intent = new Intent(this,
						MyEnhanceInsuranceActivity.class);
				intent.putExtra("comeflag", "back");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
				this.finish();
			} else if (webview_url.contains("insureContinueApply.html")
					|| webview_url.contains("memberOrderDetail.html")) {
				// Starts the order list with state "0" and the menu shown; this activity is not
				// finished here.
				Intent intent = new Intent(getActivity(),
						MyOrderFormActivity.class);
				intent.putExtra("orderState", "0");
				intent.putExtra("showMenu", true);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			} else if (webUrl.contains("peccancyPayHandler.do")) {

				Intent i = new Intent(getActivity(),
						MyOrderFormActivity.class);
				i.putExtra("orderState", "1");
				i.putExtra("showMenu", true);
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			} else if (webUrl.contains("addInsuranceConfirm.html")) {
				// On the confirm page, back reloads the start URL instead of leaving.
				appView.loadUrl(webview_url);
			} else if (comeFlag.equals("mypolicydetail")
					&& webview_url.contains("enhanceSecurity.html")) { // 返回到保单详情
				Intent intent = new Intent(this,
						MyInsurancePolicyDetailActivity.class);
				intent.putExtra("applyPolicyNo", policyNo);
				intent.putExtra("planCode", planCode);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
				this.finish();
			} else if (comeFlag.equals("mypolicy")
					&& webview_url.contains("carownerPolicyDetail.html")) { // 回到保单列表
				Intent intent = new Intent(this,
						MyInsurancePolicyListActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
				this.finish();
			} else if (comeFlag.equals("mypolicy")
					&& webUrl.contains("carownerPolicyDetail")) {
				appView.loadUrl(webview_url);
			} else {
				// A vehiclepay.do page reloads the start URL. Otherwise the page gets the first
				// chance to handle back, and native handling follows only if it answers -1.
				String currentUrl = appView.getUrl();
				if (currentUrl != null
						&& currentUrl.indexOf("vehiclepay.do") > 0) {
					appView.loadUrl(webview_url);
				} else if (checkJSBack() == -1) {
					// 走到这里表示 h5 已经拦不住了 直接走native 返回逻辑
					if (webUrl.contains("peccancyPay.do")) {
						Intent intent = new Intent(getActivity(),
								MyOrderFormActivity.class);
						intent.putExtra("orderStatus", "0");
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("showMenu", true);
						startActivity(intent);
					} else {
						onJSBackAction();
					}
				}
			}
		}
	}

	/** JS返回键的处理 */
	public void onJSBackAction() {
		// With the bottom menu shown, back is handed to IntentHelper.onMenuClick; otherwise the
		// screen closes with a slide-right transition.
		if (showMenu) {
			IntentHelper.onMenuClick(this, 2, 1);
		} else {
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}
	}

	public int checkJSBack() {
		// Resets the answer, runs a script that calls window.back() if the page defines it and
		// reports 1 or -1 through canBack, then waits 200 ms. An answer that arrives after the
		// wait is missed and -1 is returned.
		goBackInterface.res = -1;
		appView.loadUrl("javascript:if(window.back){window.goBackInterface.canBack(window.back() ? 1 : -1)}else{window.goBackInterface.canBack(-1)}");
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return goBackInterface.res;
	}

	public Activity getActivity() {
		return this;
	}

	/**
	 * Handed to Cordova through CordovaInterface for plugins that run background work.
	 */
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	public Object onMessage(String id, Object data) {
		PALog.d(TAG, "onMessage(" + id + "," + data + ")");
		return null;
	}

	/** The plugin that receives the next activity result. */
	protected CordovaPlugin activityResultCallback = null;
	/**
	 * keepRunning as it was just before a plugin started an activity; onResume restores it.
	 */
	protected boolean activityResultKeepRunning;

	// Keep app running when pause is received. (default = true)
	// If true, then the JavaScript and native code continue to run in the
	// background
	// when another application (activity) is started.
	protected boolean keepRunning = true;

	public void setActivityResultCallback(CordovaPlugin plugin) {
		this.activityResultCallback = plugin;
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent,
			int requestCode) {
		// 保存上一次的callback
		mapp.activityResultCallback = command;
		this.activityResultCallback = command;
		this.activityResultKeepRunning = this.keepRunning;
		// If multitasking turned on, then disable it for activities that return
		// results
		if (command != null) {
			// Turns background running off while the plugin waits for its result.
			this.keepRunning = false;
		}
		// Start activity
		super.startActivityForResult(intent, requestCode);
	}

	// 处理callback
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		CordovaPlugin callback = this.activityResultCallback;

		// After recreation the callback field is empty, so the plugin is looked up by the name
		// restored in onCreate.
		if (callback == null && this.initCallbackClass != null) {
			this.activityResultCallback = appView.pluginManager
					.getPlugin(this.initCallbackClass);
			callback = this.activityResultCallback;
		}
		if (callback != null) {
			PALog.d(TAG, "requestCode:" + requestCode + " resultCode:"
					+ resultCode);
			PALog.d(TAG, "We have a callback to send this result to");
			callback.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the class name is saved; the plugin object itself can't go into the Bundle.
		if (this.activityResultCallback != null) {
			String cClass = this.activityResultCallback.getClass().getName();
			outState.putString("callbackClass", cClass);
		}
	}

	@Deprecated
	public void addService(String serviceType, String className) {
		// Delegates only when both the web view and its plugin manager exist; otherwise the call
		// does nothing.
		if (appView != null && appView.pluginManager != null) {
			appView.pluginManager.addService(serviceType, className);
		}
	}

	/** 这只是为了防止这个活动被多次初始化时，我们关闭这个活动。 */
	private void checkIntents() {
		Intent intent = getIntent();
		String intentAction = intent.getAction();
		// Closes this instance when it was started as a launcher MAIN intent but isn't the task
		// root.
		if (!isTaskRoot() && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
				&& intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
			PALog.d("Cordova",
					"This isn't the root activity. Clearing it and returning to the root activity.");
			finish();
		}
	}

	public void loadUrl(String url) {
		// Reads the "keeprunning" extra each time a URL loads, default true.
		keepRunning = getBooleanProperty("KeepRunning", true);
		appView.loadUrl(url);
	}

	public boolean getBooleanProperty(String name, boolean defaultValue) {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return defaultValue;
		}

		// Keys are lowercased, so "KeepRunning" looks up "keeprunning".
		String key = name.toLowerCase(Locale.getDefault());
		Boolean p;
		try {
			p = (Boolean) bundle.get(key);
		} catch (ClassCastException e) {
			// 值以字符串形式传入时按 "true" 解析
			String s = bundle.get(key).toString();
			// Reached when the value exists but isn't a Boolean, e.g. the string "true" gives true
			// and "yes" gives false.
			p = "true".equals(s);
		}
		return (p == null) ? defaultValue : p.booleanValue();
	}

	public String getStringProperty(String name, String defaultValue) {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return defaultValue;
		}

		// Same lowercasing as getBooleanProperty; a missing key or a missing extras Bundle returns
		// the default.
		String p = bundle.getString(name.toLowerCase(Locale.getDefault()));
		return (p == null) ? defaultValue : p;
	}

	protected void onPause() {
		super.onPause();

		// The pause reaches the web view only when it exists and the activity isn't exiting.
		if (this.activityState != ACTIVITY_EXITING) {
			if (this.appView == null)
				return;
			else {
				this.appView.handlePause(keepRunning);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (this.appView != null) {
			// Stops and clears the current page, adopts the new intent and runs initFromIntent
			// again, which re-reads the title and back flags and resets isStart.
			appView.onNewIntent(intent);
			this.appView.stopLoading();
			this.appView.clearView();
			setIntent(intent);
			webview_url = intent.getStringExtra(WEBVIEW_URL);
			initFromIntent();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (appView != null) {
			// showSetNetwork only runs once isStart is false, so a resume without network can show
			// the alert again. A load happens only when the view has no URL yet.
			if (!isStart && showSetNetwork() && TextUtils.isEmpty(appView.getUrl())) {
				loadUrl(webview_url);
			} else {
				isStart = false;

				Config.init(this);
				// Send resume event to JavaScript
				PALog.d(TAG, "Resuming the App");

				String errorUrl = this.getStringProperty("ErrorUrl", null);
				PALog.d(TAG, "CB-3064: The errorUrl is " + errorUrl);

				// The first resume only marks the activity running; later resumes pass the pause
				// and result flags to handleResume.
				if (this.activityState == ACTIVITY_STARTING) {
					this.activityState = ACTIVITY_RUNNING;
				} else {
					this.appView.handleResume(this.keepRunning,
							this.activityResultKeepRunning);

					// Properly handle when an activity has exited and expects
					// another result to arrive.
					if (!keepRunning || this.activityResultKeepRunning) {
						// The app behaves differently if an activity that
						// launched an intent destroys the app
						if (this.activityResultKeepRunning) {
							this.keepRunning = this.activityResultKeepRunning;
							this.activityResultKeepRunning = false;
						}
					}
				}
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish uses the slide-right transition.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	public void onDestroy() {
		PALog.d(TAG, "CordovaActivity.onDestroy()");
		super.onDestroy();

		if (this.appView != null) {

			// With no web view, marking exiting makes a later onPause skip handlePause.
			this.appView.handleDestroy();
		} else {
			this.activityState = ACTIVITY_EXITING;
		}
		// The observer exists only when onCreate built the web view.
		if (dynimicCode != null) {
			dynimicCode.unregisterContentObserver();
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Reads the newest unread inbox message from the fixed address and pushes the extracted code
	 * into the page.
	 */
	class SmsContent extends ContentObserver {
		private Cursor cursor = null;

		public SmsContent(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// 读取收件箱中指定号码的短信
			try {

				// Sorting by _id descending puts the newest matching message first, and moveToNext
				// moves onto it.
				cursor = managedQuery(Uri.parse("content://sms/inbox"),
						new String[] { "_id", "address", "read", "body" },
						" address=? and read=?",
						new String[] { "106900000000", "0" }, "_id desc");
				if (cursor != null && cursor.getCount() > 0) {
					ContentValues values = new ContentValues();
					values.put("read", "1");
					cursor.moveToNext();
					// 获取短信内容
					int smsbodyColumn = cursor.getColumnIndex("body");
					String smsBody = cursor.getString(smsbodyColumn);
					// Tools.getDynamicPasswordSix pulls the code out of the message body before it
					// is sent to the page.
					String code = Tools.getDynamicPasswordSix(smsBody);
					appView.loadUrl("javascript:window.autoFillValidCode ('"
							+ code + "')");
				}

				// The cursor is closed here only below Ice Cream Sandwich.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					cursor.close();
				}
			} catch (SQLiteException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void setCode(String code) {
		// Called by DynamicCodeUtil with a code from SMS; ignored when there is no web view.
		if (appView != null) {
			appView.loadUrl("javascript:window.autoFillValidCode ('" + code
					+ "')");
		}

	}

	// --------------------------------
	// webview
	// ------------------------------------------------------------

	class PGWebClient extends CordovaChromeClient {

		public PGWebClient(CordovaInterface cordova) {
			super(cordova);
		}

		public PGWebClient(CordovaInterface ctx, CordovaWebView app) {
			super(ctx, app);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// While the error view shows, the title is blanked; onBackAction treats a blank title
			// as a failed page.
			if (faileReflash.getVisibility() != View.VISIBLE) {
				titleTv.setText(title);
			} else {
				titleTv.setText("");
			}

		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

	class WebviewClient extends CordovaWebViewClient {

		public WebviewClient(CordovaInterface cordova) {
			super(cordova);
		}

		public WebviewClient(CordovaInterface cordova, CordovaWebView view) {
			super(cordova, view);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			// Any navigation to a breakruleOrderfail URL closes this screen and is consumed, so
			// the URL never loads.
			if (url.contains("breakruleOrderfail")) {
				ReFreshPhonegapWebViewActivity.this.finish();
				return true;
			}
			return super.shouldOverrideUrlLoading(webview, url);
		}

		@SuppressLint("NewApi")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			long time1 = System.currentTimeMillis();
			long time2 = 0;
			long time3 = 0;
			long time4 = 0;

			int wenhaoIndex = url.indexOf("?");
			String file_uri;
			if (wenhaoIndex > 0)
				file_uri = url.substring(0, wenhaoIndex);
			else {
				int andIndex = url.indexOf("&");
				if (andIndex > 0) {
					file_uri = url.substring(0, andIndex);
				} else
					file_uri = url;
			}

			// payment.js and illegalGuaGuaKa.html always go to the network.
			if (url.indexOf("payment.js") > 0) {
				return super.shouldInterceptRequest(view, url);
			} else if (url.indexOf("illegalGuaGuaKa.html") >= 0) {
				return super.shouldInterceptRequest(view, url);
			} else {

				String file_name = FileUtil.getFileNameByUrl(file_uri);
				String requri_path1 = "upingan";
				String requri_path2 = "icore_aops_service_dmz";
				int requri_path1_index = 0;
				int requri_path2_index = 0;
				if (file_uri.indexOf(requri_path1) == -1)
					requri_path1_index = 0;
				else
					requri_path1_index = file_uri.indexOf(requri_path1);

				if (file_uri.indexOf(requri_path2) == -1)
					requri_path2_index = 0;
				else
					requri_path2_index = file_uri.indexOf(requri_path2);

				if (requri_path1_index > 0) {
					if (!Preferences.getInstance(context).CandReadAsset()) {
						return super.shouldInterceptRequest(view, url);
					} else {
						try {

							String assetsUrl = file_uri.substring(
									requri_path1_index, file_uri.length());
							InputStream is = getAssets().open(assetsUrl);
							time2 = System.currentTimeMillis();
							// Every asset or cache hit is returned as text/html in UTF-8, whatever
							// the file type.
							return new WebResourceResponse("text/html", "utf-8",
									is);

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				// Same asset lookup for the second marker, also gated by CandReadAsset.
				if (requri_path2_index > 0) {
					if (!Preferences.getInstance(context).CandReadAsset()) {
						return super.shouldInterceptRequest(view, url);
					} else {
						try {

							String assetsUrl = file_uri.substring(
									requri_path2_index, file_uri.length());
							InputStream is = getAssets().open(assetsUrl);
							time2 = System.currentTimeMillis();
							return new WebResourceResponse("text/html", "utf-8",
									is);

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				// Without external storage the on-disk cache is skipped and the request goes to
				// the network.
				if (!FileUtil.ExistSDCard()) {
					PALog.w(TAG,
							"SD card is not avaiable/writeable right now.");
					return super.shouldInterceptRequest(view, url);
				} else {
					time3 = System.currentTimeMillis();
					if (checkURL(file_name, strarr)) {
						time4 = System.currentTimeMillis();
						PALog.w(TAG, "new prop 花费了时间="
								+ String.valueOf(time4 - time3));

						// The cache index maps the MD5 of the trimmed URL to a stored file name
						// under PropertiesUtil.path_h5cache_path.
						String filekey = Md5Util.makeMd5Sum(file_uri
								.getBytes());
						Object storedName = proUtil.getProperties().get(filekey);
						if (null != storedName) {
							file_name = storedName.toString();
							PALog.w(TAG,
									"sdk cache===shouldInterceptRequest==="
											+ url);
							String currentpath = PropertiesUtil.path_h5cache_path
									+ "/" + file_name;
							File file = new File(currentpath);
							try {
								FileInputStream is = new FileInputStream(file);
								time2 = System.currentTimeMillis();
								PALog.w(TAG, "新创建一个文件缓存时间 ="
										+ String.valueOf(time2 - time1)
										+ "new file 时间 ="
										+ String.valueOf(time2 - time3));
								return new WebResourceResponse("text/html",
										"utf-8", is);
							} catch (FileNotFoundException e) {
								// A missing cache file falls through to the network load below.
								e.printStackTrace();
							}
						} else {
							// 此处是下载没有的文件到本地
							downloadfilename = file_name;
							downloadfilekey = filekey;
							downloadurl = url;
							final String dlName = file_name;
							final String dlKey = filekey;
							final String dlUrl = url;
							PALog.w(TAG, "set cache===shouldInterceptRequest==="
									+ url);

							new Thread(new Runnable() {
								public void run() {
									FileUtil.downloadFile(
											PropertiesUtil.path_h5cache_path
													+ "/"
													+ dlKey
													+ "_"
													+ dlName,
											dlUrl);
									proUtil.setProperties(dlKey,
											dlKey + "_"
													+ dlName);
								}
							}).start();
						}
					}

					// A request for the wanlitong.com.apk URL is also handed to Tools.startGoogle
					// before the normal load.
					if (url.contains("wanlitong.com.apk"))
						Tools.startGoogle(ReFreshPhonegapWebViewActivity.this,
								url);
					PALog.w(TAG, "no cache===shouldInterceptRequest===" + url);
					return super.shouldInterceptRequest(view, url);
				}
			}
		}

		/**
		 * Returns false for any name containing .jsp, .json or .css. Otherwise it returns true if
		 * ".ext" for a listed extension appears after the first character. Example: "logo.png"
		 * gives true, "site.css" gives false, "data" gives false.
		 */
		public boolean checkURL(String url, String[] strarr) {
			boolean iscorrect = false;

			if (url.indexOf(".jsp") > 0 || url.indexOf(".json") > 0
					|| url.indexOf(".css") > 0) {

			} else {

				for (int i = 0, len = strarr.length; i < len; i++) {
					if (url.indexOf("." + strarr[i]) > 0) {
						iscorrect = true;
						break;
					}
				}
			}
			return iscorrect;
		}

		/**
		 * Exact, case-sensitive match against each entry; an empty array gives false.
		 */
		public boolean checkAssetsFile(String filename, String[] filearr) {
			boolean iscorrect = false;
			for (int i = 0; i < filearr.length; i++) {
				if (filename.equals(filearr[i])) {
					iscorrect = true;
					break;
				}
			}
			return iscorrect;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Saved before anything else so onBackAction sees the URL even when a branch below
			// finishes this activity.
			webUrl = url;
			// The "wst" bridge is added again at the start of every page.
			appView.addJavascriptInterface(jstojavaInterface, "wst");
			LogUtil.i("dev", "onPageStarted------" + webUrl);
			if (url.equals("about:blank")) {
				return;
			}
			// These branches catch result and list URLs and switch to native screens; only the
			// final else updates this view and lets the load continue.
			if (webUrl.contains("breakruleOrderfail")) {
				ReFreshPhonegapWebViewActivity.this.finish();
			} else if (comeFlag.equals("payconfirm")  && webUrl.contains("carownerPolicyList") && !webUrl.contains("systemId=ICORE-PAMS")) { 
				goBackToClaim();
				ReFreshPhonegapWebViewActivity.this.finish();
			} else if (comeFlag.equals("payconfirm")  && webUrl.contains("insureOfferCustomer")) { 
				goBackToClaim();
				ReFreshPhonegapWebViewActivity.this.finish();
			} else if (webUrl.contains("carownerPolicyList") && !webUrl.contains("systemId=ICORE-PAMS")) { // 刷新保单列表
				startActivity(new Intent(getActivity(),
						MyInsurancePolicyListActivity.class));
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				ReFreshPhonegapWebViewActivity.this.finish();
			} else if (webUrl.contains("memberHasFinishOrder.html")) { // 返回保单列表或保单明细

				if (MyInsurancePolicyDetailActivity.isFromList) {
					Intent intent = new Intent(getActivity(),
							MyInsurancePolicyListActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {

					Intent intent = new Intent(
							ReFreshPhonegapWebViewActivity.this,
							MyInsurancePolicyDetailActivity.class);
					intent.putExtra("applyPolicyNo", policyNo);
					 intent.putExtra("planCode", planCode);
					 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				ReFreshPhonegapWebViewActivity.this.finish();
			} else if (url.contains("breakruleOrdersuccess")) { // 跳转到订单列表
				// The load is stopped and the order list opens with status "1"; this activity
				// isn't finished.
				view.stopLoading();
				Intent i = new Intent(getActivity(),
						MyOrderFormActivity.class);
				i.putExtra("orderStatus", "1");
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("showMenu", true);
				startActivity(i);
			} else {
				// 判断那些页面不能下拉刷新
				if (url.contains("carownerPolicyDetail.html") ||
						url.contains("serviceList")||url.contains("customerStore")||url.contains("peccancyPay")) {
					// Unlisted URLs leave isReFresh as it was; e.g. after
					// carownerPolicyDetail.html, a page matching neither list still can't be
					// refreshed.
					isReFresh = false;

				} else if (url
						.contains("claimsProcess")
						|| url
								.contains("carownerPolicyList")) {

					isReFresh = true;
				}
				// Only the claims process page reserves a 70 dp bottom margin for the call button;
				// every other page resets the margin and hides the button.
				if (url.contains("claimsProcess.html")) {
					RelativeLayout.LayoutParams params_scroll = (RelativeLayout.LayoutParams) scrollview
							.getLayoutParams();
					params_scroll.bottomMargin = DeviceInfoUtil.dip2px(context,
							70);
					scrollview.setLayoutParams(params_scroll);

					tv_call.setVisibility(View.VISIBLE);
					tv_call.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									ClaimCallActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.slide_left_in,
									R.anim.slide_left_out);
						}
					});
				} else {
					RelativeLayout.LayoutParams params_scroll = (RelativeLayout.LayoutParams) scrollview
							.getLayoutParams();
					params_scroll.bottomMargin = 0;
					scrollview.setLayoutParams(params_scroll);

					tv_call.setVisibility(View.GONE);
					
				}
				scrollview.setPullToRefreshEnabled(isReFresh);

				// Starting the same URL that just failed is stopped and the view cleared, so the
				// error view stays in place.
				if (!TextUtils.isEmpty(failUrl) && failUrl.equals(url)) {
					view.stopLoading();
					view.clearView();
				} else {
					if (!isRefreshIng)
						MessageDialogUtil.showLoadingDialog(context,
								getResources().getString(R.string.s_loading),
								false);
					isRefreshIng = false;
					failUrl = null;
					// With the bottom menu shown, order pages hide the back button; other pages
					// follow the showBack extra.
					if (showMenu && !TextUtils.isEmpty(url)
							&& url.startsWith(Constants.APP_PHONEGAP_ORDER))
						backBtn.setVisibility(View.GONE);
					else
						backBtn.setVisibility(showBack ? View.VISIBLE
								: View.GONE);

					faileReflash.setVisibility(View.GONE);

					if (url.contains("vehiclepay")) {
						titleTv.setText("支付");
					}
					super.onPageStarted(view, url, favicon);
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			MessageDialogUtil.dismissLoadingDialog();
			LogUtil.i("dev", "onPageFinished------url:" + url + "");
			super.onPageFinished(view, url);
			// Returns early for breakruleOrder and about:blank, so the refresh-complete calls
			// below don't run for them.
			if (url.contains("breakruleOrder") || url.equals("about:blank")) {
				return;
			}
			// The refresh header is closed after 2 s. The loading dialog gets a second dismiss at
			// 20 s, which covers pages where it isn't dismissed right away.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					scrollview.onRefreshComplete();
				}

			}, 2000);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					MessageDialogUtil.dismissLoadingDialog();
				}
			}, 20000);

			// Pages other than the claims and policy pages have the dialog dismissed and the
			// refresh completed right away.
			if (!(url.contains("claimsProcess")
					|| url
							.contains("carownerPolicyDetail") || url
					.contains("carownerPolicyList"))) {
				MessageDialogUtil.dismissLoadingDialog();
				scrollview.onRefreshComplete();
			}
			if (url.toUpperCase().contains("AOPS://wltSuccess".toUpperCase())) {
				startActivity(new Intent(ReFreshPhonegapWebViewActivity.this,
						MyScoreActivity.class));
				ReFreshPhonegapWebViewActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			PALog.w(TAG, "============page is Error failingUrl:" + failingUrl);
			MessageDialogUtil.dismissLoadingDialog();
			// Recording the failed URL lets onPageStarted stop a retry of the same URL while the
			// error view is shown.
			failUrl = failingUrl;
			view.stopLoading();
			view.clearView();
			faileReflash.setVisibility(View.VISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.FROYO)
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError err) {
			PALog.w(TAG, "============page is SslError");
			// 证书无效时不继续加载
			handler.cancel();
		}
	}

	// --------------------------------
	// webview 结束
	// ------------------------------------------------------------

	// 状态管理
	@Override
	protected void onStart() {
		super.onStart();
		// Reports start and stop of this activity to NBSApplicationStateMonitor.
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}

	/**
	 * Set in onCreate; startActivityForResult also stores the plugin callback on it.
	 */
	MainApplication mapp;

	/**
	 * Plugin class name restored from savedInstanceState and used as a fallback in
	 * onActivityResult.
	 */
	private String initCallbackClass;

}
