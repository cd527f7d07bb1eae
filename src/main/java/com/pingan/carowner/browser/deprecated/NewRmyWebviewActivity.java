package com.pingan.carowner.browser.deprecated;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.addcar.utils.AddCarHelper;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.net.core.listener.ErrorListener.ErrorInfo;
import com.pingan.carowner.oneacount.core.OneAccountErrorUtil;
import com.pingan.carowner.oneacount.manager.OneAccountManager;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;
import com.pingan.carowner.oneacount.ui.login.LoginSessionManager;
import com.pingan.carowner.request.IntegrationRequest;
import com.pingan.carowner.request.SignInfoRequest;
import com.pingan.carowner.request.UserInfoRequest;

import org.json.JSONObject;

import java.util.Map;

public class NewRmyWebviewActivity extends COWebViewActivity {

    static final String TAG = NewRmyWebviewActivity.class.getSimpleName();

    public static Activity act = null;

    public static final String WEBVIEW_URL = "url";

    // 防止重复发起一账通请求
    volatile boolean isyizhangtong = true;

    /**
     * toast a string
     */
    final void _toast(String str) {
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends a UserInfoRequest with no loading dialog and ignores failures. A non-empty JSON reply
     * is stored through AddCarHelper.saveUserInfo, while a null or empty reply leaves any stored
     * info as it was.
     */
    private void getBaseInfoRequest() {
        UserInfoRequest request = new UserInfoRequest(this) {
            @Override
            protected boolean isNeedShowDialog() {
                return false;
            }

            @Override
            public void onFaliled(ErrorInfo error) {
            }

            @Override
            public void getUserInfoSuccess(String json) {
                LogUtil2.log(TAG, "个人信息----->" + json);
                if (json == null || json.equals("")) {
                } else {
                    AddCarHelper.saveUserInfo(NewRmyWebviewActivity.this, json);
                }
            }
        };
        RequestManager.getInstance().sendRequest(this, request);
    }

    /**
     * Used after a successful login; it starts MainActivity with no flags and does not finish this
     * activity.
     */
    final void goToMainPage() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the verification values on to LoginChecker and then closes this activity, so the
     * overridden finish plays its slide-right animation.
     */
    final void gotoPhoneNumVerifyView(final String userId, final String userMobile, final String verifyFlag,
                                      final String seqNo) {
        LoginChecker.getInstance().openPhoneNumVerify(userId, userMobile, verifyFlag, seqNo);
        finish();
    }

    /**
     * Every close of this activity, including the closes from onBackPressed and
     * gotoPhoneNumVerifyView, plays the slide-right exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings back a MainActivity already in the task and clears the
     * activities above it. This is the exit taken when the register sign request fails.
     */
    public void goMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * Steps back through the page history first. The original URL of the entry before the current
     * one is read before goBack, so the title can be reset to the login title when returning to a
     * mergeLogin.view page.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            String backUrl = history.getItemAtIndex(history.getCurrentIndex() - 1).getOriginalUrl();
            webView.goBack();
            LogUtil2.e(TAG, backUrl);
            if (backUrl.contains("mergeLogin.view")) {
                titleContainer.getMidTv().setText("一账通登录");
            }
        } else {
            // With no page history left, the global login-showing flag is cleared before the
            // activity closes.
            AppConfig.oneAccountLoginShowing = false;
            finish();
        }
    }

    /**
     * CookieSyncManager.createInstance must run before getInstance. All cookies and session
     * cookies are then removed, and the change is pushed to storage with sync.
     */
    private void removeCookie() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        CookieSyncManager.getInstance().startSync();
    }

    /**
     * Cookies are removed first. The web view clean-up sits in a try block, so an exception there
     * still lets super.onDestroy run.
     */
    @Override
    public void onDestroy() {
        LogUtil.e(TAG, "CordovaActivity.onDestroy()");
        removeCookie();
        if (webView != null) {
            try {
                webView.destroyDrawingCache();
                webView.removeAllViews();
                webView.clearFormData();
                webView.clearHistory();
                webView.clearCache(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    /**
     * Throttles the integration request by the time stored in UserSession, in milliseconds. For
     * example, if the interval is 3,600,000 and the last send was 2,000,000 ms ago, nothing is
     * sent. The new time is saved before the request goes out, so a failed request still waits a
     * full interval.
     */
    private void sendIntegrationByTime() {
        long dates = System.currentTimeMillis();
        long lastTime = UserSession.getInstance(this).getLastIntegrationTime();
        long times = dates - lastTime;
        if(times >= AppConfig.integrationInterval) {
            UserSession.getInstance(this).setLastIntegrationTime(dates);
            IntegrationRequest request = new IntegrationRequest(this) {
                @Override
                protected boolean isNeedShowDialog() {
                    return false;
                }

                @Override
                public void onFaliled(ErrorInfo error) {

                }

                @Override
                public void getIntegration(String json) {
                    // Stores the orgNames field, which is an empty string when the key is missing.
                    // A reply that does not parse is ignored, and the stored value stays
                    // unchanged.
                    LogUtil2.log(TAG, "积分不可用地区----->" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String orgNames = jsonObject.optString("orgNames");
                        UserSession.getInstance(NewRmyWebviewActivity.this.getApplicationContext())
                                .setIntegrationDisabledOrgNames(orgNames);
                    } catch (Exception e) {

                    }
                }
            };

            RequestManager.getInstance().sendRequest(this, request);
        }

    }

    /**
     * Keeps the title bar in step with the loaded page's title.
     */
    class RYMWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * 显示网页TITLE
         */
        public void onReceivedTitle(WebView view, String title) {
            LogUtil.d(TAG, "网页title=====>" + title);
            super.onReceivedTitle(view, title);
            // A title containing "找不到" hides the web view and blanks the title; any other title
            // shows the view and copies the title into the bar.
            if (title.contains("找不到")) {
                view.setVisibility(View.GONE);
                titleContainer.getMidTv().setText("");
            } else {
                view.setVisibility(View.VISIBLE);
                titleContainer.getMidTv().setText(title);
            }
        }
    }

    /**
     * 用于显示网页
     */
    @SuppressLint("SetJavaScriptEnabled")
    class RYMWebviewClient extends WebViewClient {

        /**
         * Returns true only for the two native callback URLs, so the WebView does not try to load
         * that scheme itself. Any other URL is decided by the base client.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d(TAG, Thread.currentThread().getId() + Thread.currentThread().getName()
                    + "shouldOverrideUrlLoading   " + url);

            boolean isActionDeal = false;

            if (url.contains("native://YZTLoginController.loginCallBack")) {
                // 一账通登录回调
                LogUtil.d(TAG, "shouldOverrideUrlLoading  login  " + url);
                checkYztLoginUrl(url);
                isActionDeal = true;
            } else if (url.contains("native://YZTLoginController.clickRegister")) {// 注册
                LogUtil.d(TAG, "shouldOverrideUrlLoading Register  " + url);
                checkYZTRegiserUrl("1");
                isActionDeal = true;
            }

            return isActionDeal ? isActionDeal : super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * WebView calls this hook off the UI thread, which is why checkYztLoginUrl posts its work
         * with runOnUiThread. The base response is always returned, and the same URL arriving
         * through other hooks is stopped by the isyizhangtong flag.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            LogUtil.d(TAG, Thread.currentThread().getId() + Thread.currentThread().getName()
                    + "shouldInterceptRequest   " + url);

            if (url.contains("native://YZTLoginController.loginCallBack")) {
                // 一账通登录回调
                LogUtil.d(TAG, "shouldInterceptRequest  login  " + url);
                checkYztLoginUrl(url);
            }

            if (url.contains("native://YZTLoginController.clickRegister")) {
                LogUtil.d(TAG, "shouldInterceptRequest Register  " + url);
                checkYZTRegiserUrl("1");
            }
            return super.shouldInterceptRequest(view, url);

        }

        /**
         * A callback URL whose load fails still reaches its handler here. A register URL skips the
         * base error handling, while a login URL falls through to it after its handler runs.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.log(TAG, "============page is Error failingUrl:" + failingUrl);
            view.stopLoading();
            view.clearView();
            MessageDialogUtil.dismissLoadingDialog();

            if (failingUrl.contains("native://YZTLoginController.loginCallBack")) {
                // 一账通登录回调
                LogUtil.d(TAG, "onReceivedError  login   " + failingUrl);
                checkYztLoginUrl(failingUrl);
            }
            if (failingUrl.contains("native://YZTLoginController.clickRegister")) {// 注册
                LogUtil.d(TAG, "onReceivedError  Register   " + failingUrl);
                checkYZTRegiserUrl("1");
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /**
         * A callback URL is handed to its handler and never reaches the base onPageStarted; only
         * ordinary pages do.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (url.contains("native://YZTLoginController.loginCallBack")) {
                // 一账通登录回调
                LogUtil.d(TAG, "onPageStarted  login  " + url);
                checkYztLoginUrl(url);
            } else if (url.contains("native://YZTLoginController.clickRegister")) {// 注册
                LogUtil.d(TAG, "onPageStarted  Register  " + url);
                checkYZTRegiserUrl("1");
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        /**
         * Any SSL error cancels the load, so no page with a certificate error is shown.
         */
        @Override
        @TargetApi(8)
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            handler.cancel();
        }
    }

    /**
     * These are the four outcomes reported by OneAccountManager.login. The one implementation here
     * is the anonymous class in checkYztLoginUrl.
     */
    public interface OneAccountLoginCallback {
        void onLoginSuccess(String sessionId, String userId, String userMobile, String loginType,
                            String channelcode, String acquisitionNumber, String uid);

        void onPhoneNumNeedConfirm(String userId, String userMobile, String verifyFlag, String seqNo);

        void onPhoneNumNeedAdd(String userId, String userMobile, String seqNo);

        void onException(int errorNo);
    }

    /**
     * The base configuration runs first, and then the two clients below replace whatever clients
     * it set.
     */
    protected void setWebViewConfig() {
        super.setWebViewConfig();
        webView.setWebChromeClient(new RYMWebChromeClient());
        webView.setWebViewClient(new RYMWebviewClient());
    }

    /**
     * 抛出错误信息的提示
     */
    public void showErrorMsg(String msg) {
        // A null or empty message shows nothing.
        if (msg == null || "".equals(msg)) {
            return;
        }
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The first call clears the flag and goes on; while the flag is false, later register
     * callbacks return at once. Every caller here passes "1" as urlType, which goes to
     * SignInfoRequest.
     */
    public void checkYZTRegiserUrl(final String urlType) {
        if (isyizhangtong == true) {
            isyizhangtong = false;
        } else {
            return;
        }
        runOnUiThread(new Runnable() {
            public void run() {
                // The page stays hidden while the sign request is in flight.
                webView.setVisibility(View.GONE);
                SignInfoRequest request = new SignInfoRequest(NewRmyWebviewActivity.this, urlType) {
                    public void getSignInfoSuccess(String json) {
                        // The flag is reset on any reply, whatever its resultCode, so a later
                        // register callback can start a new request.
                        isyizhangtong = true;
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A resultCode of "00" means the sign values can be used. Any other
                            // code shows resultMsg, and the page stays hidden.
                            if ("00".equals(jsonObject.optString("resultCode"))) {
                                // 注册
                                String timestamp = jsonObject.optString("timestamp");
                                String appId = jsonObject.optString("appId");
                                String signType = jsonObject.optString("signType");
                                String signature = jsonObject.optString("signature");
                                String mamcAppId = jsonObject.optString("mamcAppId");
                                String paramType = jsonObject.optString("paramType");
                                String withMobile = jsonObject.optString("withMobile");
                                String url = AppConfig.yztRegisterUrl;

                                // Builds a query string that begins with "?&". For example,
                                // appId=a and timestamp=1 give
                                // "?&appId=a&timestamp=1&withMobile=…", ending in an empty ptag. A
                                // missing key adds an empty value.
                                String p = "?&appId=" + appId + "&timestamp=" + timestamp + "&withMobile="
                                        + withMobile + "&mamcAppId=" + mamcAppId + "&signature="
                                        + signature + "&signtype=" + signType + "&paramType="
                                        + paramType + "&ptag=";

                                webView.setVisibility(View.VISIBLE);
                                webView.loadUrl(url + p);
                            } else {
                                String resultMsg = jsonObject.optString("resultMsg");
                                showErrorMsg(resultMsg);
                            }

                        } catch (Exception e) {
                            LogUtil.e(TAG, "getSignInfoSuccess parse error: " + e.getMessage());
                            // If the reply cannot be parsed, the page is shown again; the flag was
                            // already reset above.
                            webView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFaliled(ErrorInfo error) {
                        // On failure the flag is reset, the error text is shown, and the user is
                        // sent back to the main page.
                        isyizhangtong = true;
                        showErrorMsg(error.message);
                        goMain();
                    }
                };
                RequestManager.getInstance().sendRequest(NewRmyWebviewActivity.this, request);
            }
        });
    }

    /**
     * A null URL is ignored. The check-and-clear runs under a lock because this method is reached
     * both from the background intercept hook and from UI-thread hooks.
     */
    public void checkYztLoginUrl(final String url) {
        if (url == null) {
            return;
        }
        synchronized (this) {
            if (isyizhangtong == true) {
                isyizhangtong = false;
            } else {
                return;
            }
        }
        // Turns "&amp;" into "&" so the HTML-escaped callback URL can be matched against the plain
        // "&3desAssertSign=" marker below.
        final String replacedUrl = url.replace("&amp;", "&");
        runOnUiThread(new Runnable() {
            public void run() {
                if (replacedUrl.contains("native://YZTLoginController.loginCallBack")) {
                    webView.setVisibility(View.GONE);
                    // Already cleared before the post, so later hooks for the same URL stop at
                    // the check above.
                    isyizhangtong = false;
                    // Both markers must be present. Otherwise the flag is reset and the page is
                    // shown again, so the user can retry.
                    if (replacedUrl.contains("3desAssert=") && replacedUrl.contains("&3desAssertSign=")) {
                        // 取出断言及其签名
                        int index1 = replacedUrl.indexOf("3desAssert=");
                        int index2 = index1 + "3desAssert=".length();
                        int index3 = replacedUrl.indexOf("&3desAssertSign=");
                        String assertStr = replacedUrl.substring(index2, index3);
                        LogUtil.d(TAG, "assertStr ---->  length=" + assertStr.length());

                        String tmpStr = replacedUrl.substring(index3
                                + "&3desAssertSign=".length());
                        String desAssertSign = tmpStr;
                        LogUtil.d(TAG, "desAssertSign ---->  length=" + desAssertSign.length());

                        LogUtil.d(TAG, "数据解析成功");
                        // On success and on both phone-verify outcomes the flag stays false, so no
                        // further callback is handled by this activity. Only onException sets it
                        // again.
                        OneAccountLoginCallback callback = new OneAccountLoginCallback() {
                            @Override
                            public void onLoginSuccess(String sessionId,
                                                       String userId, String userMobile, String loginType,
                                                       String channelcode, String acquisitionNumber, String uid) {
                                goToMainPage();
                            }

                            @Override
                            public void onPhoneNumNeedConfirm(String userId,
                                                              String userMobile, String verifyFlag, String seqNo) {
                                // Logs the analytics event, records the "confirm" verify type,
                                // then opens verification and closes this activity.
                                StatisticsUtil.onEvent(NewRmyWebviewActivity.this, "25010005", "一账通登录-》验证手机号", null);
                                LoginSessionManager.getInstance().setVerifyType("confirm");
                                gotoPhoneNumVerifyView(userId, userMobile, verifyFlag, seqNo);
                            }

                            @Override
                            public void onPhoneNumNeedAdd(String userId,
                                                          String userMobile, String seqNo) {
                                // Same path as the confirm case, but with the "add" verify type
                                // and an empty verifyFlag.
                                StatisticsUtil.onEvent(NewRmyWebviewActivity.this, "25010007", "一账通登录-》补充手机号", null);
                                LoginSessionManager.getInstance().setVerifyType("add");
                                gotoPhoneNumVerifyView(userId, userMobile, "", seqNo);
                            }

                            @Override
                            public void onException(int errorNo) {
                                isyizhangtong = true;
                                webView.setVisibility(View.VISIBLE);
                                String errorTxt = OneAccountErrorUtil.getErrorMessage(errorNo);
                                // A message of "-1" from OneAccountErrorUtil is replaced with a
                                // generic "try again later" toast; any other text is shown as it
                                // is.
                                if (errorTxt.equals("-1")) {
                                    _toast("登录失败, 请稍后重试");
                                } else {
                                    _toast(errorTxt);
                                }
                            }
                        };
                        // Passes the assertion, its signature and this activity to the login; the
                        // result comes back through the callback above.
                        OneAccountManager.getInstance().login(callback,
                                assertStr, desAssertSign, NewRmyWebviewActivity.this);
                    } else {
                        isyizhangtong = true;
                        webView.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    public void onEvent(Map<String, Object> map) {

    }
}
