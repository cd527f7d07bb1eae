/*
 * Decides, for each URL an HFWebView loads or posts, whether to hand it straight to the WebView or
 * route it through a cache plugin registered in the CacheMemento, and serves intercepted resources
 * from plugin files checked against manifest MD5 hashes. loadUrl and postUrl share
 * loadUrlInternal, which records the current plugin and its parsed manifest in the memento. On the
 * first load, or when the plugin changes, loadWithManifestCache deletes the other plugins' files
 * and starts CacheWarmupTask. That task waits for the manifest file, then calls updatePlugin,
 * which posts a manifest fetch to the handler's thread. shouldInterceptRequest, called by the
 * WebView for each resource, may block in 100 ms steps until the plugin's cache-init and
 * update-check flags allow it to continue; it then reads the file from disk or downloads it. The
 * fields currentPlugin, lastPlugin, blockingPlugin and pluginNativeStorage are written on the load
 * path and read by the background task and by interception.
 */
package com.garnonia.hyperion.core.hfcache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.garnonia.hyperion.core.hfcache.interfaces.HFWebView;
import com.garnonia.hyperion.core.hfcache.manager.HFUpdateManager;
import com.garnonia.hyperion.core.hfcache.manager.ManifestManager;
import com.garnonia.hyperion.core.hfcache.manager.PluginNativeStorage;
import com.garnonia.hyperion.core.hfcache.model.FetchManifestPlugin;
import com.garnonia.hyperion.core.hfcache.model.HFCachePlugin;
import com.garnonia.hyperion.core.hfcache.model.ManifestPlugin;
import com.garnonia.hyperion.core.hfendecrypt.AESCoder;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.garnonia.hyperion.core.hfutils.HFDeviceUtils;
import com.garnonia.hyperion.core.hfutils.HFIOUtils;

import org.apache.http.Header;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 每个 HFCache 对象管理它内添加的插件列表
 * HFCache 一般内含多个 HFCachePlugin，用于为多个 WebView 加载缓存时使用。
 */
public class HFCache {

	static final String	tag	= HFCache.class.getSimpleName();
	Context		context;
	CacheMemento	cacheMemento;
	/**
	 * Set on every load by loadUrlInternal; CacheWarmupTask reads this field from its background
	 * thread, so it can change while the task waits.
	 */
	private HFCachePlugin		currentPlugin; 								// 当前插件
	private ManifestPlugin		manifestPlugin;					// Manifest文件描述对象
	/**
	 * A null value, or a plugin id different from the current one, makes loadWithManifestCache run
	 * cleanup and warmup.
	 */
	private HFCachePlugin		lastPlugin;									// 上次加载的插件，用于判断插件是否切换
	/**
	 * Plugin seen by the previous blocking wait in shouldInterceptRequest; when the current
	 * plugin's id differs from it, the wait restarts.
	 */
	private HFCachePlugin		blockingPlugin;								// 阻塞等待时所处的插件，用于检测插件更换
	/**
	 * Refreshed from the memento by plugin id; maps resource URLs to local save paths.
	 */
	private PluginNativeStorage	pluginNativeStorage;										// 缓存路径操作类
	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper, so the
	 * Runnable posted by updatePlugin runs on that thread.
	 */
	private final CacheHandler	handler	= new CacheHandler(this);

	/**
	 * Holds the HFCache only weakly, so queued messages keep no strong reference to it.
	 */
	private static class CacheHandler extends Handler {
		WeakReference<HFCache> cacheRef;

		CacheHandler(HFCache cache) {
			cacheRef = new WeakReference<HFCache>(cache);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HFCache cache = cacheRef.get();
			if (cache == null) {
				return;
			}

		}

	}

	/**
	 * SyncHttpClient runs the request on the calling thread, so the response handler's callbacks
	 * have fired by the time get returns. The field is static and shared by every HFCache.
	 */
	private static final SyncHttpClient	httpClient	= new SyncHttpClient();
	/**
	 * Overwritten by each download's callback, so it reflects only the most recent download.
	 */
	public boolean mDownloadSuccess	= false;
	public boolean is30API	= false;



	/**
	 * With a null context, the constructor logs and returns, leaving context and cacheMemento
	 * null. initCache then logs and does nothing.
	 */
	public HFCache(Context context) {
		if (context == null) {
			HFLogger.e(tag, "context 为空。HFCache 缓存机制启动失败！");
			return;
		}
		this.context = context;
		this.cacheMemento = new CacheMemento(context);
	}

	/**
	 * 添加缓存插件
	 *
	 * @param plugin
	 */
	public void addHFCachePlugin(HFCachePlugin plugin) {
		cacheMemento.addPlugin(plugin);
	}


	private WebResourceResponse downloadAndLoad(final String webUrl, final File saveFile) {
		WebResourceResponse result = null;
		if (!webUrl.startsWith("local://")) {
			final String uri = CacheFiles.normalizeUrl(webUrl);
			// loopj 1.4.5 writes into an existing folder only
			saveFile.getParentFile().mkdirs();
			// A one-element array lets the anonymous handler report back, since it cannot assign a
			// local variable. Reading it right after get is valid only because the sync client has
			// already called onSuccess or onFailure.
			final boolean[] downloadSuccess = { false };
			httpClient.get(uri, null, new FileAsyncHttpResponseHandler(saveFile) {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
					HFLogger.i(tag, "请求文件失败:, statusCode:" + statusCode + ", error:" + error.getMessage() + "\r\nuri:" + uri);
					mDownloadSuccess = false;
					downloadSuccess[0] = false;
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, File file) {
					HFLogger.i(tag, "请求文件成功:, statusCode:" + statusCode + "\r\nuri：" + uri + "\r\n保存路径：" + file.getAbsolutePath());
					mDownloadSuccess = true;
					downloadSuccess[0] = true;
				}

			});
			if (downloadSuccess[0]) {
				result = loadCachedResponse(webUrl, saveFile);
			}
		}
		return result;
	}

	/**
	 * 释放数据
	 */
	public void destroy() {
		cacheMemento.release();
	}

	public HFCachePlugin getHFPlugin() {
		return currentPlugin;
	}

	public ManifestPlugin getManifestPlugin() {
		return manifestPlugin;
	}

	public ArrayList<String> getPluginIdList() {
		return cacheMemento.getPluginIdList();
	}

	public PluginNativeStorage getPluginNativeStorage() {
		return pluginNativeStorage;
	}


	/**
	 * 初始化缓存插件数据
	 */
	public void initCache() {
		if (context == null) {
			HFLogger.e(tag, "mContext is null");
			return;
		}
		if (cacheMemento == null) {
			HFLogger.e(tag, "mCacheMemento is null");
			return;
		}

		CacheInitializer.init(context, cacheMemento);
	}

	/**
	 * Method 0 is a GET through superLoadUrl; any other value posts postData. The super* calls
	 * bypass HFCacheWebView's overrides, so the load does not re-enter HFCache.
	 */
	private void loadOrPost(final HFWebView webView, final String url, final byte[] postData, int method) {
		if (method == 0) {
			webView.superLoadUrl(url);
		} else {
			webView.superPostUrl(url, postData);
		}
	}

	/**
	 * @param isManifest 是否使用 manifest 缓存机制加载。为 false 时直接在线请求。
	 */
	public void loadUrl(final HFWebView webView, String url, boolean isManifest) {
		loadUrlInternal(webView, url, null, isManifest, 0);
	}

	/**
	 * An empty URL does nothing, and a URL matched by no plugin goes straight to the WebView.
	 * Otherwise the plugin becomes current and its manifest is parsed if the file exists. http and
	 * https URLs take the manifest path only when isManifest is set and caching is enabled. ftp,
	 * about, javascript and other schemes load directly.
	 */
	private void loadUrlInternal(final HFWebView webView, String url, byte[] postData, boolean isManifest, int method) {

		if (TextUtils.isEmpty(url)) {
			return;
		}
		currentPlugin = cacheMemento.findPlugin(url);
		if (currentPlugin == null) { // 没有任何插件使用
			loadOrPost(webView, url, postData, method);
			return;
		}
		cacheMemento.setCurrentPlugin(currentPlugin);
		File path = CacheFiles.getManifestFile(context, currentPlugin);
		if (path.exists()) { // 存在Manifest文件
			ManifestPlugin manifestPlugin = ManifestManager.getInstance().parseManifest(currentPlugin, path);
			cacheMemento.setManifestPlugin(manifestPlugin);
		}
		if (url.startsWith("http:") || url.startsWith("https:")) { // 网站请求
			if (isManifest) {
				if (!cacheMemento.isCacheEnabled()) { // 不支持缓存。则直接在线请求。
					loadOrPost(webView, url, postData, method);
				} else {
					loadWithManifestCache(webView, url, postData, method);
				}
				// Updated after loadWithManifestCache, so a later load under the same plugin skips
				// cleanup and warmup.
				lastPlugin = currentPlugin;
			} else {
				loadOrPost(webView, url, postData, method);
			}
			return;
		} else if (url.startsWith("ftp:") || url.startsWith("ftps:")) {
			loadOrPost(webView, url, postData, method);
			return;
		} else if (url.startsWith("about:") || url.startsWith("javascript:")) {
			loadOrPost(webView, url, postData, method);
			return;
		} else if (!url.contains("://")) {
			url = "local://" + url;
		} else {
			HFLogger.d(tag, "URL " + url + " 没有对应的插件，走在线请求");
			loadOrPost(webView, url, postData, method);
			return;
		}

		if (isManifest) {
			if (!cacheMemento.isCacheEnabled()) { // 不支持缓存。则直接在线请求。
				loadOrPost(webView, url, postData, method);
			} else {
				loadWithManifestCache(webView, url, postData, method);
			}
			lastPlugin = currentPlugin;
		} else {
			loadOrPost(webView, url, postData, method);
		}

	}

	public void postUrl(final HFWebView webView, String url, boolean isManifest, byte[] postData) {
		loadUrlInternal(webView, url, postData, isManifest, 1);
	}

	/**
	 * Reads the whole file and decrypts it with the plugin key when the manifest marks the
	 * normalized name as encrypted. The MIME type is chosen by extension: ".css" gives text/css,
	 * ".js" gives text/javascript and anything else gives text/html, all as UTF-8. It returns null
	 * when there is no current plugin or the file cannot be read.
	 */
	@SuppressLint("NewApi") private WebResourceResponse loadCachedResponse(String url, File file) {
		WebResourceResponse	result		= null;
		String				filename	= CacheFiles.getFileName(url);
		String				uri			= CacheFiles.normalizeUrl(filename);
		String				savePath	= pluginNativeStorage.getSavePath(url);
		HFCachePlugin				plugin		= cacheMemento.getCurrentPlugin();
		if (plugin == null) {
			HFLogger.e("Current plugin is null");
			return null;
		}
		InputStream aInputStream;
		try {
			byte[] bytes;
			aInputStream = new FileInputStream(file);
			bytes = HFIOUtils.readAllBytesAndClose(aInputStream);

			if (ManifestManager.getInstance().isEncrypted(uri)) { // 该文件是加密的文件,使用AES解密
				bytes = AESCoder.decryptBytes(bytes, plugin.getPluginKey()).getBytes();
			}

			if (uri.endsWith(".css")) {
				result = new WebResourceResponse("text/css", "UTF-8", new ByteArrayInputStream(bytes));
			} else if (uri.endsWith(".js")) {
				result = new WebResourceResponse("text/javascript", "UTF-8", new ByteArrayInputStream(bytes));
			} else {
				result = new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(bytes));
			}
			HFLogger.i("使用文件缓存：" + savePath);
		} catch (FileNotFoundException e) {
			HFLogger.e("文件：" + savePath + "没找到");
		} catch (IOException e) {
			HFLogger.e("文件：" + savePath + "读取失败");

		}
		return result;
	}

	/**
	 * When no plugin is current, the previous storage is kept.
	 */
	private void refreshNativeStorage() {
		if (currentPlugin != null) {
			String pluginId = currentPlugin.getPluginId();
			this.pluginNativeStorage = cacheMemento.getNativeStorage(pluginId);
		}
	}

	public void delHFCachePlugin(HFCachePlugin plugin) {
		cacheMemento.removePlugin(plugin);
	}

	/**
	 * 处理 manifest 文件方式缓存
	 */
	private void loadWithManifestCache(HFWebView webView, String url, byte[] postData, int method) {
		HFLogger.i(tag, "doManifestCache : " + url);
		refreshNativeStorage();
		HFCachePlugin plugin = cacheMemento.getCurrentPlugin();
		if (plugin == null) { // 插件不存在，直接在线请求
			loadOrPost(webView, url, postData, method);
			return;
		}

		// Only on the first load or a plugin switch are the old plugins cleaned up and warmup
		// started. Both timeout flags are also cleared, so the next blocking wait starts unmarked.
		if (lastPlugin == null || !lastPlugin.getPluginId().equals(plugin.getPluginId())) {
			cleanOldPlugins();
			startUpdateTask();

			CacheFiles.setInitTimeoutFlag(context, plugin.getPluginId(), false);
			CacheFiles.setLoadTimeoutFlag(context, plugin.getPluginId(), false);
		}
		loadOrPost(webView, url, postData, method);
	}

	/**
	 * 卸载旧插件
	 */
	private void cleanOldPlugins() {
		ArrayList<String> pluginIdList = cacheMemento.getPluginIdList();
		if (null != pluginIdList) {
			HFCachePlugin currentPlugin = cacheMemento.getCurrentPlugin();
			for (String pluginId : pluginIdList) {
				if (currentPlugin != null && pluginId.equals(currentPlugin.getPluginId())) {
					// 删除除当前插件外的其它插件
					continue;
				}

				HFCachePlugin plugin = cacheMemento.getPlugin(pluginId);
				if (plugin != null) {
					boolean dirExists = CacheFiles.pluginDirExists(context, pluginId);
					if (dirExists) { // 插件目录存在
						boolean deleteResult = true;
						PluginNativeStorage nativeStorage = new PluginNativeStorage(context, plugin);
						if (!nativeStorage.deleteFiles(pluginId, cacheMemento) || !nativeStorage.deleteRecords(pluginId, cacheMemento)) {
							deleteResult = false;
						}
						if (deleteResult) { // 插件文件成功删除
							CacheFiles.setPluginDeleted(context, pluginId, true);
							CacheFiles.setDeleteFlag(context, pluginId, false);
						} else { // 插件资源删除失败，设置删除标志位
							CacheFiles.setDeleteFlag(context, pluginId, true);
						}
					}
				}
			}
		}
	}

	/**
	 * 开启缓存初始化任务
	 * */
	private void startUpdateTask() {
		CacheWarmupTask tmp = new CacheWarmupTask();
		tmp.execute();
	}

	/**
	 * Polls every 100 ms. Without a context or plugin, it gives up once more than 1000 ms have
	 * passed, which is after 11 sleeps. With both present, it waits for the manifest file until
	 * the time exceeds initTimeout; for example, an initTimeout of 500 stops it after the sixth
	 * sleep, at 600 ms. An initTimeout of zero or less allows one sleep. Either way, updatePlugin
	 * then runs for the current plugin alone, even if the manifest never appeared.
	 */
	class CacheWarmupTask extends AsyncTask<Object, Void, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			long waitingPrepareTime = 0;
			while (true) {
				if (context == null || currentPlugin == null) {
					try {
						Thread.sleep(100);
						waitingPrepareTime += 100;
						if (waitingPrepareTime > 1000) {
							break;
						}
					} catch (Exception e) {
						HFLogger.e(tag, e);
					}
				} else {
					boolean isExist = CacheFiles.getManifestFile(context, currentPlugin).exists();
					if (isExist) {
						break;
					} else {
						try {
							Thread.sleep(100);
							waitingPrepareTime += 100;
							if (currentPlugin != null && (currentPlugin.getInitTimeout() <= 0 || waitingPrepareTime > currentPlugin.getInitTimeout())) {
								break;
							}
						} catch (Exception e) {
							HFLogger.e(tag, e);
						}
					}
				}
			}
			ArrayList<String> pluginIdList = new ArrayList<String>();
			if (currentPlugin != null && context != null) {
				pluginIdList.add(currentPlugin.getPluginId());
				updatePlugin(pluginIdList);
			}
			return null;
		}
	}

	/**
	 * Returns null, letting the WebView fetch normally, when caching is disabled, the view is not
	 * an HFWebView, no plugin is current, the plugin does not intercept this URL, or the URL lies
	 * outside the plugin's host web root.
	 */
	public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
		WebResourceResponse result = null;
		if (!cacheMemento.isCacheEnabled()) { // 不支持缓存。则直接在线请求。
			HFLogger.i(tag, "系统不支持缓存，直接在线请求：" + url);
			return null;
		}
		if (context == null) {
			context = webView.getContext();
		}
		if (!(webView instanceof HFWebView)) {
			return result;
		}
		HFCachePlugin currentPlugin = cacheMemento.getCurrentPlugin();
		if (currentPlugin == null) {
			HFLogger.d("当前不处于任何插件，直接在线请求：" + url);
			return null;
		}
		if (!currentPlugin.isInterceptUrlFiles(url)) {
			HFLogger.i(tag, "非可缓存格式，直接在线请求：" + url);
			return null;
		}
		String filename = CacheFiles.getFileName(url);
		String uri = CacheFiles.normalizeUrl(filename);
		boolean isUriInternal = CacheFiles.isInternalUrl(url, currentPlugin.getHostWebroot());
		if (!isUriInternal) {
			HFLogger.i(tag, "不属于站点内链接，直接在线请求：" + url);
			return null;
		}
		pluginNativeStorage = cacheMemento.getNativeStorage(currentPlugin.getPluginId());
		boolean isManifestOkCalled = false; // 标记是 ManifestOk 事件方式执行的初始化
		boolean isManifestTimeoutCalled = false; // 标记是 检查更新超时事件方式执行的初始化
		// The blocking wait ends when both sides are satisfied. The init side is satisfied by a
		// manifest-ok mark, initTimeout <= 0, or an initialized cache or plugin. The update side
		// is satisfied by a timeout mark, loadTimeout <= 0, or a completed update check. Each
		// unsatisfied pass sleeps 100 ms.
		if (currentPlugin.isBlockMode()) {
			long msToken = 0;
			while (true) {
				currentPlugin = cacheMemento.getCurrentPlugin();
				if (currentPlugin == null) {
					HFLogger.d("当前不处于任何插件，直接在线请求：" + url);
					return null;
				}
				String pluginId = currentPlugin.getPluginId();
				String webRoot = currentPlugin.getHostWebroot();
				if (CacheFiles.hasDeleteFlag(context, pluginId)) {
					if (currentPlugin != null && currentPlugin.isUpdated()) {
						isManifestOkCalled = true;
						CacheFiles.setInitTimeoutFlag(context, pluginId, false); // 放弃组件缓存初始化并繼續后续操作
					}
					// By operator precedence, this is true when there is no network and the plugin
					// allows offline use or its web root is local; it then satisfies both sides.
					if (!HFDeviceUtils.isNetworkAvailable(context)
							&& (currentPlugin != null && currentPlugin.isOfflineEnable() 
							|| CacheFiles.isLocalWebroot(webRoot))) {
						isManifestOkCalled = true;
						isManifestTimeoutCalled = true;
						CacheFiles.setInitTimeoutFlag(context, pluginId, false); // 放弃组件缓存初始化并繼續后续操作
					}
					if (currentPlugin == null) {
						HFLogger.d("当前不处于任何插件，直接在线请求：" + url);
						return null;
					}
				}
				if (CacheFiles.isCacheReady(context, pluginId)) { // 缓存初始化完成
					isManifestTimeoutCalled = true;
					CacheFiles.setLoadTimeoutFlag(context, pluginId, false); // 放弃等待
				}
				if (currentPlugin == null) {
					HFLogger.d("当前不处于任何插件，直接在线请求：" + url);
					return null;
				}
				// 初始化与检查更新均已就绪时结束等待
				if ((isManifestOkCalled || currentPlugin.getInitTimeout() <= 0 || CacheFiles.isCacheInitialized(context, cacheMemento) || CacheFiles.isPluginInitialized(context, pluginId))
						&& (isManifestTimeoutCalled || currentPlugin.getLoadTimeout() <= 0 || CacheFiles.isUpdateChecked(context, pluginId))) {
					break;
				}
				try {
					HFLogger.d(tag, "等待资源准备就绪..." + "(" + msToken + "ms)");
					Thread.sleep(100);
					msToken += 100;
					if (currentPlugin == null) {
						HFLogger.d("当前不处于任何插件，直接在线请求：" + url);
						return null;
					}
					// If the current plugin id no longer matches the one the wait began with, the
					// marks and timer reset. If the new plugin is not in block mode, the wait
					// ends.
					if (this.blockingPlugin == null) this.blockingPlugin = currentPlugin;
					if (this.blockingPlugin != null && !this.blockingPlugin.getPluginId().equals(pluginId)) {
						HFLogger.d(tag, "发生插件更换，退出当前插件");
						this.blockingPlugin = currentPlugin;
						pluginNativeStorage = cacheMemento.getNativeStorage(pluginId);
						isManifestOkCalled = false;
						isManifestTimeoutCalled = false;
						msToken = 0;
						if (!currentPlugin.isBlockMode()) {
							break;
						}
						continue;
					}

					// Timeouts apply only to non-local web roots, and the init timeout only while
					// no delete flag is set. For example, an initTimeout of 3000 trips after the
					// 31st sleep, when msToken is 3100.
					if (!CacheFiles.isLocalWebroot(webRoot)) {
						if (!CacheFiles.hasDeleteFlag(context, pluginId)) { // 不存在删除标识时，检测缓存初始化超时
							if (currentPlugin.getInitTimeout() > 0 && msToken > currentPlugin.getInitTimeout()) { //初始化超时
								HFLogger.i(tag, pluginId + "插件缓存初始化超时");
								CacheFiles.setInitTimeoutFlag(context, pluginId, true); // 标记初始化超时
								break;
							}
						}
						if (currentPlugin.getLoadTimeout() > 0 && msToken > currentPlugin.getLoadTimeout()) { // 检测超时
							HFLogger.i(tag, pluginId + "检查更新超时");
							CacheFiles.setLoadTimeoutFlag(context, pluginId, true); // 标记检测超时
							break;
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// A wait that ended without the update side being marked, such as after a load timeout,
		// downloads the resource to its save path and skips the MD5 check.
		if (currentPlugin.isBlockMode() && !isManifestTimeoutCalled && !CacheFiles.isLocalWebroot(currentPlugin.getHostWebroot())) { // 未完成更新检查，走网络请求
			HFLogger.d(tag, "未完成更新检查，走网络请求:" + url);
			String savePath = this.pluginNativeStorage.getSavePath(url);
			if (savePath != null) {
				File saveFile = new File(savePath);
				result = downloadAndLoad(url, saveFile);
			}
			return result;
		}

		if (currentPlugin == null) {
			HFLogger.d("当前不处于任何插件，直接在线请求：" + url);
			return null;
		}
		ManifestPlugin item = cacheMemento.getManifestPlugin();
		if (item != null && !TextUtils.isEmpty(item.pluginVersion)) {
			ManifestManager.getInstance().syncResources(item, currentPlugin.getHostWebroot());
		}
		// A null hash means the manifest does not list the file, so it is downloaded. A listed
		// file is downloaded when it is missing locally, or when its local MD5 is empty or differs
		// from the manifest's. Only a matching hash is served from disk. A null save path gives a
		// null result.
		String manifestMD5 = ManifestManager.getInstance().getFileMd5(uri);
		if (manifestMD5 == null) { // manifest 中不存在该文件
			HFLogger.d(tag, "没找到 Manifest 文件对应的条目 ，走网络请求:" + url);
			String savePath = this.pluginNativeStorage.getSavePath(url);
			if (savePath != null) {
				File saveFile = new File(savePath);
				result = downloadAndLoad(url, saveFile);
			}

		} else {
			String savePath = this.pluginNativeStorage.getSavePath(url);
			if (savePath != null) {
				File saveFile = new File(savePath);
				if (!saveFile.exists()) {
					this.pluginNativeStorage.prepareSavePath(savePath);
					HFLogger.i(tag, "没找到本地对应的缓存文件，走网络请求");
					result = downloadAndLoad(url, saveFile);
				} else {
					String localMD5 = CacheFiles.fileMd5(savePath);
					if (TextUtils.isEmpty(localMD5) || !manifestMD5.equals(localMD5)) {
						HFLogger.i(tag, "文件 " + savePath + " MD5检验失败(local:" + localMD5 + "; manifest: " + manifestMD5 + ")，走网络请求");
						result = downloadAndLoad(url, saveFile);
					} else {
						HFLogger.i(tag, "文件 " + savePath + " MD5检验成功！直接加载本地资源");
						result = loadCachedResponse(url, saveFile);
					}
				}
			}
		}

		return result;
	}

	/**
	 * 检查更新
	 * <p>
	 * 解析本地 manifest 文件，并请求指定插件的 manifest 进行检测更新操作 <br>
	 *
	 * @param pluginIdList
	 */
	public void updatePlugin(ArrayList<String> pluginIdList) {
		final ArrayList<FetchManifestPlugin> arr = new ArrayList<FetchManifestPlugin>();
		for (String pluginId : pluginIdList) {
			FetchManifestPlugin param = new FetchManifestPlugin();
			param.pluginId = pluginId;
			HFCachePlugin item = cacheMemento.getPlugin(pluginId);
			if (item != null) {
				CacheFiles.setManifestFlag(context, pluginId, false);
				File path = CacheFiles.getManifestFile(context, item);
				if (path.exists()) { // 如果存在已下载文件，则解析当前Manifest文件参数
					manifestPlugin = ManifestManager.getInstance().parseManifest(item, path);
					if (manifestPlugin == null || TextUtils.isEmpty(manifestPlugin.pluginVersion)) {
						HFLogger.e(tag, "manifest 文件：" + path.getAbsolutePath() + "解析失败。\r\n将使用 version=0 请求该插件的 manifest ");
						param.pluginVersion = "0";
						arr.add(param);
						continue;
					}
					param.pluginVersion = manifestPlugin.pluginVersion;
					arr.add(param);

					String webRoot = item.getHostWebroot();
					ManifestManager.getInstance().syncResources(manifestPlugin, webRoot);
					cacheMemento.setManifestPlugin(manifestPlugin);
				} else {
					HFLogger.i(tag, "找不到 manifest 文件：" + path.getAbsolutePath() + "\r\n将使用 version=0 请求该插件的 manifest ");
					param.pluginVersion = "0";
					arr.add(param);
				}
			}
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				HFUpdateManager.getInstance().fetchManifest(context, cacheMemento, arr);
			}
		});
	}


}
