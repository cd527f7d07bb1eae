/*
 * Shows an outside page in a plain WebView and makes back navigation skip entries that were added
 * by redirects during a load. The web view client flips mIsPageFinished between onPageStarted and
 * onPageFinished. It adds each history update that arrives while a load is unfinished to
 * mRedirectedCount, and it clears that count when a new navigation starts after a finished page.
 * _goBack serves both the back key and the back icon, and steps back that many entries at once.
 * mailto, geo and tel links leave the WebView as system intents.
 */
package com.pingan.carowner.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.ui.activities.BaseActivity;

public class ThirdPartyWebViewActivity extends BaseActivity implements View.OnClickListener
{
    public static final String URL = "url";
    public static final String TITLE = "title";
    private WebView         webView;
    TextView                title;
    boolean                 setTitleFromPage  = true;
    int                     mRedirectedCount  = 0;                   //记录重定向的次数

    private void _goBack()
    {
        // With no history left the activity closes instead of navigating.
        if (webView.canGoBack())
        {
            // Example: if two history updates were counted during a load, goBack is called twice
            // and the count ends at zero, so one press returns past both entries.
            if (mRedirectedCount > 0)
            {
                while (mRedirectedCount > 0)
                {
                    webView.goBack();
                    mRedirectedCount--;
                }
                mRedirectedCount = 0;
            }
            else
            {
                webView.goBack();
            }
        }
        else
        {
            finish();
        }
    }

    protected void initWebChromeClient()
    {
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onReceivedTitle(WebView webView, String t)
            {
                super.onReceivedTitle(webView, t);
                if (setTitleFromPage)
                {
                    title.setText(t);
                }
            }
        });
    }

    protected void initWebViewClient()
    {
        webView.setWebViewClient(new WebViewClient()
        {
            // Starts true so the very first navigation is treated as starting from a finished
            // page.
            private boolean mIsPageFinished = true;

            /**
             * 页面未加载完成时发生的跳转记为一次重定向
             */
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
            {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (!mIsPageFinished)
                {
                    mRedirectedCount++;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                mIsPageFinished = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                mIsPageFinished = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // A navigation that begins after the last page finished drops the redirect count
                // left from the previous load.
                if (mIsPageFinished)
                {
                    mRedirectedCount = 0;
                }
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")
                        || url.startsWith("tel://"))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // The intent is started from the application context rather than an activity,
                    // which Android only allows with FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainApplication.getInstance().startActivity(intent);
                }
                else
                {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView not to load the URL itself, since it was either
                // handed off or already loaded above.
                return true;
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        _goBack();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                _goBack();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirdparty_webview);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        String t = getIntent().getStringExtra(TITLE);
        if (t != null)
        {
            setTitleFromPage = false;
            title.setText(t);
        }

        webView = (WebView) findViewById(R.id.webview);
        // Both clients are installed before the first loadUrl so its start, finish and history
        // callbacks are seen.
        initWebChromeClient();
        initWebViewClient();

        String url = getIntent().getStringExtra(URL);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy()
    {
        if (webView != null)
        {
            // Releases the WebView's resources before the base activity is torn down.
            webView.destroy();
        }
        super.onDestroy();
    }

}
