/*
 * Bridge object whose two annotated methods let page JavaScript open a URL in a new activity.
 * newSafePage uses GeneralWebViewActivity, which runs on BaseWebView, and newUnsafePage uses
 * ThirdPartyWebViewActivity, which runs on a plain WebView. The callback argument is only logged.
 * No TITLE extra is sent, so both screens take their header from the page title.
 */
package com.pingan.carowner.browser.deprecated;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.pingan.carowner.browser.GeneralWebViewActivity;
import com.pingan.carowner.browser.ThirdPartyWebViewActivity;
import com.pingan.carowner.lib.util.LogUtil;

/**
 * 提供给js调用的父类,特殊功能模块尽量单独写类
 */
public class COJsToNative
{
    private static final String TAG          = COJsToNative.class.getSimpleName();
    public static final String  JS_INTERFACE = "jstonative";
    /**
     * Activity used both as the intent's source and to start the new screen.
     */
    protected Activity          activity;

    public COJsToNative(Activity act)
    {
        this.activity = act;
    }

    @JavascriptInterface
    public void newSafePage(String url, String callback)
    {
        LogUtil.log(TAG, "jstonative, url: " + url + ", callback: " + callback);
        gotoSafeWebViewActivity(url);
    }

    @JavascriptInterface
    public void newUnsafePage(String url, String callback)
    {
        LogUtil.log(TAG, "jstonative, url: " + url + ", callback: " + callback);
        gotoThirdPartyWebViewActivity(url);
    }

    private void gotoSafeWebViewActivity(String url)
    {
        Intent intent = new Intent(activity, GeneralWebViewActivity.class);
        intent.putExtra(GeneralWebViewActivity.URL, url);
        activity.startActivity(intent);
    }

    private void gotoThirdPartyWebViewActivity(String url)
    {
        Intent intent = new Intent(activity, ThirdPartyWebViewActivity.class);
        intent.putExtra(ThirdPartyWebViewActivity.URL, url);
        activity.startActivity(intent);
    }
}
