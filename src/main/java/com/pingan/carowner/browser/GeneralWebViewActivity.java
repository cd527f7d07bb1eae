/*
 * Shows one page in the shared BaseWebView, taking the URL and an optional fixed title from the
 * launching intent. A title passed in the intent stays on screen; without one, each title the page
 * reports replaces the header text through the chrome client.
 */
package com.pingan.carowner.browser;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.browser.common.BaseWebChromeClient;
import com.pingan.carowner.browser.common.BaseWebView;
import com.pingan.carowner.browser.common.BaseWebViewActivity;

public class GeneralWebViewActivity extends BaseWebViewActivity implements View.OnClickListener
{
    public static final String URL = "url";
    public static final String TITLE = "title";
    TextView title;
    boolean setTitleFromPage = true;

    @Override
    protected void setWebChromeClient()
    {
        webView.setWebChromeClient(new BaseWebChromeClient()
        {
            @Override
            public void onReceivedTitle(WebView webView, String t)
            {
                super.onReceivedTitle(webView, t);
                // False once onCreate finds a TITLE extra, so a page title never overwrites the
                // caller's text.
                if (setTitleFromPage)
                {
                    title.setText(t);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Only the back icon is handled, and it goes through onBackPressed so it behaves like
            // the system back key.
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_webview);

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        String t = getIntent().getStringExtra(TITLE);
        if (t != null)
        {
            setTitleFromPage = false;
            title.setText(t);
        }

        // The view from the layout is stored in the inherited webView field before initWebView
        // runs.
        webView = (BaseWebView) findViewById(R.id.webview);
        initWebView();

        String url = getIntent().getStringExtra(URL);
        webView.loadUrl(url);
    }

}
