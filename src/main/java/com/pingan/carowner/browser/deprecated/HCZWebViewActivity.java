/*
 * Shows a news item's wap URL in a WebView built in code inside a LinearLayout, with a share
 * button in the title bar. Each load goes through loadUrl, which clears recErr and shows a
 * progress view. onReceivedError sets recErr and swaps the container's content for an
 * EmptyReloadView, whose reload calls loadUrl again. When a later load finishes without error,
 * setWebView puts the WebView back one second after the finish.
 */
package com.pingan.carowner.browser.deprecated;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.HCZBaseFragmentAcitivty;
import com.pingan.carowner.claim.photo.view.ImageGridPresenter;
import com.pingan.carowner.entity.HeadLineNewsModel;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareManager;
import com.pingan.carowner.lib.ui.EmptyReloadView;
import com.pingan.carowner.lib.util.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class HCZWebViewActivity extends HCZBaseFragmentAcitivty implements
        EmptyReloadView.IReloadListener
{
    public static final String TAG = HCZWebViewActivity.class.getSimpleName();
    private WebView webView;
    LinearLayout    container;
    private HeadLineNewsModel model;
    private String url;
    ImageGridPresenter progressDialog;
    private EmptyReloadView reloadView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected View getContentView()
    {
        // The container holds either the WebView or the reload view, never both, and is the only
        // thing swapped.
        container = new LinearLayout(this);
        createWebView();
        container.addView(webView);
        return container;
    }

    private void createWebView()
    {

        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebChromeClient(new WebChromeClient()
        {
        });

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                LogUtil.log(TAG, "onPageFinished:" + url);
                // recErr is still true for the finish callback that can follow a failed load, so
                // the reload view is left in place.
                if (!recErr)
                {
                    // The swap back is delayed by 1000 ms, and setWebView does nothing unless the
                    // reload view is currently attached.
                    container.postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            setWebView();
                        }
                    }, 1000);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl)
            {
                LogUtil.log(TAG, "onReceivedError：" + failingUrl);
                // Marks the current load as failed so its onPageFinished leaves the reload view
                // showing; only loadUrl clears it again.
                recErr = true;
                receivedError(view, errorCode, description, failingUrl);
                progressDialog.dismiss();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // 仅加载格式合法的URL
                try
                {
                    // java.net.URL throws for text it cannot parse or for a protocol it has no
                    // handler for; such links are swallowed and nothing is loaded.
                    new URL(url);
                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持JS打开窗口

    }

    boolean recErr = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // Created before loadUrl, which shows it.
        progressDialog = new ImageGridPresenter(
                this);
        Intent intent = getIntent();
        model = (HeadLineNewsModel) intent.getSerializableExtra("news");
        String wapurl = model.toutiaoWapUrl;
        // With a null or empty wap URL the method returns without loading anything.
        if (wapurl != null && !wapurl.isEmpty())
        {
            url = wapurl;
        }
        else
        {
            return;
        }
        loadUrl();

    }

    private void loadUrl()
    {
        // Cleared before each load, reloads included, so a successful retry lets onPageFinished
        // restore the WebView.
        recErr = false;
        webView.loadUrl(url);
        progressDialog.show();

    }

    protected void receivedError(WebView view, int errorCode, String description,
            String failingUrl)
    {
        LogUtil.log(TAG, "receivedError");
        // The reload view is built once and reused for later errors; the activity is its reload
        // listener, so a reload goes to onReload.
        if (reloadView == null)
        {
            reloadView = new EmptyReloadView(this);
            reloadView.setReloadListener(this);
            reloadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        container.removeAllViews();
        container.addView(reloadView);

    }

    final void setWebView()
    {
        // getParent is non-null only while the reload view sits in the container, that is after an
        // error that has not yet been recovered.
        if (reloadView != null && reloadView.getParent() != null)
        {
            container.removeAllViews();
            container.addView(webView);
        }

    }

    public static void startThisWebActivity(Activity activity, HeadLineNewsModel model)
    {
        Intent intent = new Intent(activity, HCZWebViewActivity.class);
        intent.putExtra("news", model);
        activity.startActivity(intent);

    }

    @Override
    public String getTopTitle()
    {
        return "车主生活";
    }

    @Override
    public void onReload()
    {
        loadUrl();
    }

    @Override
    protected void onDestroy()
    {
        if (webView != null)
        {
            container.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public int getRightBtnBg()
    {
        return R.drawable.hcz_forwarding;

    }

    @Override
    public boolean isShowRigthBtn()
    {
        return true;
    }

    @Override
    public void onRightBtnPressed()
    {
        super.onRightBtnPressed();
        // Sharing needs the model's title and abstract, so nothing happens without it.
        if (model == null)
        {
            return;
        }
        LogUtil.log(TAG, "share news");

        String newsAbstract = model.newsAbstract;
        String title = model.title;
        // The news title and abstract are paired with a fixed link and the app icon; the remaining
        // arguments are null or false.
        ShareContent shareContent = new ShareContent(title, newsAbstract,
                "http://download.example/coDownload.html?from=singlemessage&isappinstalled=1",
                R.drawable.icon, null, null, false);
        ShareManager.getInstance((Context) this).share(shareContent, this, null, null);
    }
}
