/*
 * Shows a single web page whose address comes from the launching intent's "url" extra, with a
 * loading animation, a no-network panel and a close button. The WebViewClient drives the states: a
 * page start posts message 2, which arms a delayed message 1 as a load timeout. A page finish
 * cancels that timeout, and load errors switch to the failure or no-network view. Retry, settings
 * and close buttons, plus EventBus events (finish, reload, close-button visibility), act on the
 * same views. onCreate registers with EventBus and starts the load; onDestroy unregisters, logs a
 * close event and tears down the WebView and loading view.
 */
package com.pingan.anydoor.hybrid.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.R;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.common.utils.ResourceUtils;
import com.pingan.anydoor.hybrid.view.loadingAnimation.GameLoadingView;
import com.pingan.anydoor.hybrid.view.loadingAnimation.LoadingAnimationManager;
import com.pingan.anydoor.module.plugin.PluginManager;

import java.lang.ref.WeakReference;

public class ProtocolWebViewActivity extends BaseActivity {
    /**
     * Delay in milliseconds before timeout message 1 fires, counted from each page start; the
     * handler reads it.
     */
    private long loadTimeout = 15000L;
    /**
     * Cleared by the first timeout that stops a load; while it is false, later timeout messages
     * change nothing.
     */
    private boolean pageLoading = true;
    private FrameLayout mainLayout;
    private String url;
    private boolean isLoadingFinish;
    /**
     * Message 1 means load timeout and message 2 means page started; the handler holds this
     * activity only weakly.
     */
    Handler mHandler = new WeakActivityHandler(this);
    GameLoadingView loadingView;
    WebView webView;
    private ImageButton closeButton;
    RelativeLayout noWifiLayout;
    /**
     * Set by reload event 16 so the next onPageFinished skips showing the finished state once,
     * then clears itself.
     */
    boolean reloadPending = false;
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url,
        		Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start restarts the animation and, through message 2, reschedules the
            // timeout instead of stacking another one.
            startLoadingAnimation();
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Cancels the pending timeout, so a page that finishes within 15 s is never stopped.
            stopTimeoutMessage();

            if (reloadPending) {
                reloadPending = false;
                return;
            }
            showLoadingFinish();
        }

        @Override
        public void onReceivedError(WebView view,int errorCode,
        		String description,
        		String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            HFLogger.i("adrWebview", "无Internet服务，显示无网络连接");
            // Posted to the view so the network check and view changes run after this callback
            // returns. With network up the page itself failed, so the failure animation shows;
            // without network the animation ends and the no-network panel appears.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtils.isNetworkAvailable(ProtocolWebViewActivity.this)) {
                        showLoadingFialure();
                    } else {
                        showLoadingFinish();
                        noWifiLayout.setVisibility(View.VISIBLE);
                    }
                }

            });
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
        		SslError error) {
            // The base client cancels the request; the failure view then shows and any remaining
            // load is stopped.
            super.onReceivedSslError(view, handler, error);
            showLoadingFialure();
            webView.stopLoading();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // If the layout cannot be inflated, the activity finishes before registering with EventBus
        // or reading the URL.
        View layout = ResourceUtils.inflate(this, R.layout.rym_prowebview_layout,
            null);
        if (layout == null) {
            finish();
            return;
        }
        setContentView(layout);
        // Must stay paired with the unregister in onDestroy, because events 2, 16 and 55 arrive
        // through onEventMainThread.
        EventBus.getDefault().register(this);
        Resources res = ResourceUtils.getResources();
        if (null == res) {
            finish();
        } else {
            // Records a protocol-open event tagged with the current plugin id, but only when the
            // resource bundle is available.
            NetworkUtils.trackEvent(PAAnydoor.getInstance()
                .getContext(), res
                .getString(R.string.rym_TalkingData_The_plugin_content_page), res
                .getString(R.string.rym_TalkingData_The_protocol_open),
                "Pluginid", PluginManager.getInstance()
                        .getPluginId());
        }
        try {
            // A missing intent or missing extras leaves url null, and loadWebPage passes that null
            // to loadUrl.
            Intent intent = getIntent();
            if (null != intent) {
                if (intent.getExtras() != null) {
                    url = intent.getExtras().getString("url");
                }
            }
        } catch (Exception e) {
            HFLogger.e("adrWebview", "从intent获取url失败");
        }
        getView();
        setClickListender();
        // Slides the content in from the right: X starts one full own width to the right (1.0) and
        // ends at 0 over 300 ms, while Y stays fixed.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
            1.0F,
            Animation.RELATIVE_TO_SELF,
            0.0F,
            Animation.RELATIVE_TO_SELF,
            0.0F,
            Animation.RELATIVE_TO_SELF,
            0.0F);
        animation.setDuration(300);
        if (mainLayout != null) {
            mainLayout.startAnimation(animation);
        }
        if (webView != null) {
            loadWebPage();

        }

    }
    
    private void resetTimeoutMessage() {
    	mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, loadTimeout);
    }
    
    private void getView() {
    	// Marks the shared loading animation as unfinished before the new page starts.
    	LoadingAnimationManager.getInstance().loadFinished = false;
    	loadingView = (GameLoadingView) findViewById(R.id.pb_loading_bg);
    	webView = (WebView) findViewById(R.id.main_web_view);
    	closeButton = (ImageButton) findViewById(R.id.webview_close);
    	if(closeButton != null) {
    		closeButton.setContentDescription("closeButton");
    	}
    	mainLayout = (FrameLayout) findViewById(R.id.main_layout);
    	noWifiLayout = (RelativeLayout) findViewById(R.id.rl_nowifi);
    	if (noWifiLayout != null) {
    		// The no-network panel starts visible only when the device has no network at this
    		// moment.
    		if(!NetworkUtils.isNetworkAvailable(this)){
    			noWifiLayout.setVisibility(View.VISIBLE);
    		} else {
    			noWifiLayout.setVisibility(View.GONE);
    		}
    	}
    }
    
    private void setClickListender() {
    	// All three buttons share clickListener, which tells them apart by view id.
    	View retryBtn = findViewById(R.id.btn_retry);
    	if (retryBtn != null) {
    		retryBtn.setOnClickListener(clickListener);
    	}
    	View wifiBtn = findViewById(R.id.btn_setting);
    	if (wifiBtn != null) {
    		wifiBtn.setOnClickListener(clickListener);
    	}
    	if(closeButton != null) {
    		closeButton.setOnClickListener(clickListener);
    	}
    }

    private void loadWebPage() {
    	// The client is attached before loadUrl, so the first onPageStarted already starts the
    	// animation and arms the timeout.
    	webView.setWebViewClient(webViewClient);
        // Caching is off, so each open and each retry fetches the page again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl(url);
    }

    /**
     * <p>
     * Display the loading failure animation.
     * </p>
     */
    private void showLoadingFialure() {
        if (loadingView != null) {
            loadingView.showLoadingFialure();
        }
    }
    
    private void closeActivity() {
        finish();
    }

    /**
     * <p>
     * Display the loading animation.
     * </p>
     */
    private void startLoadingAnimation() {
        if (loadingView != null) {
            loadingView.startLoading(1);
        }
    }
    
    private void stopTimeoutMessage() {
    	if (mHandler != null) {
            mHandler.removeMessages(1);
        }
    }

    /**
     * <p>
     * Show the loading finished state.
     * </p>
     */
    private void showLoadingFinish() {
        if (loadingView != null) {
            loadingView.showLoadingFinish();
        }
    }

    private void closeWebView() {
        // Same cleanup as closeWebViewHidden, but mainLayout stays visible while the activity
        // finishes.
        if (webView != null) {
            webView.destroyDrawingCache();
            webView.removeAllViews();
        }
        finish();
        HFLogger.i("adrWebview", "webview closed");

    }

    @Override
    public void onBackPressed() {
        // Back closes through closeWebViewHidden instead of the default, so the content is hidden
        // before finishing.
        closeWebViewHidden();
    }

    private void closeWebViewHidden() {
        HFLogger.i("webview", "start closing webview");
        if (mainLayout != null) {
            // Hides the content before the WebView is cleared and the activity finishes.
            mainLayout.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.destroyDrawingCache();
            webView.removeAllViews();
        }
        finish();
        HFLogger.i("adrWebview", "webview closed");
    }

    @Override
    public void onDestroy() {
    	// Teardown order: update the shared animation state, unregister from EventBus, log the
    	// close event, then clear WebView data before super.onDestroy.
    	LoadingAnimationManager.getInstance().updateState("y");
        EventBus.getDefault().unregister(this);
        Resources res = ResourceUtils.getResources();
        if (null != res) {
            NetworkUtils.trackEvent(PAAnydoor.getInstance()
                .getContext(), res
                .getString(R.string.rym_TalkingData_The_plugin_content_page), res
                .getString(R.string.rym_TalkingData_The_protocol_close),
                "Pluginid", PluginManager.getInstance()
                        .getPluginId());
        }
        if (webView != null) {
            webView.destroyDrawingCache();
            webView.removeAllViews();
            // Form data, history and the cache, including disk files, are cleared so the next open
            // starts without this page's data.
            webView.clearFormData();
            webView.clearHistory();
            webView.clearCache(true);
        }
        super.onDestroy();
        // webView is nulled after destroy so later handler messages skip it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        // The effect is stopped before the loading view is destroyed and released.
        if (loadingView != null) {
            stopGameLoading();
            loadingView.destroyLoadingView();
            loadingView = null;
        }

    }

    /**
     * EventBus calls this on the main thread. Type 2 finishes the activity. Type 16 reloads and
     * flags reloadPending, so the reload's finish skips the finished state. Type 55 carries a
     * String flag for the close button, and other types are ignored.
     */
    public void onEventMainThread(BusEvent event) {
        switch (event.getType()) {
        case 2:
            finish();
            break;
        case 16:
            reloadPending = true;
            retryLoad();
            break;
        case 55:
        	String flag = (String) event.getParam();
    		if(flag != null) {
    			setCloseButtonVisible(flag);
    		}
            break;
        default:
            break;
        }
    }
    
    private void setCloseButtonVisible(String flag) {
		if(flag == null) {
			return;
		}
		// "y" shows the button, "n" makes it invisible while keeping its layout space, and any
		// other flag leaves it unchanged.
		if("y".equals(flag)) {
			closeButton.setVisibility(View.VISIBLE);
		}else if("n".equals(flag)) {
			closeButton.setVisibility(View.INVISIBLE);
		}
	}

    final void retryLoad() {
        // With the network up, this reloads the stored url, hides the no-network panel and
        // restarts the animation; onPageStarted then rearms the timeout. Offline, a short toast
        // asks the user to check the network and nothing else changes.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (webView != null) {
                webView.loadUrl(url);
            }
            if (noWifiLayout != null) {
                noWifiLayout.setVisibility(View.GONE);
            }
            startLoadingAnimation();
        } else {
            Toast.makeText(this,
                "请检查您的网络！",
                Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * Assigned at construction, so it already exists when setClickListender reads it in onCreate.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	int id = v.getId();
            if (id == R.id.btn_retry) {
                retryLoad();
            } else if (id == R.id.btn_setting) {
                // Opens the system wireless settings so the user can connect and then retry.
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            } else if (id == R.id.webview_close) {
            	closeActivity();
            }
        }
    };
    // 结束加载特效
    private void stopGameLoading() {
        if (loadingView != null) {
            loadingView.stopGameLoading();
        }
    }

    /**
     * Static, with only a weak reference, so a delayed timeout message pending for up to 15 s does
     * not keep a finished activity alive.
     */
    static final class WeakActivityHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public WeakActivityHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped.
            if (msg == null || activityRef.get() == null) {
                return;
            }
            // The cast holds because the instance in mHandler is built with this activity.
            ProtocolWebViewActivity activity = (ProtocolWebViewActivity) activityRef.get();
            switch (msg.what) {
            case 1:
            	// Acts only while the page is under 100% progress and no earlier timeout has
            	// fired. For example, at 15 s with progress 60 the load is stopped, the effect
            	// ends and the no-network panel shows.
            	if (activity.webView != null
            			&& activity.webView.getProgress() < 100
            			&& activity.pageLoading) {
            		activity.pageLoading = false;
            		// 停止加载WebView
            		activity.webView.stopLoading();
            		
            		// 停止加载特效
            		if (activity.loadingView != null) {
            			activity.loadingView.stopGameLoading();
            		}
            		// 显示无网络视图
            		if (activity.noWifiLayout != null) {
            			activity.noWifiLayout.setVisibility(View.VISIBLE);
            		}
            	}
                break;
            case 2:  //开始加载webview

                // Removing before resending keeps at most one timeout pending, so two quick page
                // starts give a single deadline 15 s after the second.
                activity.mHandler.removeMessages(1);
                activity.mHandler.sendEmptyMessageDelayed(1,
                        activity.loadTimeout);
                break;
            default:
            	break;
            }
        }
    }
}
