/*
 * Shows the service declaration for the driving feature and lets the user enter the main screen
 * once the declaration has loaded and been accepted. onCreate requests the declaration properties,
 * resets a set of stored flags, and keeps the accept checkbox unclickable until onEvent loads HTML
 * into the WebView. A failed request reaches onEvent as the string "fail" through an EventBus. On
 * entry, a user with an empty token goes straight to DriverMainActivity, while a user with a token
 * must first get three successful switch-sync requests. Both paths write the same preference
 * flags, may start the location service, and finish this activity.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.util.ParserJasonUtil;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.carowner.driverway.util.UploadUtil;
import com.pingan.carowner.driverway.util.UrlUtil;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.extra.http.ByteResponseHandler;
import com.pingan.carowner.lib.extra.http.HttpResponseHandler;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.driverway.service.AMapLocationService;
import com.tendcloud.tenddata.TCAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆的界面，主要显示“平安行声明”
 */
public class LoginActivity extends BaseUserActivity {

    /**
     * Made clickable only after the declaration HTML loads, so the user cannot tick it before the
     * text is shown.
     */
    private CheckBox checkBox;
    private WebView webView_show;
    /**
     * Preference key set to true on entry, together with the PingAnXing_Yinsi and isFirstCome
     * flags.
     */
    public static final String PINGANXING_SERVICE = "PingAnXing_Service";
    /**
     * Created once in onCreate and shared by onCreate's flag writes and both entry paths in
     * doClick.
     */
    SharedPreferences.Editor editor;
    Intent intent;
    ByteResponseHandler asyncHttpResponseHandler;

    /**
     * Only the enter button is handled; other view ids fall through with no effect.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            //进入
            case R.id.login_button_2:
                TalkingdataCommon.addTalkData(LoginActivity.this, "点击进入按钮", "点击进入按钮", null);
                // Entry needs the checkbox to be ticked, which is possible only after the
                // declaration loaded successfully.
                if (checkBox.isChecked()) {
                    // 未登陆直接跳入主界面
                    if (UserSession.getInstance(this).getToken().equals("")) {
                        // The location service starts only when ServiceUtil reports the feature as
                        // switched on.
                        if (ServiceUtil.isOpenPinganXingService(LoginActivity.this)) {
                            startService(new Intent(getApplicationContext(), AMapLocationService.class));
                        }
                        editor.putBoolean(PINGANXING_SERVICE, true);
                        editor.putBoolean("PingAnXing_Yinsi", false);
                        editor.putBoolean("isFirstCome", true);
                        // commit() writes the flags synchronously, so they are stored before
                        // DriverMainActivity starts.
                        editor.commit();
                        intent = new Intent(getApplicationContext(), DriverMainActivity.class);
                        intent.putExtra("main", 1);
                        startActivity(intent);
                        finish();
                        System.gc();

                    } else { // 调用接口同步开关状态
                        // One handler serves all three sync requests. Navigation waits for the
                        // third onSuccess, so a failed request leaves the user on this page.
                        HttpRequester syncHttpClient = new HttpRequester();
                        // A new handler is created on each click, so successCount starts at zero
                        // for every attempt.
                        HttpResponseHandler asyncHttpResponseHandler = new ByteResponseHandler() {

                            // Counts successful responses for this attempt only; the first two
                            // return early.
                            private int successCount;

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                // Pre-increment means the third success gives 3, which passes the
                                // check and continues to navigation.
                                if (++successCount < 3) {
                                    return;
                                }
                                dismissProgress();
                                if (ServiceUtil.isOpenPinganXingService(LoginActivity.this)) {
                                    startService(new Intent(getApplicationContext(), AMapLocationService.class));
                                }
                                editor.putBoolean(PINGANXING_SERVICE, true);
                                editor.putBoolean("PingAnXing_Yinsi", false);
                                editor.putBoolean("isFirstCome", true);
                                editor.commit();
                                Intent intent = new Intent(getApplicationContext(), DriverMainActivity.class);
                                intent.putExtra("main", 1);
                                startActivity(intent);
                                finish();
                                System.gc();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // Each failed request dismisses the progress and shows a toast, so
                                // a failure in more than one request shows more than one toast.
                                error.printStackTrace();
                                dismissProgress();
                                Toast.makeText(LoginActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                            }

                        };
                        // The three switch types are sent with statuses 1, 0 and 1 respectively;
                        // all of them share the handler above.
                        syncHttpClient.request(this, UrlUtil.syncSwitchUrl(this) + "&switchType=1&switchStatus=1", asyncHttpResponseHandler);
                        syncHttpClient.request(this, UrlUtil.syncSwitchUrl(this) + "&switchType=2&switchStatus=0", asyncHttpResponseHandler);
                        syncHttpClient.request(this, UrlUtil.syncSwitchUrl(this) + "&switchType=3&switchStatus=1", asyncHttpResponseHandler);
                        // Progress is shown after the requests are queued, and is dismissed only
                        // on the third success or on a failure.
                        showProgress();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "请先阅读平安行用户协议", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_way_activity_login);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = sp.edit();
        // Handles the declaration-properties request started below.
        asyncHttpResponseHandler = new ByteResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before it is parsed.
                String where = new String(responseBody);
                try {
                    // Parse errors are printed and swallowed, so a bad body does not dismiss the
                    // progress here.
                    ParserJasonUtil.paserUploadProperties(where, LoginActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /*
             * 請求失敗
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A new bus instance with this activity registered delivers "fail" to
                // onEvent(String), which shows the error and dismisses the progress.
                EventBus eventBacus = new EventBus();
                eventBacus.register(LoginActivity.this);
                eventBacus.post("fail");
            }
        };
        // 本地上次更新的时间
        long dryTime = sp.getLong("lastUpdateTime", 0);
        // Whatever the stored lastUpdateTime is, the properties are requested whenever the network
        // is available; with no network, only a toast is shown, and the checkbox stays
        // unclickable.
        if (BitmapLoader.isNetworkAvailable(LoginActivity.this)) {
            if (dryTime == 0) {

                UploadUtil.getUploadProperties(LoginActivity.this, asyncHttpResponseHandler);
                showProgress();
            } else {
                UploadUtil.getUploadProperties(LoginActivity.this, asyncHttpResponseHandler);
                showProgress();

            }
        } else {
            BitmapLoader.showToast((Context) this, "无法请求声明，请联网后再试");
        }
        // The eight abnormal_N flags are all reset to true each time this screen is created;
        // apply() writes them asynchronously.
        editor.putBoolean("abnormal_0", true);
        editor.putBoolean("abnormal_1", true);
        editor.putBoolean("abnormal_2", true);
        editor.putBoolean("abnormal_3", true);
        editor.putBoolean("abnormal_4", true);
        editor.putBoolean("abnormal_5", true);
        editor.putBoolean("abnormal_6", true);
        editor.putBoolean("abnormal_7", true);
        editor.apply();
        checkBox = (CheckBox) findViewById(R.id.dirver_way_login_show);
        // Locked until onEvent receives declaration HTML.
        checkBox.setClickable(false);
        webView_show = (WebView) findViewById(R.id.webView_show);
        TextView textView_in = (TextView) findViewById(R.id.textView_in);
        // Closing through this button sets the global exit flag before finishing.
        findViewById(R.id.driver_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.isExit = true;
                finish();
                System.gc();
            }
        });
        textView_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(LoginActivity.this, AgreementActivity.class);
                startActivity(intent);
            }
        });

        TalkingdataCommon.addTalkData(LoginActivity.this, "进入声明页", "进入声明页", null);

        // td定时统计
        TCAgent.onPageStart(LoginActivity.this, "声明页计时");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // td定时统
        TCAgent.onPageEnd(this, "声明页计时");
        System.gc();
    }

    /**
     * A string that parses as a JSON object is treated as an error reply, while any other string
     * except "fail" is taken as the declaration HTML.
     */
    public void onEvent(String where) {
        if (where.equals("fail")) {
            MainApplication.logger.error("LoginActivity", "平安行声明界面网络异常");
            Toast.makeText(LoginActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
            dismissProgress();

        } else {
            try {
                // The object is built only to test whether the text is valid JSON; it is not used.
                new JSONObject(where);
                Toast.makeText(LoginActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                dismissProgress();
                MainApplication.logger.error("LoginActivity", "平安行声明请求错误Token");
            } catch (JSONException e) {

                // Loading with an about:blank base URL renders the HTML as UTF-8 text, after which
                // the checkbox is unlocked.
                webView_show.loadDataWithBaseURL("about:blank", where, "text/html", "utf-8", null);
                checkBox.setClickable(true);
                dismissProgress();
                MainApplication.logger.i("LoginActivity", "平安行声明请求成功");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the exit flag, navigates back and finishes, and the key event is still passed
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppConfig.isExit = true;
            ActivityNavigator.navigateBack(this);
            finish();
            System.gc();
        }
        return super.onKeyDown(keyCode, event);
    }

    // td定时统计
    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to TCAgent so that it can time the page.
        TCAgent.onPause(this);
    }

    // td定时统计
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

}
