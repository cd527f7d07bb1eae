/*
 * Hosts one WebView inside a pull-to-refresh scroll view and drives H5 pages for orders, policies,
 * claims and payments. The start URL from the intent is normalized, built and loaded.
 * FPGWevViewClient then reacts to each page start and finish: it toggles the loading dialog,
 * pull-to-refresh, the call button and the error view, and it opens native order or policy screens
 * when certain URLs appear. Its request hook serves some paths from assets and caches static files
 * on external storage through H5CacheStore. Payment results are pushed into the page on resume,
 * SMS codes arrive through setCode, and back navigation depends on comeFlag, the start URL and the
 * current URL.
 */
package com.pingan.carowner.browser.deprecated;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.ClaimCallActivity;
import com.pingan.carowner.activity.MyPaEnhanceInsuranceActivity;
import com.pingan.carowner.activity.MyPaInsurancePolicyDetailActivity;
import com.pingan.carowner.activity.MyPaOrderFormActivity;
import com.pingan.carowner.entity.Owner;
import com.pingan.carowner.entity.ReFreshPhonegapWebViewJSToJava;
import com.pingan.carowner.lib.common.pay.AlipayPayHelper;
import com.pingan.carowner.lib.common.pay.AlipayResultState;
import com.pingan.carowner.lib.common.pay.WxPayHelper;
import com.pingan.carowner.lib.common.pay.WxPayResultState;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ClaimRequest;
import com.pingan.carowner.lib.util.FileUtil;
import com.pingan.carowner.lib.util.H5CacheStore;
import com.pingan.carowner.lib.util.LogUtil;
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
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own click listener, SMS code listener for SmsCodeObserver, and WeChat SDK event
 * handler.
 */
public class ReFreshPhonegapWebViewActivity extends Activity implements OnClickListener,
        SmsCodeObserver.SmsCodeListener, IWXAPIEventHandler {
    private static final String TAG = ReFreshPhonegapWebViewActivity.class.getSimpleName();
    /**
     * Intent extra key for the start URL; when it is missing, onCreate returns before any layout
     * is set, so appView and the views stay null.
     */
    public static final String WEBVIEW_URL = "WEBVIEW_URL";
    /**
     * Both this extra and SHOW_BACK are read in initFromIntent and default to true when absent.
     */
    public static final String SHOW_TITLE = "showTitle";
    public static final String SHOW_BACK = "showBack";
    /**
     * Filled from the "come" extra, with "" when absent, so the equals and contains checks on it
     * never see null.
     */
    public String comeFlag = "";
    /**
     * Passed on to the policy detail screen together with planCode when back navigation returns
     * there.
     */
    public String policyNo = "";
    public String planCode = "";
    private Context context;
    public WebView appView;
    public IWXAPI api;
    MainApplication mainApp;
    /**
     * Maps the MD5 of a query-free resource URL to the name of its cached file under
     * H5CacheStore.CACHE_DIR.
     */
    H5CacheStore proUtil;

    protected WebViewClient webViewClient;
    private String webview_url;
    PullToRefreshScrollView scrollview;
    /**
     * Static, so every instance shares it; onPageStarted sets it for some URL patterns, and for
     * any other URL the previous value stays and is applied again.
     */
    public static boolean isReFresh = true;
    private TextView tv_call;

    /**
     * Set by the pull-to-refresh listener; the next onPageStarted skips the loading dialog and
     * resets the flag.
     */
    boolean isRefreshIng = false;
    private String initCallbackClass;
    private ReFreshPhonegapWebViewJSToJava jstojavaInterface;
    private GoBack goBackInterface;

    private TextView titleTv;
    private View backBtn;

    private SmsCodeObserver dynimicCode; // 注册内容观察者，监控短信

    /**
     * activityState starts at 0 (STARTING) and onResume moves it to RUNNING on the first pass.
     */
    private static int ACTIVITY_STARTING = 0;
    private static int ACTIVITY_RUNNING = 1;
    private static int ACTIVITY_EXITING = 2;
    private int activityState = 0;
    /**
     * loadUrl refreshes this from the "keeprunning" extra; onResume may overwrite it from
     * activityResultKeepRunning.
     */
    protected boolean keepRunning = true;
    protected boolean activityResultKeepRunning;
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private boolean showBack;
    /**
     * Static record of the last uncached resource request; the download thread works from its own
     * final copies, not from these fields.
     */
    public static String downloadurl;
    public static String downloadfilename;
    public static String downloadfilekey;
    /**
     * The three payment helpers are created in onCreate before appView is assigned, so they are
     * non-null whenever appView is.
     */
    public WxPayHelper wxPay;
    public AlipayPayHelper alipay;
    public PafPayHelper pafPay;
    /**
     * Error view shown on load failure; its visibility also blanks the title and drives the
     * payconfirm back path.
     */
    private TextView faileReflash;
    /**
     * Set by initFromIntent after it loads, so the first onResume that follows does not load the
     * same URL a second time.
     */
    private boolean isStart;
    /**
     * URL of the last failed load; a later page start for the same URL is stopped, so the error
     * view stays visible.
     */
    private String failUrl;
    /**
     * Set when the payconfirm flow reaches the policy list; goBackToClaim forwards it as an extra.
     */
    private boolean isPayFinish;

    /**
     * Called when the activity is to be shut down.
     */
    @Override
    public void onDestroy() {
        LogUtil.error(TAG, "CordovaActivity.onDestroy()");
        super.onDestroy();
        // Null when onCreate returned early for a missing URL, so the check is needed before
        // unregistering.
        if (dynimicCode != null) {
            dynimicCode.unregister(); // 取消注册监听
        }
    }

    /**
     * Called when the activity receives a new intent.
     **/
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // appView is null if the first intent had no URL; in that case the new URL is ignored.
        if (this.appView != null) {
            this.appView.stopLoading();
            this.appView.clearView();
            // setIntent must come before initFromIntent, because that method reads its extras from
            // getIntent().
            setIntent(intent);
            webview_url = intent.getStringExtra(WEBVIEW_URL);
            initFromIntent();
        }
        // 微信支付 回调
        if (api != null) {
            // The WeChat SDK parses the intent and reports back through onReq or onResp, both of
            // which are empty here.
            setIntent(intent);
            api.handleIntent(intent, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appView != null) {
            // Payment results are static flags. Each one is pushed to the page once and then
            // cleared, for example errCode 0 gives window.wxPayResult
            // ('0','<errStr>','<transaction>').
            if (WxPayResultState.hasResult) {
                String wxPayResult = "javascript:window.wxPayResult ('" + WxPayResultState.errCode + "','"
                        + WxPayResultState.errStr + "','" + WxPayResultState.transaction + "')";
                appView.loadUrl(wxPayResult);
                WxPayResultState.hasResult = false;
                // The WeChat SDK does not close the helper's loading dialog itself, so a
                // successful result (errCode 0) cancels it here.
                if (WxPayResultState.errCode == 0 && wxPay.getDialog() != null && wxPay.getDialog().isShowing()) {// 微信支付在sdk里面，需要在这里关闭payhelper的加载框
                    wxPay.getDialog().cancel();
                }
            }

            if (AlipayResultState.hasResult) {
                String alipayResult = "javascript:window.alipayResult('"
                        + AlipayResultState.resultStatus
                        + "','"
                        + AlipayResultState.resultNo
                        + "','"
                        + AlipayResultState.resultMemo + "')";
                appView.loadUrl(alipayResult);
                AlipayResultState.hasResult = false;
            }

            // Loads again only when the WebView still has no URL, the network is up, and this is
            // not the resume right after initFromIntent. Trace: onCreate loads while offline, so
            // the URL stays empty; the first resume only clears isStart; a later resume with the
            // network up loads webview_url.
            if (!isStart && BitmapLoader.isNetworkAvailable(this) && TextUtils.isEmpty(appView.getUrl())) {
                loadUrl(webview_url);
            } else {
                isStart = false;
                LogUtil.error(TAG, "Resuming the App");

                // The "errorurl" extra is only logged here.
                String errorUrl = this.getStringProperty("ErrorUrl", null);
                LogUtil.error(TAG, "CB-3064: The errorUrl is " + errorUrl);
                // The first resume marks the activity as running; later resumes copy a pending
                // activityResultKeepRunning into keepRunning and clear it.
                if (this.activityState == ACTIVITY_STARTING) {
                    this.activityState = ACTIVITY_RUNNING;
                } else if (!this.keepRunning || this.activityResultKeepRunning) {
                    if (this.activityResultKeepRunning) {
                        this.keepRunning = this.activityResultKeepRunning;
                        this.activityResultKeepRunning = false;
                    }
                }
            }
        }
    };

    /**
     * 返回主动调用
     */
    public int checkJSBack() {
        // Calls the page's window.back if it exists and maps its result to 2 when it returns 2, 1
        // for other truthy values and -1 otherwise; without window.back it reports -1. The answer
        // arrives through the goBackInterface bridge on a bridge thread.
        appView.loadUrl("javascript:if(window.back){(function(){var r=window.back();window.goBackInterface.canBack(r === 2 ? 2 : r ? 1 : -1)})()}else{window.goBackInterface.canBack(-1)}");

        try {
            // Blocks the calling thread for 200 ms to give the bridge time to write res before it
            // is read below.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // res keeps its last value between calls and starts at -1, so a page that has not answered
        // within 200 ms yields the previous value.
        return goBackInterface.res;
    }

    /** 是否允许返回JS页面 */
    public class GoBack {
        /**
         * Volatile because the JS bridge thread writes it and the UI thread reads it in
         * checkJSBack.
         */
        public volatile int res = -1;

        @JavascriptInterface
        public void canBack(final int value) {
            // The value is dropped when appView is null; the log shows the old value before it is
            // replaced.
            if (null != appView) {
                LogUtil.info("sun", "res-----   "+res);
                res = value;
            }
        }

    }

    class PGWebClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        // 获取 H5页面 标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // While the error view is visible the title is blanked, and onBackAction treats a
            // blank title as a failed page in the payconfirm flow.
            if (faileReflash.getVisibility() != View.VISIBLE) {
                titleTv.setText(title);
            } else {
                titleTv.setText("");
            }

        }
    }

    class FPGWevViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            // 把拨打电话交给手机系统处理
            if (url.startsWith("tel:")) {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
                result = true;
            }
            else {
                result = super.shouldOverrideUrlLoading(view, url);
            }

            return result;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Remembers the failing URL and shows the error view; onPageStarted uses failUrl to
            // keep that view up when the same URL starts again.
            LogUtil.warn(TAG, "============page is Error failingUrl:" + failingUrl);
            MessageDialogUtil.dismissLoadingDialog();
            failUrl = failingUrl;
            view.stopLoading();
            view.clearView();
            faileReflash.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.FROYO)
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.warn(TAG, "============page is SslError");
            // Any SSL error cancels the load, so the page never proceeds over that connection.
            handler.cancel();
        }

        // 核心拦截普通js资源修改
        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Runs for every resource request; the timing values only feed the log lines.
            long st2 = System.currentTimeMillis();

            String purl = url;
            int iIndex = purl.indexOf("?");
            if (iIndex > 0) {
                purl = purl.substring(0, iIndex);
            } else {
                iIndex = purl.indexOf("&");
                if (iIndex > 0) {
                    purl = purl.substring(0, iIndex);
                } else {
                    purl = url;
                }
            }

            // These shared scripts and styles, and the scratch-card page, always go to the network
            // and are never served from assets or the disk cache.
            if (url.indexOf("payment.js") > 0) {
                return super.shouldInterceptRequest(view, url);
            }
            if (url.indexOf("appFun.js") > 0) {
                return super.shouldInterceptRequest(view, url);
            }
            if (url.indexOf("dialog.js") > 0) {
                return super.shouldInterceptRequest(view, url);
            }
            if (url.indexOf("common.css") > 0) {
                return super.shouldInterceptRequest(view, url);
            }

            if(url.indexOf("illegalGuaGuaKa.html")>=0){
                return super.shouldInterceptRequest(view, url);
            }

            String fileNamestr = FileUtil.getFileName(purl);
            int upingan = 0;
            int dmz = 0;
            // Both markers count only when found past index 0, because 0 doubles as "absent"; the
            // same holds for the dmz marker below.
            if (purl.indexOf("upingan") == -1) {
                upingan = 0;
            } else {
                upingan = purl.indexOf("upingan");
            }

            if (purl.indexOf("icore_aops_service_dmz") == -1) {
                dmz = 0;
            } else {
                dmz = purl.indexOf("icore_aops_service_dmz");
            }

            // Asset mapping applies only to logged-in users; other users get the normal network
            // load.
            if (upingan > 0) {

                if (!UserSession.getInstance(context).isLoggedIn()) {
                    return super.shouldInterceptRequest(view, url);
                }

                // The asset path is the tail of the URL from the marker on, for example
                // ".../upingan/x.html" opens asset "upingan/x.html". If that asset is missing, the
                // method falls through to the later checks.
                String newfileNamestr = purl.substring(upingan, purl.length());
                InputStream localCopy;
                try {
                    localCopy = getAssets().open(newfileNamestr);
                    // Every intercepted response, assets and cache alike, is labelled text/html in
                    // UTF-8, whatever the file type.
                    return new WebResourceResponse("text/html", "utf-8", localCopy);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            if (dmz > 0) {
                if (!UserSession.getInstance(context).isLoggedIn()) {
                    return super.shouldInterceptRequest(view, url);
                }

                String newfileNamestr = purl.substring(dmz, purl.length());
                InputStream localCopy;
                try {
                    localCopy = getAssets().open(newfileNamestr);
                    return new WebResourceResponse("text/html", "utf-8", localCopy);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Without writable external storage there is no disk cache, so the request goes to the
            // network.
            if (!FileUtil.isSdCardAvailable()) {
                LogUtil.warn(TAG, "SD card is not avaiable/writeable right now.");
                return super.shouldInterceptRequest(view, url);
            } else {

                long st5 = System.currentTimeMillis();
                // Only file names that checkURL accepts as static types are cached; all others
                // skip straight to the network load at the end.
                if (checkURL(fileNamestr, strarr)) {// 在文件类型后缀范围内

                    // 在范围类
                    long st4 = System.currentTimeMillis();
                    LogUtil.warn(TAG, "new prop 花费了时间=" + String.valueOf(st4 - st5));
                    // The key is the MD5 of the query-free URL, so "a.js?v=1" and "a.js?v=2" share
                    // one cache entry.
                    String privatekey = Md5Util.md5(purl.getBytes());
                    Object value = proUtil.getCacheMap().get(privatekey);

                    if (value != null) { // 有缓存
                        String realfilename = value.toString();
                        LogUtil.warn(TAG, "sdk cache===shouldInterceptRequest===" + url);
                        FileInputStream stream;
                        try {
                            // A cache hit streams the stored file. If the file is gone, the
                            // exception is logged and the request falls through to the network.
                            stream = new FileInputStream(new File(H5CacheStore.CACHE_DIR + "/" + realfilename));

                            long st3 = System.currentTimeMillis();
                            LogUtil.warn(TAG, "新创建一个文件缓存时间 =" + String.valueOf(st3 - st2) + "new file 时间 ="
                                    + String.valueOf(st3 - st5));
                            return new WebResourceResponse("text/html", "utf-8", stream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else { // 没缓存

                        // On a miss, a background thread downloads the file to
                        // CACHE_DIR/<key>_<name> and records it in proUtil once the download
                        // returns. This request itself still loads from the network.
                        downloadfilename = fileNamestr;
                        downloadfilekey = privatekey;
                        downloadurl = url;
                        final String dlName = fileNamestr;
                        final String dlKey = privatekey;
                        final String dlUrl = url;
                        LogUtil.warn(TAG, "set cache===shouldInterceptRequest===" + url);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                FileUtil.downloadFile(H5CacheStore.CACHE_DIR + "/" + dlKey + "_"
                                        + dlName, dlUrl);
                                proUtil.put(dlKey, dlKey + "_" + dlName);
                            }
                        }).start();

                    }
                }
                // The APK download is started only inside this external-storage branch.
                if (url.contains("walletapp.example.apk")) {
                    BitmapLoader.downloadApk(ReFreshPhonegapWebViewActivity.this, url);
                }

                LogUtil.warn(TAG, "no cache===shouldInterceptRequest===" + url);

                // The default WebViewClient returns null, so the WebView fetches the resource
                // itself.
                return super.shouldInterceptRequest(view, url);
            }
        }

        /**
         * Exact, case-sensitive match of name against any element of arr.
         */
        public boolean checkAssetsFile(String name, String[] arr) {
            boolean found = false;
            for (int i = 0; i < arr.length; i++) {
                if (name.equals(arr[i])) {
                    found = true;
                    break;
                }
            }
            return found;
        }

        public boolean checkURL(String url, String[] arr) {
            boolean flag = false;
            // Rejects names containing ".jsp", ".json" or ".css" past index 0, then accepts any
            // name with "." plus one of the extensions past index 0. For example "app.js" is
            // accepted through ".js", while "style.css" is rejected by the first test even though
            // css is listed.
            if (url.indexOf(".jsp") <= 0 && url.indexOf(".json") <= 0 && url.indexOf(".css") <= 0) {
                for (String e : arr) {
                    if (url.indexOf("." + e) > 0) {
                        return true;
                    }
                }
                return flag;
            } else {
                return flag;
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onPageFinished(WebView view, String url) {

            // Every finished page closes the loading dialog and resizes the WebView to the scroll
            // view, which also hides the error view.
            MessageDialogUtil.dismissLoadingDialog();

            setLayout();

            LogUtil.info("sun", "onPageFinished------url:" + url);

            super.onPageFinished(view, url);

            // Pages with "breakruleOrder" in the URL and about:blank skip the rest of the
            // handling.
            if (!url.contains("breakruleOrder")) {
                if (!url.equals("about:blank")) {

                    // 2s后结束下拉刷新状态
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.onRefreshComplete();
                        }
                    }, 2000);

                    // 强制隐藏Dialog，20s
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MessageDialogUtil.dismissLoadingDialog();
                        }
                    }, 20000);

                    // Pages other than the claim process and the two policy pages end the dialog
                    // and refresh at once; those three rely on the delayed tasks above.
                    if (!url.contains("claimsProcess") && !url.contains("carownerPolicyDetail")
                            && !url.contains("carownerPolicyList")) {
                        MessageDialogUtil.dismissLoadingDialog();
                        scrollview.onRefreshComplete();
                    }

                    // Case-insensitive match on the success marker. It stores "Y" under
                    // "authWltStatus_<userId>" and on the owner record, then closes the screen.
                    if (url.toUpperCase().contains("AOPS://wltSuccess".toUpperCase())) {
                        String uid = UserSession.getInstance(context).getUserId();
                        SharedPreferences sf = UserSession.getInstance(context).getPreferences();
                        sf.edit().putString("authWltStatus_" + uid, "Y").commit();
                        Owner own = Owner.queryOwnerByaopsId();
                        own.setAuthWltStatus("Y");
                        Owner.updateOwner(own);
                        finish();
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

                    }
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // webUrl tracks the latest page start and drives onBackAction. The "wst" bridge is
            // added again on each start.
            webUrl = url;
            appView.addJavascriptInterface(jstojavaInterface, "wst");
            LogUtil.info("sun", "onPageStarted------" + webUrl);
            if (!url.equals("about:blank")) {

                if (webUrl.contains("breakruleOrderfail")) {
                    finish();
                    return;
                }
                // In the payconfirm flow, reaching the policy list (except with
                // systemId=ICORE-PAMS) or the offer page sends the user to the order list and
                // closes this screen.
                if (comeFlag.equals("payconfirm") && webUrl.contains("carownerPolicyList") && !webUrl.contains("systemId=ICORE-PAMS")) {
                    isPayFinish = true;
                    goBackToOrder();
                    finish();
                    return;
                } else if (comeFlag.equals("payconfirm") && webUrl.contains("insureOfferCustomer")) {
                    goBackToOrder();
                    finish();
                    return;
                } else if (url.contains("breakruleOrdersuccess")) {
                    view.stopLoading();
                    Intent intent = new Intent(getActivity(), MyPaOrderFormActivity.class);
                    intent.putExtra("orderStatus", "1");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("comeFlag", MyPaOrderFormActivity.comeFromPay);
                    startActivity(intent);
                    finish();
                    // Refresh is turned off for these pages and on for the claim and policy-list
                    // pages; any other URL keeps the previous static value.
                    return;
                } else if (url.contains("carownerPolicyDetail.html") || url.contains("serviceList")
                        || url.contains("customerStore") || url.contains("peccancyPay")) {
                    isReFresh = false;
                } else if (url.contains("claimsProcess") || url.contains("carownerPolicyList")) {
                    isReFresh = true;
                }

                //报案详细H5
                if (url.contains("claimsProcess.html")) {
                    // The claim process page lifts the scroll view by 70 dp to make room for the
                    // call button; every other page sets the margin back to 0 and hides the
                    // button.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollview.getLayoutParams();
                    params.bottomMargin = ActivityNavigator.dpToPx(context, 70.0F);
                    scrollview.setLayoutParams(params);
                    tv_call.setVisibility(View.VISIBLE);
                    tv_call.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent i = new Intent(getActivity(), ClaimCallActivity.class);
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                        }
                    });

                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollview.getLayoutParams();
                    params.bottomMargin = 0;
                    scrollview.setLayoutParams(params);
                    tv_call.setVisibility(View.GONE);
                }

                scrollview.setPullToRefreshEnabled(isReFresh);
                // A repeat of the last failed URL is stopped so the error view stays; any other
                // URL clears failUrl and hides the error view.
                if (!TextUtils.isEmpty(failUrl) && failUrl.equals(url)) {
                    view.stopLoading();
                    view.clearView();
                } else {

                    // A refresh started by pull-to-refresh shows no loading dialog, since the pull
                    // header already shows progress.
                    if (!isRefreshIng) {
                        MessageDialogUtil.showLoadingDialog(context, getResources().getString(R.string.s_loading),
                                false);
                    }
                    isRefreshIng = false;
                    failUrl = null;
                    backBtn.setVisibility(showBack ? View.VISIBLE : View.GONE);
                    faileReflash.setVisibility(View.GONE);

                    if (url.contains("vehiclepay")) {
                        titleTv.setText("支付");
                    }
                    super.onPageStarted(view, url, favicon);
                }
            }

        }

    }

    private void setLayout() {
        faileReflash.setVisibility(View.GONE);

        // Uses the scroll view's measured size, so it runs after a page finishes, when layout has
        // taken place.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appView.getLayoutParams();
        params.width = scrollview.getWidth();
        params.height = scrollview.getHeight();
        appView.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate; it may call finish(), but onCreate still goes on afterwards.
        checkIntents();

        super.onCreate(savedInstanceState);

        context = this;

        wxPay = new WxPayHelper(context, "YOUR_WECHAT_APP_ID");
        alipay = new AlipayPayHelper(context);
        pafPay = new PafPayHelper(context);
        mainApp = (MainApplication) getApplication();

        webview_url = getIntent().getStringExtra(WEBVIEW_URL);
        // Missing extras become "" so the later string checks never see null.
        comeFlag = getIntent().getStringExtra("come") == null ? "" : getIntent().getStringExtra("come");
        policyNo = getIntent().getStringExtra("policyNo") == null ? "" : getIntent().getStringExtra("policyNo");
        planCode = getIntent().getStringExtra("planCode") == null ? "" : getIntent().getStringExtra("planCode");
        LogUtil.debug(TAG, webview_url);
        // Returning here leaves appView null, which is why onResume, onNewIntent, onDestroy,
        // onBackAction and setCode check it.
        if (webview_url == null) {
            return;
        }

        setContentView(R.layout.layout_deprecated_refresh_phonegap_webview);

        // Must run before initFromIntent, which uses backBtn.
        initView();

        // Watches SMS from one sender that are still unread and reports codes to setCode through
        // the listener set below.
        dynimicCode = new SmsCodeObserver(ReFreshPhonegapWebViewActivity.this, new Handler(),
                6, "" + " address=? and read=?", new String[] { "106900000000", "0" }); // 注册短信变化监听
        dynimicCode.register();
        dynimicCode.setListener(this);

        tv_call = (TextView) findViewById(R.id.tv_call);
        scrollview = (PullToRefreshScrollView) this.findViewById(R.id.sc_push);

        appView = (WebView) findViewById(R.id.webview);
        appView.setWebViewClient(new FPGWevViewClient());
        appView.setWebChromeClient(new PGWebClient());
        goBackInterface = new GoBack();
        jstojavaInterface = new ReFreshPhonegapWebViewJSToJava(this, appView);
        // Registered as "wst" and "goBackInterface"; the script in checkJSBack calls
        // window.goBackInterface.canBack.
        appView.addJavascriptInterface(jstojavaInterface, "wst");
        appView.addJavascriptInterface(goBackInterface, "goBackInterface");
        appView.getSettings().setJavaScriptEnabled(true);
        appView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        appView.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes of application cache.
        appView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        appView.getSettings().setAllowFileAccess(true);
        appView.getSettings().setAppCacheEnabled(true);

        // Must exist before the first load in initFromIntent, because shouldInterceptRequest reads
        // its cache map.
        proUtil = new H5CacheStore("setting_h5cache.properties");

        initFromIntent();

        scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Scrolls by minus the header size so the pull header starts hidden.
        scrollview.setHeaderScroll(-scrollview.getHeaderSize()); // 隐藏顶部的下拉头
        // 完全禁用滚动视图本身，下拉刷新只能刷头
        scrollview.setEnabled(false);
        scrollview.requestFocus();

        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reloads the page and marks the reload, so onPageStarted skips the loading dialog
                // for it.
                appView.reload();
                isRefreshIng = true;
            }
        });

    }

    private void initFromIntent() {
        boolean actionBarShow = getIntent().getBooleanExtra(SHOW_TITLE, true);
        findViewById(R.id.rel_title).setVisibility(actionBarShow ? View.VISIBLE : View.GONE);

        showBack = getIntent().getBooleanExtra(SHOW_BACK, true);
        backBtn.setVisibility(showBack ? View.VISIBLE : View.GONE);

        // The URL is normalized and then built with app data before loading. When offline, nothing
        // is loaded, and onResume retries once the WebView URL is still empty and the network is
        // back.
        webview_url = UrlUtil2.normalize(webview_url);

        webview_url = BitmapLoader.buildUrl(context, webview_url);
        isStart = true;
        failUrl = null;
        if (BitmapLoader.isNetworkAvailable(this)) {
            loadUrl(webview_url);
        }
    }

    private void initView() {
        backBtn = findViewById(R.id.back);
        titleTv = (TextView) findViewById(R.id.tv_title);
        faileReflash = (TextView) findViewById(R.id.faile_reflash);

        titleTv.setText("");
        backBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onBackAction();
            }
        });
    }

    /**
     * Holds both cases because checkURL uses case-sensitive indexOf.
     */
    public String[] strarr = { "html", "js", "css", "png", "gif", "jpg", "jpeg", "HTML", "JS", "CSS", "PNG", "GIF",
            "JPG", "JPEG" };

    /**
     * Stays "shw" until the first page start, so none of the URL checks in onBackAction match
     * before then.
     */
    private String webUrl = "shw";

    public void onBackAction() {
        LogUtil.info("sun", "onBackAction  webview_url----- "+webview_url);
        LogUtil.info("sun", "onBackAction  webUrl----- "+webUrl);
        // The branches are tried in order and the first match wins; comeFlag and the start URL
        // pick the flow, and webUrl reflects the current page.
        if (appView != null) {


            if (comeFlag.contains("breakruleOrderfail")) {
                finish();
            } else if (comeFlag.equals("payconfirm")) {
                // In the payconfirm flow a failed page (this title, a blank title or the error
                // view) returns to the order list. Otherwise the page is asked and its answer is
                // not used.
                if (titleTv.getText().toString().equals("找不到网页") || titleTv.getText().toString().trim().equals("") || faileReflash.getVisibility() == View.VISIBLE) {
                    goBackToOrder();
                    finish();
                } else {
                    checkJSBack();
                }
            } else if (comeFlag.equals("enhancepolicy")  && webUrl.contains("vehiclepay")
                    && webview_url.contains("addInsuranceConfirm.html")) {
                Intent intent = new Intent(ReFreshPhonegapWebViewActivity.this, MyPaInsurancePolicyDetailActivity.class);
                intent.putExtra("applyPolicyNo", policyNo);
                intent.putExtra("planCode", planCode);
                this.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                finish();

            } else if (comeFlag.equals("enhancepolicy") &&  webview_url.contains("addInsuranceConfirm.html")) {
                Intent intent = new Intent(ReFreshPhonegapWebViewActivity.this, MyPaEnhanceInsuranceActivity.class);
                intent.putExtra("comeflag","back");
                this.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                finish();


            } else if (webview_url.contains("insureContinueApply.html") || webview_url.contains("memberOrderDetail.html")) {
                goToOderActivity();

            } else if (webview_url.contains("index.html#continueApply") || webview_url.contains("index.html#orderDetail")) {
                goToOderActivity();

            } else if (webUrl.contains("addInsuranceConfirm.html")) {
                appView.loadUrl(webview_url);

            } else if (comeFlag.equals("mypolicydetail") && webview_url.contains("enhanceSecurity.html")) {
                Intent intent = new Intent(ReFreshPhonegapWebViewActivity.this, MyPaInsurancePolicyDetailActivity.class);
                intent.putExtra("applyPolicyNo", policyNo);
                intent.putExtra("planCode", planCode);
                this.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                finish();

            } else if (comeFlag.equals("mypolicy") && webUrl.contains("carownerPolicyDetail")) {
                appView.loadUrl(webview_url);
            } else {

                // A vehiclepay.do page reloads the start URL. Otherwise the page is asked; only -1
                // makes the app handle back, and 1 or 2 leave navigation to the page.
                String currentUrl = appView.getUrl();
                if (currentUrl != null && currentUrl.indexOf("vehiclepay.do") > 0) {
                    appView.loadUrl(webview_url);
                } else if (checkJSBack() == -1) { // 如果无法返回，则执行onJSBackAction
                    // From the violation payment page the order list opens with orderStatus "0";
                    // any other page closes this screen.
                    if (webUrl.contains("peccancyPay.do")) {
                        Intent i = new Intent(getActivity(), MyPaOrderFormActivity.class);
                        i.putExtra("orderStatus", "0");
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                    } else {
                        onJSBackAction();
                    }

                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void finish() {
        // Every finish gets the slide-right transition, so callers that set it again only repeat
        // it.
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Gives the inner classes and listeners this activity.
     */
    public Activity getActivity() {
        return this;
    }

    public void onJSBackAction() {


        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Load the specified URL in the webview.
     * 
     * @param url
     *            The url to load.
     */
    public void loadUrl(String url) {
        // Reads the "keeprunning" extra each time, defaulting to true.
        this.keepRunning = this.getBooleanProperty("KeepRunning", true);
        this.appView.loadUrl(url);
    }

    public String getStringProperty(String name, String defaultValue) {
        // Extras are looked up by the lower-cased name, for example "ErrorUrl" becomes "errorurl";
        // a missing bundle or key gives defaultValue.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            return defaultValue;
        }
        String p = bundle.getString(name.toLowerCase(Locale.getDefault()));
        if (p == null) {
            return defaultValue;
        }
        return p;
    }

    public boolean getBooleanProperty(String name, boolean defaultValue) {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            return defaultValue;
        }
        String key = name.toLowerCase(Locale.getDefault());
        Boolean p;
        // If value was really a boolean
        try {
            // A Boolean extra is used directly, and an absent key yields null and so defaultValue.
            // Other types are compared to "true" through toString, so String "true" gives true and
            // "TRUE" gives false.
            p = (Boolean) bundle.get(key);
        } catch (ClassCastException e) {
            // Try to figure it out if it was a string
            p = "true".equals(bundle.get(key).toString());
        }
        return p == null ? defaultValue : p.booleanValue();
    }

    private void checkIntents() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // A launcher MAIN intent that is not the task root closes this instance.
        if (!isTaskRoot() && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null
                && action.equals(Intent.ACTION_MAIN)) {
            LogUtil.error("Cordova",
                    "This isn't the root activity. Clearing it and returning to the root activity.");
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp arg0) {
    }

    @Override
    public void setCode(String code) {
        if (appView != null) {
            // 向页面刷吗
            String javascript = "javascript:window.autoFillValidCode ('" + code + "')";
            appView.loadUrl(javascript);
        }
    }

    class SmsContent extends ContentObserver {
        private Cursor cursor = null;

        public SmsContent(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                // Queries unread inbox messages from the sender, newest first by _id, and fills
                // the code from the first row only.
                cursor = managedQuery(Uri.parse("content://sms/inbox"), new String[] { "_id", "address", "read",
                        "body" }, " address=? and read=?", new String[] { "106900000000", "0" }, "_id desc"); // 按id倒序

                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("read", "1");
                    cursor.moveToNext();
                    int smsbodyColumn = cursor.getColumnIndex("body");

                    String smsBody = cursor.getString(smsbodyColumn);
                    String dynamicPassword = BitmapLoader.extractCode(smsBody);
                    String javascript = "javascript:window.autoFillValidCode ('" + dynamicPassword + "')";
                    appView.loadUrl(javascript);
                }
                // Closed by hand only below Ice Cream Sandwich; otherwise the managed cursor is
                // left to the activity.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor.close();
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    };

    private void goToOderActivity(){
        // Opens the order list with orderState "0" and leaves this screen open.
        Intent i = new Intent(getActivity(), MyPaOrderFormActivity.class);
        i.putExtra("orderState", "0");
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

    }

    /**
     * 回到订单界面
     */
    private void goBackToOrder() {

        // Sets the session order flag before opening the order list marked as coming from payment.
        UserSession.saveFlag(ReFreshPhonegapWebViewActivity.this, ClaimRequest.ORDER_FLAG_KEY, true);
        Intent intent = new Intent(ReFreshPhonegapWebViewActivity.this, MyPaOrderFormActivity.class);
        intent.putExtra("comeFlag", MyPaOrderFormActivity.comeFromPay);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    // 返回保单明细
    private void goBackToClaim() {
        LogUtil.info("sun", "-------返回 保单明细----------");
        Intent intent = new Intent(ReFreshPhonegapWebViewActivity.this, MyPaInsurancePolicyDetailActivity.class);
        intent.putExtra("applyPolicyNo", policyNo);
        intent.putExtra("planCode", planCode);
        // The pay-finished extra is sent only after the payconfirm flow has reached the policy
        // list.
        if (isPayFinish) {
            intent.putExtra("isPayFinish", true);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

}
