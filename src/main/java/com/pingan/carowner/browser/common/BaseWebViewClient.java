/*
 * Routes mailto, geo and tel links to a system ACTION_VIEW intent, started as a new task from the
 * application context, and loads every other URL in the same WebView. It returns true in both
 * cases, so the WebView never handles the link on its own.
 */
package com.pingan.carowner.browser.common;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.carowner.MainApplication;

/**
 * 定义一个基类用于特殊处理多种scheme功能
 * 
 */
public class BaseWebViewClient extends WebViewClient
{
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")
                || url.startsWith("tel://"))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.getInstance().startActivity(intent);
        }
        else
        {
            view.loadUrl(url);
        }
        return true;
    }
}
