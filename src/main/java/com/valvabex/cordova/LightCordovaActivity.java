/*
 * Hosts several Cordova web views in one activity and moves between them with slide animations.
 * Each page's state lives in a WebViewHolder, stored in webViewholderMap by view id. Bean-driven
 * calls open, preload, replace or remove pages. They post to mainHandler, link holders as parent
 * and child, and start an AnimatorSet; its ChangeAnimatorListener then makes the incoming holder
 * current and points appView at it. A loading overlay sits over an incoming page until
 * onPageLoadFinished matches a URL registered in urlLoadNotifi, and then loadFinished fades it
 * out. JavaScript snippets wait in jsInjectInfos under url_eventId keys and run when a page shows,
 * or at once for the realtime event. A floating web view, splash and spinner dialogs, intent-extra
 * properties, and lifecycle, key and touch forwarding to an optional HybirdFramePlugin are handled
 * here too.
 */
package com.valvabex.cordova;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.valvabex.hybridframe.base.Event;
import com.valvabex.hybridframe.base.LOG;

import org.apache.cordova.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the single-view setup of CordovaActivity. onCreate builds root, rootFrame and
 * viewVessel, and init (reached through loadUrl) places the first holder. Most navigation methods
 * read mWebViewholderNow, so they need init to have run first.
 */
public class LightCordovaActivity extends CordovaActivity {
    /**
     * Passed as viewId to getWebviewInfo to mean whichever holder is current, instead of a stored
     * id.
     */
    public static final String CURRVIEW = "CURR";
    /**
     * Transition types read by getToChildAnimator and getToParentAnimator. Values 0 to 3 pick a
     * side and an axis. Value 4 animates x from 0 to 0, so the animation runs its listener with no
     * visible movement.
     */
    public static final int ANIMATORTYPE_RIGHT = 0;
    public static final int ANIMATORTYPE_LEFT = 1;
    public static final int ANIMATORTYPE_UP = 2;
    public static final int ANIMATORTYPE_DOWN = 3;
    public static final int ANIMATORTYPE_NONE = 4;
    /**
     * Suffixes of jsInjectInfos keys (url + "_" + id). SHOW scripts run after a page shows.
     * openUrl and replaceWebview move OPEN and MODIFY scripts to the SHOW key when the target
     * holder exists. REALTIME scripts run at once through injectJsNow.
     */
    public static final int EVENTID_SHOW = 0;
    public static final int EVENTID_OPEN = 1;
    public static final int EVENTID_MODIFY = 2;
    public static final int EVENTID_REALTIME = 3;
    private static final String EMOTIONUI_PROPERTY_TAG = "ro.build.version.emui";
    public static final String MIUI_PROPERTY_TAG = "ro.miui.ui.version.name";
    private static final int PAGELOADTIME_DEF = 500;
    public static String TAG = "CordovaActivity";
    /**
     * Read by prepareWebView. When true, each new holder gets a LinearLayout inside a ScrollView
     * inside scrollRoot, so scrolling happens in an outer container and transitions move
     * scrollRoot instead of the web view.
     */
    public static boolean ISOPENOUTSCROLL = false;
    /**
     * Prepended to bean URLs only at load time. urlNow and urlLoadNotifi keep the bean URL without
     * it, and pageLoadFinish and the JS injection keys compare against those stored values.
     */
    public static String URLPREFIX = "";
    /**
     * View id given to the first holder in init. hideWebView and removeWebview fall back to this
     * holder when the current page's parent id is not in the map.
     */
    public static String viewiddefault = "";
    public static final String VIEWIDDEFAULT_NULL = "blank";
    static public final String VIEWIDDEFAULT_NORMAL = "root2";
    /**
     * Values of activityState. onResume turns STARTING into RUNNING on the first resume only.
     * EXITING is set by endActivity or by onDestroy without an appView, and makes onPause skip
     * pausing the web view.
     */
    private static int ACTIVITY_STARTING = 0;
    private static int ACTIVITY_RUNNING = 1;
    private static int ACTIVITY_EXITING = 2;
    /**
     * Holder to discard when the next loading fade finishes. jumpRollBack sets it, and
     * loadFinished's end listener hands it to deleteWebview, which clears this field again.
     */
    WebViewHolder deleteWV;
    protected Dialog splashDialog;
    /**
     * Records how to get back to the page shown before the latest open or replace.
     * createRollBackBean rewrites it on each show, and jumpRollBack replays it.
     */
    private LightCordovaActivityFunctionBeans.OpenBean rollBackBean;
    /**
     * One client pair shared by every web view made in prepareWebView; both are created from the
     * first web view. initWebView rebinds them to each new view in turn, and the authentication
     * token methods work on this shared client.
     */
    CordovaWebViewClient webViewClientAll;
    CordovaChromeClient chromeClientAll;
    private BroadcastReceiver configurationReceiver;
    /**
     * A holder built ahead of use. initWebView takes it and nulls the field, so the following
     * prepareWebView call builds a fresh one.
     */
    WebViewHolder prepareWebViewHolder;
    public HybirdFramePlugin mHybirdFramePlugin;
    private BroadcastReceiver telephonyReceiver;
    GestureDetector mHFGestureListener;
    private Object LOG_TAG;
    private String initCallbackClass;
    private Intent lastIntent;
    private int lastRequestCode;
    private Object lastResponseCode;
    private Object responseCode;
    /**
     * The page now shown. It changes only in ChangeAnimatorListener.onAnimationEnd, once a
     * transition completes.
     */
    private WebViewHolder mWebViewholderNow;
    /**
     * Set when a transition starts, to the holder being switched to. loadFinished and
     * onPageLoadFinished use it to recognise the incoming page before it becomes current.
     */
    WebViewHolder mWebViewholderNext;
    protected CordovaWebView floatView;
    protected WebViewHolder floatViewHolder;
    protected CordovaWebView appView;
    protected RelativeLayout rootFrame;
    protected RelativeLayout viewVessel;
    protected WindowManager.LayoutParams wmParams;
    protected WindowManager mWindowManager;
    TopViewController mTopViewController;
    protected LinearLayout mFloatLayout;
    protected boolean activityResultKeepRunning;
    /**
     * Content size after scaling the display by activityWidthSize and activityHeightSize. It is
     * also how far off-screen transitions start or end.
     */
    public int maxWidth;
    public int maxHeight;
    int activityWidth;
    int activityHeight;
    View loadingView;
    /**
     * Cleared while the loading overlay covers an incoming page and set again when the fade ends.
     * While it is false, back and menu keys go to the superclass instead of the web views.
     */
    boolean canBack = true;
    public int rootPadding_CompelBottom_OnShowKeyBoard = -1;
    public int rootPadding_CompelTop_OnShowKeyBoard = -1;
    public int rootPadding_CompelLeft_OnShowKeyBoard = -1;
    public int rootPadding_CompelRight_OnShowKeyBoard = -1;
    /**
     * Percentages of the scaled content size, applied as viewVessel padding in onCreate. For
     * example, 5 with realWidth 864 gives 5 × 864 / 100 = 43 pixels after integer division.
     */
    public int ShowWebviewPadding_Top = 0;
    public int ShowWebviewPadding_Left = 0;
    public int ShowWebviewPadding_Right = 0;
    public int ShowWebviewPadding_Bottom = 0;
    /**
     * Alpha the loading overlay starts from. loadFinished fades it from this value down to 0.
     */
    public float loadingAlpha = 1;
    /**
     * Fraction of the display used for content. At 0.8 on a 1080 by 1920 display, realWidth is 864
     * and realHeight is 1536.
     */
    public float activityWidthSize = 1;
    public float activityHeightSize = 1;
    /**
     * Decides whether init shows the loading overlay over the first page or adds it as GONE.
     */
    public boolean isShowLoadingInFirstTime = true;
    /**
     * Every live holder, keyed by view id. Entries are added when a page is created and dropped by
     * removeWebview, deleteWebview or the pre-HONEYCOMB replace path.
     */
    HashMap<String, WebViewHolder> webViewholderMap = new HashMap();
    /**
     * Set on every web view. ExclusionTools lets only the first touch event in a main-loop pass
     * reach the gesture detector. A false return leaves the event to the web view itself.
     */
    View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (ExclusionTools.checkExclusion()) {
                return false;
            }
            return LightCordovaActivity.this.mHFGestureListener != null
                    && LightCordovaActivity.this.mHFGestureListener.onTouchEvent(event);
        }
    };
    protected CordovaWebViewClient webViewClient;
    protected boolean cancelLoadUrl = false;
    protected ProgressDialog spinnerDialog = null;
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private String url = null;
    private int activityState = 0;
    protected CordovaPlugin activityResultCallback = null;
    private int backgroundColor = 0;
    protected int splashscreen = 0;
    protected int splashscreenTime = 3000;
    protected int loadUrlTimeoutValue = 20000;
    protected boolean keepRunning = true;
    /**
     * Counts endActivity calls, so its exit steps run only on the first one.
     */
    int finishNumber = 0;
    /**
     * Maps a page URL to the view id waiting for its load-finished notice. onPageLoadFinished
     * removes the entry when it accepts the notice. Because the key is the URL, a later
     * registration of the same URL replaces the earlier view id.
     */
    Map<String, String> urlLoadNotifi = new HashMap();
    Handler mainHandler = new Handler();
    /**
     * Length in milliseconds of the loading fade in loadFinished.
     */
    int pageLoadTime = 500;
    View topView;
    /**
     * Set by dialogShow and cleared by dialogCancel. While it is true, viewShow does nothing.
     */
    boolean dialogIsShowing = false;

    /**
     * Groups one web view with its clients, current URL, parent and child view ids, and display
     * flags. wvLayout, wvScrollView and scrollRoot exist only when outer scrolling was on at
     * creation. Each positioning method picks scrollRoot or the web view depending on whether
     * wvLayout is set.
     */
    @TargetApi(11)
    static public class WebViewHolder {

        private String viewId;
        public static final String FLAG_URL = "url";
        public static final String FLAG_WIDTH = "width";
        public static final String FLAG_HEIGHT = "height";
        public CordovaWebView webView;
        public String urlNow;
        public String child;
        public String parent;
        public CordovaWebViewClient webViewClient;
        public CordovaChromeClient chromeClient;
        public LinearLayout wvLayout;
        public ScrollView wvScrollView;
        public LinearLayout scrollRoot;
        /**
         * isAutoCloseAnimation lets any load notice close the overlay, not only a page-finished
         * one. isNeedLoading makes transitions bring in the overlay. isPreLoad stops the fade for
         * pages loaded while hidden. isRefresh reloads the page once its transition ends.
         */
        public boolean isAutoCloseAnimation = true;
        public boolean isNeedLoading = false;
        public boolean isPreLoad = false;
        public boolean isRefresh = false;

        /**
         * 开启外层滚动时返回滚动容器，否则返回webview本身.
         * 这样可以避免每次使用一坨条件判断
         */
        public View getAnimationView() {
            // wvLayout stands for outer scrolling being on. prepareWebView creates scrollRoot in
            // the same block, so scrollRoot is set whenever wvLayout is.
            if (wvLayout != null) {
                return scrollRoot;
            } else
                return webView;

        }

        public void setViewX(int x) {
            if (wvLayout != null) {
                scrollRoot.setX(x);
            } else
                webView.setX(x);

        }

        public void setViewVisibility(int visibility) {
            if (wvLayout != null) {
                scrollRoot.setVisibility(visibility);
            } else
                webView.setVisibility(visibility);

        }

        /**
         * Builds the nested scroll chain only on first insertion, detected by wvLayout not yet
         * sitting inside wvScrollView, then inserts scrollRoot at index. Without outer scrolling,
         * the web view is removed first so it can be re-inserted at a new index in the same
         * parent.
         */
        public void addInView(RelativeLayout relativeLayout, int index) {
            if (wvLayout != null) {
                if (wvScrollView.indexOfChild(wvLayout) == -1) {
                    // Wrap-content height lets the scroll view grow with the page. prepareWebView
                    // gave the web view a minimum height of maxHeight, so short pages still fill
                    // the content area.
                    wvScrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    wvLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    wvScrollView.addView(wvLayout);
                    wvLayout.addView(webView);
                    scrollRoot.addView(wvScrollView);
                }
                relativeLayout.addView(scrollRoot, index);
            } else {
                relativeLayout.removeView(webView);
                relativeLayout.addView(webView, index);
            }
        }

        public void removeFromView(RelativeLayout relativeLayout) {
            if (wvLayout != null) {
                relativeLayout.removeView(scrollRoot);
            } else {
                relativeLayout.removeView(webView);
            }
        }

        /**
         * 获取页面信息
         */
        public JSONObject getInfo() {
            // Width and height are the web view's current pixel size, which reads 0 before layout.
            // A JSON error is printed, and whatever was put so far is returned.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(FLAG_URL, urlNow);
                jsonObject.put(FLAG_WIDTH, webView.getWidth());
                jsonObject.put(FLAG_HEIGHT, webView.getHeight());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

    }

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup runs only when there is no saved state. onCreate continues past this check only
        // when initConfig returns true; this class's own initConfig returns false, which ends the
        // activity here.
        LOG.d(TAG, "CordovaActivity.onCreate()");
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            if (!initConfig()) {
                endActivity(true);
                return;
            }
            mHFGestureListener = new GestureDetector(this, new HFGestureListener());
            // ExclusionTools posts its counter reset through this handler. Until it is assigned,
            // checkExclusion returns false without posting anything.
            ExclusionTools.mH = new Handler(this.getMainLooper());
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            activityWidth = display.getWidth();
            activityHeight = display.getHeight();
            // The int cast truncates the scaled size; for example 1080 × 0.75 gives 810.
            int realWidth = (int) (display.getWidth() * activityWidthSize);
            int realHeight = (int) (display.getHeight() * activityHeightSize);
            TextView textView = new TextView(this);

            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            textView.measure(w, h);
            textView.getMeasuredWidth();
            textView.getMeasuredHeight();
            maxWidth = realWidth;
            maxHeight = realHeight;

            // The overlay comes from getLoadingView, which returns null in this class. The result
            // is used without a null check here and in init, so an override must return a view.
            loadingView = getLoadingView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                loadingView.setAlpha(loadingAlpha);
            }
            // root becomes the content view in init and later holds only rootFrame (see onStart).
            root = new LinearLayoutSoftKeyboardDetect(this, activityWidth, activityHeight);

            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(backgroundColor);
            root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 0.0F));
            // Equal padding on opposite sides centres the scaled content. For example, 1080 − 864
            // gives 108 pixels left and right, and 1920 − 1536 gives 192 top and bottom.
            root.setPadding((activityWidth - realWidth) / 2, (activityHeight - realHeight) / 2, (activityWidth - realWidth) / 2, (activityHeight - realHeight) / 2);
            // rootFrame holds viewVessel, and viewVessel holds every page view and the loading
            // overlay. With the in-layout floating mode, rootFrame also holds the floating view
            // above viewVessel.
            rootFrame = new RelativeLayout(this);
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(realWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            rootFrame.setLayoutParams(rootParams);
            viewVessel = new RelativeLayout(this);
            RelativeLayout.LayoutParams vesselLayoutParams = new RelativeLayout.LayoutParams(realWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            viewVessel.setLayoutParams(vesselLayoutParams);
            viewVessel.setPadding(ShowWebviewPadding_Left * realWidth / 100, ShowWebviewPadding_Top * realHeight / 100, realWidth * ShowWebviewPadding_Right / 100, realHeight * ShowWebviewPadding_Bottom / 100);
            rootFrame.addView(viewVessel);
            // A background looper thread backs jsInjectHandler; onDestroy quits that looper.
            HandlerThread jsInjectThread = new HandlerThread("jsInject");
            jsInjectThread.start();
            jsInjectHandler = new Handler(jsInjectThread.getLooper());
            // Makes the hardware volume keys adjust media volume while this activity is in front.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // Cookies are accepted before any web view exists. The plugin's cookie step runs only
            // if mHybirdFramePlugin was already assigned at this point.
            initCookieManager();
            if (mHybirdFramePlugin != null) {
                mHybirdFramePlugin.initCookie();
            }
            checkFloatView();
            initReceiver();

        }

    }

    /**
     * Runs runnable after the keyboard is dismissed. If the window has no token, or
     * hideSoftInputFromWindow returns false, the runnable is posted at once. Otherwise
     * HideSoftInput posts it when the input method reports its result.
     */
    private void hideKeyBoard(Runnable runnable) {
        if (appView.getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS, new HideSoftInput(new Handler(), runnable))) {
                mainHandler.post(runnable);
            }
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * CookieSyncManager must exist before onPause, onResume and onPageLoadFinished call
     * getInstance on it.
     */
    private void initCookieManager() {
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * The configuration receiver is registered at most once, guarded by the null check. The
     * telephony receiver is then registered on each call. removeReceiver unregisters both in
     * onDestroy.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        if (configurationReceiver == null) {
            configurationReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("android.intent.action.CONFIGURATION_CHANGED".equals(intent.getAction())) {
                        // After a configuration change, the floating window is laid out again with
                        // the same wmParams. updateViewLayout throws if the view is not attached
                        // as a window, for example in the in-layout mode, and that exception is
                        // swallowed.
                        if (floatView != null && wmParams != null) {
                            try {
                                mWindowManager.updateViewLayout(floatView, wmParams);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            };
            registerReceiver(configurationReceiver, intentFilter);
        }
        initTelephonyReceiver();
    }

    private void initTelephonyReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        telephonyReceiver = new BroadcastReceiver() {
            // Remembers that a call hid the views. Repeated OFFHOOK broadcasts then hide only
            // once, and IDLE shows them again only after an OFFHOOK hid them.
            boolean isPause = false;

            @Override
            public void onReceive(Context context, Intent intent) {
                //通话期间隐藏悬浮窗口，挂断后恢复
                if ("android.intent.action.PHONE_STATE".equals(intent.getAction())) {
                    if ("OFFHOOK".equals(intent.getStringExtra("state")) && !isPause) {
                        isPause = true;
                        viewHide();
                    }
                    if ("IDLE".equals(intent.getStringExtra("state")) && isPause) {
                        isPause = false;
                        viewShow();
                    }
                }
            }
        };
        registerReceiver(telephonyReceiver, intentFilter);
    }

    private void removeReceiver() {
        if (configurationReceiver != null) {
            try {
                unregisterReceiver(configurationReceiver);
            } catch (Exception e) {
                LOG.e(TAG, "Error unregistering configuration receiver: " + e.getMessage(), e);
            }
        }
        if (telephonyReceiver != null) {
            unregisterReceiver(telephonyReceiver);
        }
    }


    /**
     * 登记等待加载完成通知的页面
     *
     * @param row    页面地址
     * @param viewId webview的viewId
     */
    private void registPageLoad(String row, String viewId) {
        // A later call for the same URL overwrites the view id. Only the holder registered last
        // for that URL receives the overlay fade.
        urlLoadNotifi.put(row, viewId);
    }

    /**
     * Latest state of each module, keyed by moduleName. updateModuleState replaces an entry, and
     * syncModuleState sends the whole set to a page.
     */
    HashMap<String, HFModule> hFModules = new HashMap<>();

    /**
     * Builds a holder only when none is waiting, so repeated calls before initWebView reuse the
     * same one. Every web view gets id 100 and the same touch listener.
     */
    @SuppressLint("NewApi")
    final void prepareWebView() {
        if (prepareWebViewHolder == null) {
            prepareWebViewHolder = new WebViewHolder();
            CordovaWebView webView = makeWebView();
            webView.setBackgroundColor(Color.WHITE);
            webView.setId(100);
            webView.setOnTouchListener(mOnTouchListener);
            if (webViewClientAll == null) {
                webViewClientAll = makeWebViewClient(webView);
            }

            if (chromeClientAll == null) {
                chromeClientAll = makeChromeClient(webView);
            }
            webView.setWebViewClient(webViewClientAll);

            webView.setWebChromeClient(chromeClientAll);
            webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Read from intent extras through getBooleanProperty, which looks the name up
            // lowercased.
            if (getBooleanProperty("DisallowOverscroll", false)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    webView.setOverScrollMode(CordovaWebView.OVER_SCROLL_NEVER);
                }
            }

            if (isNeedSoftLayer()) {
                //EmotionUI 1.5 上使用软件层绘制
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // The minimum height of maxHeight keeps the web view at least one content height tall
            // inside the wrap-content scroll chain that addInView assembles later.
            if (ISOPENOUTSCROLL) {
                webView.setMinimumHeight(maxHeight);
                prepareWebViewHolder.wvLayout = new LinearLayout(LightCordovaActivity.this);
                prepareWebViewHolder.wvScrollView = new ScrollView(LightCordovaActivity.this);

                prepareWebViewHolder.wvLayout.setOrientation(LinearLayout.VERTICAL);
                prepareWebViewHolder.scrollRoot = new LinearLayout(LightCordovaActivity.this);
            }

            prepareWebViewHolder.webView = webView;
            prepareWebViewHolder.chromeClient = chromeClientAll;
            prepareWebViewHolder.webViewClient = webViewClientAll;
        }
    }

    @Override
    protected CordovaChromeClient makeChromeClient(CordovaWebView webView) {
        return new CordovaChromeClient(this, webView);
    }

    @Override
    protected CordovaWebViewClient makeWebViewClient(CordovaWebView webView) {
        // API levels below HONEYCOMB get the plain client, and later levels get
        // IceCreamCordovaWebViewClient.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? new CordovaWebViewClient(this, webView) : new IceCreamCordovaWebViewClient(this, webView);
    }


    @Override
    protected CordovaWebView makeWebView() {
        return new CordovaWebView(this);
    }


    /**
     * Takes the waiting holder, rebinds the shared clients to its web view and sets its id. The
     * holder is neither put in webViewholderMap nor added to a layout here; each caller in this
     * class does both itself.
     */
    @SuppressLint("NewApi")
    public WebViewHolder initWebView(String viewId) {
        LOG.d(TAG, "CordovaActivity.init()");
        prepareWebView();
        WebViewHolder webViewHolder = prepareWebViewHolder;
        prepareWebViewHolder = null;
        webViewHolder.webViewClient.setWebView(webViewHolder.webView);
        webViewHolder.chromeClient.setWebView(webViewHolder.webView);
        webViewHolder.viewId = viewId;
        return webViewHolder;
    }

    /**
     * 获取状态栏高度
     *
     * @param activity
     * @return
     */
    public int getStatusHeight(Activity activity) {
        // Uses the top edge of the visible display frame. When that is 0, for example before the
        // window is laid out, it reads status_bar_height from the platform's internal dimension
        // class by reflection and converts that resource to pixels. Any reflection failure is
        // printed, and 0 is returned.
        int statusHeight = 0;
        Rect frame = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        statusHeight = frame.top;
        if (0 == statusHeight) {
            Class<?> dimenClass;
            try {
                dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimens = dimenClass.newInstance();
                int dimenId = Integer
                        .parseInt(dimenClass.getField("status_bar_height")
                                .get(dimens).toString());
                statusHeight = activity.getResources()
                        .getDimensionPixelSize(dimenId);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }


        }
        return statusHeight;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * onCreate carries on only when this returns true; this class's version returns false.
     */
    @SuppressWarnings("deprecation")
    public boolean initConfig() {
        return false;
    }

    /**
     * Called once at the end of onCreate, after the receivers are set up; empty in this class.
     */
    public void checkFloatView() {

    }


    /**
     * Posts to the main thread and loads the script into appView as a javascript: URL, so only the
     * current page runs it. Nothing happens if appView is still null when the post runs.
     */
    public    void sendJsRealtime( String javascript){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (appView != null) {
                    appView.loadUrl("javascript:" + javascript);
                }
            }
        });
    }


    /**
     * 微嵌入webapp传递框架方法
     */
    public boolean through(String functionName, JSONArray jsonArray, CallbackContext context) {
        // Without a plugin the call reports not handled. Otherwise the plugin's execute result is
        // returned unchanged.
        if (mHybirdFramePlugin != null) {
            return mHybirdFramePlugin.execute(this, functionName, jsonArray, context);
        }
        return false;
    }


    public String throughRealTime(String functionName, JSONArray jsonArray, CallbackContext context) {
        // Returns an empty string when no plugin is set; otherwise it returns the plugin's
        // immediate result.
        if (mHybirdFramePlugin != null) {
            return mHybirdFramePlugin.executeRealTime(this, functionName, jsonArray, context);
        }
        return "";
    }

    /**
     * @param urlNow
     * @param widthPercent  悬浮界面所占屏幕宽度的比例
     * @param heightPercent 悬浮界面所占屏幕高度的比例
     * @param position      悬浮窗口位置，1-9 依次为左上、上、右上、左、中、右、左下、下、右下
     */
    public void showFloatView(final String urlNow, int widthPercent, int heightPercent, final int position) {
        // The floating web view is created once and reused. Each call records urlNow, stores the
        // holder under the id floatView and loads urlNow without URLPREFIX. isSpecialOS decides
        // between placing it inside rootFrame and adding it as a separate window.
        if (floatView == null) {
            floatViewHolder = initWebView("floatView");
            floatView = floatViewHolder.webView;
            floatView.bindButton(true);
        }
        floatViewHolder.urlNow = urlNow;
        webViewholderMap.put("floatView", floatViewHolder);
        floatView.loadUrl(urlNow);
        if (isSpecialOS()) {
            showFloatView_Mimesis(floatView, widthPercent, heightPercent, position);
        } else {
            showFloatView_RealFloat(floatView, widthPercent, heightPercent, position);
        }
    }

    /**
     * Removing a view that is not attached as a window throws, and that exception is swallowed, so
     * calling this when nothing is shown has no effect.
     */
    public void hideFloatView() {
        if (floatView != null) {
            try {
                mWindowManager.removeView(floatView);
            } catch (Exception e) {
            }
        }
    }


    public View getLoadingView() {
        return null;
    }

    /**
     * 真正的浮层，通过WindowManager添加
     *
     * @param widthPercent
     * @param heightPercent
     * @param position
     */
    private void showFloatView_RealFloat(final View floatView, int widthPercent, int heightPercent, final int position) {
        // A separate window above other content, sized as a percentage of the scaled content. For
        // example, 1080 × 0.8 × 50 / 100 gives a width of 432 pixels. FLAG_NOT_FOCUSABLE keeps key
        // input with the activity.
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = getWindowManager();
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 设置window type
        LOG.i(TAG, "mWindowManager1--->" + getWindowManager());
        LOG.i(TAG, "mWindowManager2--->" + getWindow().getWindowManager());
        LOG.i(TAG, "mWindowManager3--->" + mWindowManager);
        wmParams.format = 1;

        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //设置宽度和高度
        wmParams.width = (int) (activityWidth * activityWidthSize * widthPercent / 100);
        wmParams.height = (int) (activityHeight * activityHeightSize * heightPercent / 100);
        getStatusHeight(this);
        switch (position) {
            case 1:
                wmParams.gravity = Gravity.TOP | Gravity.LEFT;
                // The top-row positions offset y by the vertical padding (activityHeight −
                // maxHeight) / 2, so the window starts inside the scaled area. For example, 1920 −
                // 1536 gives y = 192.
                wmParams.x = (activityWidth - maxWidth) / 2;
                wmParams.y = (activityHeight - maxHeight) / 2;
                break;
            case 2:
                wmParams.gravity = Gravity.TOP | Gravity.CENTER;
                wmParams.x = 0;
                wmParams.y = (activityHeight - maxHeight) / 2;
                break;
            case 3:
                wmParams.gravity = Gravity.TOP | Gravity.RIGHT;
                wmParams.x = activityWidth - wmParams.width - (activityWidth - maxWidth) / 2;
                wmParams.y = (activityHeight - maxHeight) / 2;
                break;
            case 4:
                // Positions 4 to 9 use zero offsets and rely only on gravity. A position outside 1
                // to 9 leaves gravity and offsets at their defaults.
                wmParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                wmParams.x = 0;
                wmParams.y = 0;
                break;
            case 5:
                wmParams.gravity = Gravity.CENTER;
                wmParams.x = 0;
                wmParams.y = 0;
                break;
            case 6:
                wmParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                wmParams.x = 0;
                wmParams.y = 0;
                break;
            case 7:
                wmParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                wmParams.x = 0;
                wmParams.y = 0;
                break;
            case 8:
                wmParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                wmParams.x = 0;
                wmParams.y = 0;
                break;
            case 9:
                wmParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                wmParams.x = 0;
                wmParams.y = 0;
                break;

        }
        this.getLayoutInflater();
        mWindowManager.addView(floatView, wmParams);
    }

    /**
     * Adds the floating view as a child of rootFrame instead of a separate window, sized the same
     * way as showFloatView_RealFloat. Position 5 and unknown values keep the plain layout params.
     */
    private void showFloatView_Mimesis(View floatView, int widthPercent, int heightPercent, final int position) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (activityWidth * activityWidthSize * widthPercent / 100), (int) (activityHeight * activityHeightSize * heightPercent / 100));
        switch (position) {
            case 1:
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                break;
            case 2:
                layoutParams.topMargin = 0;
                break;
            case 3:
                layoutParams.topMargin = 0;
                layoutParams.rightMargin = 0;
                break;
            case 4:
                layoutParams.leftMargin = 0;
                break;
            case 6:
                layoutParams.rightMargin = 0;
                break;
            case 7:
                layoutParams.leftMargin = 0;
                layoutParams.bottomMargin = 0;
                break;
            case 8:
                layoutParams.bottomMargin = 0;
                break;
            case 9:
                layoutParams.bottomMargin = 0;
                layoutParams.rightMargin = 0;
                break;

        }
        rootFrame.addView(floatView, layoutParams);
    }

    /**
     * 转向子页面的动画
     *
     * @param animationView
     * @param type
     * @return
     */
    public ObjectAnimator getToChildAnimator(View animationView, int type) {
        // Builds the move-in animator, which ends at 0 on the chosen axis and starts one content
        // size away. RIGHT starts at x = maxWidth, LEFT at −maxWidth, UP at y = −maxHeight and
        // DOWN at maxHeight. An unknown type returns null.
        ObjectAnimator translate = null;
        switch (type) {
            case ANIMATORTYPE_RIGHT:
                translate = ObjectAnimator.ofFloat(animationView, Values.VIEW_X,
                        new float[]{maxWidth, 0});
                break;
            case ANIMATORTYPE_LEFT:
                translate = ObjectAnimator.ofFloat(animationView, Values.VIEW_X,
                        new float[]{-maxWidth, 0});
                break;
            case ANIMATORTYPE_UP:
                translate = ObjectAnimator.ofFloat(animationView, Values.VIEW_Y,
                        new float[]{-maxHeight, 0});
                break;
            case ANIMATORTYPE_DOWN:
                translate = ObjectAnimator.ofFloat(animationView, Values.VIEW_Y,
                        new float[]{maxHeight, 0});
                break;
            case ANIMATORTYPE_NONE:
                translate = ObjectAnimator.ofFloat(animationView, Values.VIEW_X,
                        new float[]{0, 0});
                break;
        }

        return translate;
    }

    /**
     * Property names passed to ObjectAnimator.ofFloat, which animates a view through the setter
     * matching the name, for example x through setX.
     */
    public static class Values {
        public static final String VIEW_X = "x";
        public static final String VIEW_Y = "y";

        public static final String ALPHA = "alpha";
        public static final String ROTATION = "rotation";
        public static final String ROTATION_P_X = "rotationX";
        public static final String ROTATION_P_Y = "rotationY";

        public static final String ABSOLUTE_X = "translationX";
        public static final String ABSOLUTE_Y = "translationY";

        public static final String SCALE_X = "scaleX";
        public static final String SCALE_Y = "scaleY";
        public static final String SCALE_PIVOT_X = "pivotX";
        public static final String SCALE_PIVOT_Y = "pivotY";

    }

    /**
     * 转向父页面的动画
     */
    public ObjectAnimator getToParentAnimator(View animationView, int type) {
        // Mirror of getToChildAnimator: starts at 0 and ends one content size away, so it carries
        // a page off-screen. For example, RIGHT with maxWidth 864 animates x from 0 to 864.
        ObjectAnimator translate = null;
        switch (type) {
            case ANIMATORTYPE_RIGHT:
                translate = ObjectAnimator.ofFloat(animationView, Values.VIEW_X,
                        new float[]{0, maxWidth});
                break;
            case ANIMATORTYPE_LEFT:
                translate = ObjectAnimator.ofFloat(animationView, Values.VIEW_X,
                        new float[]{0, -maxWidth});
                break;
            case ANIMATORTYPE_UP:
                translate = ObjectAnimator.ofFloat(animationView, Values.VIEW_Y,
                        new float[]{0, -maxHeight});
                break;
            case ANIMATORTYPE_DOWN:
                translate = ObjectAnimator.ofFloat(animationView, Values.VIEW_Y,
                        new float[]{0, maxHeight});
                break;
            case ANIMATORTYPE_NONE:
                translate = ObjectAnimator.ofFloat(animationView, Values.VIEW_X,
                        new float[]{0, 0});
                break;
        }

        return translate;

    }


    /**
     * Runs the getprop command and returns the first output line. It returns null when the process
     * cannot start or the stream ends without a line. The reader is closed in finally.
     */
    public static String getSystemProperty(String property) {
        BufferedReader reader = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + property);
            reader = new BufferedReader(new InputStreamReader(
                    p.getInputStream()), 1024);
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * A case-insensitive match of one vendor property against a fixed version string. An unset
     * property yields an empty line, which returns false.
     */
    private boolean isEmotionUI15() {
        String name = getSystemProperty(EMOTIONUI_PROPERTY_TAG);
        if (TextUtils.isEmpty(name)) {
            return false;
        } else {
            if ("EmotionUI_1.5".equalsIgnoreCase(name)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Any non-empty value of this vendor property counts as a match. Each call starts a getprop
     * process.
     */
    public boolean isMiUI() {
        String property = getSystemProperty(MIUI_PROPERTY_TAG);
        return (property == null || "".equals(property)) ? false : true;
    }

    /**
     * Exact, case-sensitive comparison against Build.BRAND.
     */
    public boolean isSmartisan() {
        return ("smartisan".equals(android.os.Build.BRAND));
    }

    /**
     * showFloatView, viewShow and viewHide branch on this. When true, they use the in-layout
     * floating view and visibility changes instead of window-manager add and remove. The brand
     * check runs first, so the property process starts only when it fails.
     */
    public boolean isSpecialOS() {
        return isSmartisan() || isMiUI();
    }

    /**
     * 判断是否需要使用软件层绘制
     * <p/>
     * <ul><li>3.0以下不处理</li>
     * <li>EmotionUI 1.5 使用软件层绘制</li>
     * </ul>
     *
     * @return
     */
    private boolean isNeedSoftLayer() {
        // Each web view created on HONEYCOMB or later triggers a getprop process through this
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return false;
        }

        return isEmotionUI15();
    }

    /**
     * Create and initialize web container with default web view objects.
     */
    @SuppressWarnings("deprecation")
    public void init(final String launchUrl) {
        // Creates the first holder under viewiddefault, makes it current and appView, and inserts
        // it hidden at index 0 of viewVessel, with the overlay above it at index 1. With
        // isAutoCloseAnimation false, only a page-finished notice for launchUrl closes the
        // overlay. Both document events are queued under SHOW for launchUrl and run in
        // registration order, appLaunched first.
        WebViewHolder webViewHolder = initWebView(viewiddefault);
        webViewHolder.urlNow = launchUrl;
        mWebViewholderNow = webViewHolder;
        webViewholderMap.put(viewiddefault, webViewHolder);
        appView = webViewHolder.webView;
        webViewHolder.webView.setVisibility(View.INVISIBLE);
        webViewHolder.addInView(viewVessel, 0);

        loadingView.setVisibility(isShowLoadingInFirstTime ? View.VISIBLE : View.GONE);
        viewVessel.addView(loadingView, 1);
        webViewHolder.isAutoCloseAnimation = false;
        registPageLoad(webViewHolder.urlNow, webViewHolder.viewId);
        setContentView(root);
        cancelLoadUrl = false;
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(launchUrl);
        setNewAutoRunJs("javascript:cordova.fireDocumentEvent('appLaunched');", 0, arrayList);
        setNewAutoRunJs("javascript:cordova.fireDocumentEvent('webViewLaunched');", 0, arrayList);
    }


    @SuppressWarnings("deprecation")
    @Override
    public void loadUrl(String url) {
        // Clearing isDeviceReady makes onPageLoadFinished ignore notices for the current and
        // incoming pages until deviceReady is called. The first call builds the container through
        // init. Splash, background colour and KeepRunning come from intent extras.
        isDeviceReady = false;
        if (appView == null) {
            init(url);
        }
        this.splashscreenTime = getIntegerProperty("SplashScreenDelay", this.splashscreenTime);
        if (this.splashscreenTime > 0) {
            this.splashscreen = getIntegerProperty("SplashScreen", 0);
            if (this.splashscreen != 0) {
                this.showSplashScreen(this.splashscreenTime);
            }
        }
        this.backgroundColor = getIntegerProperty("BackgroundColor", 0);
        this.root.setBackgroundColor(this.backgroundColor);
        this.keepRunning = getBooleanProperty("KeepRunning", true);
        if (appView.getParent() != null) {
            this.loadSpinner();
        }

        // When a splash resource is set, the page load is delayed by splashscreenTime through the
        // two-argument load; otherwise it loads at once.
        if (this.splashscreen != 0) {
            this.appView.loadUrl(url, splashscreenTime);
        } else {
            this.appView.loadUrl(url);
        }
    }


    boolean isDeviceReady = false;

    /**
     * Load the url into the webview after waiting for period of time.
     * This is used to display the splashscreen for certain amount of time.
     *
     * @param url   The URL to load.
     * @param time  The number of ms to wait before loading webview
     */
    @Override
    public void loadUrl(String url, int time) {
        // The given time becomes the default for the SplashScreenDelay extra, which still
        // overrides it when present.
        this.splashscreenTime = time;
        this.loadUrl(url);
    }

    /**
     * Load the spinner
     */
    void loadSpinner() {

        // If loadingDialog property, then show the App loading dialog for first page of app
        String loading = this.appView == null || !this.appView.canGoBack() ? this.getStringProperty("LoadingDialog", null) : this.getStringProperty("LoadingPageDialog", null);
        // LoadingDialog applies to the first page, and LoadingPageDialog once appView has history.
        // A value such as "Wait,Loading" splits at the first comma into title "Wait" and message
        // "Loading". A comma at index 0, or no comma, makes the whole value the message, and an
        // empty value keeps the default message.
        if (loading != null) {

            String title = "";
            String message = "Loading Application...";

            if (loading.length() > 0) {
                int comma = loading.indexOf(',');
                if (comma > 0) {
                    title = loading.substring(0, comma);
                    message = loading.substring(comma + 1);
                } else {
                    title = "";
                    message = loading;
                }
            }
            this.spinnerStart(title, message);
        }
    }

    /**
     * Start showing SplashScreen Dialog
     *
     * @param time              Amount of time to show the splash screen
     */
    @Override
    protected void showSplashScreen(final int time) {
        // Builds the splash dialog on the UI thread and copies the activity's fullscreen flag. The
        // drawable set by setBackgroundResource replaces the background colour set just before it.
        // removeSplashScreen is scheduled after time milliseconds, and onPause or a splashscreen
        // hide message can dismiss the dialog earlier.
        final LightCordovaActivity that = this;
        runOnUiThread(new Runnable() {
            public void run() {

                // Get reference to display
                Display display = getWindowManager().getDefaultDisplay();

                // Create the layout for the dialog
                LinearLayout splashRoot = new LinearLayout(that);
                splashRoot.setMinimumHeight(display.getHeight());
                splashRoot.setMinimumWidth(display.getWidth());
                splashRoot.setOrientation(LinearLayout.VERTICAL);
                splashRoot.setBackgroundColor(that.getIntegerProperty("backgroundColor", Color.BLACK));
                splashRoot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 0.0F));
                splashRoot.setBackgroundResource(that.splashscreen);

                // Create and show the dialog
                splashDialog = new Dialog(that, android.R.style.Theme_Translucent_NoTitleBar);
                // check to see if the splash screen should be full screen
                if ((WindowManager.LayoutParams.FLAG_FULLSCREEN == (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN))) {
                    splashDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                splashDialog.setContentView(splashRoot);
                splashDialog.setCancelable(false);
                splashDialog.show();

                // Set Runnable to remove splash screen just in case
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        removeSplashScreen();
                    }
                }, time);
            }
        });
    }

    @Override
    public void removeSplashScreen() {
        // Once the dialog is dismissed and the field nulled, later calls do nothing.
        if (splashDialog != null && splashDialog.isShowing()) {
            splashDialog.dismiss();
            splashDialog = null;
        }
    }

    @Override
    public void spinnerStart(String title, String message) {
        // Any earlier spinner is dismissed first, so the field holds one dialog at a time. The
        // dialog is cancelable, and cancelling it only clears the field.
        if (spinnerDialog != null) {
            spinnerDialog.dismiss();
            spinnerDialog = null;
        }
        final LightCordovaActivity me = this;
        spinnerDialog = ProgressDialog.show(this, title, message, true, true,
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        me.spinnerDialog = null;
                    }
                });
    }

    @Override
    public void spinnerStop() {
        if (spinnerDialog != null && spinnerDialog.isShowing()) {
            spinnerDialog.dismiss();
            spinnerDialog = null;
        }
    }

    @Override
    public void displayError(final String title, final String message, final String button, final boolean exit) {
        final LightCordovaActivity me = this;
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(me);
                dialogBuilder.setMessage(message);
                dialogBuilder.setTitle(title);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton(button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (exit) {
                            me.endActivity(false);
                        }
                    }
                });
                dialogBuilder.create();
                dialogBuilder.show();
            }
        });
    }

    @Override
    public void onReceivedError(int errorCode, final String description, final String failingUrl) {
        final LightCordovaActivity me = this;
        final String errorUrl = getStringProperty("errorUrl", null);
        if (errorUrl != null && (errorUrl.startsWith("file://") || Config.isUrlWhiteListed(errorUrl))
                && !failingUrl.equals(errorUrl)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    me.spinnerStop();
                    me.showWebPage(errorUrl, false, true, null);
                }
            });
        } else {
            // 主机查找失败或本地文件不存在时不退出
            boolean exitOnError = errorCode != -2;
            if (exitOnError && failingUrl.startsWith("file://") && !new File(Uri.parse(failingUrl).getPath()).exists()) {
                exitOnError = false;
            }
            final boolean exit = exitOnError;
            runOnUiThread(new Runnable() {
                public void run() {
                    if (exit) {
                        me.appView.setVisibility(View.GONE);
                        me.displayError("Application Error", description + " (" + failingUrl + ")", "OK", exit);
                    }
                }
            });
        }
    }

    public int getWebviewInfoLength() {
        return webViewholderMap.size();
    }

    /**
     * CURR resolves to the current holder's id. An unknown id returns null.
     */
    public JSONObject getWebviewInfo(String viewId) {
        LOG.e("test", "viewId:" + viewId + ", weiviewHolderNow:" + mWebViewholderNow.viewId);
        if (CURRVIEW.equals(viewId)) {
            viewId = mWebViewholderNow.viewId;
        }
        return (webViewholderMap.get(viewId) == null) ? null : webViewholderMap.get(viewId).getInfo();
    }

    /**
     * Returns a one-element array holding {viewList: {viewId: info, …}, numView: n}. numView
     * counts entries put without a JSON error, so two holders give 2.
     */
    public JSONArray getWebviewInfos() {
        JSONArray jsonArray = new JSONArray();
        int numView = 0;
        JSONObject jsonObject = new JSONObject();
        JSONObject viewList = new JSONObject();
        for (Iterator it = webViewholderMap.keySet().iterator(); it.hasNext(); ) {
            WebViewHolder webViewHolder = webViewholderMap.get(it.next());
            try {
                viewList.put(webViewHolder.viewId, webViewHolder.getInfo());
                numView++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            jsonObject.put("viewList", viewList);
            jsonObject.put("numView", numView);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;

    }

    /**
     * Acts only while the activity is visible and no dialog is open. A call ending during a pause
     * therefore leaves the views hidden until a later viewShow passes both checks. Adding a float
     * window that is already attached throws, and the exception is ignored.
     */
    public void viewShow() {
        if (activityIsShowing && !dialogIsShowing){
            if (floatView != null && !isSpecialOS()) {
                try {
                    mWindowManager.addView(floatView, wmParams);
                } catch (Exception e) {
                }
            }
            if (floatView != null && isSpecialOS()) {
                floatView.setVisibility(View.VISIBLE);
            }
            viewVessel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the separate float window is removed. In the in-layout mode, neither the floating view
     * nor viewVessel is changed here.
     */
    public void viewHide() {
        if (floatView != null && !isSpecialOS()) {
            try {
                mWindowManager.removeView(floatView);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 隐藏当前页面并显示父页面
     *
     * @param type
     */
    public void hideWebView(int type) {
        // Returns to the current page's parent, or to the default page when the parent id is not
        // found. The parent is inserted at the current page's index, which pushes the current page
        // above it, so the current page slides out over it. Nothing happens when the target is the
        // current page itself.
        WebViewHolder parentHolder;
        if (webViewholderMap.get(mWebViewholderNow.parent) != null) {
            parentHolder = webViewholderMap.get(mWebViewholderNow.parent);
        } else {
            parentHolder = webViewholderMap.get(viewiddefault);
        }
        if (parentHolder != null && parentHolder != mWebViewholderNow) {
            int index = viewVessel.indexOfChild(mWebViewholderNow.getAnimationView());
            parentHolder.setViewVisibility(View.VISIBLE);
            parentHolder.addInView(viewVessel, index);
            changeWebView_toParent(parentHolder, type);
        }
    }


    /**
     * The controller is stored at once, while its view is added later on the main thread. While
     * topView is set, onKeyDown leaves back to onKeyUp, which hands it to onKeyBack.
     */
    public void addTopView(TopViewController topViewController) {
        this.mTopViewController = topViewController;
        topView = topViewController.getView();
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                viewVessel.addView(topView);
            }
        });
    }

    /**
     * topView is cleared only after the posted removal runs, so until then back still goes to the
     * controller.
     */
    public void removeTopView() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                viewVessel.removeView(topView);
                topView = null;
            }
        });
    }

    /**
     * onKeyBack's result becomes onKeyUp's handled value while a top view is shown; getView
     * supplies the view that addTopView places over viewVessel.
     */
    public static interface TopViewController {
        public boolean onKeyBack();

        public View getView();

    }

    /**
     * @param type
     */
    @TargetApi(11)
    private void changeWebView_toChild(WebViewHolder webViewHolder, final int type) {
        // Marks the incoming holder as next, parks it at x = maxWidth on HONEYCOMB and later, and
        // slides it in above the current page. With isNeedLoading, a running fade is cancelled
        // without its end listener, and the overlay is placed two above the current page, over the
        // incoming page at index + 1. It starts at maxWidth, slides in with the page, and is
        // registered so the page's load notice fades it.
        mWebViewholderNext = webViewHolder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webViewHolder.setViewVisibility(View.VISIBLE);
            webViewHolder.setViewX(maxWidth);
        }
        AnimatorSet mAnimatorSet = new AnimatorSet();
        ObjectAnimator animator = getToChildAnimator(webViewHolder.getAnimationView(), type);
        //如果需加载
        if (webViewHolder.isNeedLoading && (loadingView != null)) {
            canBack = false;
            if (gone != null && gone.isRunning()) {
                gone.removeAllListeners();
                gone.cancel();
                gone = null;
            }
            loadingView.setVisibility(View.INVISIBLE);
            if (viewVessel.indexOfChild(loadingView) == -1) {
                viewVessel.addView(loadingView, viewVessel.indexOfChild(mWebViewholderNow.getAnimationView()) + 2);
            } else {
                viewVessel.removeView(loadingView);
                // Drops the current page's pending registration, so a late load notice from that
                // page cannot close the overlay meant for the incoming one.
                urlLoadNotifi.remove(mWebViewholderNow.urlNow);
                viewVessel.addView(loadingView, viewVessel.indexOfChild(mWebViewholderNow.getAnimationView()) + 2);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                loadingView.setX(maxWidth);
            } else {
                RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
                loadingParams.leftMargin = maxWidth;
            }
            loadingView.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                loadingView.setAlpha(loadingAlpha);
            }
            ObjectAnimator loadingViewAnimator = getToChildAnimator(loadingView, type);
            mAnimatorSet.play(animator).with(loadingViewAnimator);
            registPageLoad(webViewHolder.urlNow, webViewHolder.viewId);
        } else {
            mAnimatorSet.play(animator);
        }
        mAnimatorSet.addListener(new ChangeAnimatorListener(webViewHolder, true));
        mAnimatorSet.start();
    }


    /**
     * 从父页面进入本页面
     *
     * @param type
     */
    private void changeWebView_toParent(WebViewHolder webViewHolder, final int type) {
        // Here the incoming holder waits under the current page at x = 0, and the current page is
        // animated out. With isNeedLoading, the overlay is placed directly above the incoming page
        // and below the leaving one, shown without its own animation, and registered for the
        // incoming URL. Otherwise the overlay is animated out together with the page.
        mWebViewholderNext = webViewHolder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webViewHolder.setViewX(0);
            webViewHolder.setViewVisibility(View.VISIBLE);
        }

        AnimatorSet mAnimatorSet = new AnimatorSet();
        ObjectAnimator animator = getToParentAnimator(mWebViewholderNow.getAnimationView(), type);
        if (webViewHolder.isNeedLoading && (loadingView != null)) {
            canBack = false;
            loadingView.setVisibility(View.VISIBLE);
            if (viewVessel.indexOfChild(loadingView) == -1) {
                viewVessel.addView(loadingView, viewVessel.indexOfChild(webViewHolder.getAnimationView()) + 1);
            } else {
                viewVessel.removeView(loadingView);
                urlLoadNotifi.remove(mWebViewholderNow.urlNow);
                viewVessel.addView(loadingView, viewVessel.indexOfChild(webViewHolder.getAnimationView()) + 1);
            }
            registPageLoad(webViewHolder.urlNow, webViewHolder.viewId);
            mAnimatorSet.play(animator);
        } else if (!webViewHolder.isNeedLoading && (loadingView != null)) {
            ObjectAnimator loadingViewAnimator = getToParentAnimator(loadingView, type);
            mAnimatorSet.play(animator).with(loadingViewAnimator);
        }
        mAnimatorSet.addListener(new ChangeAnimatorListener(webViewHolder, false));
        mAnimatorSet.start();
    }

    /**
     * Re-shows the page recorded by the last createRollBackBean. The page shown now is marked for
     * deletion when the next loading fade ends.
     */
    protected void jumpRollBack() {
        if (rollBackBean != null) {
            this.deleteWV = mWebViewholderNow;
            openUrl_show(rollBackBean);
        }
    }

    /**
     * Reports success before doing any work. Scripts queued for this URL under OPEN then move to
     * its SHOW key, but only if a holder with openBean.viewId already exists. The show or preload
     * path is posted to the main thread.
     */
    public void openUrl(final LightCordovaActivityFunctionBeans.OpenBean openBean, CallbackContext callbackContext) {
        callbackContext.success();
        LightCordovaActivity.JsInjectInfo jsInjectInfo;
        String key = openBean.url + "_" + LightCordovaActivity.EVENTID_OPEN;
        if ((jsInjectInfo = jsInjectInfos.get(key)) != null) {
            jsInjectInfo.inject(openBean.viewId);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openBean.isShow) {
                    openUrl_show(openBean);
                } else {
                    openUrl_preLoad(openBean);
                }
            }
        });
    }

    /**
     * Fails while the overlay is in viewVessel. Below HONEYCOMB, the holder is dropped and the
     * request is copied into an OpenBean, so openUrl builds a new view. Otherwise the existing
     * view is reused, and its MODIFY scripts move to SHOW.
     */
    public void replaceWebview(final LightCordovaActivityFunctionBeans.ReplaceBean replaceBean, CallbackContext callbackContext) {
        if (viewVessel.indexOfChild(loadingView) != -1) {
            callbackContext.error("");
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                webViewholderMap.remove(replaceBean.viewId);
                LightCordovaActivityFunctionBeans.OpenBean openBean = new LightCordovaActivityFunctionBeans.OpenBean();
                openBean.height = replaceBean.height;
                openBean.isChild = replaceBean.isChild;
                openBean.isCloseAnim = replaceBean.isCloseAnim;
                openBean.isShow = replaceBean.isShow;
                openBean.transitiontype = replaceBean.transitiontype;
                openBean.url = replaceBean.url;
                openBean.viewId = replaceBean.viewId;
                openBean.width = replaceBean.width;
                openUrl(openBean, callbackContext);
            } else {
                callbackContext.success();
                LightCordovaActivity.JsInjectInfo jsInjectInfo;
                String key = replaceBean.url + "_" + LightCordovaActivity.EVENTID_MODIFY;
                if ((jsInjectInfo = jsInjectInfos.get(key)) != null) {
                    jsInjectInfo.inject(replaceBean.viewId);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (replaceBean.isShow) {
                            replaceWebview_show(replaceBean);
                        } else {
                            replaceWebview_preLoad(replaceBean);
                        }
                    }
                });
            }
        }
    }

    /**
     * When the removed page is the one shown, its parent (or the default page) goes in at its
     * index, the parent forgets its child, and the removed page's child loses its parent link
     * before the slide back. The map entry is removed at once, before the animation ends.
     */
    public void removeWebview(LightCordovaActivityFunctionBeans.RemoveBean removeBean) {
        CordovaWebView currentWebView = webViewholderMap.get(removeBean.viewId).webView;
        if (currentWebView == appView) {
            WebViewHolder currentWebViewHolder = webViewholderMap.get(removeBean.viewId);
            WebViewHolder webViewHolder = webViewholderMap.get(currentWebViewHolder.parent);
            if (webViewHolder == null) {
                webViewHolder = webViewholderMap.get(viewiddefault);
            }
            if (webViewHolder != null && webViewHolder != currentWebViewHolder) {
                int index = viewVessel.indexOfChild(currentWebView);
                webViewHolder.setViewVisibility(View.VISIBLE);
                viewVessel.addView(webViewHolder.webView, index);
                webViewHolder.child = null;
                if (webViewholderMap.get(currentWebViewHolder.child) != null)
                    webViewholderMap.get(currentWebViewHolder.child).parent = null;
                changeWebView_toParent(webViewHolder, removeBean.transitiontype);
            }
        }
        webViewholderMap.remove(removeBean.viewId);
    }

    /**
     * Reloads only a holder that is not shown, so the current page is not replaced in place. The
     * preload flag lets its load notice clear the registration without a fade.
     * isAutoCloseAnimation set to true lets any finish notice count.
     */
    final void replaceWebview_preLoad(LightCordovaActivityFunctionBeans.ReplaceBean replaceBean) {
        WebViewHolder replaceWebViewHolder = webViewholderMap.get(replaceBean.viewId);
        if (replaceWebViewHolder != null) {
            if (appView != replaceWebViewHolder.webView) {
                replaceWebViewHolder.isAutoCloseAnimation = true;
                replaceWebViewHolder.urlNow = replaceBean.url;
                replaceWebViewHolder.isPreLoad = true;
                registPageLoad(replaceBean.url, replaceBean.viewId);
                replaceWebViewHolder.webView.loadUrl(URLPREFIX + replaceBean.url);
            }
        }
    }

    /**
     * Saves a rollback to the current page, then loads the new URL into the existing holder and
     * brings it in with isNeedLoading forced on. As a child it goes one above the current page and
     * is linked as its child; otherwise it goes beneath, and the current page becomes its child.
     * The load starts after the transition has begun.
     */
    final void replaceWebview_show(LightCordovaActivityFunctionBeans.ReplaceBean replaceBean) {
        createRollBackBean(replaceBean);

        WebViewHolder replaceWebViewHolder = webViewholderMap.get(replaceBean.viewId);
        if (replaceWebViewHolder != null) {
            if (appView != replaceWebViewHolder.webView) {
                replaceWebViewHolder.isAutoCloseAnimation = replaceBean.isCloseAnim;
                replaceWebViewHolder.urlNow = replaceBean.url;
                replaceWebViewHolder.isNeedLoading = true;
                replaceWebViewHolder.isPreLoad = false;
                int index = viewVessel.indexOfChild(mWebViewholderNow.getAnimationView());
                setNewAutoRunJs("javascript:cordova.fireDocumentEvent('webViewLaunched');", 0, replaceWebViewHolder.urlNow);
                if (replaceBean.isChild) {
                    mWebViewholderNow.child = replaceBean.viewId;
                    replaceWebViewHolder.parent = mWebViewholderNow.viewId;
                    replaceWebViewHolder.child = null;
                    replaceWebViewHolder.addInView(viewVessel, index + 1);
                    changeWebView_toChild(replaceWebViewHolder, replaceBean.transitiontype);
                } else {
                    mWebViewholderNow.parent = replaceBean.viewId;
                    replaceWebViewHolder.child = mWebViewholderNow.viewId;
                    replaceWebViewHolder.parent = null;
                    replaceWebViewHolder.addInView(viewVessel, index);
                    changeWebView_toParent(replaceWebViewHolder, replaceBean.transitiontype);
                }
                replaceWebViewHolder.webView.loadUrl(URLPREFIX + replaceBean.url);
            }
        }
    }

    /**
     * Creates and loads a hidden page only when the id is unused, so an existing page is never
     * overwritten by a preload. The view joins viewVessel only when openUrl_show places it.
     */
    final void openUrl_preLoad(LightCordovaActivityFunctionBeans.OpenBean openBean) {
        WebViewHolder webViewHolder = webViewholderMap.get(openBean.viewId);
        if (webViewHolder == null) {
            webViewHolder = initWebView(openBean.viewId);
            webViewHolder.urlNow = openBean.url;
            webViewHolder.isPreLoad = true;
            registPageLoad(openBean.url, openBean.viewId);
            webViewholderMap.put(openBean.viewId, webViewHolder);
            webViewHolder.webView.loadUrl(URLPREFIX + openBean.url);
        }
    }

    /**
     * 显示页面，页面不存在时先创建
     *
     * @param openBean
     */
    final void openUrl_show(LightCordovaActivityFunctionBeans.OpenBean openBean) {
        // A new holder starts loading before it is placed. An existing one keeps its content and
        // needs the overlay only if its URL still waits in urlLoadNotifi or the bean asks for it;
        // isRefres makes it reload after the transition. Asking for the page already shown returns
        // early.
        LOG.e("test", "oepnUrl_show:" + openBean.viewId + ", " + openBean.url);
        createRollBackBean(openBean);
        WebViewHolder webViewHolder = webViewholderMap.get(openBean.viewId);

        if (webViewHolder == null) {
            webViewHolder = initWebView(openBean.viewId);
            webViewHolder.isAutoCloseAnimation = openBean.isCloseAnim;
            webViewHolder.webView.loadUrl(URLPREFIX + openBean.url);
            webViewHolder.urlNow = openBean.url;
            webViewHolder.isNeedLoading = openBean.isLoading;
            webViewholderMap.put(openBean.viewId, webViewHolder);
        } else {
            if (appView == webViewHolder.webView) {
                return;
            }
            webViewHolder.isAutoCloseAnimation = openBean.isCloseAnim;
            if (urlLoadNotifi.get(openBean.url) != null) {
                webViewHolder.isNeedLoading = true;
            } else {
                webViewHolder.isNeedLoading = openBean.isLoading;
            }
            webViewHolder.isRefresh = openBean.isRefres;
        }
        webViewHolder.isPreLoad = false;
        webViewHolder.setViewVisibility(View.INVISIBLE);

        int index = viewVessel.indexOfChild(mWebViewholderNow.getAnimationView());
        if (mHybirdFramePlugin != null) {
            // The plugin script and webViewLaunched are queued under SHOW for this page's URL, so
            // they run once the page shows.
            setNewAutoRunJs(mHybirdFramePlugin.getPluginJs(), 0, webViewHolder.urlNow);
        }
        setNewAutoRunJs("cordova.fireDocumentEvent('webViewLaunched');", 0, webViewHolder.urlNow);
        if (openBean.isChild) {
            if (mWebViewholderNow != null) {
                mWebViewholderNow.child = openBean.viewId;
                webViewHolder.parent = mWebViewholderNow.viewId;
            }
            webViewHolder.addInView(viewVessel, index + 1);
            changeWebView_toChild(webViewHolder, openBean.transitiontype);
        } else {
            if (mWebViewholderNow != null) {
                mWebViewholderNow.parent = openBean.viewId;
                webViewHolder.child = mWebViewholderNow.viewId;
            }
            webViewHolder.addInView(viewVessel, index);
            changeWebView_toParent(webViewHolder, openBean.transitiontype);
        }
    }

    /**
     * 创建回退bean方法
     *
     * @param openBean
     */
    private void createRollBackBean(LightCordovaActivityFunctionBeans.OpenBean openBean) {
        // Records the current page so jumpRollBack can return to it with the same transition type
        // but the opposite direction. After a child open, the rollback is a non-child open, so the
        // current page is placed under the child and the child slides out over it.
        rollBackBean = new LightCordovaActivityFunctionBeans.OpenBean();
        rollBackBean.url = mWebViewholderNow.urlNow;
        rollBackBean.viewId = mWebViewholderNow.viewId;
        rollBackBean.isShow = true;
        rollBackBean.transitiontype = openBean.transitiontype;
        rollBackBean.isChild = (!openBean.isChild);
    }

    /**
     * 创建回退bean方法
     *
     * @param replaceBean
     */
    private void createRollBackBean(LightCordovaActivityFunctionBeans.ReplaceBean replaceBean) {
        // Same as the OpenBean overload, reading the transition fields from a ReplaceBean.
        rollBackBean = new LightCordovaActivityFunctionBeans.OpenBean();
        rollBackBean.url = mWebViewholderNow.urlNow;
        rollBackBean.viewId = mWebViewholderNow.viewId;
        rollBackBean.isShow = true;
        rollBackBean.transitiontype = replaceBean.transitiontype;
        rollBackBean.isChild = (!replaceBean.isChild);
    }


    /**
     * Called when the system is about to start resuming a previous activity.
     */
    @Override
    protected void onPause() {
        // The plugin is told first. activityStop then posts the hide and the page's stop hook, and
        // cookie syncing stops. The web view itself is paused only when it exists and the activity
        // is not exiting.
        super.onPause();
        if (mHybirdFramePlugin != null) {
            mHybirdFramePlugin.onPause(this);
        }
        activityStop();
        CookieSyncManager.getInstance().stopSync();
        LOG.d(TAG, "Paused the application!");
        if (this.activityState == ACTIVITY_EXITING) {
            return;
        }
        if (this.appView == null) {
            return;
        } else {
            this.appView.handlePause(this.keepRunning);
            this.removeSplashScreen();
        }
    }

    /**
     * Called when the activity will start interacting with the user.
     */
    @Override
    protected void onResume() {
        // The first resume after creation only marks the activity running. Later resumes resume
        // the web view, restore the keepRunning value saved by startActivityForResult, post
        // activityStart and call finish on this activity's Event.
        super.onResume();
        if (mHybirdFramePlugin != null) {
            mHybirdFramePlugin.onResume(this);
        }

        CookieSyncManager.getInstance().startSync();

        LOG.d(TAG, "Resuming the App");

        String errorUrl = this.getStringProperty("ErrorUrl", null);
        LOG.d(TAG, "CB-3064: The errorUrl is " + errorUrl);

        if (this.activityState == ACTIVITY_STARTING) {
            this.activityState = ACTIVITY_RUNNING;
            return;
        }

        if (appView != null) {
            appView.handleResume(keepRunning, activityResultKeepRunning);

            // Only a true saved value changes anything: keepRunning becomes true and the saved
            // flag is reset. A false saved value leaves keepRunning as it is.
            if (!this.keepRunning || this.activityResultKeepRunning) {
                if (this.activityResultKeepRunning) {
                    this.keepRunning = this.activityResultKeepRunning;
                    this.activityResultKeepRunning = false;
                }
            }
            activityStart();
            Event.getEvent(this).finish();
        }
    }

    @Override
    public void onDestroy() {
        // Receivers are removed and the jsInject looper quits. With an appView the web view is
        // destroyed; without one, only the state becomes EXITING.
        LOG.d(TAG, "CordovaActivity.onDestroy()");
        super.onDestroy();
        removeSplashScreen();
        removeReceiver();
        if (jsInjectHandler != null) {
            jsInjectHandler.getLooper().quit();
        }
        if (this.appView != null) {
            appView.handleDestroy();
        } else {
            this.activityState = ACTIVITY_EXITING;
        }
    }

    /**
     * Saves the class of the pending activity result callback.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the class name of the pending result plugin is saved.
        super.onSaveInstanceState(outState);
        if (activityResultCallback != null) {
            outState.putString("callbackClass", activityResultCallback.getClass().getName());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LOG.d(TAG, "LightCordovaActivity onNewIntent....");
        if (appView != null) {
            appView.onNewIntent(intent);
        }
    }

    /*
     * Hook in Cordova for menu plugins
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu events reach plugins through appView.postMessage. The prepare and select hooks
        // return true after posting.
        postMessage("onCreateOptionsMenu", menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Prepare the menu
     *
     * @param menu The menu
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        postMessage("onPrepareOptionsMenu", menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        postMessage("onOptionsItemSelected", item);
        return true;
    }

    /**
     * Called when a plugin calls startActivityForResult
     *
     * @param command       The command object
     * @param intent        The intent to start
     * @param requestCode   The request code that is passed to callback to identify the activity
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // The current keepRunning is kept in activityResultKeepRunning, and a plugin caller clears
        // keepRunning while the other activity runs. onResume puts the saved value back.
        this.activityResultCallback = command;
        this.activityResultKeepRunning = this.keepRunning;

        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            this.keepRunning = false;
        }

        // Start activity
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode you started it with,
     * the resultCode it returned, and any additional data from it.
     *
     * @param requestCode   The request code originally supplied to startActivityForResult(),
     *                      allowing you to identify who this result came from.
     * @param resultCode    The integer result code returned by the child activity through its setResult().
     * @param intent        An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LOG.d(TAG, "Incoming Result");
        super.onActivityResult(requestCode, resultCode, intent);
        LOG.d(TAG, "Request code = " + requestCode);
        // 文件选择结果由 Cordova 的 CordovaChromeClient 通过 activityResultCallback 交回页面
        CordovaPlugin callback = this.activityResultCallback;

        // When no callback is set but initCallbackClass is, the plugin with that name is fetched
        // from appView's plugin manager and kept as the callback.
        if (callback == null && this.initCallbackClass != null) {
            this.activityResultCallback = appView.pluginManager.getPlugin(this.initCallbackClass);
            callback = this.activityResultCallback;
        }

        if (callback != null) {
            LOG.d(TAG, "We have a callback to send this result to");
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Parses the reported URL and each holder's urlNow as Uris and compares them; for example
     * a.html and a.html#x differ. Every holder showing a matching URL gets a page-finished notice.
     */
    public void pageLoadFinish(String url) {

        Iterator iterator = webViewholderMap.entrySet().iterator();
        Uri uri = Uri.parse(url);
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (uri.equals(Uri.parse(((WebViewHolder) entry.getValue()).urlNow))) {
                onPageLoadFinished(((WebViewHolder) entry.getValue()).urlNow, ((WebViewHolder) entry.getValue()).webView, true);
            }
        }
    }

    /**
     * Syncs cookies, then finds the view id waiting for this URL. Unregistered URLs and unknown
     * ids stop here.
     */
    public void onPageLoadFinished(String url, WebView view, boolean isPageFinish) {
        CookieSyncManager.getInstance().sync();
        if (url == null || view == null) {
            return;
        } else {
            ((CordovaWebView) view).onScrollChanged(view.getScrollX(), view.getScrollY(), view.getScrollX(), view.getScrollY());
            String viewId = urlLoadNotifi.get(url);
            if (viewId == null || webViewholderMap.get(viewId) == null) {
                return;
            } else if ((view == mWebViewholderNow.webView || (mWebViewholderNext != null && view == mWebViewholderNext.webView)) && (!isDeviceReady)) {
                return;
            }
            // The registration is removed only when the holder accepts this kind of notice and the
            // view matches. A preloaded page stops here, without the fade and without the SHOW
            // scripts below.
            if ((webViewholderMap.get(viewId).isAutoCloseAnimation || isPageFinish) && webViewholderMap.get(viewId).webView == view) {
                urlLoadNotifi.remove(url);
                if(webViewholderMap.get(viewId).isPreLoad){
                    return;
                }
                // Waits 500 ms, then looks the holder up again by id, so a page removed in the
                // meantime is skipped.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WebViewHolder finishedHolder = webViewholderMap.get(viewId);
                        if (finishedHolder != null) {
                            loadFinished(finishedHolder);
                        }
                    }
                }, 500L);
            }
            // Reached for every notice that passed the early returns above, whether or not a fade
            // was started. Module state is sent, and the SHOW scripts for this URL are run.
            String key = url + "_" + LightCordovaActivity.EVENTID_SHOW;
            syncModuleState(view);
            if (jsInjectInfos.get(key) != null) {
                jsInjectInfos.get(key).inject(view);
            }
        }
    }

    /**
     * The fade that is running; changeWebView_toChild cancels it before bringing in a new overlay.
     */
    AnimatorSet gone;

    /**
     * 负责移除Loading浮层
     * 由加载完成事件启动此事件
     */
    final void loadFinished(final WebViewHolder webViewHolder) {
        // Fades only when the page is the one being switched to, or no switch is recorded, both it
        // and the overlay are in viewVessel, and the overlay is visible. At the end the overlay is
        // removed, the page x is reset to 0, back keys are re-enabled and any page marked by
        // jumpRollBack is deleted.
        if ((mWebViewholderNext == null || webViewHolder.urlNow.equals(mWebViewholderNext.urlNow)) && (viewVessel.indexOfChild(webViewHolder.getAnimationView()) != -1) && (viewVessel.indexOfChild(loadingView) != -1) && (loadingView.getVisibility() == View.VISIBLE)) {
            gone = new AnimatorSet();
            ObjectAnimator goneLoadingAnimator = ObjectAnimator.ofFloat(loadingView, Values.ALPHA , new float[] { loadingAlpha	, 0f });
            gone.play(goneLoadingAnimator);
            gone.setDuration(pageLoadTime);
            gone.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    viewVessel.removeView(loadingView);
                    webViewHolder.setViewX(0);
                    canBack = true;
                    deleteWebview(deleteWV);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            gone.start();
        }
    }

    /**
     * Handler on the jsInject thread created in onCreate; its looper is quit in onDestroy.
     */
    Handler jsInjectHandler;

    /**
     * Adds the javascript: prefix when missing, then posts the script through each view's own
     * queue. It runs once in appView's current page and once in the floating view when that
     * exists.
     */
    public void execJSNow(String js) {
        if (!js.startsWith("javascript:")) {
            js = "javascript:" + js;
        }
        LOG.d(getClass().getName(), "execJSNow : " + js);
        final String script = js;
        if (appView != null) {
            appView.post(new Runnable() {

                @Override
                public void run() {
                    appView.loadUrl(script);
                }
            });

        }
        if (floatView != null) {
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    floatView.loadUrl(script);
                }
            });

        }
    }

    /**
     * Stops loading, drops the map entry and clears the holder's URL, id and clients. The view is
     * not removed from viewVessel here. deleteWV is reset whatever holder was passed.
     */
    final void deleteWebview(WebViewHolder webViewHolder) {

        if (webViewHolder != null) {
            webViewHolder.webView.stopLoading();
            webViewholderMap.remove(webViewHolder.viewId);
            webViewHolder.urlNow = "";
            webViewHolder.viewId = null;
            webViewHolder.webView.setWebViewClient(null);
            webViewHolder.webView.setWebChromeClient(null);
            deleteWV = null;
        }
    }

    /**
     * Scripts waiting for one URL and one event. jsStrings is kept newest first, and
     * inject(WebView) walks it from the end, so scripts run in the order they were registered.
     */
    public class JsInjectInfo {
        String url;
        ArrayList<String> jsStrings = new ArrayList<String>();
        /**
         * 0 页面显示
         * 1 页面开启
         * 2 页面替换
         * 3 实时执行
         */
        int eventId;

        /**
         * When the view id exists, these scripts move to the SHOW key of the same URL. This object
         * becomes that entry when there is none yet; otherwise its scripts are appended to the
         * existing list.
         */
        public void inject(final String viewId) {
            if (webViewholderMap.get(viewId) != null) {
                eventId = 0;
                if (jsInjectInfos.get(url + "_0") == null) {
                    jsInjectInfos.put(url + "_0", this);
                } else {
                    // Appended scripts sit at the end, and the list is read from the end, so they
                    // run before the scripts already waiting. For example, SHOW [b, a] plus OPEN
                    // [d, c] becomes [b, a, d, c] and runs c, d, a, b.
                    jsInjectInfos.get(url + "_0").jsStrings.addAll(jsStrings);
                }
            }
        }


        /**
         * Removes its own entry first, so a set of scripts runs once per registration. A shown
         * view goes through runOnUiThread, which runs at once when already on the UI thread; a
         * hidden view's scripts are posted behind the current message.
         */
        public void inject(final WebView webView) {
            jsInjectInfos.remove(this.url + "_" + this.eventId);
            for (int i = jsStrings.size() - 1; i >= 0; i--) {
                final String js = jsStrings.get(i);
                if (webView.isShown()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                webView.loadUrl("javascript:" + js);
                            } else {
                                webView.evaluateJavascript("javascript:" + js, null);
                            }
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                webView.loadUrl("javascript:" + js);
                            } else {
                                webView.evaluateJavascript("javascript:" + js, null);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Keyed by url + "_" + eventId; for example, index.html_0 holds the SHOW scripts for
     * index.html.
     */
    Map<String, JsInjectInfo> jsInjectInfos = new HashMap();

    private void setNewAutoRunJs(String js, int eventId, String url) {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(url);
        setNewAutoRunJs(js, eventId, urls);
    }


    /**
     * REALTIME scripts run now in matching pages and are also queued under SHOW. Every other id is
     * only queued under its own key.
     */
    public void setNewAutoRunJs(String js, int eventId, ArrayList<String> urls) {
        if (eventId == EVENTID_REALTIME) {
            injectJsNow(js, urls);
        } else {
            injectJsAfterLoad(js, eventId, urls);
        }
    }


    /**
     * Reloads every holder whose urlNow exactly equals one of the given strings.
     */
    public void refreshUrls(ArrayList<String> urls) {
        for (Iterator it = webViewholderMap.entrySet().iterator(); it.hasNext(); ) {
            WebViewHolder webViewholder = ((Map.Entry<String, WebViewHolder>) it.next()).getValue();
            if (urls.indexOf(webViewholder.urlNow) != -1) {
                webViewholder.webView.reload();
            }
        }
    }


    /**
     * 登记页面加载后要执行的js，同一段js只保留一份并置于最前
     *
     * @param js
     * @param eventId
     */
    private void injectJsAfterLoad(String js, int eventId, ArrayList<String> urls) {
        // Example: registering a, then b, then a again leaves [a, b], which runs b and then a.
        for (int i = urls.size() - 1; i >= 0; i--) {
            String key = urls.get(i) + "_" + eventId;
            JsInjectInfo jsInjectInfo = jsInjectInfos.get(key);
            if (jsInjectInfo == null) {
                jsInjectInfo = new JsInjectInfo();
                jsInjectInfo.url = urls.get(i);
                jsInjectInfo.eventId = eventId;
                jsInjectInfos.put(key, jsInjectInfo);
            }
            if (jsInjectInfo.jsStrings.indexOf(js) != -1) {
                jsInjectInfo.jsStrings.remove(js);
            }
            jsInjectInfo.jsStrings.add(0, js);
        }
    }

    /**
     * Posts the script to each holder whose urlNow is in the list, read when the post runs. The
     * same script is also queued under SHOW, so those pages run it again the next time they show.
     */
    private void injectJsNow(String js, ArrayList<String> urls) {
        for (Iterator it = webViewholderMap.entrySet().iterator(); it.hasNext(); ) {
            WebViewHolder webViewholder = ((Map.Entry<String, WebViewHolder>) it.next()).getValue();
            if (urls.indexOf(webViewholder.urlNow) != -1) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            webViewholder.webView.loadUrl("javascript:" + js);
                        } else {
                            webViewholder.webView.evaluateJavascript("javascript:" + js, null);
                        }
                    }
                });
            }
        }
        if (urls.size() > 0)
            injectJsAfterLoad(js, 0, urls);
    }

    /**
     * Sends every stored module state as one JSON array to jsb.moduleChange. The null check runs
     * inside the post, on the main thread.
     */
    private void syncModuleState(final WebView webView) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                JSONArray modules = new JSONArray();
                for (HFModule hfModule : hFModules.values()) {
                    modules.put(hfModule.toJsong());
                }
                webView.loadUrl("javascript:jsb.moduleChange(" + modules.toString() + ")");
            }
        });
    }

    /**
     * Posted so the flag change and the hide run in order with other main-thread view work;
     * dialogCancel undoes both the same way.
     */
    public void dialogShow() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dialogIsShowing = true;
                viewHide();
            }
        });
    }

    public void dialogCancel() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dialogIsShowing = false;
                viewShow();
            }
        });

    }


    /**
     * Sends a one-module array to both appView and floatView. Each field is read when its post
     * runs, so the views current at that moment receive it.
     */
    private void moduleChange(final HFModule hfModules) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (appView != null) {
                    appView.loadUrl("javascript:jsb.moduleChange([" + hfModules.toJsong().toString() + "])");
                }
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (floatView != null) {
                    floatView.loadUrl("javascript:jsb.moduleChange([" + hfModules.toJsong().toString() + "])");
                }
            }
        });
    }


    /**
     * Stores the module under moduleName, replacing any earlier state, then sends only this module
     * to the open views.
     */
    public void updateModuleState(HFModule hfModule) {
        hFModules.put(hfModule.moduleName, hfModule);
        moduleChange(hfModule);
    }

    public HFModule getModuleInfo(String moduleName) {
        return hFModules.get(moduleName);
    }

    /**
     * Missing JSON fields become an empty string or 0.
     */
    public static class HFModule {
        String moduleName;
        int moduleState;
        String moduleData;

        public HFModule(JSONObject jsonObject) {
            moduleName = jsonObject.optString("moduleName", "");
            moduleState = jsonObject.optInt("moduleState", 0);
            moduleData = jsonObject.optString("moduleData", "");
        }

        /**
         * moduleData is parsed as a JSON object. When it is not valid object text, the error is
         * printed and the result has no moduleData key.
         */
        public JSONObject toJsong() {
            JSONObject object = new JSONObject();
            try {
                object.put("moduleName", moduleName);
                object.put("moduleState", moduleState);
                object.put("moduleData", new JSONObject(moduleData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

    }

    /**
     * Cleared by activityStop and set by activityStart; viewShow does nothing while it is false.
     */
    boolean activityIsShowing = true;

    /**
     * Static state shared across activity instances. The first call takes lastComeIn to 1, posts a
     * reset and returns false. Later calls see 2, 3 and so on and return true until the posted
     * reset runs.
     */
    public static class ExclusionTools {
        private static Handler mH;
        static int lastComeIn = 0;
        private static Runnable initThread = new Runnable() {

            @Override
            public void run() {
                lastComeIn = 0;
            }
        };

        public static boolean checkExclusion() {
            if (++lastComeIn <= 1) {
                if (mH == null) {
                    return false;
                }
                mH.postDelayed(initThread, 0);
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * Handles messages from the web view. A splashscreen message hides the splash, or otherwise
     * shows it again when none is up, re-reading SplashScreen. Spinner stop also reveals appView,
     * onReceivedError unpacks a JSON object, and exit ends the activity. The return is null for
     * every id.
     */
    @Override
    public Object onMessage(String id, Object data) {
        if(!"onScrollChanged".equals(id)) {
            LOG.d(TAG, "onMessage(" + id + "," + data + ")");
        }
        if ("splashscreen".equals(id)) {
            if ("hide".equals(data.toString())) {
                this.removeSplashScreen();
            }else {
                if(splashDialog==null||!splashDialog.isShowing()){
                    splashscreen = getIntegerProperty("SplashScreen", 0);
                    showSplashScreen(splashscreenTime);
                }
            }
        }
        else if ("spinner".equals(id)) {
            if ("stop".equals(data.toString())) {
                this.spinnerStop();
                if (appView != null) {
                    appView.setVisibility(View.VISIBLE);
                }
            }
        } else if ("onReceivedError".equals(id)) {
            JSONObject error = (JSONObject) data;
            try {
                this.onReceivedError(error.getInt("errorCode"), error.getString("description"), error.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("exit".equals(id)) {
            this.endActivity(false);
        }
        return null;
    }

    /**
     * Optional hook held in mHybirdFramePlugin. This class calls execute and executeRealTime from
     * through and throughRealTime, getPluginJs from openUrl_show, initCookie from onCreate, the
     * lifecycle hooks, exit from endActivity, and the key and touch hooks from the dispatch
     * methods.
     */
    public interface HybirdFramePlugin {

        boolean execute(Activity activity, String name, JSONArray jsonArray, CallbackContext context);

        String executeRealTime(LightCordovaActivity activity, String name, JSONArray jsonArray, CallbackContext context);

        String getPluginJs();

        void onError(Context context, String msg);

        void enterApp(Object o);

        void exit(boolean fastOpen);

        void changeAppInfo(Object o);

        void exitApp(Object o);

        void initCookie();

        void onResume(Activity activity);

        void onPause(Activity activity);

        void onKeyEvent(KeyEvent keyEvent);

        void onTouchEvent(MotionEvent motionEvent);
    }

    public HybirdFramePlugin getHybirdFramePlugin() {
        return null;
    }

    public void moveFloatViewTo() {

    }

    class HFGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Fires swipe_right when horizontal speed is at least three times the vertical speed
            // and at least 60 pixels per second. For example, 600 and 100 give a ratio of 6 and
            // fire, while a negative vertical speed makes the ratio negative and does not.
            if (velocityX / velocityY >= 3
                    && velocityX >= 60) {
                appView.loadUrl("javascript:cordova.fireDocumentEvent('swipe_right');");
                return true;
            }

            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Runs the runnable on mainHandler once the input method reports RESULT_UNCHANGED_HIDDEN.
     */
    class HideSoftInput extends ResultReceiver {
        boolean isBack = false;
        Runnable runnable;

        public HideSoftInput(Handler handler, Runnable runnable) {
            super(handler);
            this.runnable = runnable;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only RESULT_UNCHANGED_HIDDEN posts the runnable; any other result code leaves it
            // unrun.
            switch (resultCode) {
                case InputMethodManager.RESULT_UNCHANGED_HIDDEN:
                    mainHandler.post(runnable);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Finishes a transition for mWebViewHolder, the holder switched to.
     */
    class ChangeAnimatorListener implements Animator.AnimatorListener {
        boolean isIn = false;
        WebViewHolder mWebViewHolder;

        public ChangeAnimatorListener(WebViewHolder mWebViewHolder, boolean isIn) {
            this.mWebViewHolder = mWebViewHolder;
            this.isIn = isIn;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        /**
         * The page either reloads (isRefresh) or receives module state. The old current page is
         * then hidden and taken out of viewVessel, and the new holder becomes current and appView.
         * Pages shown without the overlay run their SHOW scripts here, while pages with it get
         * them from onPageLoadFinished.
         */
        @Override
        public void onAnimationEnd(Animator animator) {
            if (mWebViewHolder.isRefresh) {
                mWebViewHolder.webView.reload();
            } else {
                syncModuleState(mWebViewHolder.webView);
            }
            mWebViewHolder.isRefresh = false;
            mWebViewholderNow.setViewVisibility(View.GONE);
            mWebViewholderNow.removeFromView(viewVessel);
            appView = mWebViewHolder.webView;
            mWebViewholderNow = mWebViewHolder;
            if (!mWebViewHolder.isNeedLoading) {
                String key = mWebViewHolder.urlNow + "_" + LightCordovaActivity.EVENTID_SHOW;
                syncModuleState(mWebViewHolder.webView);
                if (jsInjectInfos.get(key) != null) {
                    jsInjectInfos.get(key).inject(mWebViewHolder.webView);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        /**
         * Makes the incoming page visible as the animation starts, since openUrl_show inserted it
         * as INVISIBLE.
         */
        @Override
        public void onAnimationStart(Animator animator) {
            mWebViewHolder.setViewVisibility(View.VISIBLE);
        }
    }


    /**
     * Clears root and re-adds rootFrame on each start, so root keeps rootFrame as its only child.
     */
    @Override
    protected void onStart() {
        super.onStart();
        root.removeAllViews();
        root.addView(rootFrame);
    }

    /**
     * The plugin sees each key event before normal dispatch; the return value comes from the
     * superclass only. The touch dispatch below works the same way.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mHybirdFramePlugin != null) {
            mHybirdFramePlugin.onKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mHybirdFramePlugin != null) {
            mHybirdFramePlugin.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu go to the web views once appView exists. With a top view, back is reported
        // handled here and left to onKeyUp. While canBack is false, the superclass handles these
        // keys. With a floating view, both views get the key, and it counts as handled if either
        // takes it.
        boolean handled = true;
        if (appView != null && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
            //存在顶层视图时返回键交由onKeyUp处理
            if (topView == null || keyCode != KeyEvent.KEYCODE_BACK) {
                if (!canBack) {
                    handled = super.onKeyDown(keyCode, event);
                } else {
                    LOG.d(TAG, "key up float " + floatView);
                    if (floatView != null) {
                        boolean floatHandled = floatView.onKeyDown(keyCode, event);
                        boolean appHandled = appView.onKeyDown(keyCode, event);
                        if (!floatHandled && !appHandled) {
                            handled = false;
                        }
                    } else {
                        handled = appView.onKeyDown(keyCode, event);
                    }
                }
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same routing as onKeyDown, except that a top view receives back through onKeyBack and
        // its result is returned.
        boolean handled;
        if (appView != null && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
            if (topView != null && keyCode == KeyEvent.KEYCODE_BACK) {
                handled = mTopViewController.onKeyBack();
            } else if (!canBack) {
                handled = super.onKeyUp(keyCode, event);
            } else {
                LOG.d(TAG, "key up float " + floatView);
                if (floatView != null) {
                    boolean floatHandled = floatView.onKeyUp(keyCode, event);
                    boolean appHandled = appView.onKeyUp(keyCode, event);
                    handled = floatHandled || appHandled;
                } else {
                    handled = appView.onKeyUp(keyCode, event);
                }
            }
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    /**
     * Posted, so it runs after the current main-thread work. The flag is cleared before viewHide,
     * and the current page's jsb.activityStop hook is called.
     */
    public void activityStop() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activityIsShowing = false;
                viewHide();
                if (appView != null) {
                    appView.loadUrl("javascript:jsb.activityStop()");
                }
            }
        });
    }

    /**
     * Sets the flag before viewShow so its visibility check passes, then sends module state and
     * calls jsb.activityStart in the current page.
     */
    public void activityStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activityIsShowing = true;
                viewShow();
                if (appView != null) {
                    syncModuleState(appView);
                    appView.loadUrl("javascript:jsb.activityStart()");
                }
            }
        });
    }

    /**
     * Lets onPageLoadFinished act on the current and incoming pages; loadUrl clears the flag
     * again.
     */
    public void deviceReady() {
        isDeviceReady = true;
    }

    /**
     * Only the first call marks the activity exiting, tells the plugin and finishes. Later calls
     * only increase the counter.
     */
    public void endActivity(boolean fastOpen) {
        finishNumber++;
        if (finishNumber == 1) {
            activityState = ACTIVITY_EXITING;
            if (mHybirdFramePlugin != null) {
                mHybirdFramePlugin.exit(fastOpen);
            }
            finish();
        }
    }

    /**
     * Loads with URLPREFIX but stores the URL without it, as the open and replace paths do, so
     * load notices and script keys still match.
     */
    public void reloadUrl(String urlNow) {
        appView.loadUrl(URLPREFIX + urlNow);
        mWebViewholderNow.urlNow = urlNow;
    }

    @Override
    @Deprecated
    public void addService(String serviceType, String className) {
        if (appView != null && appView.pluginManager != null) {
            appView.pluginManager.addService(serviceType, className);
        }
    }

    @Override
    public boolean backHistory() {
        return appView != null ? appView.backHistory() : false;
    }

    @Override
    @Deprecated
    public void cancelLoadUrl() {
        cancelLoadUrl = true;
    }

    @Override
    public void clearAuthenticationTokens() {
        // Tokens live in the shared client, so they apply to every web view created here.
        if (webViewClientAll != null) {
            webViewClientAll.clearAuthenticationTokens();
        }
    }

    @Override
    public void clearCache() {
        if (appView == null) {
            init();
        }
        appView.clearCache(true);
    }

    @Override
    public void clearHistory() {
        appView.clearHistory();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public AuthenticationToken getAuthenticationToken(String host, String realm) {
        return webViewClientAll != null ? webViewClientAll.getAuthenticationToken(host, realm) : null;
    }

    @Override
    public AuthenticationToken removeAuthenticationToken(String host, String realm) {
        return webViewClientAll != null ? webViewClientAll.removeAuthenticationToken(host, realm)
                : null;
    }

    @Override
    public void setAuthenticationToken(AuthenticationToken authenticationToken, String host, String realm) {
        if (webViewClientAll != null) {
            webViewClientAll.setAuthenticationToken(authenticationToken, host, realm);
        }
    }

    @Override
    public boolean getBooleanProperty(String name, boolean defaultValue) {
        // The extra is looked up under the lowercased name. A non-Boolean extra counts as true
        // only when its text equals "true" exactly. A missing key keeps the default.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String key = name.toLowerCase(Locale.getDefault());
            Boolean value;
            try {
                value = (Boolean) extras.get(key);
            } catch (ClassCastException e) {
                value = "true".equals(extras.get(key).toString());
            }
            if (value != null) {
                defaultValue = value;
            }
        }
        return defaultValue;
    }

    @Override
    @Deprecated
    public Context getContext() {
        LOG.d(TAG, "This will be deprecated December 2012");
        return this;
    }

    @Override
    public double getDoubleProperty(String name, double defaultValue) {
        // A non-Double extra is parsed from its text, and text that is not a number throws
        // NumberFormatException to the caller.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String key = name.toLowerCase(Locale.getDefault());
            Double value;
            try {
                value = (Double) extras.get(key);
            } catch (ClassCastException e) {
                value = Double.parseDouble(extras.get(key).toString());
            }
            if (value != null) {
                defaultValue = value;
            }
        }
        return defaultValue;
    }

    @Override
    public int getIntegerProperty(String name, int defaultValue) {
        // A non-Integer extra is parsed from its text; for example, the string "3000" gives 3000.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String key = name.toLowerCase(Locale.getDefault());
            Integer value;
            try {
                value = (Integer) extras.get(key);
            } catch (ClassCastException e) {
                value = Integer.parseInt(extras.get(key).toString());
            }
            if (value != null) {
                defaultValue = value;
            }
        }
        return defaultValue;
    }

    @Override
    public String getStringProperty(String name, String defaultValue) {
        // Only String extras count. Bundle.getString returns null for other types, so the default
        // is kept.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String value = extras.getString(name.toLowerCase(Locale.getDefault()));
            if (value != null) {
                defaultValue = value;
            }
        }
        return defaultValue;
    }

    /**
     * Each setter stores the extra under the lowercased name, which is where the getters above
     * look.
     */
    @Override
    @Deprecated
    public void setBooleanProperty(String name, boolean value) {
        LOG.d(TAG,
                "Setting boolean properties in CordovaActivity will be deprecated in 3.0 on July 2013, please use config.xml");
        getIntent().putExtra(name.toLowerCase(), value);
    }

    @Override
    @Deprecated
    public void setDoubleProperty(String name, double value) {
        LOG.d(TAG,
                "Setting double properties in CordovaActivity will be deprecated in 3.0 on July 2013, please use config.xml");
        getIntent().putExtra(name.toLowerCase(), value);
    }

    @Override
    @Deprecated
    public void setIntegerProperty(String name, int value) {
        LOG.d(TAG,
                "Setting integer properties in CordovaActivity will be deprecated in 3.0 on July 2013, please use config.xml");
        getIntent().putExtra(name.toLowerCase(), value);
    }

    @Override
    @Deprecated
    public void setStringProperty(String name, String value) {
        LOG.d(TAG,
                "Setting string properties in CordovaActivity will be deprecated in 3.0 on July 2013, please use config.xml");
        getIntent().putExtra(name.toLowerCase(), value);
    }

    /**
     * Cached pool created with the activity; plugins obtain it here for background work.
     */
    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public boolean isUrlWhiteListed(String url) {
        return Config.isUrlWhiteListed(url);
    }

    /**
     * Like sendJavascript and showWebPage below, this does nothing before init creates appView and
     * afterwards reaches only the current page.
     */
    @Override
    public void postMessage(String id, Object data) {
        if (appView != null) {
            appView.postMessage(id, data);
        }
    }

    @Override
    public void sendJavascript(String statement) {
        if (appView != null) {
            appView.sendJavascript(statement);
        }
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    @Override
    public void showWebPage(String url, boolean openExternal, boolean clearHistory, HashMap<String, Object> params) {
        if (appView != null) {
            appView.showWebPage(url, openExternal, clearHistory, params);
        }
    }
}
