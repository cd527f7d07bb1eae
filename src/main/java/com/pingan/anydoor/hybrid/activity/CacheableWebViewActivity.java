/*
 * Shows a plugin's web page in a HybridWebView inside a FrameLayout, which also holds a
 * network-error bar, a loading view and a movable close button. onCreate reads the plugin info and
 * an optional redirect URL from the intent and builds the views with initView. It then slides the
 * content in and loads the URL when that animation ends, posting login parameters when the plugin
 * needs login. The nested CacheWebViewClient answers resource requests through HFCache and reports
 * page start, finish and errors as EventBus events. onEventMainThread receives those events and
 * drives the loading, retry and close-button logic. onDestroy unregisters the listeners, tears
 * down the WebView and restores any screen brightness that event 85 changed.
 */
package com.pingan.anydoor.hybrid.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.garnonia.hyperion.core.hfcache.HFCache;
import com.garnonia.hyperion.core.hfcache.interfaces.HFWebView;
import com.garnonia.hyperion.core.hfcache.interfaces.HFWebViewClient;
import de.greenrobot.event.EventBus;
import com.garnonia.hyperion.core.hfhybird.HFJsCallbackParam;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.R;
import com.pingan.anydoor.common.ADConfigManager;
import com.pingan.anydoor.common.CacheManager;
import com.pingan.anydoor.common.bizmsg.BizMessageManager;
import com.pingan.anydoor.common.db.DbUtil;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.model.AnydoorInfo;
import com.pingan.anydoor.common.model.LoginInfo;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.anydoor.common.utils.ReflectUtils;
import com.pingan.anydoor.common.utils.ResourceUtils;
import com.pingan.anydoor.common.utils.SsoUtils;
import com.pingan.anydoor.nativeui.share.AnydoorShareViewMgr;
import com.pingan.anydoor.hybrid.bridge.ADH5IfCommon;
import com.pingan.anydoor.hybrid.bridge.ADH5IfShare;
import com.pingan.anydoor.hybrid.model.WebCloseButtonConfig;
import com.pingan.anydoor.hybrid.view.HybridWebView;
import com.pingan.anydoor.hybrid.view.NetworkErrorView;
import com.pingan.anydoor.hybrid.view.loadingAnimation.GameLoadingView;
import com.pingan.anydoor.hybrid.view.loadingAnimation.LoadingAnimationManager;
import com.pingan.anydoor.module.app.AppLocalCache;
import com.pingan.anydoor.module.pcenter.PersonalCenterManager;
import com.pingan.anydoor.module.plugin.PluginManager;
import com.pingan.anydoor.module.plugin.model.PluginInfo;
import com.pingan.anydoor.module.share.H5ShareDataListener;
import com.pingan.anydoor.module.voice.ADVoiceManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Activity hosting a WebView whose CacheWebViewClient loads web resources,
 * e.g. image, css, ..., from a local cache when available.
 */
public class CacheableWebViewActivity extends BaseActivity {

	private static final String TAG = "CacheableWebViewActivity";
	protected FrameLayout container;
	protected WebView webView;
	protected GameLoadingView loadingView;
	/** 重载地址 */
	private String redirectUrl;
	/**
	 * Set from the "plugin" intent extra in onCreate and onNewIntent. When it is null, initView
	 * adds neither the close button nor the content view, createLoadingView returns null, and
	 * loadPluginUrl loads nothing.
	 */
	protected PluginInfo pluginInfo;
	/**
	 * Kept as a field so onDestroy can clear the client's cache and context references.
	 */
	private CacheWebViewClient webViewClient;
	private NetworkErrorView bottomView;
	private ImageButton mImgBtn;
	private int unusedIndex;
	private int retry;
	private int screenWidth;
	/** 关闭按钮距离右边的像素 */
	private int closeButtonMarginRight;
	protected AnydoorShareViewMgr shareViewMgr;
	/** 标识是否已通过返回键回退过网页，是则不再重新加载插件地址 */
	private boolean backNavigated = false;
	/** 插件是否需要登录 */
	protected String needLogin = "N";
	/** 关闭按钮的对齐方式 */
	private String closeButtonAlign = "right";
	/** 关闭按钮的位置 */
	private String mPosition = "0";
	/** H5关闭按钮的可视状态，true显示false隐藏 */
	protected boolean closeButtonVisible = true;
	/**
	 * Target translationX computed by positionCloseButton. slideCloseButton(false) animates to
	 * this value, and slideCloseButton(true) animates back to 0, the button's resting place at the
	 * top right.
	 */
	private float closeButtonTranslationX = 0.0f;
	private H5ShareDataListener shareDataListener;
	/**
	 * Written by startWebViewLoading and handleWebViewFinish, and read by the delayed timeout
	 * check; if it is still false when the timeout fires, the failure view is shown.
	 */
	boolean isLoadingFinish = false;
	/**
	 * Set by retryLoading. The next startWebViewLoading clears it and skips the loading animation
	 * once; handleWebViewFinish ignores any finish that arrives while it is still set.
	 */
	private boolean isRetryPage = false;
	/**
	 * Together with savedBrightness, this records the state found by event 85 before it forced
	 * full brightness. Event 86 and onDestroy use them to restore it, and a savedBrightness of 0
	 * means there is no level to restore.
	 */
	private boolean wasAutoBrightness = false;
	private int savedBrightness = 0;
	/** 页面标识 */
	String spxPosition = "0";

	private String pendingUrl;
	private String pendingParams;

	/**
	 * 判断url是否为pdf地址
	 */
	private static boolean isPdfUrl(String url) {
		// The match is case-sensitive and applies to the end of the whole URL, so "a.pdf" matches
		// while "a.PDF" and "a.pdf?x=1" do not.
		if (url != null && url.endsWith(".pdf")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 下载文件并保存到SD卡
	 * 
	 * @param fileName
	 *            文件名
	 * @param input
	 *            输入流
	 */
	public static void saveStreamToSdCard(String fileName, InputStream input) {
		// Writes only while external storage is mounted. The target is resolved under the storage
		// root and rejected if its canonical path leaves that root, e.g. a name like "../x.pdf".
		// The method never closes input; the caller does.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			File root = Environment.getExternalStorageDirectory();
			File file = new File(root, fileName);
			FileOutputStream fos = null;
			try {
				if (!isInsideFolder(root, file)) {
					HFLogger.i(TAG, "File is outside the SDCard root.");
					return;
				}
				fos = new FileOutputStream(file);
				final int byteBufferLen = 2 * 1024;
				byte[] buffer = new byte[byteBufferLen];
				int nLen = -1;
				// Copies in 2 KB chunks until read returns -1 at end of stream.
				while ((nLen = input.read(buffer)) != -1) {
					fos.write(buffer, 0, nLen);
				}
				fos.flush();
			} catch (FileNotFoundException e) {
				HFLogger.e(e);
			} catch (IOException e) {
				HFLogger.e(e);
				// After an IO failure on an opened file, the partial file is deleted. This matters
				// because DownloadFileTask treats any existing file as a finished download.
				if (fos != null) {
					file.delete();
				}
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						HFLogger.e(e);
					}
				}
			}
		} else {
			HFLogger.i(TAG, "NO SDCard.");
		}

	}

	/**
	 * 判断文件是否位于指定目录之内
	 */
	private static boolean isInsideFolder(File folder, File file)
			throws IOException {
		// Both paths are made canonical, which resolves ".." segments. A separator is appended to
		// the base so that a sibling such as "/sdcard2" does not pass as inside "/sdcard"; the
		// root itself also fails, since its canonical path lacks the trailing separator.
		String base = folder.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * 完成网页loading，非重试页面时显示加载完成界面
	 */
	private void handleWebViewFinish() {
		// Reached through event 28, which onPageFinished and DownloadFileTask.onPostExecute post.
		// While a retry is pending, the finished state and the finish view are left unchanged.
		HFLogger.i("loadTrace", "web view loading finish 加载完成isRetryPage:"
				+ isRetryPage);
		if (!isRetryPage) {
			isLoadingFinish = true;
			if (loadingView != null) {
				loadingView.showLoadingFinish();
			}
		}
		HFLogger.i("loadTrace", "finishWebView-----is isLoadingFinish:"
				+ isLoadingFinish);
	}

	/**
	 * 底部监听
	 */
	private View.OnClickListener bottomClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only clicks on views with id 4 or 5 do anything; createBottomView attaches this
			// listener to the retry and setting views of NetworkErrorView.
			int id = v.getId(); // 获得组件的id
			if (id == 4) { // 如果点击的是重试按钮的id，则执行重试方法
				// Retry loads pluginInfo.url directly, not redirectUrl or the bad-network URL that
				// loadPluginUrl may choose. A plugin needing login with no login info (postParams
				// null) loads nothing, but the bar is still hidden and the loading animation still
				// starts.
				if (webView != null && NetworkUtils.isNetworkAvailable(getActivity())) {
					if (pluginInfo != null && !TextUtils.isEmpty(pluginInfo.url)) {
						if ("Y".equalsIgnoreCase(pluginInfo.needLogin)) {
							String postParams = buildPostParams();
							if (postParams != null) {
								webView.postUrl(pluginInfo.url, postParams.getBytes());
							}
						} else {
							webView.loadUrl(pluginInfo.url);
						}
					}
					hideBottomView();
					startDefaultLoading(1);
				} else {
					Toast.makeText(getActivity(), "请检查您的网络！", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (id == 5) {// 点击设置按钮
				Intent intent = new Intent("android.settings.SETTINGS"); // 跳转到系统设置界面
				if (getActivity() != null) {
					getActivity().startActivity(intent); // 启动系统设置界面

				}
			}
		}
	};

	/**
	 * 设置关闭按钮是否可见。
	 * 
	 * @param text
	 *            y或n，指示关闭按钮是否可见
	 */
	private void setCloseButtonVisibility(String text) {
		// Only the exact lowercase texts "y" and "n" act; "Y", other text, null or empty leave the
		// button as it is. "n" uses INVISIBLE, so the button keeps its layout space.
		if (mImgBtn != null && !TextUtils.isEmpty(text)) {
			if (text.equals("y")) {
				mImgBtn.setVisibility(View.VISIBLE);
			} else if (text.equals("n")) {
				mImgBtn.setVisibility(View.INVISIBLE);
			}

		}
	}

	/**
	 * 切割问号前的url
	 * 
	 * @param url
	 *            带问号的url
	 * @return 不带问号的url，没有问号时为原url，url为null时为空串
	 */
	private static String stripQuery(String url) {
		String stripped = "";
		if (url != null) {
			String[] arr = url.split("[?]");
			if (arr != null && arr.length > 0) {
				stripped = arr[0];
			}
		}
		return stripped;
	}

	/**
	 * 执行本地插件后关闭当前页面
	 * 
	 * @param className
	 *            要执行的类名
	 * @param methodName
	 *            要执行的方法名
	 */
	private void finishWithPlugin(WebView webView, String className,
			String methodName) {
		// Without a WebView or plugin info this returns at once, and the page stays open.
		if (webView == null || pluginInfo == null) {
			return;
		}
		webView.post(new Runnable() {
			@Override
			public void run() {
				if (container != null) {
					container.setVisibility(View.GONE);
				}
			}
		});
		if (!TextUtils.isEmpty(className)
				&& !TextUtils.isEmpty(methodName)) {
			// Empty names skip the reflective call, as the personal-center branch of event 29
			// does, so the page only closes.
			ReflectUtils.getInstance().invokeMethod(className, methodName,
					"getInstance");
		}
		((ViewGroup) getWindow().getDecorView()).removeAllViews();
		finish();
	}

	/** 根据WebView的滑动方向显示或隐藏关闭按钮 */
	private void setWebViewCallback(HybridWebView aWeb) {
		// Acts only when needLogin is "Y" in any case: "N" returns early, and other values pass
		// both checks without doing anything. Direction 0 slides the button to
		// closeButtonTranslationX and any other direction slides it to 0. The closeButtonVisible
		// flag stops the same slide from restarting on every scroll event. Event 31 overwrites
		// needLogin with the H5 canMove value.
		aWeb.scrollListener = new HybridWebView.ScrollListener() {
			@Override
			public void onScroll(int direction) {

				/* 增加插件是否需要登录的判断 */
				if (needLogin.equalsIgnoreCase("N")) {
					return;
				}

				if ("Y".equalsIgnoreCase(needLogin)) {
					if (direction == 0) {
						if (!closeButtonVisible) {
							closeButtonVisible = true;
							slideCloseButton(false);
						}
					} else {
						if (closeButtonVisible) {
							slideCloseButton(true);
							closeButtonVisible = false;
						}
					}
				}

			}
		};
	}

	/**
	 * 加载插件地址，需要登录时以Post方式提交登录参数
	 */
	protected final void loadPluginUrl() {
		// Choosing the URL: redirectUrl wins when it is set. Otherwise the plugin's bad-network
		// URL is used, unless it is empty or the network is both available and fast, in which case
		// pluginInfo.url is used. For example, with a non-empty bad-network URL and a slow or
		// absent network, the bad-network URL is loaded.
		String url = null;
		if (redirectUrl != null) {
			url = redirectUrl;
		} else {
			if (pluginInfo != null) {
				url = pluginInfo.getUrl4BadNetwork();
				if (TextUtils.isEmpty(url)) {
					url = pluginInfo.url;
				} else if (NetworkUtils.isNetworkAvailable(this)) {
					if (NetworkUtils.isFastNetwork(this)) {
						url = pluginInfo.url;
					}
				}
			}
		}
		if (!TextUtils.isEmpty(url) && pluginInfo != null && webView != null) {
			// A plugin with needLogin "N" gets a plain GET, which is skipped once the back key has
			// navigated history, so a later call from onNewIntent or a retry does not reload over
			// that history. Any other needLogin value posts the login parameters as UTF-8 bytes,
			// and nothing loads when there is no login info.
			if ("N".equalsIgnoreCase(pluginInfo.needLogin)) {
				if (!backNavigated) {
					webView.loadUrl(url);
				}
			} else {
				String postParams = buildPostParams();
				if (postParams != null) {
					try {
						webView.postUrl(url, postParams.getBytes("UTF-8"));
					} catch (Exception e) {
						HFLogger.e("adrWebview", e.toString());
					}
				}
			}

		}
		// Event 83 is posted whenever PAAnydoor reports current screen 0, whether or not a URL was
		// loaded.
		if (PAAnydoor.getInstance().getmCurrentScreen() == 0) {
			EventBus.getDefault().post(
					new BusEvent(83, null));
		}
	}

	/* 封装成方法，提供给子类使用 */
	protected final void slideCloseButton(boolean direction) {
		// Both directions animate from the button's current translationX over 300 ms with
		// acceleration: false goes to closeButtonTranslationX and true goes to 0.
		ObjectAnimator animator = null;

		if (!direction) {
			animator = ObjectAnimator.ofFloat(mImgBtn, "translationX",
					new float[] { ViewHelper.getTranslationX(mImgBtn), closeButtonTranslationX });
		} else {
			animator = ObjectAnimator.ofFloat(mImgBtn, "translationX",
					new float[] { ViewHelper.getTranslationX(mImgBtn), 0.0f });
		}

		animator.setInterpolator(new AccelerateInterpolator());
		animator.setDuration(300L);
		animator.start();
	}

	/** 关闭按钮并以动画自适应方式显示出来 */
	private void positionCloseButton() {
		// mPosition is a percentage of screen width clamped to 0..100. With "right" it becomes the
		// pixel gap from the right edge, never less than the margin; with "left" it becomes posX
		// from the left edge; any other alignment leaves posX at 0. Example: width 1080, position
		// "50", margin 30, button width 100, right: mPos 540, posX 1080-540-100=440, translation
		// 440-(1080-30-100)=-510.
		double mPos;
		try {
			mPos = Double.parseDouble(mPosition);
			int posX = 0;
			/*若设置的值为小于0*/
			if (mPos < 0) {
				mPos = 0;
			}
			/*若设置的值大于100*/
			if (mPos > 100) {
				mPos = 100;
			}
			mPos = (mPos * screenWidth) / 100;//计算比例

			if (closeButtonAlign.equals("right")) {
				if (mPos < closeButtonMarginRight) {
					mPos = closeButtonMarginRight;
				}
				posX = (int) (screenWidth - mPos - mImgBtn.getWidth());
			} else if (closeButtonAlign.equals("left")) {
				posX = (int) mPos;
			}
			
			// The translation is measured from the button's layout position, which is the right
			// edge minus the margin and its width.
			closeButtonTranslationX = posX
					- (screenWidth - closeButtonMarginRight - mImgBtn.getWidth());

			ObjectAnimator animator = ObjectAnimator.ofFloat(mImgBtn, "translationX",
					new float[] { ViewHelper.getTranslationX(mImgBtn), closeButtonTranslationX });
			animator.setInterpolator(new AccelerateInterpolator());
			animator.setDuration(300L);
			// 启动动画
			animator.start();
		} catch (NumberFormatException e) {
			// A position that is not a number is logged, and the button stays where it is.
			HFLogger.e("adrWebview", e);
		}

	}
	
	/**
	 * 内容开场动画，动画结束后加载插件地址
	 */
	private void animateContentIn() {
		// Slides the container in from one full width to the right over 300 ms. The URL is loaded
		// only in onAnimationEnd, and the listener is cleared there, so each run of the animation
		// loads at most once. A null container means the animation never starts and no URL is
		// loaded from here.
		final TranslateAnimation contentIn = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		contentIn.setDuration(300L);
		contentIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				contentIn.setAnimationListener(null);
				loadPluginUrl();
			}
		});

		if (container != null) {
			container.startAnimation(contentIn);
		}
	}

	/** 纪录屏幕宽度 */
	private void updateScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		if (getWindowManager() != null
				&& getWindowManager().getDefaultDisplay() != null) {
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
		}
	}

	/**
	 * 启动系统设置界面。
	 * 
	 */
	private void openSettings() {
		// 跳转到系统设置界面
		Intent intent = new Intent("android.settings.SETTINGS");
		// 为Intent添加FLAG_ACTIVITY_NEW_TASK标签
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 检查系统中是否有可以响应此Intent的Activity
		if (intent.resolveActivity(getPackageManager()) != null) {
			// 启动系统设置界面
			startActivity(intent);
		} else {
			// When no activity resolves the settings intent, only this log line runs and the page
			// stays as it is.
			HFLogger.e("WebViewNetworkView", "机型不支持打开设置界面！");
		}
	}

	/**
	 * 重试webview数据
	 * 
	 */
	private void retryLoading() {
		// Triggered by event 16. Without a network only a toast appears, but both flags stay
		// changed, so the next page start still skips its loading animation.
		isRetryPage = true;
		isLoadingFinish = false;
		HFLogger.i("loadTrace", "WebView RETRY page ");
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			loadPluginUrl();
			if (bottomView != null) {
				bottomView.setBarVisibility(View.GONE);
			}
		} else {
			Toast.makeText(getActivity(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 开始WebView页面的动画加载，如果为语音，则不开启加载
	 * 
	 */
	private void startWebViewLoading() {
		// Triggered by event 27, which comes from onPageStarted and from
		// DownloadFileTask.onPreExecute.
		if (webView == null) {
			return;
		}

		/** 如果为语音，则不开启加载 */
		String tag = (String) webView.getTag();
		// Event 53 sets the "voice" tag. From then on, page starts launch neither the animation
		// nor the timeout check.
		if ("voice".equals(tag)) {
			return;
		}

		if (!isRetryPage) {
			isLoadingFinish = false;
			HFLogger.i("loadTrace", "startWebView-----is isLoadingFinish:"
					+ isLoadingFinish);
			if (loadingView != null) {
				loadingView.startLoading(1);
			}
		} else {
			isRetryPage = false;
		}
		// Each page start schedules its own check after NetworkUtils.getLoadingTimeout()
		// milliseconds. Several quick starts leave several pending checks, and each one reads
		// isLoadingFinish at its own time.
		webView.postDelayed(new Runnable() {
			@Override
			public void run() {
				HFLogger.i("loadTrace", "is loading finish"
						+ isLoadingFinish);
				if (!isLoadingFinish) {
					showLoadingFialure();
				}
			}
		}, NetworkUtils.getLoadingTimeout());
	}

	/**
	 * 设置loadingView的多功能调用
	 * 
	 * @param animtype
	 *            加载的动画类型
	 * @param title
	 *            要输出的标题文字
	 */
	protected final void startLoadingAnimation(int animtype, String title) {
		// Does nothing when the title is empty or there is no loading view.
		if (loadingView != null && !TextUtils.isEmpty(title)) {
			loadingView.startLoading(animtype, title);
		}
	}

	/**
	 * 停止loadingView
	 */
	protected final void stopLoadingAnimation() {
		if (loadingView != null) {
			loadingView.stopGameLoading();
		}
	}

	/**
	 * 根据文件后缀名获得对应的MIME类型。
	 * 
	 */
	private static String getMimeType(File file) {
		String mimeType = "";

		if (file == null) {
			return mimeType;
		}

		String name = file.getName();
		if (TextUtils.isEmpty(name)) {
			return mimeType;
		}

		/* 取出文件名后缀 */
		String end = name.substring(name.lastIndexOf(".") + 1, name.length());

		if (TextUtils.isEmpty(end)) {
			return mimeType;
		}

		/* 在MIME和文件类型的匹配表中找到对应的MIME类型。 */
		end = end.toLowerCase();
		if (end.equals("pdf")) {
			mimeType = "application/pdf";
		} else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			mimeType = "audio/*";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			mimeType = "video/*";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			mimeType = "image/*";
		} else if (end.equals("apk")) {
			mimeType = "application/vnd.android.package-archive";
		} else {
			mimeType = "*/*";
		}

		return mimeType;
	}

	/**
	 * 以UTF-8编码字符串，失败时返回空串
	 * 
	 */
	private static String encode(String giveName) {
		// Any exception from encoding is logged and yields an empty parameter value rather than
		// aborting the whole body.
		String result = "";
		try {
			result = URLEncoder.encode(giveName, "UTF-8");
		} catch (Exception e) {
			HFLogger.e("adrWebview", e.toString());
		}
		return result;
	}

	/**
	 * 组装Post的数据
	 * 
	 * @return Post数据，未登录时为null
	 */
	protected final String buildPostParams() {
		// Returns null without login info, and callers then load nothing. Otherwise it builds a
		// form-encoded body: each value is URL-encoded and appended after its key in a fixed
		// order, first the three values from the SSO SHA1 map, then the device and app fields from
		// AnydoorInfo.
		LoginInfo loginInfo = PAAnydoor.getInstance().getLoginInfo();
		if (loginInfo == null) {
			return null;
		}
		Map<String, String> shaMap = SsoUtils.getSSOSHA1(
				loginInfo.getMamc_sso_ticket(), loginInfo.getKey());
		StringBuilder postParams = new StringBuilder();
		AnydoorInfo anydoorInfo = PAAnydoor.getInstance().getAnydoorInfo();
		postParams.append("SHA1Value=").append(encode(shaMap.get("SHA1Value")));
		postParams.append("&timestamp=")
				.append(encode(shaMap.get("timestamp")));
		postParams.append("&SSOTicket=").append(
				encode(shaMap.get("ssoTicket")));
		postParams.append("&deviceId=").append(
				encode(anydoorInfo.devicedId));
		postParams.append("&deviceType=").append(
				encode(anydoorInfo.deviceType));
		postParams.append("&osVersion=").append(
				encode(anydoorInfo.osVersion));
		postParams.append("&anyDoorSdkVersion=").append(
				encode(anydoorInfo.sdkVersion));
		postParams.append("&appVersion=").append(
				encode(anydoorInfo.appVersion));
		postParams.append("&appId=").append(encode(anydoorInfo.appId));
		return postParams.toString();
	}

	/** 返回当前Activity */
	protected final Activity getActivity() {
		// Gives the anonymous listeners and runnables a short way to reach this activity.
		return this;
	}

	/**
	 * 底部浮动界面通用
	 */

	protected final void hideBottomView() {
		if (bottomView != null) {
			bottomView.setBarVisibility(View.GONE);
		}
	}

	protected final void showBottomView() {
		// The error bar stays hidden while the voice view is active, marked by the WebView tag
		// "voice".
		if (bottomView != null) {
			/** 如果为语音，则不开启网络失败提示条 */
			boolean isVoice = "voice".equals(webView.getTag());

			if (!isVoice) {
				bottomView.setBarVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * DownloadFileTask uses this to open a saved file. The MIME type comes from the file's
	 * extension through getMimeType.
	 */
	public final Intent createOpenFileIntent(File file) {
		Uri uri = Uri.fromFile(file);
		String type = getMimeType(file);
		HFLogger.i("tag", "type=" + type);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, type);
		return intent;
	}

	/**
	 * 子类可调用显示加载失败页面
	 */
	protected final void showLoadingFialure() {
		if (loadingView != null) {
			loadingView.showLoadingFialure();
		}
	}

	/**
	 * 子类可调用显示加载结束动画
	 * 
	 */
	protected final void showLoadingFinish() {
		if (loadingView != null) {
			loadingView.showLoadingFinish();
		}
	}

	/**
	 * 启动默认格式的启动动画,子类可调用。
	 */
	protected final void startDefaultLoading(int fromFlag) {
		// Always starts animation type 1 when a loading view exists, whatever fromFlag holds.
		if (loadingView != null) {
			loadingView.startLoading(1);
		}
	}

	@Override
	public void onBackPressed() {
		HFLogger
				.d(TAG, "onBackPressed");
		// A visible share overlay takes the back press and is withdrawn instead of closing the
		// page. A RuntimeException from the share manager is logged, and the activity then closes
		// as usual.
		if (shareViewMgr != null) {
			try {
				// 如果当前H5 页面的分享浮层是显示状态，则首先隐藏分享浮层。
				if (shareViewMgr.withdrawShareView()) {
					HFLogger
							.d(TAG,"Withdraw shareView first. Activity do not exit!");
					return;
				}
			} catch (RuntimeException e) {
				HFLogger.e("H5ShareDataListener.onUpdate()", e);
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		HFLogger.d(TAG, "onCreate(), intent = " + intent);
		if (intent != null) {

			// Cleared while this page is open; onDestroy sets it back with setVisibleFlag("y").
			LoadingAnimationManager.getInstance().visible = false;

			/* 注册事件 */
			EventBus.getDefault().register(this);

			// A bad or missing extra is logged and leaves pluginInfo null or unchanged. Event bus
			// registration above comes before any loading, so page events posted by the WebView
			// client reach onEventMainThread.
			try {
				pluginInfo = (PluginInfo) intent
						.getSerializableExtra("plugin");
				redirectUrl = intent
						.getStringExtra("redirectUrl");
			} catch (Exception e) {
				HFLogger.e(TAG, e.toString());
			}

			// initView must run first, because animateContentIn animates the container it creates
			// and then loads the URL into its WebView.
			initView();
			
			animateContentIn();

			/** 实例化监听器对象 */
			shareDataListener = new H5ShareDataListener() {
				@Override
				public void onUpdate(Bundle share) {
					// The share manager is created on the first share update from H5 and attached
					// over the container; onBackPressed and onDestroy use this same instance. A
					// null pluginInfo throws here and is caught with the other RuntimeExceptions.
					try {
						if (shareViewMgr == null) {
							shareViewMgr = new AnydoorShareViewMgr();
						}
						shareViewMgr.addShareView(CacheableWebViewActivity.this,
								container);
						shareViewMgr.updateShareEntity(share);
						shareViewMgr.updatePluginUid(pluginInfo.pluginUid);
					} catch (RuntimeException e) {
						HFLogger
								.e(TAG, e.toString());
					}
				}
			};

			/** 注册 */
			ADH5IfShare.regH5ShareDataListener(shareDataListener);
		}
	}

	/**
	 * 初始化页面中的WebView、网络提示条、加载动画和关闭按钮
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void initView() {
		// The platform requires requestWindowFeature before setContentView, which this method
		// calls further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// ADJUST_RESIZE shrinks the window when the keyboard opens, and the keyboard starts
		// hidden.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		contentParams.gravity = Gravity.CENTER;
		container = new FrameLayout(this);
		// Drawing order follows the order of adding: the WebView is at the bottom, then the error
		// bar, then the loading view, and the close button is added last, on top.
		webView = createWebView(this);
		container.addView(webView, contentParams);

		bottomView = createBottomView(this);
		container.addView(bottomView, contentParams);

		// Null without pluginInfo; no loading view is then added, and every later call on it is
		// skipped by null checks.
		loadingView = createLoadingView(this);

		if (loadingView != null) {
			FrameLayout.LayoutParams loadingViewParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			loadingViewParams.gravity = Gravity.CENTER;
			container.addView(loadingView, loadingViewParams);
		}

		final Resources res = ResourceUtils.getResources();

		// Without resources the activity finishes at once, and no content view is set.
		if (res != null) {
			int closeBtnWidth = (int) res
					.getDimension(R.dimen.rym_webview_closebtn_width);
			/* 获取关闭按钮右边的像素 */
			closeButtonMarginRight = (int) res
					.getDimension(R.dimen.rym_webview_closebtn_marginRight);
			int closeBtnMariginTop = (int) res
					.getDimension(R.dimen.rym_webview_closebtn_marginTop);

			FrameLayout.LayoutParams btnLayoutParams = new FrameLayout.LayoutParams(
					closeBtnWidth, closeBtnWidth);
			// The button's resting place is the top-right corner inset by the margins.
			// positionCloseButton and slideCloseButton move it only through translationX relative
			// to this place.
			btnLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
			btnLayoutParams.topMargin = closeBtnMariginTop;
			btnLayoutParams.rightMargin = closeButtonMarginRight;
			mImgBtn = new ImageButton(this);
			mImgBtn.setContentDescription("closeButton");
			
			mImgBtn.setBackgroundDrawable(res
					.getDrawable(R.drawable.rym_anydoor_webview_close_btn));

			if (pluginInfo != null) {
				/* 关闭页面时上报统计数据 */
				View.OnClickListener closeClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When event 82 has supplied tracking parameters, the plugin id is added
						// to that same map and it is sent. Otherwise a simple close event is
						// tracked, but only while the loading ring is showing.
						if (talkingDataParams != null
								&& talkingDataParams.size() > 0) {
							talkingDataParams.put(
									"Pluginid",
									pluginInfo.pluginUid);
							NetworkUtils
									.trackEventWithParams(PAAnydoor.getInstance()
													.getContext(),
											res.getString(
													R.string.rym_TalkingData_The_plugin_content_page),
											res.getString(
													R.string.rym_TalkingData_The_close_button),
											talkingDataParams);
						} else {
							if (loadingView != null
									&& loadingView.isShowRingView()) {
								NetworkUtils
										.trackEvent(PAAnydoor.getInstance()
														.getContext(),
												res.getString(
														R.string.rym_TalkingData_The_plugin_content_page),
												res.getString(
														R.string.rym_TalkingData_The_close_button),
												"Pluginid",
												pluginInfo.pluginUid);
							}

						}

						// The soft keyboard is hidden before finishing only when a view has focus
						// and the app id equals one fixed string.
						AnydoorInfo anydoorInfo = PAAnydoor.getInstance()
								.getAnydoorInfo();
						if (anydoorInfo != null
								&& getCurrentFocus() != null // 判断当前页面是否有输入框获得焦点
								&& !TextUtils.isEmpty(anydoorInfo.appId)
								&& anydoorInfo.appId
										.equals("APP_ID_PLACEHOLDER")) {
							((InputMethodManager) getSystemService(
									Context.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(
											getCurrentFocus()
													.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏软键盘
						}
						finish();
					}
				};

				mImgBtn.setOnClickListener(closeClickListener);
				container.addView(mImgBtn, btnLayoutParams);

				// Screen width is read once here, so positionCloseButton works from the width at
				// creation time.
				DisplayMetrics metrics = new DisplayMetrics();
				if (getWindowManager() != null && getWindowManager().getDefaultDisplay() != null) {
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					screenWidth = metrics.widthPixels;
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					container.setFitsSystemWindows(true);
				}

				setContentView(container, contentParams);
				// The container is tagged with the plugin uid, and the content view is set only on
				// this path with pluginInfo present.
				container.setTag(pluginInfo.pluginUid);

			}
		} else {
			finish();
		}

		/**
		 * 处理硬件返回键
		 */
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				HFLogger.i(TAG,
						"setOnKeyListener");

				// Only the back key is handled. For spxPosition 1, 2 or 3, events other than
				// ACTION_DOWN are consumed, so each press acts once. Positions 1 and 3 call the
				// page's goQr and goPhoto functions, and 2 goes back in history or finishes. Any
				// other position returns false, leaving the key to the activity's onKeyDown. Event
				// 87 sets spxPosition.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() != KeyEvent.ACTION_DOWN
							&& (spxPosition.equals("1") || spxPosition.equals("2") || spxPosition.equals("3"))) {
						return true;
					}
					if (spxPosition.equals("1")) {
						// The javascript: URL is posted to the WebView's queue rather than loaded
						// inside the key callback.
						webView.post(new Runnable() {
							@Override
							public void run() {
								webView.loadUrl("javascript:goQr()");
							}
						});
						return true;

					} else if (spxPosition.equals("2")) {
						HFLogger
								.d(TAG,"spxPosition= 2");
						if (webView.canGoBack()) {
							webView.goBack();
						} else {
							finish();
						}
						return true;

					} else if (spxPosition.equals("3")) {
						HFLogger
								.d(TAG,"spxPosition= 3");

						webView.post(new Runnable() {
							@Override
							public void run() {
								HFLogger
										.d(TAG, "goPhoto");
								webView.loadUrl("javascript:goPhoto()");

							}
						});
						return true;
					} else {
						return false;
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		HFLogger
				.d(TAG,"onDestroy()");
		super.onDestroy();

		// Event 84 is posted on every destroy, even if the page never loaded.
		EventBus.getDefault().post(new BusEvent(84, null));

		// The plugin's pending business messages are cleared only when its uid is in the stored
		// plugin list.
		List<String> info = DbUtil.AppInfoRequestParams.getPluginUids();
		if (pluginInfo != null
				&& info.contains(pluginInfo.pluginUid)) {
			BizMessageManager.getInstance().clearPluginMessage(
					pluginInfo.pluginUid);
		}
		LoadingAnimationManager.getInstance().setVisibleFlag("y");
		EventBus.getDefault().unregister(this);
		// Clearing the context makes a late shouldOverrideUrlLoading skip starting activities, and
		// clearing the cache makes shouldInterceptRequest fall back to the default.
		if (webViewClient != null) {
			webViewClient.setHFCache(null);
			webViewClient.setContext(null);
		}

		if (webView != null) {
			HFLogger
					.d(TAG, "onDestroy() mWebView != null");
			/* 停止语音 */
			Object waitForVoiceTag = webView.getTag();
			// The voice manager is cleared only if event 53 opened the voice view on this WebView.
			if (waitForVoiceTag != null
					&& "voice".equals(waitForVoiceTag)) {

				/* 清空语音 */
				ReflectUtils.getInstance().invokeMethod("com.pingan.anydoor.module.voice.ADVoiceManager",
						"clear", "getInstance");
			}

			((HybridWebView) webView).setHFCache(null);
			((HFWebView) webView).setHFCache(null);
			webView.setDownloadListener(null);
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			if (webView.getHandler() != null) {
				// 已进入MessageQueue的消息不会被移除
				webView.getHandler().removeCallbacksAndMessages(null);
			}
			// The WebView is detached from its parent before destroy(), and the field is nulled,
			// so the other teardown code and later events see no WebView.
			ViewParent viewParent = webView.getParent();
			if (viewParent != null && viewParent instanceof ViewManager) {
				ViewManager parent = (ViewManager) viewParent;
				parent.removeView(webView);
			}
			webView.destroy();
			webView = null;
		}
		// Cleared after the WebView has been removed, so removeAllViews handles only the remaining
		// bar, loading view and button.
		if (container != null) {
			container.clearAnimation();
			container.removeAllViews();
			container = null;
		}

		if (loadingView != null) {
			stopLoadingAnimation();
			loadingView.destroyLoadingView();
			loadingView = null;
		}

		if (bottomView != null) {
			bottomView.removeAllViews();
			bottomView = null;
		}

		if (mImgBtn != null) {
			mImgBtn.setBackgroundDrawable(null);
			mImgBtn = null;
		}
		downloadListener = null;
		pluginInfo = null;
		redirectUrl = null;
		// The loading-control listener set in createWebView is an anonymous class that holds this
		// activity, so its static registration is cleared here along with the other global
		// callbacks.
		PAAnydoor.getInstance().setUpdateLocationListener(null);
		ADH5IfCommon.setLoadingControlListener(null);

		/** 清理AppLocalCache持有的回调 */
		AppLocalCache.getInstance().setCallback(null);
		/** 注销H5分享数据监听 */
		ADH5IfShare.unregH5ShareDataListener(shareDataListener);
		shareDataListener = null;
		if (shareViewMgr != null) {
			shareViewMgr.release();
			shareViewMgr = null;
		}
		/* 退出插件时恢复系统初始屏幕亮度 */
		if (wasAutoBrightness) {
			// The automatic mode is restored only if event 85 found it on. Otherwise a recorded
			// manual level below 80 is raised to 100 before being set back, e.g. 40 becomes 100
			// while 120 stays 120.
			android.provider.Settings.System.putInt(getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else if (savedBrightness != 0) {
			if (savedBrightness < 80) {
				savedBrightness = 100;
			}
			DbUtil.BrightnessHelper.setBrightness(this, savedBrightness);
		}
	}

	/**
	 * 处理EventBus消息，按事件类型分发
	 */
	public void onEventMainThread(BusEvent event) {
		
		// Dispatches on the event type. Types 27 and 28 come from page start and finish and from
		// the download task; 29 and 30 come from the client's load and SSL errors; the rest come
		// from elsewhere.
		switch (event.getType()) {
		case 2: {
			/* 插件返回码 */
			String returnPluginCode = event.getParam().toString();
			if (!TextUtils.isEmpty(returnPluginCode) && webView != null && !"voice".equals(webView.getTag())) {
				EventBus.getDefault().post(
						new BusEvent(
								19,
								pluginInfo,
								returnPluginCode));

			}
			finish();
			break;
		}
		case 16:
			retryLoading();
			break;
		case 17:
			openSettings();
			break;
		/* Web刷新事件 */
		case 23:
			// Event 23 loads the given URL into the current WebView as a refresh.
			String url = (String) event.getParam();
			webView.loadUrl(url);
			break;
		case 27:
			startWebViewLoading();
			break;
		case 28:
			handleWebViewFinish();
			break;
		/* 跳转到SDK内的原生插件 */
		case 29: {
			// Event 29 carries the failing URL from onReceivedError, and two special URLs close
			// the page through finishWithPlugin. For any URL, a posted check then shows the
			// failure view if the network is up, or the finish view plus the error bar if it is
			// down.
			String param = (String) event.getParam();
			if (param != null) {
				if ("redirecttosdknativeplugin://wifi".equals(param)) {
					finishWithPlugin(webView,
							"com.pingan.anydoor.module.wifi.ADWIFIManager",
							"openWIFI");
				} else if ("redirecttosdknativeplugin://personalcenter".equals(param)) {
					LoginInfo loginInfo = PAAnydoor.getInstance().getLoginInfo();
					// The personal center receives the SSO ticket, or "" without login info,
					// before the page closes.
					PersonalCenterManager.getInstance().setSsoTicket(
							loginInfo != null ? loginInfo.getMamc_sso_ticket() : "");
					finishWithPlugin(webView, "", "");
				}

				webView.post(new Runnable() {
					@Override
					public void run() {
						if (NetworkUtils.isNetworkAvailable(getActivity())) {
							showLoadingFialure();
						} else {
							showLoadingFinish();
							showBottomView();
						}
					}
				});
			}
			break;
		}
		case 30:
			// Event 30 comes from onReceivedSslError; it shows the failure view and stops the
			// current load.
			if (loadingView != null) {
				loadingView.showLoadingFialure();
			}
			webView.stopLoading();
			break;
		/* H5设置关闭按钮的位置 */
		case 31: {
			Object param = event.getParam();
			if (param instanceof WebCloseButtonConfig) {
				WebCloseButtonConfig config = (WebCloseButtonConfig) param;
				// Whether scrolling moves the close button follows the H5 canMove value, through
				// setWebViewCallback's check on needLogin.
				needLogin = config.canMove;
				mPosition = config.position;
				closeButtonAlign = config.direction;
				positionCloseButton();
			}
			break;
		}
		case 49:
			finish();
			break;
		case 50:
			// Negative steps go back and positive steps go forward in the WebView history.
			int steps = (Integer) event.getParam();
			webView.goBackOrForward(steps);
			break;
		/* 打开语音界面 */
		case 53: {
			// The tag is set before the voice view opens. It suppresses the loading animation, the
			// error bar and return-code forwarding, and onDestroy uses it to clear the voice
			// manager.
			webView.setTag("voice");
			HFJsCallbackParam callbackParam = (HFJsCallbackParam) event.getParam();
			String pluginUid = pluginInfo.pluginUid;
			ADVoiceManager.getInstance().showVoiceView(this, callbackParam, pluginUid);
			break;
		}
		case 55:
			String whichButton = (String) event.getParam();

			setCloseButtonVisibility(whichButton);

			break;
		case 80: {
			// Event 80 switches to loading animation type 3 with this title and hides the close
			// button; event 81 reverses both.
			String title = event.getParam().toString();
			if (loadingView != null && !TextUtils.isEmpty(title)) {
				startLoadingAnimation(3, title);
				setCloseButtonVisibility("n");
			}
			break;
		}
		case 81:
			stopLoadingAnimation();
			setCloseButtonVisibility("y");
			break;
		case 82:
			// The stored map is later read, and has the plugin id added, by the close button's
			// click listener.
			talkingDataParams = (HashMap<String, String>) event.getParam();
			break;
		/* 保持屏幕常亮并调到最大亮度 */
		case 85:
			// The mode and level are recorded before the level is forced to 255, so event 86 and
			// onDestroy can restore them. Automatic mode is switched to manual before the level is
			// set.
			wasAutoBrightness = DbUtil.BrightnessHelper.isAutoBrightness(getContentResolver());
			savedBrightness = DbUtil.BrightnessHelper.getBrightness(this);
			if (wasAutoBrightness) {
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持acitivity唤醒状态
			DbUtil.BrightnessHelper.setBrightness(this, 255);
			break;
		/* 恢复屏幕亮度并取消常亮 */
		case 86:
			// Applies the same rule as onDestroy: a recorded level below 80 comes back as 100, and
			// 0 means none was recorded.
			if (savedBrightness != 0) {
				if (savedBrightness < 80) {
					savedBrightness = 100;
				}
				DbUtil.BrightnessHelper.setBrightness(this, savedBrightness);
			}
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 清除屏幕常亮
			if (wasAutoBrightness) {
				android.provider.Settings.System.putInt(getContentResolver(),
						android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			}
			break;
		case 87:

			// Selects how the WebView's key listener in initView handles the back key.
			spxPosition = (String) event.getParam();
			HFLogger.i(TAG,
					"-------->spxPosition=" + spxPosition);
			break;

		default:
			break;
		}
	}

	HashMap<String, String> talkingDataParams;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 截获KeyEvent.KEYCODE_BACK ，在back后退网页的时候不退出activity
		HFLogger.d(TAG,
				"onKeyDown");
		// Every back press is tracked with the current plugin uid. When the WebView has history,
		// back navigates it and sets backNavigated, which stops later loadPluginUrl calls from
		// reloading a plugin that needs no login.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			NetworkUtils
					.trackEvent(
							PAAnydoor
									.getInstance()
									.getContext(),
							ResourceUtils
									.getResources()
									.getString(
											R.string.rym_TalkingData_The_plugin_content_page),
							ResourceUtils
									.getResources()
									.getString(
											R.string.rym_TalkingData_The_back_button),
							"Pluginid",
							PluginManager.getInstance().getCurrentPluginUid());
			if (webView != null && webView.canGoBack()) {
				backNavigated = true;
				
				WebBackForwardList webBackForwardList = webView.copyBackForwardList();
				String returnUrl = stripQuery(webView.getUrl());
				if (webBackForwardList != null) {
					int currIndex = webBackForwardList.getCurrentIndex();
					if (currIndex > 0) {
						WebHistoryItem preItem = webBackForwardList.getItemAtIndex(currIndex-1);
						if (preItem != null) {
							String preUrl = preItem.getUrl();
							String preLoginUrl = ADConfigManager.getInstance().getConfig("toaLogin");
							// If the previous history entry starts with the "toaLogin" config URL,
							// the page finishes instead of returning to login, unless the current
							// URL without its query ends with the register or reset-password path.
							// For example "…/portal/acct/fiveKeyRegisterEntry.view?x=1" still goes
							// back. goBack runs in both cases.
							if (preUrl != null && preUrl.startsWith(preLoginUrl)) {
								/* 上一页为登录页时直接关闭页面（注册和重置密码页除外） */
								if (!(returnUrl.endsWith("portal/acct/fiveKeyRegisterEntry.view") || returnUrl.endsWith("portal/acct/resetIndexMobileAndPc.screen"))) {
									finish();
								} 
							}
						}
					}
				}
				
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The views are not rebuilt: the existing WebView and loading view are reused with the new
		// extras. A missing redirectUrl extra sets redirectUrl back to null, and backNavigated
		// keeps its value.
		super.onNewIntent(intent);
		if (intent != null) {
			try {
				pluginInfo = (PluginInfo) intent
						.getSerializableExtra("plugin");
				redirectUrl = intent
						.getStringExtra("redirectUrl");
			} catch (Exception e) {
				HFLogger.e(TAG, e.toString());
			}
			loadPluginUrl();
		}
	}

	/**
	 * 创建网络提示条
	 * 
	 * @return 网络提示条，context为null时返回null
	 */
	private NetworkErrorView createBottomView(Context context) {
		// The bar starts INVISIBLE, and the activity finishes if either the retry or the setting
		// view is missing.
		if (context == null) {
			return null;
		} else {
			NetworkErrorView view = new NetworkErrorView(
					context);

			View reTry = view.findViewById(NetworkErrorView.ID_RETRY);
			View setting = view.findViewById(NetworkErrorView.ID_SETTING);

			if (reTry != null && setting != null) {
				reTry.setOnClickListener(bottomClickListener);
				setting.setOnClickListener(bottomClickListener);
				view.setVisibility(View.INVISIBLE);
			} else {
				finish();
			}
			return view;
		}
	}

	/**
	 * 创建加载动画界面
	 * 
	 * @return 加载动画界面，没有插件信息时返回null
	 */
	private GameLoadingView createLoadingView(Context context) {

		GameLoadingView loadingView = null;
		// Null without plugin info, which initView and the loading helpers treat as having no
		// loading view.
		if (context != null && pluginInfo != null) {
			loadingView = new GameLoadingView(context);
		}
		return loadingView;
	}

	/**
	 * 初始化Webview
	 * 
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private WebView createWebView(Context context) {

		/** 非生产环境打开WebView调试开关 */
		String env = ADConfigManager.getInstance().getConfig("environment");
		// Debugging is turned on only when the environment config is set and not "prd". The switch
		// is static, so it covers every WebView in the process.
		if (!TextUtils.isEmpty(env) && !"prd".equals(env)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
		}

		/** 接收插件加载状态变化回调 */
		ADH5IfCommon.setLoadingControlListener(new ADH5IfCommon.LoadingControlListener() {
			@Override
			public void onLoadingControl(String jsonStr) {
				try {
					JSONObject json = new JSONObject(
							jsonStr);
					HFLogger.i("loadTrace",
							"setLoadingControlListener====》" + json.toString());
					// Type "contentLoading" with non-empty content starts animation 3 when
					// isNeedEnterGame is 0 or missing, and 5 otherwise. Any other type uses
					// showOrNot: 0 or missing starts the default loading, 1 stops it, and other
					// values do nothing. Malformed JSON is printed and ignored.
					String type = json.optString("type");
					int showOrNot = json.optInt("showOrNot");
					if (!TextUtils.isEmpty(type) && "contentLoading".equals(type)) {
						int isNeedEnterGame = json.optInt("isNeedEnterGame");
						String content = json.optString("content");
						if (!TextUtils.isEmpty(content)) {
							if (isNeedEnterGame == 0) {
								startLoadingAnimation(3, content);
							} else {
								startLoadingAnimation(5, content);
							}
						}
					} else {
						if (0 == showOrNot) {
							startDefaultLoading(1);
							HFLogger.i("showOrNot", "showOrNot=>" + showOrNot);
						} else if (1 == showOrNot) {
							stopLoadingAnimation();
							HFLogger.i("showOrNot", "showOrNot=>" + showOrNot);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		HybridWebView aWeb = null;
		if (context != null) {
			aWeb = new HybridWebView(
					context);
			// The same HFCache instance goes to both the WebView and the client, and onDestroy
			// clears both.
			HFCache cache = CacheManager.getInstance().getHFCache();
			aWeb.setHFCache(cache);
			aWeb.getSettings().setUseWideViewPort(true);
			/* 在UserAgent中加入SDK版本 */
			aWeb.setHFWebViewUserAgent("/anyDoor_V"
					+ ADConfigManager.getInstance().getConfig(
							"version"));
			/* 混合内容模式设为MIXED_CONTENT_ALWAYS_ALLOW，同时支持http和https */
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				aWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			}
			// Field initializers run when the activity is constructed, before onCreate reaches
			// this, so downloadListener is already set here.
			aWeb.setDownloadListener(downloadListener);
			webViewClient = new CacheWebViewClient();
			webViewClient.setHFCache(cache);
			webViewClient.setContext(this);
			aWeb.setWebViewClient(webViewClient);
			aWeb.getSettings().setLoadWithOverviewMode(true);
			setWebViewCallback(aWeb);
			PrefUtils.putString(context,
					"returnUrl", "");
		}
		return aWeb;
	}

	private DownloadListener downloadListener = new DownloadListener() {
		/** 对下载的地址进行判断，判断是否为PDF格式。 */
		@Override
		public void onDownloadStart(final String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// PDF URLs, judged by suffix, are downloaded by DownloadFileTask when external storage
			// is mounted. Other URLs go to a VIEW intent, and a failure such as no matching app is
			// logged.
			if (isPdfUrl(url)) {
				// 执行下载
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {// 如果SD卡不存在或无法使用,则提示
					Toast toast = Toast.makeText(CacheableWebViewActivity.this,
							"需要SD卡。", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				new DownloadFileTask().execute(url);
			} else {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					HFLogger.e(e);
				}
			}
		}
	};

	/**
	 * 下载PDF文件到SD卡并打开
	 */
	final class DownloadFileTask extends AsyncTask<String, Void, String> {

		private CacheableWebViewActivity activity;

		public DownloadFileTask() {
			super();
			activity = CacheableWebViewActivity.this;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Posting events 27 and 28 around the download reuses the page's loading animation and
			// timeout check.
			EventBus.getDefault().post(new BusEvent(27, null));
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			EventBus.getDefault().post(new BusEvent(28, null));
			// A null result means the download failed or was refused, and only a toast appears;
			// otherwise the saved file is opened by its MIME type.
			if (result == null) {
				Toast toast = Toast.makeText(activity, "连接错误！请稍后再试！",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				Toast toast = Toast
						.makeText(activity, "已保存到SD卡。", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				try {
					// 生成Intent，按文件类型打开下载的文件
					File root = Environment.getExternalStorageDirectory();
					File file = new File(root, result);
					HFLogger.i("tag",
							"Path=" + file.getAbsolutePath());
					Intent intent = activity.createOpenFileIntent(file);
					activity.startActivity(intent);
				} catch (Exception e) {
					HFLogger.e(e);
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected String doInBackground(String... params) {
			if (params == null) {
				return null;
			}
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			// The file name is the URL's last path segment, URL-decoded, e.g. ".../docs/a%20b.pdf"
			// gives "a b.pdf". The containment check below rejects decoded names that leave the
			// storage root.
			String fileName = URLDecoder.decode(url.substring(url
					.lastIndexOf("/") + 1));
			HFLogger.i(TAG, "fileName="
					+ fileName);
			File root = Environment.getExternalStorageDirectory();
			File file = new File(root, fileName);

			try {
				if (!isInsideFolder(root, file)) {
					HFLogger.i(TAG, "File is outside the SDCard root.");
					return null;
				}
			} catch (IOException e) {
				HFLogger.e(e);
				return null;
			}

			// An existing file with the same name is reused without downloading it again.
			if (file.exists()) {
				HFLogger.i(TAG,
						"The file has already exists.");
				return fileName;
			}
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response = client.execute(get);
				// Only status 200 is saved. The name is returned only if the file exists
				// afterwards, since saveStreamToSdCard deletes partial files on IO errors and
				// skips writing when storage is not mounted. Other statuses consume the body, shut
				// down the connection manager and return null.
				if (HttpStatus.SC_OK == response.getStatusLine()
						.getStatusCode()) {
					HttpEntity entity = response.getEntity();
					InputStream input = entity.getContent();
					// 将网络上的PDF下载到sd卡中并保存
					saveStreamToSdCard(fileName, input);
					input.close();
					return file.exists() ? fileName : null;
				}
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
				client.getConnectionManager().shutdown();
				return null;
			} catch (Exception e) {
				HFLogger.e(e);
				return null;
			}
		}
	}

	/**
	 * 通过HFCache拦截资源请求，并通过EventBus通知页面加载状态的WebViewClient
	 */
	static final class CacheWebViewClient extends WebViewClient implements HFWebViewClient {
		/**
		 * Set by setContext and cleared in onDestroy; shouldOverrideUrlLoading starts intents only
		 * while it is non-null.
		 */
		private Context mContext = null;
		private HFCache cache;
		private long lastErrorTime;

		private CacheWebViewClient() {
		}

		@Override
		public void setHFCache(HFCache cache) {
			this.cache = cache;
		}

		@Override
		public HFCache getHFCache() {
			return cache;
		}

		public void setContext(Context context) {
			mContext = context;
		}

		/**
		 * pdf url地址判断
		 */
		private static boolean isPdfUrl(String url) {
			if (url != null && url.endsWith(".pdf")) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean resourceHandled = false;

			HFLogger.i("webView", "url===>>"
					+ url);

			// mailto, geo and tel links go to the system as VIEW intents. They are reported as
			// handled even when there is no context, so the WebView never tries to load them
			// itself.
			if (url.startsWith("mailto:") ||
					url.startsWith("geo:") ||
					url.startsWith("tel:")) {

				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				if (mContext != null) {
					mContext.startActivity(intent);
				}

				resourceHandled = true; // Discard other's redirecting
			} else if (isPdfUrl(url)) {
				// PDF URLs are loaded into the same WebView and reported as handled; every other
				// URL gets the default WebViewClient decision.
				view.loadUrl(url);
				resourceHandled = true;
			} else {
				resourceHandled = super.shouldOverrideUrlLoading(view, url);
			}
			return resourceHandled;
		}

		/**
		 * 页面开始加载时通知开启等待动画
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			HFLogger.i("loadTrace", "onPageStarted====》");
			// Event 27 reaches startWebViewLoading, which starts the animation and the timeout
			// check.
			EventBus.getDefault().post(new BusEvent(27, null));
		}

		/**
		 * 页面加载结束时回调，无论成功或是错误。
		 * 
		 * @param view
		 * @param url
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			HFLogger.i("loadTrace", "onPageFinished====》");
			// Event 28 reaches handleWebViewFinish, which marks loading as finished unless a retry
			// is pending.
			EventBus.getDefault().post(
					new BusEvent(28, null));
			
			HFLogger.i("manifestWebViewClient", "url:" + url);
		}

		@SuppressLint("NewApi")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			HFLogger
					.d(TAG, "拦截到 uri：" + url);

			// With a cache the request goes through HFCache; without one the default result
			// applies, and the WebView loads the resource from the network.
			final HFCache cache = getHFCache();
			if (cache != null) {
				return cache.shouldInterceptRequest(view, url);
			} else {
				return super.shouldInterceptRequest(view, url);
			}
		}

		/**
		 * webview加载页面遇到错误的时候回调该函数
		 */

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The failing URL travels in event 29, whose handler picks the failure view or the
			// error bar depending on the network.
			super.onReceivedError(view, errorCode, description, failingUrl);
			EventBus.getDefault().post(
					new BusEvent(29,
							failingUrl));
			HFLogger.i("manifestWebViewClient",
					"onReceivedError====》");
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling stops the https load. Event 30 then shows the failure view and stops the
			// WebView.
			handler.cancel();// 证书错误时拒绝https请求
			EventBus.getDefault().post(new BusEvent(30, null));
		}

	}

}
