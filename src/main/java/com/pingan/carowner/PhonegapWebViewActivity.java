/*
 * Hosts a Cordova web view that loads one starting page, taken from the WEBVIEW_URL extra, and
 * links that page to native screens. onCreate builds the view, registers two script bridges and an
 * SMS code watcher, and then initFromIntent loads the page once the network check passes;
 * onNewIntent runs that path again. The web view client sends some URLs to native activities,
 * serves page resources from bundled assets or an on-disk cache, and updates the title bar. Bridge
 * calls arrive on a non-UI thread and post UI work through the handler, and plugin activity
 * results are tracked in activityResultCallback and forwarded in onActivityResult.
 */
package com.pingan.carowner;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingan.carowner.activity.AboutCarActivity;
import com.pingan.carowner.activity.ClaimCallActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.activity.MyInsurancePolicyDetailActivity;
import com.pingan.carowner.activity.MyInsurancePolicyListActivity;
import com.pingan.carowner.activity.MyScoreActivity;
import com.pingan.carowner.activity.PayFinishActivity;
import com.pingan.carowner.activity.RegisterAndLoginActivity;
import com.pingan.carowner.activity.ScoreDetailActivity;
import com.pingan.carowner.checkbreakrule.BreakRuleCarListActivity;
import com.pingan.carowner.checkbreakrule.BreakRuleCheckActivity;
import com.pingan.carowner.checkbreakrule.GetHttpDataFromShen;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.fragments.MyMessageFragment;
import com.pingan.carowner.myorderform.MyOrderFormActivity;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.DynamicCodeUtil;
import com.pingan.carowner.util.FileUtil;
import com.pingan.carowner.util.IntentHelper;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Md5Util;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.PropertiesUtil;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.util.WebviewUtils;
import com.pingan.carowner.vehicle_recog.CameraActivity;
import com.pingan.carowner.vehicle_recog.ReCogData;
import com.pingan.carowner.widget.MenuView;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.carowner.wxapi.WXEntryActivity;
import com.pingan.paframe.util.log.PALog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

@NBSInstrumented
public class PhonegapWebViewActivity extends Activity implements CordovaInterface, MenuView.MenuOnClickListener,
		DynamicCodeUtil.SMSDynamicCodeListener {
	/**
	 * Intent extra key for the starting page URL; when it is absent, onCreate sets no layout and
	 * appView stays null, which is why most lifecycle methods check appView first.
	 */
	public static final String WEBVIEW_URL = "WEBVIEW_URL";
	private static final String TAG = PhonegapWebViewActivity.class.getSimpleName();
	public static final String ERROR_PAGE = "file:///android_asset/error.html";
	/**
	 * Lifecycle states 0, 1 and 2 held in activityState; onResume moves STARTING to RUNNING, and
	 * onDestroy sets EXITING only when appView is null.
	 */
	private static int ACTIVITY_STARTING = 0;
	private static int ACTIVITY_RUNNING = 1;
	private static int ACTIVITY_EXITING = 2;

	/**
	 * Class name of a plugin awaiting an activity result, restored from the saved state so
	 * onActivityResult can find the plugin again after the activity is recreated.
	 */
	private String initCallbackClass;
	/**
	 * Intent extra keys; SHOW_BACK and SHOW_TITLE are read in initFromIntent with a default of
	 * true, and SHOW_MENU is put on intents sent to the order list screen.
	 */
	public static final String SHOW_MENU_INDEX = "showMenuIndex";
	public static final String SHOW_MENU = "showMenu";
	public static final String SHOW_BACK = "showBack";
	public static final String SHOW_TITLE = "showTitle";

	protected CordovaWebView appView;
	protected CordovaWebViewClient webViewClient;

	TextView tv_call;
	public View tv_share;
	PropertiesUtil proUtil;
	private boolean showMenu;
	private int showMenuIndex;
	private boolean showBack;
	/**
	 * URL whose last load failed, set by onReceivedError; onPageStarted stops a restart of that
	 * same URL, and initFromIntent or any other starting URL clears it.
	 */
	private String failUrl;
	/**
	 * True from initFromIntent until the next onResume, so the first resume after a load skips the
	 * reload checks.
	 */
	private boolean isStart;
	// 分享url
	public static String shareurl = "";
	private String suUrl = "shw";
	// activity状态
	private int activityState = ACTIVITY_STARTING;

	/**
	 * Pool handed to Cordova plugins through getThreadPool; threads are created as needed and
	 * reused.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	/**
	 * Plugin waiting for an activity result; onActivityResult forwards one result to it and then
	 * clears it.
	 */
	protected CordovaPlugin activityResultCallback = null;
	/**
	 * keepRunning value saved when a plugin starts an activity, so onResume can restore it.
	 */
	protected boolean activityResultKeepRunning;
	protected boolean keepRunning = true;
	/**
	 * Watches incoming SMS and reports a code through setCode; it is unregistered in onDestroy.
	 */
	private DynamicCodeUtil dynimicCode;
	/**
	 * Script bridge objects, exposed to the page as window.goBackInterface and window.wst.
	 */
	private GoBack goBackInterface;
	private jsToJava jstojavaInterface;

	/**
	 * Extensions, in both cases, that checkURL accepts for the SD-card cache.
	 */
	public String[] strarr = new String[] { "html", "js", "css", "png", "gif", "jpg", "jpeg", "HTML", "JS", "CSS",
			"PNG", "GIF", "JPG", "JPEG" };

	// 开始时间
	public long mStartTime = 0;
	// 结束时间
	public long mEndTime = 0;

	TextView backName;

	MainApplication mapp;

	/**
	 * File name, MD5 key and URL of the most recent cache miss in shouldInterceptRequest; they are
	 * static, so all instances share them.
	 */
	static public String downloadfilename;
	static public String downloadfilekey;
	static public String downloadurl;

	Context context;

	View backBtn;

	TextView titleTv;
	/**
	 * Starting page URL; the back logic tests it, not the current URL, and onResume reloads it
	 * when the view has no URL.
	 */
	private String webview_url;

	// 是否根据网页动态消失分享按钮
	public boolean showShare = false;

	/**
	 * Builds the screen only when the intent carries a URL; savedInstanceState is read first so a
	 * pending plugin result can still be routed after the activity is recreated.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Finishes a duplicate launcher start; onCreate still carries on setting the screen up
		// afterwards.
		checkIntents();
		if (savedInstanceState != null) {
			initCallbackClass = savedInstanceState.getString("callbackClass");
		}
		context = this;
		mapp = (MainApplication) getApplication();
		webview_url = getIntent().getStringExtra(WEBVIEW_URL);
		PALog.v(TAG, webview_url);
		if (webview_url != null) {
			webview_url = Tools.getDomain2IP(context, webview_url);
			// The card application page uses its own layout, and both layouts must provide the
			// same view ids used below.
			if (webview_url.contains("online_apply_card/index.html")) {
				setContentView(R.layout.layout_creditcard_webview);
			} else {
				setContentView(R.layout.layout_phonegap_webview);
			}
			// Config must be read before initView and appView.init, because init takes the plugin
			// entries, whitelists and preferences from it.
			Config.init(this);
			initView();

			appView = (CordovaWebView) findViewById(R.id.webview);

			// Cordova 3.7 replaces clients set before init() at the first load
			appView.init(this, new WebviewClient(this, appView), new PGWebClient(this, appView), Config.getPluginEntries(),
					Config.getWhitelist(), Config.getExternalWhitelist(), Config.getPreferences());
			appView.getSettings().setJavaScriptEnabled(true);
			goBackInterface = new GoBack();
			// The page calls canBack on this object to answer checkJSBack.
			appView.addJavascriptInterface(goBackInterface, "goBackInterface");
			jstojavaInterface = new jsToJava(this);
			appView.addJavascriptInterface(jstojavaInterface, "wst");
			proUtil = new PropertiesUtil("setting_h5cache.properties");
			// Watches SMS matching the given selection, a fixed sender list with read = 0, and
			// passes found codes to setCode through this activity's listener.
			dynimicCode = new DynamicCodeUtil(this, new Handler(), 6,
					"address in ('10600000000001','10600000000002','10600000000003','10600000000004','10600000000005','10600000000006','10600000000007','10600000000008','10600000000009','10600000000010','10600000000011','10600000000012','10600000000013') and read=?",
					new String[] { "0" });
			dynimicCode.registerContentObserver();
			dynimicCode.setSMSDynamicCodeListener(this);
			// The share button starts hidden; shareStatus from the page or onPageStarted shows it
			// later.
			tv_share = findViewById(R.id.tv_share);
			tv_share.setVisibility(View.GONE);

			// Done last because it uses backBtn from initView and appView set above.
			initFromIntent();
		}
	}

	/**
	 * Applies the title and back button extras, resets the per-load state and loads the start
	 * page; onNewIntent calls this again with the new intent.
	 */
	private void initFromIntent() {
		boolean showTitle = getIntent().getBooleanExtra(SHOW_TITLE, true);
		findViewById(R.id.rel_title).setVisibility(showTitle ? View.VISIBLE : View.GONE);
		showBack = getIntent().getBooleanExtra(SHOW_BACK, true);
		backBtn.setVisibility(showBack ? View.VISIBLE : View.GONE);
		// The URL is rewritten by WebviewUtils.getRandomURL before loading, and the rewritten
		// value is what back navigation and onResume use later.
		webview_url = WebviewUtils.getRandomURL(webview_url);
		isStart = true;
		failUrl = null;
		// No load happens while offline; onResume retries when the view has no URL.
		if (showSetNetwork())
			loadUrl(webview_url);
	}

	/**
	 * Returns true when both network checks pass; otherwise shows a dialog whose right button
	 * opens system settings (the wireless settings screen before Android 4.0) and returns false so
	 * callers skip their loads.
	 */
	public boolean showSetNetwork() {
		if (!Tools.isNetworkAvailable(context) || !DeviceInfoUtil.isNetAvailble(context)) {
			MessageDialogUtil.showAlertDialog(this, getString(R.string.dialog_defalut_title), "网络不可用，请检查手机网络设置", "取消",
					"设置网络");
			MessageDialogUtil.setRightListener(new MessageDialogUtil.OnRightListener() {
				@Override
				public void onClick() {
					Intent intent = new Intent();
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
						intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");

					else

						intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
			});
			return false;
		} else {
			// Closes a dialog left from an earlier offline check once the network is back.
			MessageDialogUtil.dismissAlertDialog();
			return true;
		}
	}

	@Override
	public void onMenuClick(int position, ImageButton bBtn) {

	}

	/**
	 * Picks the client class by platform level: WebviewClient below Honeycomb,
	 * SSLAcceptingIceCreamCordovaWebViewClient from Honeycomb on.
	 */
	protected CordovaWebViewClient makeWebViewClient(CordovaWebView webView) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? new WebviewClient(this, webView)
				: new SSLAcceptingIceCreamCordovaWebViewClient(this, webView);
	}

	/**
	 * Looks up the title bar views used by the web client and back logic; these fields must be set
	 * before appView loads a page, since onPageStarted uses them.
	 */
	private void initView() {
		tv_call = (TextView) findViewById(R.id.tv_call);
		backBtn = findViewById(R.id.back);
		backName = (TextView) findViewById(R.id.tv_right);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("");
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackAction();
			}
		});
	}

	/**
	 * Handles the title-bar back button only when the view exists and the network is available. It
	 * asks the page first; a result of -1 means the page did not handle back, and any other value
	 * leaves navigation to the page.
	 */
	public void onBackAction() {
		if (null != appView && showSetNetwork()) {
			tv_share.setVisibility(View.GONE);
			String currentUrl = appView.getUrl();
			// Runs the page's back handler, which may already change the page before the native
			// checks below.
			int jsResult = checkJSBack();
			// On a payment page the page is not left; the start URL is loaded again instead.
			if (currentUrl != null && currentUrl.indexOf("vehiclepay.do") > 0 && jsResult == -1) {
				System.out.println("0987654321");
				appView.loadUrl(webview_url);
				return;
			}
			// Back does nothing while the current page is an insureInfoSupply page.
			if (currentUrl != null && currentUrl.contains("insureInfoSupply")) {
				return;
			} else {
				// These branches test the start URL, so a page opened from the policy detail start
				// page always returns to the policy list.
				if (webview_url.contains("carownerPolicyDetail.html")) {
					Intent unloginIntent = new Intent(this, MyInsurancePolicyListActivity.class);
					startActivity(unloginIntent);
					getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
					finish();
				} else {
					BreakRuleLogger.log("webview_url-->" + webview_url);
					// Sets Constants.backMainPage to 3 before opening the main screen.
					if (webview_url.contains("illegalGuaGuaKa")) {
						Intent unloginIntent = new Intent(this, MainActivity.class);
						Constants.backMainPage = 3;
						startActivity(unloginIntent);
						getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
						finish();
					} else if (webview_url.contains("memberHasFinishOrder")) {
						LogUtil.i("sun", "------截取后返回app首页----------" + webview_url);
						Intent gomain = new Intent(this, MainActivity.class);
						startActivity(gomain);
						getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
						finish();
					} else if (jsResult == -1 || currentUrl != null
							&& currentUrl.toLowerCase(Locale.getDefault()).contains("/index.html")
							&& Constants.isInsureBack) {
						// 首页返回勾选标识符恢复原值
						if (Constants.isInsureBack) {
							Constants.isInsureBack = false;
						}
						// Clears isInsureBack so the index page check applies to one back press
						// only.
						onJSBackAction();
					}
				}
			}
		}
	}

	/**
	 * Leaves the page: through the menu helper when showMenu is set, otherwise by closing this
	 * activity.
	 */
	public void onJSBackAction() {

		if (showMenu) {
			IntentHelper.onMenuClick(this, 2, 1);
		} else {
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
	}

	/**
	 * Asks the page whether it handles back itself and waits briefly for the
	 * answer through goBackInterface.
	 */
	public int checkJSBack() {
		// Calls window.back() when the page defines it and reports 1 for a truthy result,
		// otherwise -1; without window.back the answer is -1.
		String url = "javascript:if(window.back){" + "window.goBackInterface.canBack(window.back() ? 1 : -1)" + "}"
				+ "else{" + "window.goBackInterface.canBack(-1)" + "}";
		// Reset before asking, so a page that does not answer within the wait reads as -1.
		goBackInterface.res = -1;
		appView.loadUrl(url);
		try {
			// The page answers on the bridge thread, so this thread waits 200 ms and then reads
			// whatever canBack has stored.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return goBackInterface.res;
	}

	/**
	 * Methods the page calls as window.wst.name(...); each opens a native screen or updates share
	 * state, and UI view changes go through the handler.
	 */
	public final class jsToJava {
		public Context ctx;

		public jsToJava(Context context) {
			ctx = context;
		}

		/**
		 * Opens the policy detail screen; null arguments become empty strings, and comeflag is 0
		 * for plan C01, 1 for C51 and not set for other plans.
		 */
		@JavascriptInterface
		public void PushSuranceDetail(String orderNo, String type) {
			String policyNo = "";
			String planCode = "";
			if (orderNo != null) {
				policyNo = orderNo;
			}
			if (type != null) {
				planCode = type;
			}
			Log.i("sun", "PhoneGapMyInsuranceDetail----------------");
			Log.i("sun", "policyNo----------------" + policyNo);
			Log.i("sun", "planCode----------------" + planCode);
			Intent intent = new Intent(ctx, MyInsurancePolicyDetailActivity.class);
			intent.putExtra("applyPolicyNo", policyNo);
			intent.putExtra("planCode", planCode);
			if (planCode.equals("C01")) {
				intent.putExtra("comeflag", 0);
			} else if (planCode.equals("C51")) {
				intent.putExtra("comeflag", 1);
			}
			ctx.startActivity(intent);
			((Activity) ctx).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}

		/**
		 * Opens the camera with request code 1 through Activity's own overload, so no plugin
		 * callback is recorded and onActivityResult handles the result itself.
		 */
		@JavascriptInterface
		public void getCarInfo() {
			startActivityForResult(new Intent(ctx, CameraActivity.class), 1);
		}

		@JavascriptInterface
		public void shareURL(String shareurl) {
		}

		/**
		 * Sets showShare from state "1" and clears the shared URL; the button change is posted to
		 * the handler as message 999 after 200 ms, since views must change on the UI thread.
		 */
		@JavascriptInterface
		public void shareStatus(String state) {
			if (state != null && state.equals("1")) {
				showShare = true;
				shareurl = "";
				handler.sendEmptyMessageDelayed(999, 200);
			} else {
				showShare = false;
				shareurl = "";
				handler.sendEmptyMessageDelayed(999, 200);
			}
		}

		/**
		 * Like the one-argument form, but state "1" stores the given URL in the static shareurl,
		 * and any other state leaves the stored URL unchanged.
		 */
		@JavascriptInterface
		public void shareStatus(String state, String shareurl) {
			if (state != null && state.equals("1")) {
				showShare = true;
				PhonegapWebViewActivity.shareurl = shareurl;
				handler.sendEmptyMessageDelayed(999, 200);

			} else {
				showShare = false;
				handler.sendEmptyMessageDelayed(999, 200);
			}
		}

		/**
		 * Records an analytics event with the two labels and the time as its only parameter.
		 */
		@JavascriptInterface
		public void TalkingData(String stratAction, String talkLabel1, String talkLabel2, String time) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("time", "" + time);
			TalkingdataCommon.addTalkData(ctx.getApplicationContext(), talkLabel1, talkLabel2, map);
		}

		// 违章查询
		@JavascriptInterface
		public void queryIllegal() {
			// Starts a data fetch, then chooses the screen by whether the local database holds
			// cars for the current user id: none opens the check screen, otherwise the car list.
			GetHttpDataFromShen getDatafromShen = new GetHttpDataFromShen(getActivity());
			getDatafromShen.getData();
			Intent intent = null;
			List<Car> mList = DBHelper.getDatabaseDAO().query(
					"aopsId=" + StringTools.getPreferanceUid(getActivity()), Car.class);
			if (mList == null || mList.size() == 0) {
				intent = new Intent(getActivity(), BreakRuleCheckActivity.class);
			} else {
				intent = new Intent(getActivity(), BreakRuleCarListActivity.class);
			}
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

		}

		// 刮刮卡
		@JavascriptInterface
		public void illegalAction() {

			// Opens the scratch-card page on Constants.HOST through the shared detail helper.
			String linkurl = Constants.HOST + "automobile/illegalGuaGuaKa.html";
			Tools.skipActiveDetails(getActivity(), linkurl, "");
		}

		// 积分
		@JavascriptInterface
		public void pointController() {
			BreakRuleLogger.log("H5调用");
			Intent intent = new Intent(getActivity(), MyScoreActivity.class);
			intent.putExtra("from", "guaguale");
			startActivity(intent);

			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

		}

		// 支付成功
		@JavascriptInterface
		public void payAction(String businessType, String noticeNo, String orderNO) {
			LogUtil.v("hehe", "网页过来的     " + businessType + "     " + noticeNo + "    " + orderNO);
			Intent intent = new Intent(getActivity(), PayFinishActivity.class);
			intent.putExtra("queryType", businessType);
			intent.putExtra("noticeNo", noticeNo);
			intent.putExtra("orderNo", orderNO);
			startActivity(intent);
			// This screen closes once the payment result screen is started, so back from there
			// does not return to the paid page.
			finish();
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}

		/**
		 * Opens the login screen as a dialog with request code 501; onActivityResult recognises
		 * its answer by result code 501 and passes the uid to window.goNext.
		 */
		@JavascriptInterface
		public void htmlLogin(String title) {
			LogUtil.v("RegisterAndLoginActivity", title);
			Intent loginIntent = new Intent(getActivity(), RegisterAndLoginActivity.class);
			loginIntent.putExtra("showtitle", title);
			loginIntent.putExtra("isDialog", true);
			startActivityForResult(loginIntent, 501);
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}

		// 消息中心
		@JavascriptInterface
		public void messageController() {
			BreakRuleLogger.log("H5调用");
			Intent intent = new Intent(getActivity(), com.pingan.carowner.activity.MessagesActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}

		/**
		 * Starts login with AboutCarActivity as the origin and a target name for the screen to use
		 * after login.
		 */
		@JavascriptInterface
		public void registerAndLogin() {
			Intent intent = new Intent(getActivity(), RegisterAndLoginActivity.class);
			intent.putExtra("loginFrom", AboutCarActivity.class.getName());
			intent.putExtra("to", "qiangbaofei");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}

		/**
		 * Opens the car screen with reportQBF set; onResume pushes user data to the page when
		 * Constants.fromAddCarToQBF is set.
		 */
		@JavascriptInterface
		public void addCar() {
			Intent intent = new Intent(getActivity(), AboutCarActivity.class);
			intent.putExtra("reportQBF", true);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}

		/**
		 * Sends the title as both title and text to the share screen with the friends target.
		 */
		@JavascriptInterface
		public void shareWithFriends(String title, String url) {
			TalkingdataCommon.addTalkData(context, "分享朋友圈", "分享朋友圈", null);
			Intent intent = new Intent(getActivity(), WXEntryActivity.class);
			// The user id is appended after "?", so url must carry no query of its own.
			intent.putExtra("url", url + "?aopsID=" + Preferences.getInstance(context).getUid());
			intent.putExtra("img", R.drawable.share_icon);
			intent.putExtra("title", title);
			intent.putExtra("content", title);
			intent.putExtra("type", "wxfriend");
			// 抢报费
			intent.putExtra("qbf", true);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}

		/**
		 * Opens the score detail screen with fixed score and origin extras.
		 */
		@JavascriptInterface
		public void viewJifen() {
			Intent intent = new Intent(getActivity(), ScoreDetailActivity.class);
			intent.putExtra("score", "bx");
			intent.putExtra("from", "qbf");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}

	}

	/**
	 * Receives the page's back answer; res is volatile because the bridge thread writes it while
	 * the UI thread reads it in checkJSBack.
	 */
	public class GoBack {
		public volatile int res = -1;

		@JavascriptInterface
		public void canBack(int i) {
			res = i;
		}
	}

	/**
	 * CordovaInterface: plugins get this activity and the shared thread pool from these two
	 * methods.
	 */
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	/**
	 * Logs plugin messages and returns null for each one.
	 */
	@Override
	public Object onMessage(String id, Object data) {
		PALog.d(TAG, "onMessage(" + id + "," + data + ")");
		return null;
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		this.activityResultCallback = plugin;
	}

	/**
	 * Called by plugins; the callback is stored both here and on the application object, and
	 * background running is paused while a plugin waits for its result.
	 */
	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		mapp.activityResultCallback = command;
		this.activityResultCallback = command;
		// Saved here and restored in onResume after the started activity returns.
		this.activityResultKeepRunning = this.keepRunning;

		if (command != null) {
			this.keepRunning = false;
		}

		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Handles native results first (login by result code 501, camera by request code 1), then
	 * forwards the result to a waiting plugin, if any.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// 活动登录返回
		if (resultCode == 501) {
			// The uid is inserted between single quotes in the script, so its value becomes part
			// of the script text.
			if (intent != null) {
				String uid = intent.getStringExtra("uid");
				LogUtil.v("xx", "uid====>  " + uid);
				if (appView != null) {
					appView.loadUrl("javascript:window.goNext ('" + uid + "')");
				}
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			if (intent != null) {

				// Image bytes from the camera are processed on a new thread; message 1 then runs
				// the handler's case 2 body, which sends Constants.vehicle_reg and engine_reg to
				// window.carInfoCallback.
				final byte[] A_data = intent.getByteArrayExtra("A_data");
				new Thread() {
					@Override
					public void run() {
						ReCogData reCogData = new ReCogData(context, A_data);
						reCogData.ReCogPicData();
						handler.sendEmptyMessage(1);

					}
				}.start();

			}
		} else if (requestCode == 1 && this.activityResultCallback == null) {
			// the camera closed; a plugin's request (a page's login) also uses code 1
			appView.loadUrl("javascript:window.carInfoCallback('close','close')");
		}
		// With no live callback, the plugin saved by class name in onSaveInstanceState is looked
		// up by that name.
		CordovaPlugin callback = this.activityResultCallback;
		if (callback == null && this.initCallbackClass != null) {
			this.activityResultCallback = appView.pluginManager.getPlugin(this.initCallbackClass);
			callback = this.activityResultCallback;
		}
		// a plugin's request is answered once, as Cordova's own activity does
		this.activityResultCallback = null;
		if (callback != null) {
			PALog.d(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
			PALog.d(TAG, "We have a callback to send this result to");
			callback.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * Saves the waiting plugin's class name so a recreated activity can route the pending result;
	 * onCreate reads it back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (this.activityResultCallback != null) {
			String cClass = this.activityResultCallback.getClass().getName();
			outState.putString("callbackClass", cClass);
		}
	}

	/**
	 * Registers a plugin service only once the view and its plugin manager exist.
	 */
	@Deprecated
	public void addService(String service, String className) {
		if (appView != null && appView.pluginManager != null) {
			appView.pluginManager.addService(service, className);
		}
	}

	/**
	 * Finishes when a launcher MAIN intent reaches an activity that is not the root of its task.
	 */
	private void checkIntents() {
		Intent intent = getIntent();
		String intentAction = intent.getAction();
		if (!isTaskRoot() && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null
				&& intentAction.equals(Intent.ACTION_MAIN)) {
			PALog.d("Cordova", "This isn't the root activity. Clearing it and returning to the root activity.");
			this.finish();
		}
	}

	/**
	 * Reads KeepRunning from the intent, default true, before each load; onPause and onResume pass
	 * it on to the view.
	 */
	public void loadUrl(String url) {

		this.keepRunning = getBooleanProperty("KeepRunning", true);
		appView.loadUrl(url);
	}

	/**
	 * Reads an intent extra under the lowercased name. A Boolean is used as is; for another type
	 * the ClassCastException path compares its text with "true", so a String "true" gives true and
	 * anything else false; a missing key gives defaultValue.
	 */
	public boolean getBooleanProperty(String name, boolean defaultValue) {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			return defaultValue;
		}
		Boolean p;
		String key = name.toLowerCase(Locale.getDefault());
		try {
			p = (Boolean) bundle.get(key);
		} catch (ClassCastException e) {
			String text = bundle.get(key).toString();
			if ("true".equals(text)) {
				p = true;
			} else {
				p = false;
			}
		}

		if (p == null) {
			return defaultValue;
		}
		return p;
	}

	/**
	 * Reads a String extra under the lowercased name, or defaultValue when it is missing or there
	 * are no extras.
	 */
	public String getStringProperty(String name, String defaultValue) {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			return defaultValue;
		}
		Object p = bundle.getString(name.toLowerCase(Locale.getDefault()));
		if (p == null) {
			return defaultValue;
		}
		return (String) p;
	}

	/**
	 * Pauses the view's timers and plugins unless the activity is already exiting.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		PALog.d(TAG, "Paused the application!");
		if (this.activityState == ACTIVITY_EXITING) {
			return;
		} else {
			if (appView != null)
				appView.handlePause(keepRunning);
		}
	}

	/**
	 * Reuses this activity for a new URL: the current load is stopped and cleared, the intent is
	 * replaced so later extra reads see the new one, and the page is loaded again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (appView != null) {
			appView.onNewIntent(intent);
			appView.stopLoading();
			appView.clearView();
			setIntent(intent);
			webview_url = intent.getStringExtra(WEBVIEW_URL);
			initFromIntent();
		}
	}

	/**
	 * Pushes user data to the page after login or adding a car, reloads some pages, and then
	 * resumes the view's plugins except on the first resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (appView != null) {
			// Each flag triggers one push of uid, token, app version and whether no car number is
			// stored, and is then cleared.
			if (Constants.fromLoginToQBF) {
				String aopsID = Preferences.getInstance(context).getUid();
				// addCar is true when the stored car number is empty.
				boolean addCar = Preferences.getInstance(context).getCarNumber().equals("") ? true : false;
				String access_token = Preferences.getInstance(context).getToken();
				String appversion = DeviceInfoUtil.getVersionName(this);
				appView.loadUrl("javascript:window.pushNewsDate ('" + aopsID + "','" + access_token + "','" + appversion
						+ "','" + addCar + "')");
				Constants.fromLoginToQBF = false;
			}
			if (Constants.fromAddCarToQBF) {
				String aopsID = Preferences.getInstance(context).getUid();
				boolean addCar = Preferences.getInstance(context).getCarNumber().equals("") ? true : false;
				String access_token = Preferences.getInstance(context).getToken();
				String appversion = DeviceInfoUtil.getVersionName(this);
				appView.loadUrl("javascript:window.pushNewsDate ('" + aopsID + "','" + access_token + "','" + appversion
						+ "','" + addCar + "')");
				Constants.fromAddCarToQBF = false;
			}
			// Skipped on the first resume after initFromIntent; later ones reload the start URL if
			// nothing is loaded, or reload the two event pages in place.
			if (!isStart && showSetNetwork()) {
				String url = appView.getUrl();
				if (TextUtils.isEmpty(url)) {
					loadUrl(webview_url);
					return;

				}

				if (url.indexOf("icore_aops_event/throbAct/rp_index.html") >= 0) {
					loadUrl(url);
					return;
				}

				if (url.indexOf("icore_aops_event/throbAct/rp_actmain.html") >= 0) {
					loadUrl(url);
					return;
				}
			}
			isStart = false;

			// Config is read again on each resume; the error URL read below is only logged.
			Config.init(this);
			PALog.d(TAG, "Resuming the App");
			String errorUrl = getStringProperty("ErrorUrl", null);
			PALog.d(TAG, "CB-3064: The errorUrl is " + errorUrl);

			// The first resume only marks the activity running, since the view has not been paused
			// yet.
			if (this.activityState == ACTIVITY_STARTING) {
				this.activityState = ACTIVITY_RUNNING;
				return;
			}

			appView.handleResume(keepRunning, this.activityResultKeepRunning);
			// If app doesn't want to run in background
			if (!keepRunning || this.activityResultKeepRunning) {
				// Restore multitasking state
				if (this.activityResultKeepRunning) {
					// Restores the keepRunning value saved when a plugin started an activity, and
					// clears the saved copy.
					this.keepRunning = this.activityResultKeepRunning;
					this.activityResultKeepRunning = false;
				}
			}
		}
	}

	/**
	 * Shows or hides the share button; it changes a view, so it must run on the UI thread.
	 */
	public void showSharebutton(boolean show) {
		if (show) {
			tv_share.setVisibility(View.VISIBLE);
		} else {
			tv_share.setVisibility(View.GONE);
		}
	}

	private String getBackName(String url) {
		String rest = "";
		String encoded;
		String decoded = "";

		int backNameIndex = url.indexOf("backUIName=");

		// The value is taken only when the key is found past index 0; 11 is the length of
		// "backUIName=".
		if (backNameIndex > 0) {
			rest = url.substring(backNameIndex + 11, url.length());
		}

		// With no "&" after the value, the rest of the URL is used.
		int andIndex = rest.indexOf("&");
		if (andIndex > 0) {
			encoded = rest.substring(0, andIndex);
		} else {
			encoded = rest;
		}

		try {
			decoded = URLDecoder.decode(encoded, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return decoded;

	}

	/**
	 * Every finish gets the slide-right exit animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * Releases the view's plugins and stops watching SMS.
	 */
	@Override
	public void onDestroy() {
		PALog.d(TAG, "CordovaActivity.onDestroy()");
		super.onDestroy();

		if (appView != null) {
			appView.handleDestroy();
		} else {
			activityState = ACTIVITY_EXITING;
		}
		if (dynimicCode != null) {
			dynimicCode.unregisterContentObserver();
		}
	}

	/**
	 * Called by the SMS watcher with a code, which is placed between single quotes in a call to
	 * window.autoFillValidCode.
	 */
	@Override
	public void setCode(String code) {
		if (appView != null) {
			appView.loadUrl("javascript:window.autoFillValidCode ('" + code + "')");
		}
	}

	/**
	 * 搭建Web Client
	 * 
	 */
	class PGWebClient extends CordovaChromeClient {
		/**
		 * Chrome client that puts each page title into the title bar.
		 */
		public PGWebClient(CordovaInterface cordova) {
			super(cordova);
		}

		/** Instantiate the WebChromeClient. */
		public PGWebClient(CordovaInterface ctx, CordovaWebView app) {
			super(ctx, app);
		}

		/**
		 * Runs for every page title, so the bar always shows the latest page's title.
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			titleTv.setText(title);
			BreakRuleLogger.log("titleTv");
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
		}

	}

	/**
	 * Web client that routes order list URLs to a native screen, serves resources from caches and
	 * updates the title bar per page.
	 */
	class WebviewClient extends CordovaWebViewClient {
		public WebviewClient(CordovaInterface cordova) {
			super(cordova);
		}

		public WebviewClient(CordovaInterface cordova, CordovaWebView view) {
			super(cordova, view);
		}

		/**
		 * Order list links open the native order screen instead of loading; returning true stops
		 * the web view from loading them.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			if (url.contains("insureOrderListManager")) {
				// A plain contains test, so "orderStatus=12" also selects status "1".
				if (url.contains("orderStatus=1")) {

					Intent nextIntent = new Intent(getActivity(), MyOrderFormActivity.class);
					nextIntent.putExtra("orderStatus", "1");
					nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					nextIntent.putExtra(SHOW_MENU, true);
					startActivity(nextIntent);

				} else {

					Intent nextIntent = new Intent(getActivity(), MyOrderFormActivity.class);
					nextIntent.putExtra("orderStatus", "0");
					nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					nextIntent.putExtra(SHOW_MENU, true);
					startActivity(nextIntent);

				}
				return true;
			} else {
				return super.shouldOverrideUrlLoading(webview, url);
			}
		}

		/**
		 * Serves a resource from bundled assets, then from the SD-card cache, else lets the
		 * network load it; a cache miss starts a download so a later request can be served from
		 * disk.
		 */
		@Override
		@SuppressLint("NewApi")
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			long time1 = System.currentTimeMillis();
			String Type = "";
			// The cache path drops the query; without "?" it is cut at the first "&", so
			// "a.js?v=2" and "a.js" share one cache entry.
			int wenhaoIndex = url.indexOf("?");
			int andIndex;

			String file_uri = null;
			if (wenhaoIndex > 0) {
				file_uri = url.substring(0, wenhaoIndex);
			} else {
				andIndex = url.indexOf("&");
				if (andIndex > 0) {
					file_uri = url.substring(0, andIndex);
				} else {
					file_uri = url;
				}
			}
			// The first matching extension wins, so a URL containing both ".js" and ".html" gets
			// the script type.
			if (url.indexOf(".js") > 0) {
				Type = "application/x-javascript";
			} else if (url.indexOf(".html") >= 0) {
				Type = "text/html";
			} else if (url.indexOf(".css") >= 0) {
				Type = "text/css";
			} else if (url.indexOf(".jpg") >= 0) {
				Type = "image/jpeg";
			} else if (url.indexOf(".gif") >= 0) {
				Type = "image/gif";
			} else if (url.indexOf(".png") >= 0) {
				Type = "image/png";
			}

			String file_name = FileUtil.getFileNameByUrl(file_uri);
			String requri_path1 = "upingan";
			int requri_path1_index;
			String requri_path2 = "icore_aops_service_dmz";
			int requri_path2_index;
			// A segment that is missing is stored as 0, and the checks below use > 0, so a segment
			// at index 0 counts as missing too.
			if (file_uri.indexOf(requri_path1) == -1) {
				requri_path1_index = 0;
			} else {
				requri_path1_index = file_uri.indexOf(requri_path1);
			}
			if (file_uri.indexOf(requri_path2) == -1) {
				requri_path2_index = 0;
			} else {
				requri_path2_index = file_uri.indexOf(requri_path2);
			}
			// These pages and scripts, and any URL containing "weixin", always go to the network
			// and are never cached.
			if (url.indexOf("icore_aops_event/throbAct/rp_index.html") >= 0) {
				return super.shouldInterceptRequest(view, url);
			}
			if (url.indexOf("icore_aops_event/throbAct/rp_actmain.html") >= 0) {
				return super.shouldInterceptRequest(view, url);
			}
			if (url.indexOf("payment.js") >= 0) {
				return super.shouldInterceptRequest(view, url);
			}
			if (url.contains("redpacket/index.html")) {
				return super.shouldInterceptRequest(view, url);
			}
			if (url.indexOf("illegalGuaGuaKa.html") >= 0) {
				return super.shouldInterceptRequest(view, url);
			}
			if (url.indexOf("weixin") >= 0) {
				return super.shouldInterceptRequest(view, url);
			}
			// Asset serving happens only when the stored preference allows it; a failed open falls
			// through to the next source.
			if (Preferences.getInstance(context).CandReadAsset()) {
				if (requri_path1_index > 0) {
					try {
						String assets_url = file_uri.substring(requri_path1_index, file_uri.length());
						InputStream is = getAssets().open(assets_url);

						long time2 = System.currentTimeMillis();
						PALog.w(TAG, "assets cache===shouldInterceptRequest===" + assets_url);
						PALog.w(TAG, "upingan 目录解析一个文件时间 =" + String.valueOf(time2 - time1));
						return new WebResourceResponse(Type, "utf-8", is);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (requri_path2_index > 0) {
					if (Preferences.getInstance(context).CandReadAsset()) {
						try {
							String assets_url = file_uri.substring(requri_path2_index, file_uri.length());
							InputStream is = getAssets().open(assets_url);
							long time2 = System.currentTimeMillis();
							return new WebResourceResponse(Type, "utf-8", is);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						return super.shouldInterceptRequest(view, url);
					}
				}
			}
			// With no SD card, the disk cache is skipped and the network is used.
			if (!FileUtil.ExistSDCard()) {
				PALog.w(TAG, "SD card is not avaiable/writeable right now.");
				return super.shouldInterceptRequest(view, url);

			}
			long time3 = System.currentTimeMillis();

			if (checkURL(file_name, strarr)) {
				long time4 = System.currentTimeMillis();
				PALog.w(TAG, "new prop 花费了时间=" + String.valueOf((time4 - time3)));
				// The cache key is the MD5 of the URL without its query; the properties file maps
				// the key to a stored file name.
				String filekey = Md5Util.makeMd5Sum(file_uri.getBytes());

				Object cname = proUtil.getProperties().get(filekey);
				if (cname != null) {
					file_name = cname.toString();
					PALog.w(TAG, "sdk cache===shouldInterceptRequest===" + url);
					File file = new File(PropertiesUtil.path_h5cache_path + "/" + file_name);
					FileInputStream is;
					try {
						is = new FileInputStream(file);

						long time2 = System.currentTimeMillis();

						return new WebResourceResponse(Type, "utf-8", is);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					// On a miss the current request still goes to the network; the background
					// download saves "key_name" and records it in the properties file for the next
					// request.
					downloadfilename = file_name;
					downloadfilekey = filekey;
					downloadurl = url;
					final String dlFileName = file_name;
					final String dlFileKey = filekey;
					final String dlUrl = url;

					new Thread(new Runnable() {
						@Override
						public void run() {
							FileUtil.downloadFile(PropertiesUtil.path_h5cache_path + "/" + dlFileKey + "_"
									+ dlFileName, dlUrl);
							proUtil.setProperties(dlFileKey, dlFileKey + "_" + dlFileName);
						}
					}).start();

				}
			}
			// Also reached when a cached file has gone missing or the extension is not cacheable.
			PALog.w(TAG, "no cache===shouldInterceptRequest===" + url);
			return super.shouldInterceptRequest(view, url);
		}

		/**
		 * Decides whether a file name may use the SD-card cache: names containing ".jsp", ".json"
		 * or ".css" are refused, and others need one of the listed extensions past index 0, so
		 * "app.js" passes and "style.css" does not.
		 */
		public boolean checkURL(final String url, final String strarr[]) {
			if (url.indexOf(".jsp") > 0 || url.indexOf(".json") > 0 || url.indexOf(".css") > 0) {
				return false;
			} else {
				for (int mi = 0; mi < strarr.length; mi++) {
					if (url.indexOf("." + strarr[mi]) > 0) {
						return true;
					}
				}

				return false;
			}
		}

		/**
		 * Returns true when filename equals an entry of filearr, and false for an empty array.
		 */
		public boolean checkAssetsFile(final String filename, final String filearr[]) {
			boolean isFlag = false;
			for (int i = 0; i < filearr.length; i++) {
				if (filename.equals(filearr[i])) {
					isFlag = true;
					break;
				}
			}
			return isFlag;
		}

		/**
		 * Updates the title bar buttons for the starting URL and blocks a restart of the URL that
		 * last failed; about:blank is ignored entirely.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// The "wst" bridge is added again on each page start.
			PhonegapWebViewActivity.this.appView.addJavascriptInterface(jstojavaInterface, "wst");

			if (!url.equals("about:blank")) {
				// Any URL containing illegalAction opens the scratch-card page instead, and the
				// starting URL is not passed to Cordova.
				if (url.contains("illegalAction")) {
					BreakRuleLogger.log("截取");
					String linkurl = "http://203.0.113.10:48002/icore_aops/automobile/illegalGuaGuaKa.html";
					Tools.skipActiveDetails(getActivity(), linkurl, "");
				} else if (url.equalsIgnoreCase("PAMS://claimImageUpload.html")) {
					getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					finish();
				} else {

					// The order finish page gets a share button with fixed text; other pages hide
					// it.
					if (url.contains("memberHasFinishOrder.html")) {
						tv_share.setVisibility(View.VISIBLE);
						tv_share.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								String content = "\"好车主\"购买车险，下单即享15%优惠，还能赢取红包和积分！手机购买，随时随地，想买就买！";
								String title = "\"好车主\"之买车险";
								Tools.shareMsg(getActivity(), title, content);
							}
						});
					} else {
						tv_share.setVisibility(View.GONE);
					}
					// The label is given the decoded backUIName text and a wrapping width, but
					// either way it is left hidden.
					if (getBackName(url).length() > 0) {
						backName.setText(getBackName(url));
						ViewGroup.LayoutParams lay_parmams = backName.getLayoutParams();
						lay_parmams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						lay_parmams.height = ViewGroup.LayoutParams.MATCH_PARENT;

						backName.setBackgroundDrawable(null);
						backName.setVisibility(View.GONE);
					} else {
						backName.setVisibility(View.GONE);
					}
					// Only the claims process detail page shows the call button, which opens the
					// claim call screen.
					if (url.contains("claimsProcess.html")) {// 如果是理赔流程详情页
						tv_call.setVisibility(View.VISIBLE);
						tv_call.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(getActivity(), ClaimCallActivity.class);
								startActivity(intent);
								getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
							}
						});
					} else {
						tv_call.setVisibility(View.GONE);
					}
					if (url.contains("claimsProcess")) {
						suUrl = "claimsProcess";
					}
					// The same URL starting again after a failure is stopped and cleared instead
					// of retried.
					if (!TextUtils.isEmpty(failUrl) && failUrl.equals(url)) {
						view.stopLoading();
						view.clearView();
					} else {
						failUrl = null;
						// On order pages the back button stays hidden while showMenu is set;
						// elsewhere it follows SHOW_BACK.
						if (showMenu && !TextUtils.isEmpty(url) && url.startsWith(Constants.APP_PHONEGAP_ORDER)) {
							backBtn.setVisibility(View.GONE);
						} else {
							backBtn.setVisibility(showBack ? View.VISIBLE : View.GONE);
						}
						super.onPageStarted(view, url, favicon);
					}
				}
			}
		}

		/**
		 * Skips Cordova's finish handling for order list URLs; the success scheme, matched
		 * case-insensitively, opens the score screen and closes this one.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			if (!url.contains("insureOrderListManager")) {
				super.onPageFinished(view, url);
				PALog.w(TAG, "============page is finish url:" + url);
				if (url.toUpperCase().contains("AOPS://wltSuccess".toUpperCase())) {
					startActivity(new Intent(PhonegapWebViewActivity.this, MyScoreActivity.class));
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			}

		}

		/**
		 * Records the failing URL so onPageStarted blocks it, clears the view and closes the
		 * loading dialog before Cordova's own error handling.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			PALog.w(TAG, "============page is Error failingUrl:" + failingUrl);
			failUrl = failingUrl;
			view.stopLoading();
			view.clearView();

			MessageDialogUtil.dismissLoadingDialog();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.FROYO)
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError err) {
			// Invalid certificates are rejected
			handler.cancel();
			// Cordova's own SSL handling is not called; the loading dialog is closed so the failed
			// load leaves no spinner.
			MessageDialogUtil.dismissLoadingDialog();
		}

	}

	/**
	 * Created with the activity on the UI thread, so bridge and worker threads post view changes
	 * here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Case 1 has no break and runs the case 2 body: it sends the recognised vehicle and
			// engine values to the page and closes the loading dialog.
			case 1:

			case 2:
				appView.loadUrl("javascript:window.carInfoCallback('" + Tools.changeText(Constants.vehicle_reg) + "','"
						+ Tools.changeText(Constants.engine_reg) + "')");
				MessageDialogUtil.dismissLoadingDialog();
				break;
			// Applies showShare set by shareStatus: visible uses a fixed share message, hidden
			// sets a click listener that asks the page to run shareAwardPage.
			case 999:
				if (showShare) {
					tv_share.setVisibility(View.VISIBLE);
					tv_share.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							String content1 = "我在好车主\"擦神灯赢1000万大奖\"活动中赢到红包了，小伙伴快来一起擦神灯！";
							String title1 = "\"好车主\"之擦神灯";
							Tools.shareMsg(getActivity(), title1, content1);

							TalkingdataCommon.addTalkData(context, "点击擦神灯分享按钮", "点击擦神灯分享按钮", null);

						}
					});
				} else {
					tv_share.setVisibility(View.GONE);
					tv_share.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (appView != null) {
								appView.loadUrl("javascript:shareAwardPage()");
							}
						}
					});
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Reports start and stop to the instrumentation library's application state monitor.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}
}
