/*
 * WebView subclass that applies one fixed configuration in both constructors. It turns on
 * JavaScript, DOM storage and form saving, and keeps app cache and database storage in the app's
 * cache directory. It also turns off file-URL cross access, appends a user-agent tag and removes
 * three named JavaScript interfaces. Remote debugging is switched on only when the configured
 * environment is not prd.
 */
package com.pingan.carowner.browser.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pingan.carowner.lib.util.ConfigUtil;
import com.pingan.carowner.lib.util.LogUtil;

@SuppressLint({"SetJavaScriptEnabled"})
public class BaseWebView extends WebView
{
    private static final String TAG           = BaseWebView.class.getSimpleName();
    public static final String  USER_AGENT    = " ,hczandroid";
    protected WebSettings       webSettings;
    protected Context           context;

    public BaseWebView(Context context)
    {
        super(context);
        // context is stored before initWebView because that method reads it to find the cache
        // directory.
        this.context = context;
        initWebView();
    }

    public BaseWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initWebView();
    }

    @SuppressWarnings("deprecation")
    protected void initWebView()
    {
        LogUtil.log(TAG, ">>>>>>>webview开始初始化>>>>>>>>>");
        //远程调试JS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !ConfigUtil.getValue("ENVIRONMENT").equals("prd"))
        {
            setWebContentsDebuggingEnabled(true);
        }
        webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportZoom(false);
        // 设置localStorage
        webSettings.setDomStorageEnabled(true);
        // 设置页面缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认
        // 设置表单数据保存
        webSettings.setSaveFormData(true);
        // 设置缓存数据上限
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024); // 8M
        // The same cache directory serves as both the app cache path and the database path; the
        // app cache is capped at 8 * 1024 * 1024 = 8388608 bytes.
        String appCachePath = context.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        // 设置为默认允许文件访问
        webSettings.setAllowFileAccess(true);
        // 设置缓存HTML5 AppCache
        webSettings.setAppCacheEnabled(true);
        // 设置本地存储
        webSettings.setDatabaseEnabled(true);
        // 设置数据库缓存路径
        webSettings.setDatabasePath(appCachePath);
        // file协议页面仅可访问自身来源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }

        // The tag is appended to the platform default string rather than replacing it, so pages
        // still see the normal browser identifiers as well as the tag.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + USER_AGENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // The call is guarded because removeJavascriptInterface only exists from Honeycomb on.
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
    }
}
