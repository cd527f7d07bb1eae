/*
 * Hosts a web view for an account login and registration flow and turns the flow's callback URLs
 * into native requests. RYMWebviewClient watches page starts, load errors, intercepted requests
 * and overridden navigations for two marker URLs. A login callback goes to checkYztLoginUrl, and a
 * register click goes to checkYZTRegiserUrl with type "1". Both methods share the isyizhangtong
 * flag, which is cleared while a request is in flight, so repeated marker hits from several hooks
 * send one request. A successful login stores session tickets, then either loads user, car and
 * points data or passes an unbound account to LoginChecker or the register screen. Cookies, form
 * data, history and cache are cleared on destroy.
 */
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
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.addcar.utils.AddCarHelper;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.fragments.MainFragementClickTools;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LoginInfoUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;
import com.pingan.carowner.request.IntegrationRequest;
import com.pingan.carowner.request.LoginInfoRequest;
import com.pingan.carowner.request.SignInfoRequest;
import com.pingan.carowner.request.UserInfoRequest;
import com.pingan.carowner.request.car.CarListRequest;
import com.pingan.carowner.sdk.session.SdkSessionStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Web view screen that replaces the base class's web clients with ones that react to the login and
 * register marker URLs.
 */
public class RmyWebviewActivity extends COWebViewActivity {
    public static final String WEBVIEW_URL = "url";

    static final String TAG = RmyWebviewActivity.class.getSimpleName();
    /**
     * Static holder for another activity; the login response handler finishes it whenever it is
     * non-null, before the result code is even checked.
     */
    public static Activity act = null;

    TextView backName;

    /**
     * Link and its parameters handed to MainFragementClickTools.clickAdLogin after a bound login,
     * when the pending-link condition holds; neither is assigned in this class.
     */
    String linkurl;
    String params;

    /**
     * True means no sign or login request is in flight; the check methods clear it before sending
     * and set it again in their response callbacks.
     */
    boolean isyizhangtong = true;

    /**
     * Fire-and-forget user info fetch with no dialog; a null or empty response is not saved and
     * failures are ignored.
     */
    final void getBaseInfoRequest() {
        UserInfoRequest request = new UserInfoRequest(this) {

            @Override
            public void getUserInfoSuccess(String responseContent) {
                LogUtil2.log(TAG, "个人信息----->" + responseContent);
                if (responseContent != null && !responseContent.equals("")) {

                    AddCarHelper.saveUserInfo(RmyWebviewActivity.this, responseContent);
                }
            }

            @Override
            public void onFaliled(ErrorListener.ErrorInfo errorInfo) {

            }

            @Override
            protected boolean isNeedShowDialog() {
                return false;
            }
        };
        RequestManager.getInstance().sendRequest(this, request);
    }

    /**
     * Same pattern as getBaseInfoRequest, for the car list: no dialog, failures ignored, only a
     * non-empty response is saved.
     */
    final void getCarLstRequest() {
        CarListRequest request = new CarListRequest(this) {

            @Override
            public void getCarListSuccess(String responseContent) {
                LogUtil2.log(TAG, "车列表----->" + responseContent);
                if (responseContent != null && !"".equals(responseContent)) {

                    AddCarHelper.saveCarList(RmyWebviewActivity.this, responseContent);
                }
            }

            @Override
            public void onFaliled(ErrorListener.ErrorInfo errorInfo) {

            }

            @Override
            protected boolean isNeedShowDialog() {
                return false;
            };

        };
        RequestManager.getInstance().sendRequest(this, request);
    }

    /**
     * CookieSyncManager.createInstance must run before getInstance, which otherwise throws; all
     * cookies, session ones included, are removed and then synced.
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
     * Throttles the points-region request. For example, with last time 1000 and now 5000, the
     * request goes out only if integrationInterval is at most 4000.
     */
    final void sendIntegrationByTime() {
        long nowTimeMillis = System.currentTimeMillis();
        long last_IntegrationRequestTime = UserSession.getInstance(this).getLastIntegrationTime();
        if (nowTimeMillis - last_IntegrationRequestTime >= AppConfig.integrationInterval) {
            // The timestamp is stored before sending, so a failed or unparsable response still
            // waits a full interval before the next try.
            UserSession.getInstance(this).setLastIntegrationTime(nowTimeMillis);
            IntegrationRequest request = new IntegrationRequest(this) {

                @Override
                public void getIntegration(String responseContent) {
                    LogUtil2.log(TAG, "积分不可用地区----->" + responseContent);

                    // Parse failures are swallowed; a missing orgNames field stores an empty
                    // string because optString defaults to "".
                    try {
                        JSONObject json = new JSONObject(responseContent);

                        String orgNames = json.optString("orgNames");
                        UserSession.getInstance(getApplicationContext()).setIntegrationOrgNames(orgNames);

                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFaliled(ErrorListener.ErrorInfo errorInfo) {
                }

                @Override
                protected boolean isNeedShowDialog() {
                    return false;
                }
            };
            RequestManager.getInstance().sendRequest(this, request);
        }
    }

    /**
     * Asks the server to sign a registration request and, on success, loads the registration page
     * with the signed parameters. Calls made while the flag is false are dropped.
     */
    public void checkYZTRegiserUrl(final String registerType) {
        if (isyizhangtong) {
            isyizhangtong = false;
            // The web view hooks that call this can run off the UI thread (shouldInterceptRequest
            // does), so view changes are posted to the UI thread.
            runOnUiThread(new Runnable() {
                SignInfoRequest request = null;

                @Override
                public void run() {
                    // The page stays hidden until a "00" result reloads it; the error and
                    // exception paths leave it hidden.
                    webView.setVisibility(View.GONE);
                    request = new SignInfoRequest(RmyWebviewActivity.this, registerType) {

                        @Override
                        public void getSignInfoSuccess(String responseContent) {
                            isyizhangtong = true;
                            try {
                                JSONObject json = new JSONObject(responseContent);

                                String resultCode = json.optString("resultCode");
                                if ("00".equals(resultCode)) {
                                    String timestamp = json.optString("timestamp");
                                    String appId = json.optString("appId");
                                    String signtype = json.optString("signType");
                                    String signature = json.optString("signature");
                                    String mamcAppId = json.optString("mamcAppId");
                                    String paramType = json.optString("paramType");
                                    String withMobile = json.optString("withMobile");

                                    String callBackLogingUrl = AppConfig.yztRegisterUrl;
                                    // Values are appended exactly as returned by the server; the
                                    // string starts with "?&" and ends with an empty ptag.
                                    String register = "?&appId=" + appId + "&timestamp=" + timestamp + "&withMobile="
                                            + withMobile + "&mamcAppId=" + mamcAppId + "&signature=" + signature
                                            + "&signtype=" + signtype + "&paramType=" + paramType + "&ptag=";
                                    webView.setVisibility(View.VISIBLE);
                                    webView.loadUrl(callBackLogingUrl + register);
                                } else {
                                    String resultMsg = json.optString("resultMsg");
                                    showErrorMsg(resultMsg);
                                }
                            } catch (Exception e) {
                                LogUtil2.log(TAG, e.getMessage());
                                goMain();
                            }
                        }

                        @Override
                        public void onFaliled(ErrorListener.ErrorInfo errorInfo) {
                            // Failure re-arms the flag before the toast and navigation, so a later
                            // marker hit can retry.
                            isyizhangtong = true;
                            showErrorMsg(errorInfo.message);
                            goMain();
                        }
                    };
                    RequestManager.getInstance().sendRequest(RmyWebviewActivity.this, request);
                }

            });
        }
    }

    public void checkYztLoginUrl(final String url) {
        // Pages may hand back the callback URL HTML-escaped, so "&amp;" becomes "&" before the
        // markers are searched. For example, "…3desAssert=AB&amp;3desAssertSign=CD" yields
        // assertion "AB" and signature "CD". A null URL is never processed.
        final String normalizedUrl = url != null ? url.replace("&amp;", "&") : url;
        // The flag is checked here and again inside run(), because it can change between posting
        // the Runnable and its execution.
        if (normalizedUrl != null && isyizhangtong) {
            runOnUiThread(new Runnable() {
                LoginInfoRequest request = null;

                @Override
                public void run() {

                    // The webview is hidden and the flag cleared only for a login callback with
                    // both markers. Any other URL is ignored.
                    if (isyizhangtong && normalizedUrl.contains("native://YZTLoginController.loginCallBack")) {
                        // Both stay null, and no request is sent, when the callback lacks either
                        // marker.
                        String signAssertStr = null;
                        String assertSignStr = null;
                        if (normalizedUrl.contains("3desAssert=") && normalizedUrl.contains("&3desAssertSign=")) {
                            webView.setVisibility(View.GONE);
                            // Cleared before the request is built so the same callback seen by
                            // other hooks is ignored.
                            isyizhangtong = false;
                            int start = normalizedUrl.indexOf("3desAssert=");
                            int end = normalizedUrl.indexOf("&3desAssertSign=");
                            // Everything from the end of the assertion marker up to the signature
                            // marker is the assertion; everything after the signature marker, to
                            // the end of the URL, is the signature.
                            signAssertStr = normalizedUrl.substring(start + "3desAssert=".length(), end);
                            // Only the lengths are logged, not the values.
                            LogUtil.d(TAG, "assertStr ---->  " + signAssertStr.length());
                            assertSignStr = normalizedUrl.substring(end + "&3desAssertSign=".length());
                            LogUtil.d(TAG, "desAssertSign ---->  " + assertSignStr.length());

                            LogUtil.d(TAG, "数据解析成功");
                            request = new LoginInfoRequest(RmyWebviewActivity.this, signAssertStr, assertSignStr) {

                                @Override
                                public void getLoginInfoSuccess(String responseContent) {
                                    LogUtil.d("webviewActivity", "一账通登录后台返回");
                                    isyizhangtong = true;
                                    try {
                                        JSONObject json = new JSONObject(responseContent);
                                        String resultCode = json.optString("resultCode");
                                        // The held activity is finished for every parsed response,
                                        // successful or not.
                                        if (act != null) {
                                            act.finish();
                                        }
                                        if ("00".equals(resultCode)) {
                                            String isBind = json.optString("isBind");
                                            String accessTicket = json.optString("accessTicket");
                                            String ssoTicket = json.optString("ssoTicket");
                                            String sessionSecret = json.optString("sessionSecret");
                                            String mamcId = json.optString("mamcId");

                                            // 已经绑定
                                            // 如果用户已绑定
                                            if ("Y".equals(isBind)) {
                                                // Bound account: user info, car list and points run
                                                // as background requests while the user is sent to
                                                // the main screen.
                                                getBaseInfoRequest();
                                                getCarLstRequest();

                                                String aopsId = json.optString("aopsId");
                                                String token = json.optString("token");
                                                String phoneNo = json.optString("phoneNo");
                                                String tcs_token = json.optString("tcs_token");
                                                String sourceKey = json.optString("sourceKey");
                                                // Tickets go to the SDK session store before the
                                                // login details are saved through LoginInfoUtil.
                                                setInitRYMInfo(isBind, accessTicket, ssoTicket, sessionSecret, mamcId);

                                                LoginInfoUtil.saveLoginInfo(context, phoneNo, tcs_token, aopsId, token, sourceKey);

                                                sendIntegrationByTime();
                                                goMain();
                                                if ((AppConfig.pendingLinkUrl != null && !"".equals(AppConfig.pendingLinkUrl) && !"web://"
                                                        .equals(AppConfig.pendingLinkUrl))
                                                        || (("web://".equals(AppConfig.pendingLinkUrl))
                                                                && (linkurl != null && !("").equals(linkurl)) && (!linkurl
                                                                .equalsIgnoreCase("null")))) {

                                                    MainFragementClickTools.clickAdLogin(RmyWebviewActivity.this,
                                                            linkurl, params);
                                                }

                                            } else {
                                                // Unbound account: tickets are stored too, but user
                                                // data is not fetched; LoginChecker decides what
                                                // comes next.
                                                setInitRYMInfo(isBind, accessTicket, ssoTicket, sessionSecret, mamcId);

                                                String memberId = json.optString("memberId");
                                                String phoneNo = json.optString("phoneNo");
                                                Map<String, String> loginMap = new HashMap<String, String>();
                                                loginMap.put("mobilePhone", phoneNo);
                                                loginMap.put("memberId", memberId);

                                                boolean oneactionResult = LoginChecker.getInstance().check(
                                                        RmyWebviewActivity.this, loginMap);

                                                // A true check ends this screen; otherwise the
                                                // register/login screen opens with the phone and
                                                // member id, with isshwoYZT set to false.
                                                if (oneactionResult) {
                                                    finish();

                                                } else {
                                                    Intent intent = new Intent(RmyWebviewActivity.this,
                                                            CommonRegisterAndLoginActivity.class);

                                                    intent.putExtra("mobilePhone", phoneNo);
                                                    intent.putExtra("memberId", memberId);
                                                    intent.putExtra("isshwoYZT", false);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                                    startActivity(intent);
                                                    finish();
                                                }

                                                // Runs after finish(), so this slide-left transition
                                                // replaces the slide-right one that finish() set.
                                                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                                            }
                                        } else {
                                            // A non-"00" result shows the server message, if any,
                                            // and returns to the main screen.
                                            String resultMsg = json.optString("resultMsg");
                                            showErrorMsg(resultMsg);
                                            goMain();
                                        }
                                    } catch (Exception e) {
                                        // A parse failure here is only logged; the flag is already
                                        // true, so a new callback can be handled.
                                        LogUtil2.log(TAG, e.getMessage());
                                    }

                                }

                            };
                            RequestManager.getInstance().sendRequest(RmyWebviewActivity.this, request);
                        }
                    }
                }
            });
        }
    }

    /**
     * Every finish, including those in the login paths, uses the slide-right exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Does not finish this activity; with FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity is
     * brought forward and activities stacked above it are closed.
     */
    public void goMain() {
        Intent intent = new Intent(RmyWebviewActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

    }

    /**
     * Steps back in page history when possible. Otherwise it marks the web view as no longer
     * showing and closes.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            // canGoBack guarantees an entry before the current index, so index minus one is at
            // least zero; the URL is read before goBack moves the index.
            String backUrl = history.getItemAtIndex(history.getCurrentIndex() - 1).getOriginalUrl();
            webView.goBack();
            LogUtil2.e(TAG, backUrl);
            // Returning to the merged login page restores the fixed login title, since that page's
            // own title may not be reported again.
            if (backUrl.contains("mergeLogin.view")) {
                titleContainer.getMidTv().setText("一账通登录");
            }
        } else {
            // Shared flag read elsewhere in the app to know whether a web view screen is open;
            // reset before finishing.
            AppConfig.webViewShowing = false;
            finish();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.e(TAG, "CordovaActivity.onDestroy()");

        // Cookies are cleared first, then the web view's drawing cache, child views, form data,
        // history and disk cache, all before super.onDestroy tears down the view.
        removeCookie();
        if (webView != null) {
            try {
                webView.destroyDrawingCache();
                webView.removeAllViews();
                webView.clearFormData();
                // 释放资源
                webView.clearHistory();
                webView.clearCache(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.onDestroy();

    }

    public void onEvent(Map<String, Object> param) {

    }

    /**
     * Writes the four ticket values into the SDK session store; isBind is accepted but not stored
     * here.
     */
    public void setInitRYMInfo(String isBind, String accessTicket, String ssoTicket, String sessionSecret,
            String mamcId) {
        SdkSessionStore.getInstance(getApplicationContext()).setAccessTicket(accessTicket);
        SdkSessionStore.getInstance(getApplicationContext()).setSsoTicket(ssoTicket);
        SdkSessionStore.getInstance(getApplicationContext()).setSessionSecret(sessionSecret);
        SdkSessionStore.getInstance(getApplicationContext()).setMamcId(mamcId);

    }

    @Override
    protected void setWebViewConfig() {
        // The base configuration runs first, so these two clients replace whatever clients it
        // installed.
        super.setWebViewConfig();
        webView.setWebChromeClient(new RYMWebChromeClient());
        webView.setWebViewClient(new RYMWebviewClient());
    }

    /**
     * Null or empty messages show nothing; the application context lets the toast outlive this
     * activity as it finishes.
     */
    public void showErrorMsg(String errorMsg) {
        if (errorMsg != null && !"".equals(errorMsg)) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();

        }

    }

    class RYMWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtil.d(TAG, "网页title=====>" + title);
            super.onReceivedTitle(view, title);
            if (title != null) {
                // A title containing this marker text hides the page and blanks the header; any
                // other non-null title shows the page and becomes the header text.
                if (title.contains("找不到")) {
                    view.setVisibility(View.GONE);
                    titleContainer.getMidTv().setText("");
                } else {
                    view.setVisibility(View.VISIBLE);
                    titleContainer.getMidTv().setText(title);
                }
            }

        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    class RYMWebviewClient extends WebViewClient {

        /**
         * Marker URLs are handed to the check methods and not to super; all other pages start
         * normally.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            if (url.contains("native://YZTLoginController.loginCallBack")) {
                LogUtil.d(TAG, "onPageStarted  login  " + url);
                checkYztLoginUrl(url);

            } else if (url.contains("native://YZTLoginController.clickRegister")) {
                LogUtil.d(TAG, "onPageStarted  Register  " + url);
                checkYZTRegiserUrl("1");
            } else {
                super.onPageStarted(view, url, facIcon);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.log(TAG, "============page is Error failingUrl:" + failingUrl);
            // The failed load is stopped, the view is cleared and any loading dialog is closed
            // before marker handling.
            view.stopLoading();
            view.clearView();
            MessageDialogUtil.dismissLoadingDialog();
            if (failingUrl.contains("native://YZTLoginController.loginCallBack")) {
                LogUtil.d(TAG, "onReceivedError  login   " + failingUrl);
                checkYztLoginUrl(failingUrl);

            }
            // This test is a separate if, so a login callback URL also reaches the else branch and
            // super after checkYztLoginUrl.
            if (failingUrl.contains("native://YZTLoginController.clickRegister")) {
                LogUtil.d(TAG, "onReceivedError  Register   " + failingUrl);
                checkYZTRegiserUrl("1");

            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        }

        @Override
        @TargetApi(8)
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so pages with certificate problems never display.
            handler.cancel();
        }

        /**
         * Called on a background thread; it only triggers the check methods and always returns the
         * default response, so the load itself continues.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            LogUtil.d(TAG, Thread.currentThread().getId() + Thread.currentThread().getName()
                    + "shouldInterceptRequest   " + url);
            if (url.contains("native://YZTLoginController.loginCallBack")) {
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
         * Returns true for both marker URLs so the web view does not try to navigate to the native
         * scheme; other URLs use the default decision.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d(TAG, Thread.currentThread().getId() + Thread.currentThread().getName()
                    + "shouldOverrideUrlLoading   " + url);

            if (url.contains("native://YZTLoginController.loginCallBack")) {
                LogUtil.d(TAG, "shouldOverrideUrlLoading  login  " + url);
                checkYztLoginUrl(url);

            } else if (url.contains("native://YZTLoginController.clickRegister")) {

                LogUtil.d(TAG, "shouldOverrideUrlLoading Register  " + url);

                checkYZTRegiserUrl("1");

            } else {

                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;

        }

    }
}
