/*
 * Checks plugin packages for updates and downloads them: fetchManifest queues plugin ids and posts
 * one JSON request per update server, and parse handles each reply. parse reads the manifest
 * through ManifestManager, records the new plugin info and starts zip downloads through
 * HFDownloadTaskManager. Each finished zip is checked against its checksum, recorded as done in
 * the manifest and unzipped through CacheInitializer. The singleton shares the fetchPlugins queue,
 * the pluginProgress map and the last requestId across these steps, and most methods synchronize
 * on the instance. Callers install updateListener to receive the success, retry, progress and
 * failure events forwarded from every download.
 */
package com.garnonia.hyperion.core.hfcache.manager;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garnonia.hyperion.core.hfcache.CacheFiles;
import com.garnonia.hyperion.core.hfcache.CacheInitializer;
import com.garnonia.hyperion.core.hfcache.CacheMemento;
import com.garnonia.hyperion.core.hfcache.model.DownloadProgress;
import com.garnonia.hyperion.core.hfcache.model.ExtraInfo;
import com.garnonia.hyperion.core.hfcache.model.FetchManifest;
import com.garnonia.hyperion.core.hfcache.model.FetchManifestPlugin;
import com.garnonia.hyperion.core.hfcache.model.HFCachePlugin;
import com.garnonia.hyperion.core.hfcache.model.Manifest;
import com.garnonia.hyperion.core.hfcache.model.ManifestPlugin;
import com.garnonia.hyperion.core.hfcache.model.ManifestPluginZipFile;
import com.garnonia.hyperion.core.hfdownloadmanager.HFDownloadListener;
import com.garnonia.hyperion.core.hfdownloadmanager.HFDownloadTask;
import com.garnonia.hyperion.core.hfdownloadmanager.HFDownloadTaskManager;
import com.bluelinelabs.logansquare.LoganSquare;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.garnonia.hyperion.core.hfutils.HFAppUtils;
import com.garnonia.hyperion.core.hfutils.HFDeviceUtils;
import com.garnonia.hyperion.core.hfutils.HFFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class HFUpdateManager {

	static String TAG = HFUpdateManager.class.getSimpleName();

	//AsyncHttp请求句柄
	private static AsyncHttpClient httpClient = new AsyncHttpClient();

	/**
	 * Created lazily by getInstance while holding the class lock.
	 */
	private static HFUpdateManager instance;

	/**
	 * Receives events from every plugin download, not just one; null means nobody is notified.
	 */
	HFDownloadListener updateListener = null;

	/**
	 * Id of the most recent batch request, which parse compares with the requestId in the reply.
	 */
	private String requestId = "";
	
	//需要拉取插件manifest的列表
	ArrayList<FetchManifestPlugin> fetchPlugins = new ArrayList<FetchManifestPlugin>();
	//插件下载进度列表
	HashMap<String, DownloadProgress> pluginProgress = new HashMap<String, DownloadProgress>();

	/**
	 * Touching the task manager here makes sure it exists before any download is queued.
	 */
	private HFUpdateManager(){
		// 初始化下载任务管理器
		HFDownloadTaskManager.getInstance();
	}

	/**
	 * 更新manifest.json文件信息
	 */
	private synchronized void applyUpdate(ManifestPlugin newManifestPlugin, Context context, CacheMemento cacheMemento){
		// Writes the new plugin info into the cached manifest file; it does nothing when the
		// plugin has no cache entry.
		if(context == null){
			HFLogger.e(TAG, "context is null");
			return ;
		}
		if(cacheMemento == null){
			HFLogger.e(TAG, "cacheMemento is null");
			return ;
		}
		if(newManifestPlugin == null){
			return ;
		}

		HFCachePlugin cachePlugin = cacheMemento.getPlugin(newManifestPlugin.pluginId);
		if (cachePlugin != null) {

			//处理本地文件
			File pluginCacheFile =  CacheFiles.getPluginCacheFile(context, cachePlugin);
			
			// Plugins with a host webroot, or marked zip-update-only, keep their manifest in the
			// webroot cache file rather than the plugin cache file.
			if (CacheFiles.hasHostWebroot(cachePlugin.getHostWebroot())	|| cachePlugin.isZipUpdateOnly()) {
				pluginCacheFile = CacheFiles.getWebrootCacheFile(context, cachePlugin);
			}
			
			ManifestManager.getInstance().updatePlugin(newManifestPlugin, cachePlugin, pluginCacheFile);
		}
	}
	
	/**
	 * 从拉取列表中删除插件
	 */
	private synchronized void removePlugin(String pluginId) {
		// If several entries share the id, only the last matching index is removed; fetchManifest
		// adds each id once, so one entry is normal.
		int toRemovePluginId = -1;
		for (int i = 0; i < fetchPlugins.size(); ++i ){
			if (fetchPlugins.get(i).pluginId.equals(pluginId)) {
				toRemovePluginId = i;
			}
		}
		
		if (toRemovePluginId > -1) {
			fetchPlugins.remove(toRemovePluginId);
		}
	}

	/**
	 * 下载插件
	 */
	private synchronized void downloadPlugins(ArrayList<ManifestPlugin> pluginList, final Context context, final CacheMemento cacheMemento) {

		if(context == null){
			HFLogger.e(TAG, "context is null");
			return ;
		}
		if(cacheMemento == null){
			HFLogger.e(TAG, "cacheMemento is null");
			return ;
		}

		if(pluginList == null){
			HFLogger.e(TAG, "request manifest.json pluginList is null");
			return ;
		}

		/**
		 * 目标插件信息
		 */
		HFCachePlugin activePlugin = cacheMemento.getActivePlugin();

		for (int i = 0; i < pluginList.size(); ++i) {
			final ManifestPlugin projectPlugin = pluginList.get(i);

			if (projectPlugin == null) continue;

			// 源于project中的插件信息
			final HFCachePlugin cachePlugin = cacheMemento.getPlugin(projectPlugin.pluginId);

			if (cachePlugin == null) continue;

			HFLogger.d(TAG, "插件" + projectPlugin.pluginId + "检查更新完成");

			// The plugin is marked as checked even when it is skipped further down.
			CacheFiles.markPluginChecked(context, projectPlugin.pluginId, true);

			final boolean hostWebroot = CacheFiles.hasHostWebroot(cachePlugin.getHostWebroot());
			boolean loadDirect = false;
			if (activePlugin != null && projectPlugin.pluginId.equals(activePlugin.getPluginId())) {
				//活跃插件，不需要下载直接加载
				loadDirect = true;
			}
			
			File pluginCacheFile =  CacheFiles.getPluginCacheFile(context, cachePlugin);
			
			if (CacheFiles.hasHostWebroot(cachePlugin.getHostWebroot())) {
				pluginCacheFile = CacheFiles.getWebrootCacheFile(context, cachePlugin);
			}
			
			//更新缓存zip 存在则安version信息更新
			if (!pluginCacheFile.exists()) continue;

			ManifestPlugin cacheMainfestPlugin = ManifestManager.getInstance().readPlugin(cachePlugin, pluginCacheFile);
			
			// A cached manifest with no version, or a reply with no file structure, leaves nothing
			// to download, so the plugin is dropped from the queue.
			if( cacheMainfestPlugin == null ||
				TextUtils.isEmpty(cacheMainfestPlugin.pluginVersion) ||
				projectPlugin.pluginStructure == null ||
				projectPlugin.pluginStructure.files == null) {
				removePlugin(projectPlugin.pluginId);
				continue;
			}

			if (projectPlugin.pluginStructure.loadDirect) {
				loadDirect = true; //项目配置为直接加载
			}

			// An active plugin, or one configured as loadDirect, is loaded online with no
			// download, but only when it has no host webroot and is not zip-update-only; its info
			// is still saved and it leaves the queue.
			if (loadDirect && !hostWebroot && !cachePlugin.isZipUpdateOnly()) {
				//直接在线，不下载该包
				HFLogger.i(TAG, projectPlugin.pluginId + "直接走在线，不下载该包");
				projectPlugin.pluginStructure.loadDirect = true;
				applyUpdate(projectPlugin, context, cacheMemento);
				removePlugin(projectPlugin.pluginId);
				continue;
			}

			final boolean incremental = projectPlugin.pluginStructure.incremental;

			//判断插件大小不能超过配置文件里面的限定值
			if (projectPlugin.pluginStructure.size > cachePlugin.getPkgSizeLimit() * 1024) {
				HFLogger.i(TAG, projectPlugin.pluginId + "包大小超过限制，不下载该包");
				continue;
			}

			//按照manifest文件信息下载插件
			final ArrayList<ManifestPluginZipFile> files = projectPlugin.pluginStructure.files;

			final int zipCount = files.size();
			//缓存目录
			File pluginCacheDir = HFDeviceUtils.getPluginRootCacheDir(context);

			// This returns instead of continuing, so no later plugin in the list is processed when
			// the root cache directory is missing.
			if (!pluginCacheDir.exists()) return;

			/*
			 * 初始化进度信息
			 */
			long pluginTotalSize = 0;
			// Byte progress starts at zero, completedFiles starts with archives already marked
			// done, and totalBytes is the sum of all archive sizes.
			final DownloadProgress progress = new DownloadProgress();
			progress.setCompletedBytes(0);
			progress.setCompletedFiles(0);

			for (int j = 0; j < zipCount; j++) {
				pluginTotalSize += files.get(j).size;
				if (files.get(j).state) {
					//已下载
					progress.setCompletedFiles(progress.getCompletedFiles() + 1);
				}
			}

			progress.setTotalBytes(pluginTotalSize);

			final long totalSize = pluginTotalSize;

			// Stored under the plugin id so getPluginDownloadProgress and onProgress can find it.
			pluginProgress.put(projectPlugin.pluginId, progress);

			for (int j = 0; j < zipCount; j++){
				final ManifestPluginZipFile zipFile = files.get(j);
				final String url = zipFile.uri;
				final int fileIndex = j;
				if (zipFile.state) {
					HFLogger.i(TAG, "文件" + url + "已下载，跳过");
					continue;
				}
				zipFile.state = false;

				String md5Id = CacheFiles.getCacheFileName(url);

				//新任务Id manifestOrignalPkgId_fid
				String taskId;
				// A single archive uses the plugin id as its task id; with three archives, plugin
				// "news" gets news_0, news_1 and news_2.
				if (zipCount == 1)
					taskId = projectPlugin.pluginId;
				else
					taskId = projectPlugin.pluginId + "_" + String.valueOf(j);

				final String zipChecksum = zipFile.checksum;

				// The file name comes from the url, and the download goes into the root cache
				// directory under that name; an empty name skips the archive.
				if (!TextUtils.isEmpty(md5Id)) {
					HFDownloadTask downloadTask = 
							HFDownloadTaskManager.getInstance().requestTask(taskId, url, pluginCacheDir.getAbsolutePath() + File.separator + md5Id,
							new HFDownloadListener() {
								
								// Set from the sizes of archives already marked done.
								private long completedBytes; //文件下载成功累计下载大小
								
								@Override
								public void onSuccess(int statusCode, Header[] headers, File file) {
									HFLogger.i(TAG, url + "下载成功");
									String checksum = CacheFiles.computeChecksum(file.getAbsolutePath());
									// On a mismatch the file is deleted and the failure path runs,
									// so listeners see an IOException instead of a success.
									if (!checksum.equals(zipChecksum)) {
										HFLogger.e(TAG, file.getAbsolutePath() + "文件校验失败 (manifest: " + zipChecksum + "; local: " + checksum + ")");
										HFFileUtils.delete(file.getAbsolutePath());
										onFailure(statusCode, headers, new IOException("checksum mismatch: " + file.getAbsolutePath()), file);
									} else {
										HFLogger.d(TAG, file.getAbsolutePath() + "文件校验成功");
										
										progress.setCompletedFiles(progress.getCompletedFiles() + 1);
										//插件包信息对应下载文件传输完成
										projectPlugin.pluginStructure.files.get(fileIndex).state = true;
										
										// 更新manifest.json文件信息
										applyUpdate(projectPlugin, context, cacheMemento);

										HFLogger.i(TAG, "解压zip包" + file.getAbsolutePath());
										// True only for the archive that brings completedFiles up
										// to zipCount, which tells unzipPlugin that it is the last
										// one.
										boolean result = progress.getCompletedFiles() == zipCount;
										CacheInitializer.unzipPlugin(context, cacheMemento, cachePlugin, file.getAbsolutePath(), incremental, result);
										
										for (int k = 0; k < zipCount; ++k) {
											ManifestPluginZipFile fileTmp = files.get(k);
											if (!fileTmp.state) {
												continue;
											}
											completedBytes += fileTmp.size;
										}

										CacheFiles.setCacheUpdated(context, true);

										if (updateListener != null) {
											updateListener.onSuccess(statusCode, headers, file);
										}
									}
								}
								
								@Override
								public void onRetry(int retryNo) {
									if (updateListener != null) {
										updateListener.onRetry(retryNo);
									}
								}
								
								@Override
								public void onProgress(long completedBytes, long totalBytes) {
									// The byte count is the sizes of finished archives plus the
									// current file's bytes: with archives of 400 and 600, the
									// first done and the second at 150, it reports 550 of 1000.
									DownloadProgress progress = pluginProgress.get(projectPlugin.pluginId);
									long doneBytes = 0;
									for (ManifestPluginZipFile fileTmp : files) {
										if (fileTmp.state) {
											doneBytes += fileTmp.size;
										}
									}
									this.completedBytes = doneBytes;
									progress.setCompletedBytes(this.completedBytes + completedBytes);
									
									pluginProgress.put(projectPlugin.pluginId, progress);
									
									if (updateListener != null) {
										updateListener.onProgress(this.completedBytes + completedBytes, totalSize);
									}
								}
								
								@Override
								public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
									HFLogger.e(TAG, url + "下载失败");
									if (updateListener != null) {
										updateListener.onFailure(statusCode, headers, error, file);
									}

									//失败清除缓存
									String cacheDest = HFDeviceUtils.getPluginCacheDir(context, projectPlugin.pluginId + "_tmp").getAbsolutePath();
									HFFileUtils.delete(cacheDest);

									// Iterating over a copy lets entries be removed from
									// fetchPlugins without a ConcurrentModificationException.
									for(FetchManifestPlugin fetchPlugin : new ArrayList<FetchManifestPlugin>(fetchPlugins)) {
										if(fetchPlugin.pluginId.equals(projectPlugin.pluginId)){
											fetchPlugins.remove(fetchPlugin);
										}
									}
								}
							});
					// Timeout, connect timeout and retry count all come from the cached plugin's
					// settings.
					downloadTask.setTimeout(cachePlugin.getLoadTimeout());
					downloadTask.setConnectTimeout(cachePlugin.getLoadTimeout());
					downloadTask.setMaxRetries(cachePlugin.getMaxRetries());
					HFDownloadTaskManager.getInstance().addDownloadTask(downloadTask);
				}
			} //下载一个项目中所有zip文件

			// The plugin leaves the queue once its downloads are queued, without waiting for them
			// to finish.
			removePlugin(projectPlugin.pluginId);

		} //项目中所有插件
	}

	/**
	 * 更新适用信息
	 */
	private synchronized void applyManifestResults(ArrayList<ManifestPlugin> pluginList, Context context, CacheMemento cacheMemento){
		if(context == null){
			HFLogger.e(TAG, "context is null");
			return ;
		}
		if(cacheMemento == null){
			HFLogger.e(TAG, "cacheMemento is null");
			return ;
		}
		if(pluginList == null){
			HFLogger.e(TAG, "request manifest.json pluginList is null");
			return ;
		}

		// Apply results.
		for (int i = 0; i < pluginList.size(); ++i) {
			ManifestPlugin pluginInfo = pluginList.get(i);
			if (pluginInfo == null) continue;

			HFCachePlugin projectPluginInfo = cacheMemento.getPlugin(pluginInfo.pluginId);

			// Plugins with no cache entry, any nonzero result code or no file list are only marked
			// as finished, which ends their pending state.
			if(projectPluginInfo == null ||
				pluginInfo.resultCode == 21 ||
				pluginInfo.resultCode != 0 ||
				pluginInfo.pluginStructure.files == null) {

				//更新插件显示状态，表明请求完毕
				cacheMemento.setUpdateFinished(pluginInfo.pluginId, true);

				continue;
			}
			
			HFCachePlugin activePlugin = cacheMemento.getActivePlugin();
			// The active plugin's info is replaced in memory only when it has no host webroot; the
			// manifest file is updated for every plugin that passes the check above.
			if ( activePlugin != null &&
				pluginInfo.pluginId.equals(activePlugin.getPluginId()) &&
				!CacheFiles.hasHostWebroot(projectPluginInfo.getHostWebroot())) {

				cacheMemento.updateActivePlugin(pluginInfo);
			}
			
			applyUpdate(pluginInfo, context, cacheMemento);
		}
	}


	public static synchronized HFUpdateManager getInstance(){
		if(instance == null){
			instance = new HFUpdateManager();
		}
		return instance;
	}

	/**
	 * 获得资源包地址
	 */
	public synchronized void fetchManifest(final Context context, final CacheMemento cacheMemento, ArrayList<FetchManifestPlugin> pkgIdArray){
		// A null or empty request list, or a null memento, returns before the queue is touched.
		if(pkgIdArray == null || pkgIdArray.size() == 0) return;
		if(cacheMemento == null) return;

		// New ids join fetchPlugins unless an entry with the same id is already there.
		for (FetchManifestPlugin pkgId : pkgIdArray) {
			boolean isExist = false;
			
			for (FetchManifestPlugin pkgIdInner : fetchPlugins) {
				if (pkgId.pluginId.equals(pkgIdInner.pluginId)) {
					isExist = true;
				}
			}
			
			if (isExist == false) {
				fetchPlugins.add(pkgId);
			}
		}

		// Ids are queued before the network check, so a call made while offline still has them
		// sent by the next call that has a network.
		if(!HFDeviceUtils.isNetworkAvailable(context)){
			HFLogger.i(TAG, "当前无网络，更新失败");
			return;
		}

		// 同一个更新地址的所有插件列表 api分组
		HashMap<String, ArrayList<FetchManifestPlugin>> hashMaps = new HashMap<String, ArrayList<FetchManifestPlugin>>();

		// Every queued plugin is marked unfinished; those without a cache entry or update server
		// are skipped here but stay queued.
		for (FetchManifestPlugin pkgInfo: fetchPlugins) {
			cacheMemento.setUpdateFinished(pkgInfo.pluginId, false);
			
			HFCachePlugin cachePluginInfo = cacheMemento.getPlugin(pkgInfo.pluginId);
			if (cachePluginInfo == null) continue;

			String api = cachePluginInfo.getUpdateServer();
			if(api == null || TextUtils.isEmpty(api)) {
				HFLogger.e("更新服务器 url 为空，跳过该更新请求");
				continue;
			}
			ArrayList<FetchManifestPlugin> pluginList = new ArrayList<FetchManifestPlugin>();
			if (hashMaps.containsKey(api)) {
				pluginList = hashMaps.get(api);
			}

			pluginList.add(pkgInfo);
			// Plugins that share an update server go into one list, so each server gets a single
			// request.
			hashMaps.put(cachePluginInfo.getUpdateServer(), pluginList);
		}

		ExtraInfo extraInfo = new ExtraInfo();
		extraInfo.imei = HFDeviceUtils.getIMEI(context);
		extraInfo.os = "Android";
		extraInfo.systemVersion = HFDeviceUtils.getSystemVersion(context);
		extraInfo.provider = HFDeviceUtils.getProvider(context);
		extraInfo.model = HFDeviceUtils.getModel(context);

		// One id, the device code followed by the current milliseconds, is shared by every request
		// in this batch.
		String batchRequestId = HFDeviceUtils.getUniqueCode(context) + String.valueOf(System.currentTimeMillis());
		// 分组更新请求
		for (String api : hashMaps.keySet()) {
			ArrayList<FetchManifestPlugin> pluginArray = hashMaps.get(api);
			
			final FetchManifest fetchManifestRequest = new FetchManifest();
			fetchManifestRequest.requestId = batchRequestId;
			fetchManifestRequest.appId = HFAppUtils.getAppName(context);
			fetchManifestRequest.extraInfo = extraInfo;

			try {
				// If the version code cannot be read, appVersion stays unset and the request is
				// still sent.
				fetchManifestRequest.appVersion = String.valueOf(HFAppUtils.getVersionCode(context));
			} catch (Exception ex) {
				HFLogger.e(TAG, "Cannot convert version code!");
			}

			// Every group gets the same batch id, so requestId ends up as that id whatever the
			// number of groups.
			requestId = fetchManifestRequest.requestId;
			fetchManifestRequest.plugins = pluginArray;

			// JSON字符串
			try {
				// If serializing or building the entity throws IOException, this group's request
				// is skipped and the remaining groups are still sent.
				String jsonString = LoganSquare.serialize(fetchManifestRequest);
				
				// 发起更新请求
				StringEntity entity = new StringEntity(jsonString, "UTF-8");
				HFLogger.d(TAG, "发起更新请求：url: " + api + " ; json: " + jsonString);
				httpClient.post(context, api, entity, "application/json", 
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
						HFLogger.i(TAG, "获取插件更新信息成功 statusCode:" + statusCode);
						// The reply bytes are decoded with the platform default charset before
						// parse reads them.
						String jsonString = new String(binaryData);
						HFLogger.d(TAG, "接收到报文：" + jsonString);
						parse(jsonString, context, cacheMemento);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
						// A failed request is only logged; its plugins stay in fetchPlugins and
						// remain marked unfinished.
						HFLogger.e(TAG, "获取插件更新信息失败 statusCode:" + statusCode + ", error:"
								+ error.getMessage());
					}
				});
			} catch (IOException ex) {
				HFLogger.e(TAG, ex);
			}
		} //所有插件更新请求
	}

	/**
	 * 取得插件下载进度
	 * @param pkgId
	 * @return 当获取下载进度有错误时，返回-1
	 */
	public float getPluginDownloadProgress(final String pkgId){
		
		// The result is a fraction: 250 of 1000 bytes gives 0.25; an unknown id or a total of zero
		// gives -1.
		if (pluginProgress.containsKey(pkgId)) {
			DownloadProgress progress = pluginProgress.get(pkgId);
			if (progress.getTotalBytes() <= 0) {
				return -1;
			}
			return (float)(progress.getCompletedBytes() * 1.0 / progress.getTotalBytes());
		} else {
			return -1;
		}
	}

	/**
	 * 取得需要更新的资源插件列表
	 * @return fetchPlugins
	 */
	public ArrayList<FetchManifestPlugin> getPluginList(){
		// This returns the live queue, so callers see later changes and can change it themselves.
		return fetchPlugins;
	}


	/**
	 *  解析拉取到的manifest.json,并下载插件
	 */
	public synchronized void parse(String manifestJson, final Context context, final CacheMemento cacheMemento) {

		if (context == null){
			HFLogger.e(TAG, "context is null");
			return ;
		}
		if (cacheMemento == null) {
			HFLogger.e(TAG, "cacheMemento is null");
			return ;
		}
		if (TextUtils.isEmpty(manifestJson)) {
			HFLogger.e(TAG, "jsonString is empty");
			return ;
		}

		Manifest manifest = ManifestManager.getInstance().parseManifest(manifestJson);

		// A reply whose requestId does not match the last batch is logged and ignored.
		if ( manifest != null && !manifest.requestId.equals(requestId)){
			HFLogger.i(TAG, "Inconsistent requestId");
		}else if (manifest != null && manifest.resultCode == 21){
			HFLogger.i(TAG, "manifest.json is update to date");
			ArrayList<ManifestPlugin> pluginList = ManifestManager.getInstance().getPluginList();
			downloadPlugins(pluginList, context, cacheMemento);
		}else if ( manifest != null &&
				manifest.resultCode != 0) {
			HFLogger.e(TAG, "request manifest.json error code :" + manifest.resultCode);
		}else{
			ArrayList<ManifestPlugin> pluginList = ManifestManager.getInstance().getPluginList();
			
			applyManifestResults(pluginList, context, cacheMemento);
			downloadPlugins(pluginList, context, cacheMemento);
		}
	}

	/**
	 * Replaces any earlier listener; it affects downloads already running, because their callbacks
	 * read this field at each event.
	 */
	public synchronized void setUpdateListener(HFDownloadListener updateListener) {
		this.updateListener = updateListener;
	}
}
