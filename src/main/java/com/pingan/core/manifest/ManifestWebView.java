/*
 * Routes page loads through a manifest-based cache before they reach the WebView. For URLs that a
 * CacheConfig from ManifestCache marks cacheable under its base URL, loadManifestCache first
 * fetches a version file. Depending on the parsed VersionResult, it then either fetches the
 * manifest, rebuilds the cache list, cleans files and saves both files, or reuses the stored file
 * list. Either way it posts message what=1 to MessageHandler, which performs the real load of
 * currentUrl (as POST when pendingPostData is set) and notifies listeners. The version response
 * must arrive before the manifest response, because the manifest branch reads versionResult and
 * versionBytes stored by the version branch. Other URLs go straight to the plain WebView.
 */
package com.pingan.core.manifest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pingan.core.manifest.cache.CacheStore;
import com.pingan.core.manifest.cache.FileCleaner;
import com.pingan.core.manifest.load.PathRegistry;
import com.pingan.core.manifest.load.http.HttpListener;
import com.pingan.core.manifest.load.http.HttpLoader;
import com.pingan.core.manifest.load.resource.LoaderListener;
import com.pingan.core.manifest.load.resource.ResourceLoader;
import com.pingan.core.manifest.log.Logger2;
import com.pingan.core.manifest.util.ManifestUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

@SuppressLint("NewApi")
public class ManifestWebView extends WebView
		implements HttpListener, LoaderListener {

	static final String TAG = ManifestWebView.class.getSimpleName();
	/**
	 * 处理资源加载的MIME类型
	 */
	private static String mimeType = "text/html";
	/**
	 * 处理资源加载的编码集
	 */
	private static String encoding = "utf-8";
	/**
	 * 同步等待超时时间
	 */
	private static int timeout = 1000;
	ManifestStore manifestStore;
	/**
	 * 配置对象
	 */
	CacheConfig cacheConfig;
	/**
	 * 渲染页面监听器
	 */
	private PageListener pageListener;
	/**
	 * HTTP文件加载器
	 */
	private HttpLoader httpLoader;
	/**
	 * 相对资源加载器
	 */
	private ResourceLoader resourceLoader;
	/**
	 * 文本文件缓存操作类
	 */
	private CacheStore fileCache;
	/**
	 * 文件缓存清理器
	 */
	private FileCleaner cacheCleaner;
	String lastUrl;
	Context context;
	private LoadListener loadListener;
	/**
	 * Created with the field initializer, so its messages run on the looper of the thread that
	 * constructs the view.
	 */
	MessageHandler handler = new MessageHandler(this);
	String currentUrl = "";//当前加载的url
	private String versionUrl;
	/**
	 * Compared by exact string equality in onHttpActionResponse to tell manifest responses from
	 * version responses.
	 */
	private String manifestUrl;
	/**
	 * Kept from the version response so it can be saved right after the manifest, once both have
	 * arrived.
	 */
	private byte[] versionBytes;
	/**
	 * Passed to parseManifest when the manifest arrives, so the version branch must have run
	 * first.
	 */
	private VersionResult versionResult;
	private String lastBackUrl = null;
	/**
	 * Read only by tryGoBackHistory in this class.
	 */
	private ArrayList<String> urlHistory = new ArrayList<String>();// 历史列表
	/**
	 * Empty means resolveAndLoad resolves relative URLs against PathRegistry's base path instead.
	 */
	private String rootPath = ""; // 基路径（如果存在）
	private int state = 0;
	private String pendingData = "";
	/**
	 * Null means notifyLoadResult replays the load as a GET; otherwise the same bytes are
	 * re-posted to currentUrl.
	 */
	private byte[] pendingPostData;
	private boolean checking = false;
	public long lastUpdateTime;
	private int loadState = 0;
	/**
	 * api版本>=11
	 */
	public boolean supportsAsync = false;
	String lastLoadedUrl;
	private String pendingUrl = "";
	/**
	 * Only codes in this list get the volume-key handling in onKeyDown; all other codes go
	 * straight to WebView.
	 */
	private ArrayList<Integer> interceptKeyCodes = new ArrayList<Integer>();
	private ArrayList<Integer> keyCodes = new ArrayList<Integer>();
	boolean cacheEnabled = true;
	private String cacheKey = "";
	private ManifestUtils.ManifestCallback httpListener = new ManifestCallbackImpl(this);
	Runnable postTask = new PostRunnable(this);
	/**
	 * When true, every HTTP response is dropped; scheduleManifestCheck resets it to false before
	 * posting a check.
	 */
	boolean ignoreResponses = false;
	private Stack<String> historyStack = new Stack<String>();


	@SuppressWarnings("deprecation")

	public ManifestWebView(Context context, AttributeSet attributeSet, int defStyle) {
		// Both constructors run checkApiVersion, so supportsAsync is set before any load can be
		// routed.
		super(context, attributeSet, defStyle);
		this.context = context;
		checkApiVersion();
	}

	public ManifestWebView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;

		checkApiVersion();
	}



	/**
	 * Calls the WebView's own loadUrl, bypassing the cache routing in the override.
	 */
	final void loadUrlSuper(String url) {
		Logger2.debug(TAG, "loadUrlSuper url=" + url);
		super.loadUrl(url);
	}

	/**
	 * Passes the view's pageListener, so failures reach both loadListener and pageListener.
	 */
	final void reportLoadResult(int state, String failingUrl, String fallbackUrl) {
		dispatchLoadFinish(state, failingUrl, fallbackUrl, pageListener);
	}

	final void scheduleManifestCheck() {
		// A check interval of zero or less disables the periodic check entirely; nothing is
		// posted.
		if (cacheConfig.getCheckInterval() > 0) {
			lastUpdateTime = System.currentTimeMillis();
			long updateTime = lastUpdateTime;
			ignoreResponses = false;
			TimeoutCallback timeoutCallback = new TimeoutCallback(this);
			// The check task gets the same timestamp just stored in lastUpdateTime, plus a timeout
			// callback bound to this view.
			CheckTask checkTask = new CheckTask(this, updateTime, timeoutCallback);
			handler.post(new CheckRunnable(this, checkTask));
		}
	}

	private void dispatchLoadFinish(int state, String failingUrl, String fallbackUrl,
									PageListener pageListener) {
		// State 1 means success and calls onPageFinished with fallbackUrl; any other state calls
		// onReceivedError. The pageListener argument only gates the call, so notifyLoadResult
		// passes null and successful cached loads reach only loadListener.
		Logger2.info(TAG,
				"onLoadingFinish" + " state=" + state + " url=" + fallbackUrl + " " + failingUrl);
		if (loadListener != null) {
			loadListener.onLoadFinish(state, failingUrl);
		}
		if (pageListener != null) {
			if (state == 1) {
				this.pageListener.onPageFinished(this, fallbackUrl);
			} else {
				this.pageListener.onReceivedError(this, state, failingUrl, fallbackUrl);
			}
		}
	}

	private void notifyLoadResult(int state, String failingUrl, String fallbackUrl) {
		try {
			// Calls the WebView's own loadUrl or postUrl directly. Going through the override would
			// send a cacheable URL back into loadManifestCache and start another version check.
			if (pendingPostData != null) {
				super.postUrl(currentUrl, pendingPostData);
			} else {
				super.loadUrl(currentUrl);
			}
		} catch (Exception e) {
			Logger2.error(TAG, e.toString());
		}
		// failingUrl comes from message.obj in MessageHandler, so it is the string "null" when no
		// obj was set.
		dispatchLoadFinish(state, failingUrl, fallbackUrl, null);
	}

	private void removeStaleFiles(List<HashMap<String, String>> staleFiles) {
	}

	private void handleVersionCheck(VersionResult result) {
		//判断url是否需要更新
		if (result.getStatus() == VersionResult.VersionStatus.SUPPORT_UPDATE) {
			Logger2.info(TAG, "返回版本号 建议更新" + versionUrl);
			httpLoader.load(manifestUrl, null);
			lastUpdateTime = System.currentTimeMillis();
		} else if (result.getStatus() == VersionResult.VersionStatus.FORCE_UPDATE) {
			Logger2.info(TAG, "返回版本号 强制更新" + versionUrl);
			httpLoader.load(manifestUrl, null);
			lastUpdateTime = System.currentTimeMillis();
		} else {
			Logger2.info(TAG, "返回版本号 不需要更新" + versionUrl);
			// No update: the cache list is rebuilt from the stored file list, with no further
			// network request.
			ManifestFactory factory = ManifestFactory.create(context, manifestStore);
			ManifestCache.getInstance().setCacheList(
					factory.buildCacheList(manifestStore.getFileList()));
			if (ManifestCache.getInstance().getCacheList() != null) {
				Logger2.debug(TAG,
						"缓存清单中文件个数为:" + ManifestCache.getInstance().getCacheList().size());
			}
			// what=1 routes to notifyLoadResult and arg1=1 is the success state, so the page loads
			// immediately.
			Message message = new Message();
			message.what = 1;
			message.arg1 = 1;
			handler.sendMessage(message);
		}
	}

	/**
	 * 初始化组件管理类
	 */
	private void initComponents() {
		// This runs on every cached load. Loaders, stores and the JavaScript interface (API 17 and
		// up only) are rebuilt each time, and cacheConfig must already be set.
		httpLoader = new HttpLoader(this, context);

		resourceLoader = new ResourceLoader(this, context);
		fileCache = new CacheStore(context);
		//设置文件清除器
		cacheCleaner = new FileCleaner(context);
		// 开启WebView支持javascript
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposed under the config's interface name, so cacheConfig must be non-null here.
			addJavascriptInterface(new JsInterface(), cacheConfig.getJsInterfaceName());
		}
		// Built last, after the loaders; both HTTP branches read it when parsing responses.
		manifestStore = new ManifestStore(cacheConfig, context);

	}

	/**
	 * 初始化组件，检查版本并按清单缓存加载URL
	 */

	private void loadManifestCache(String url) {

		Logger2.info(TAG, "doManifestCache : " + url);
		initComponents();
		currentUrl = url;//记录要加载的url
		// Notifies listeners and schedules the periodic check before the version request is sent.
		dispatchLoadStart(url);
		// Both URLs hang off the config's base URL. The version file is fetched first, and the
		// manifest only when an update is suggested or forced.
		versionUrl =
				ManifestUtils.buildPath(cacheConfig.getBaseUrl(), cacheConfig.getVersionPath());
		manifestUrl =
				ManifestUtils.buildPath(cacheConfig.getBaseUrl(), cacheConfig.getManifestPath());
		Logger2.info(TAG, "------------------------------>down");
		System.out.println();
		// The reply comes back through onHttpActionResponse and is matched against versionUrl.
		httpLoader.load(versionUrl, null);
	}

	class JsInterface {
	}

	/**
	 * 显示加载开始，通知加载开始监听器，并启动检查清单
	 *
	 * @param url
	 */
	private void dispatchLoadStart(String url) {
		Logger2.info(TAG, "onLoadingBegin" + " url=" + url);
		if (loadListener != null) {
			loadListener.onLoadStart();
		}
		if (pageListener != null) {
			pageListener.onPageStarted(this, url, null);
		}
		scheduleManifestCheck();
	}

	public LoadListener getLoadListener() {
		return loadListener;
	}

	/**
	 * 检查当前设备的api版本
	 */
	private void checkApiVersion() {

		//获取当前设备的SDK版本
		int currentapiVersion = Build.VERSION.SDK_INT;
		// API 11 and above sets supportsAsync, so cached loads go through loadManifestCache; below
		// that, only when toMainThread is true.
		if (currentapiVersion >= 11) {//大于等于11

			supportsAsync = true;
		}
		Logger2.verbose(TAG, "currentapiVersion : " + currentapiVersion);
	}

	/**
	 * 处理HTTP请求响应
	 */
	@Override
	public void onHttpActionResponse(int statuscode, Object result, String url, int actionType,
									 Object userData) {
		Logger2.debug(TAG, "onHttpActionResponse state=" + statuscode + " urlId=" + url + " data="
				+ result);
		if (!ignoreResponses) {
			// Status 0 is success; a successful response matching neither the version nor the
			// manifest URL is ignored.
			if (statuscode == 0) {
				if (versionUrl.equals(url)) {
					versionBytes = (byte[]) result;
					String versionResponse = new String(versionBytes);
					Logger2.debug(TAG, "Version : " + versionResponse);
					// The result decides in handleVersionCheck whether the manifest is fetched.
					versionResult =
							ManifestUtils.parseVersion(versionResponse, manifestStore);
					handleVersionCheck(versionResult);
				} else if (manifestUrl.equals(url)) {
					Logger2.debug(TAG, "返回Manifest下载清单:" + url);
					byte[] data = (byte[]) result;
					String manifestResponse = new String(data);
					//解析清单，得到需要更新的文件列表
					ManifestFactory manifestFactory =
							ManifestFactory.create(context, manifestStore);
					// Stale files come from comparing the new manifest text against versionResult,
					// while the cache list is rebuilt from the same text.
					List<HashMap<String, String>> staleFiles =
							manifestFactory.parseManifest(manifestResponse, versionResult);
					ManifestCache.getInstance().setCacheList(
							ManifestFactory.create(context, manifestStore)
									.buildCacheList(new String(data)));
					Logger2.debug(TAG, "缓存清单中文件个数为:"
							+ ManifestCache.getInstance().getCacheList().size());
					// Only a non-empty stale list deletes files: first those in the config's list,
					// then those in the new manifest.
					if (staleFiles != null && staleFiles.size() > 0) {
						Logger2.debug(TAG, "对比新旧Manifest得到下载数量为" + staleFiles.size()
								+ "，此时需要删除文件！");
						//清除配置中的文件列表
						cacheCleaner.cleanFiles(cacheConfig.getFileList());
						//清除新清单中列出的文件
						ManifestFactory factory =
								ManifestFactory.create(this.context, manifestStore);
						cacheCleaner
								.cleanFiles(factory.buildFileList(new String(data)));
						removeStaleFiles(staleFiles);
					} else {
						Logger2.debug(TAG, "对比新旧Manifest得到下载数量为0，此时直接显示！");
					}

					//存入最新的manifest和version文件
					manifestStore.save(cacheConfig.getManifestPath(), data);
					manifestStore.save(cacheConfig.getVersionPath(), versionBytes);
					Message message = new Message();
					message.what = 1;
					message.arg1 = 1;
					handler.sendMessage(message);
				}
			} else {
				// On failure the page itself is not loaded. The code is 40403 for the version URL,
				// 40404 for the manifest URL and 404 otherwise, each with currentUrl as fallback.
				String failingUrl = "数据加载失败：url=" + url;
				Logger2.debug(TAG, failingUrl);
				if (versionUrl.equals(url)) {
					// 获取版本异常
					reportLoadResult(40403, failingUrl, currentUrl);
				} else if (manifestUrl.equals(url)) {
					// 获取清单异常
					reportLoadResult(40404, failingUrl, currentUrl);
				} else {
					reportLoadResult(404, failingUrl, currentUrl);
				}
			}
		}
	}

	/**
	 * Completion callbacks are not used; all handling is in onHttpActionResponse.
	 */
	@Override
	public void onHttpActionFinish(int state, Object result, String url, int actionType,
								   Object userData) {
	}

	/**
	 * url 可能是相对路径 判断后处理相对路径
	 *
	 * @param url
	 */
	public void resolveAndLoad(String url) {

		if (url != null) {
			if (url.startsWith("about:blank") || url.startsWith("file://")) {
				if (url.startsWith("file://")) {
					String rootPathFix = "file://" + manifestStore.getRootPath();

					if (url.startsWith(rootPathFix)) {
						String domain = PathRegistry.getBasePath();
						url = url.replace(rootPathFix, domain);
					}
				}
				loadUrl(url);
				return;
			} else if (!ManifestUtils.isAbsoluteUrl(url)) {
				url = !ManifestUtils.isEmptyPath(rootPath) ? ManifestUtils.buildPath(rootPath, url) :
						ManifestUtils.buildPath(PathRegistry.getBasePath(), url);
			}
		}
		loadUrl(url);
	}

	/**
	 * 处理HybridUrl加载
	 *
	 * @param url
	 * @param refresh
	 */

	public void loadUrlWithOptions(String url, boolean refresh, boolean toMainThread) {
		// refresh becomes the config's force-reload flag and toMainThread its direct-load flag,
		// before the cacheability checks choose the route.
		Logger2.info(TAG, "loadUrl : " + url);
		if (!TextUtils.isEmpty(url)) {
			if (cacheConfig == null) {
				// 从华丽的仓库中取出配置对象
				ManifestCache cache = ManifestCache.getInstance();
				cacheConfig = cache.findConfig(url);
			}
			if (cacheConfig != null && ManifestCache.getInstance()
					.isCacheable(url, cacheConfig.getBaseUrl())) {// 存在匹配的配置信息且在基路径范围内
				cacheConfig.setForceReload(refresh);
				cacheConfig.setDirectLoad(toMainThread);
				if (cacheConfig.isCacheEnabled()) { // 需要缓存的请求
					if (supportsAsync || toMainThread) {
						// Cleared so that notifyLoadResult issues a GET rather than re-posting
						// data left from an earlier postUrlWithOptions.
						pendingPostData = null;
						loadManifestCache(url);
					} else {
						// api版本<11时直接加载
						cacheConfig.setForceReload(false);
						// Below API 11 without toMainThread, force reload is reset and the URL is
						// loaded uncached.
						super.loadUrl(url);
					}
				} else { // 不需要缓存
					super.loadUrl(url);
				}
			} else {
				super.loadUrl(url);
			}
		}
	}

	/**
	 * Follows the same routing as loadUrlWithOptions, but keeps postData so the deferred load is
	 * re-issued as a POST.
	 */
	public void postUrlWithOptions(String url, byte[] postData, boolean refresh,
								   boolean toMainThread) {
		Logger2.info(TAG, "loadUrl : " + url);

		if (!TextUtils.isEmpty(url)) {
			if (cacheConfig == null) {
				// 从华丽的仓库中取出配置对象
				ManifestCache cache = ManifestCache.getInstance();
				cacheConfig = cache.findConfig(url);
			}
			if (cacheConfig != null && ManifestCache.getInstance()
					.isCacheable(url, cacheConfig.getBaseUrl())) {// 存在匹配的配置信息且在基路径范围内
				cacheConfig.setForceReload(refresh);
				cacheConfig.setDirectLoad(toMainThread);
				if (cacheConfig.isCacheEnabled()) { // 需要缓存的请求
					if (supportsAsync || toMainThread) {
						pendingPostData = postData;
						loadManifestCache(url);
					} else {
						// api版本<11时直接加载
						cacheConfig.setForceReload(false);
						super.postUrl(url, postData);
					}
				} else { // 不需要缓存
					super.postUrl(url, postData);
				}
			} else {
				super.postUrl(url, postData);
			}
		}
	}

	/**
	 * 清除webview缓存
	 */
	public void clearWebCache() {
		// true also removes disk files; MessageHandler calls this for message what=2.
		super.clearCache(true);
	}

	/**
	 * 尝试移除历史url记录
	 */
	public boolean tryGoBackHistory(String url) {
		boolean goback = false;
		if (urlHistory.size() != 0) {
			Logger2.verbose(TAG, "tryGoBackHistory ========== " + url);
			for (String str : urlHistory) {
				Logger2.info(TAG, "tryGoBackHistory : " + str);
			}

			// Removes only the most recent occurrence. Example: history [a, b, a] with url a
			// removes index 2, leaving [a, b]. It returns false when the history is empty or the
			// url is absent.
			int pos = urlHistory.lastIndexOf(url);
			if (pos >= 0) {
				goback = true;
				lastBackUrl = urlHistory.remove(pos);
				Logger2.verbose(TAG, "tryGoBackHistory remove url=" + lastBackUrl);
			}
		}
		return goback;
	}

	/**
	 * 代码获取当前配置对象
	 */
	public CacheConfig getConfig() {
		return cacheConfig;
	}

	public ManifestStore getCacheManager() {
		return manifestStore;
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebView#loadUrl(java.lang.String)
	 */
	@Override
	public void loadUrl(String url) {
		try {

			// Once set, cacheConfig is never looked up again in this class, so later URLs are
			// tested against the first config's base URL.
			if (cacheConfig == null) {
				// 从华丽的仓库中取出配置对象
				ManifestCache cache = ManifestCache.getInstance();
				cacheConfig = cache.findConfig(url);
			}

			if (cacheConfig != null && ManifestCache.getInstance()
					.isCacheable(url, cacheConfig.getBaseUrl())) {
				pendingUrl = url;

				// The config's cache-enabled flag is passed as refresh and its async flag as
				// toMainThread; any exception is logged and swallowed.
				loadUrlWithOptions(url, cacheConfig.isCacheEnabled(), cacheConfig.isAsync());
			} else {
				super.loadUrl(url);
			}

		} catch (Exception e) {
			Logger2.error(TAG, e.toString());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.webkit.WebView#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 除了两个键以外不需要处理了按键事件
		boolean b = true;
		// Listed volume keys fire a Cordova document event through loadUrl and return true,
		// consuming the key.
		if (interceptKeyCodes.contains(keyCode)) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				loadUrl("javascript:cordova.fireDocumentEvent('volumedownbutton');");
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				loadUrl("javascript:cordova.fireDocumentEvent('volumeupbutton');");
			} else {
				b = super.onKeyDown(keyCode, event);
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebView#postUrl(java.lang.String, byte[])
	 */
	@Override
	public void postUrl(String url, byte[] postData) {

		try {
			if (cacheConfig == null) {
				// 从华丽的仓库中取出配置对象

				ManifestCache cache = ManifestCache.getInstance();
				cacheConfig = cache.findConfig(url);

			}

			// Same lookup and routing as loadUrl, ending in postUrlWithOptions.
			if (cacheConfig != null && ManifestCache.getInstance()
					.isCacheable(url, cacheConfig.getBaseUrl())) {
				pendingUrl = url;

				postUrlWithOptions(url, postData, cacheConfig.isCacheEnabled(),
						cacheConfig.isAsync());
			} else {
				super.postUrl(url, postData);
			}

		} catch (Exception e) {
			Logger2.error(TAG, e.toString());
		}
	}

	/**
	 * Holds the view weakly, so queued messages do not keep it alive; once the view is collected,
	 * messages are dropped.
	 */
	static class MessageHandler extends Handler {
		WeakReference<ManifestWebView> viewRef;

		MessageHandler(ManifestWebView ref) {
			viewRef = new WeakReference<ManifestWebView>(ref);
		}

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			ManifestWebView webView = viewRef.get();
			if (webView != null) {
				if (message.what == 1) {
					// arg1 is passed as the load state and obj is turned into the failing-URL
					// text.
					webView.notifyLoadResult(message.arg1, message.obj + "", webView.currentUrl);
				} else if (message.what == 2) {
					webView.clearWebCache();
				}
			}
		}
	}
}
