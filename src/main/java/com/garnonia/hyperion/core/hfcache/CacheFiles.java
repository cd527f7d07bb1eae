package com.garnonia.hyperion.core.hfcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garnonia.hyperion.core.hfcache.model.HFCachePlugin;
import com.garnonia.hyperion.core.hfendecrypt.MD5Coder;
import com.garnonia.hyperion.core.hfutils.HFDeviceUtils;

import java.io.File;
import java.util.List;

/**
 * 缓存的文件位置与状态标记。每个插件的文件放在 缓存根目录/插件号/ 下：manifest.json 为本地清单，
 * res/ 为解压后的资源；有站点根地址的插件按站点存放。状态标记保存在 SharedPreferences 中.
 */
public class CacheFiles {

	private static final String PREFS = "hfcache_flags";
	private static final String MANIFEST_NAME = "manifest.json";
	private static final String RES_DIR = "res";

	private static final String FLAG_INIT_TIMEOUT = "initTimeout_";
	private static final String FLAG_LOAD_TIMEOUT = "loadTimeout_";
	private static final String FLAG_DELETE = "delete_";
	private static final String FLAG_DELETED = "deleted_";
	private static final String FLAG_MANIFEST = "manifest_";
	private static final String FLAG_CHECKED = "checked_";
	private static final String FLAG_INITIALIZED = "initialized_";
	private static final String FLAG_CACHE_UPDATED = "cacheUpdated";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void setFlag(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	private static boolean getFlag(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	/** 去掉地址中的查询串与锚点. */
	public static String normalizeUrl(String url) {
		if (url == null) {
			return null;
		}
		int cut = url.indexOf('#');
		if (cut >= 0) {
			url = url.substring(0, cut);
		}
		cut = url.indexOf('?');
		if (cut >= 0) {
			url = url.substring(0, cut);
		}
		return url;
	}

	/** 地址在站点中的相对路径（去掉协议与主机、开头的 /）. */
	public static String getFileName(String url) {
		if (url == null) {
			return null;
		}
		String path = url;
		int scheme = path.indexOf("://");
		if (scheme >= 0) {
			path = path.substring(scheme + 3);
			if (!url.startsWith("local://")) {
				int slash = path.indexOf('/');
				path = slash >= 0 ? path.substring(slash + 1) : "";
			}
		}
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return path;
	}

	/** 地址是否属于该站点. */
	public static boolean isInternalUrl(String url, String hostWebroot) {
		if (url == null) {
			return false;
		}
		if (url.startsWith("local://")) {
			return true;
		}
		return !TextUtils.isEmpty(hostWebroot) && url.startsWith(hostWebroot);
	}

	/** 站点根为本地（未设置或 local://、file://）. */
	public static boolean isLocalWebroot(String webroot) {
		return TextUtils.isEmpty(webroot) || webroot.startsWith("local://") || webroot.startsWith("file://");
	}

	/** 设置了在线站点根地址. */
	public static boolean hasHostWebroot(String webroot) {
		return !TextUtils.isEmpty(webroot) && (webroot.startsWith("http://") || webroot.startsWith("https://"));
	}

	public static File getPluginDir(Context context, String pluginId) {
		return HFDeviceUtils.getPluginCacheDir(context, pluginId);
	}

	private static File getBaseDir(Context context, HFCachePlugin plugin) {
		if (hasHostWebroot(plugin.getHostWebroot())) {
			return HFDeviceUtils.getPluginCacheDir(context, "webroot_" + MD5Coder.encodeToString(plugin.getHostWebroot()));
		}
		return getPluginDir(context, plugin.getPluginId());
	}

	/** 解压后的资源目录. */
	public static File getResourceDir(Context context, HFCachePlugin plugin) {
		File dir = new File(getBaseDir(context, plugin), RES_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** 插件本地清单. */
	public static File getManifestFile(Context context, HFCachePlugin plugin) {
		return new File(getBaseDir(context, plugin), MANIFEST_NAME);
	}

	/** 按插件号存放的本地清单. */
	public static File getPluginCacheFile(Context context, HFCachePlugin plugin) {
		return new File(getPluginDir(context, plugin.getPluginId()), MANIFEST_NAME);
	}

	/** 按站点存放的本地清单. */
	public static File getWebrootCacheFile(Context context, HFCachePlugin plugin) {
		return new File(getBaseDir(context, plugin), MANIFEST_NAME);
	}

	public static boolean pluginDirExists(Context context, String pluginId) {
		return getPluginDir(context, pluginId).exists();
	}

	/** zip 包在下载目录中的文件名. */
	public static String getCacheFileName(String url) {
		String md5 = MD5Coder.encodeToString(url);
		return md5 == null ? null : md5 + ".zip";
	}

	public static String computeChecksum(String path) {
		return MD5Coder.encodeFile(path);
	}

	public static String fileMd5(String path) {
		return MD5Coder.encodeFile(path);
	}

	public static void setInitTimeoutFlag(Context context, String pluginId, boolean value) {
		setFlag(context, FLAG_INIT_TIMEOUT + pluginId, value);
	}

	public static void setLoadTimeoutFlag(Context context, String pluginId, boolean value) {
		setFlag(context, FLAG_LOAD_TIMEOUT + pluginId, value);
	}

	/** 插件文件删除失败、待下次删除. */
	public static void setDeleteFlag(Context context, String pluginId, boolean value) {
		setFlag(context, FLAG_DELETE + pluginId, value);
	}

	public static boolean hasDeleteFlag(Context context, String pluginId) {
		return getFlag(context, FLAG_DELETE + pluginId);
	}

	public static void setPluginDeleted(Context context, String pluginId, boolean value) {
		setFlag(context, FLAG_DELETED + pluginId, value);
		if (value) {
			setFlag(context, FLAG_INITIALIZED + pluginId, false);
			setFlag(context, FLAG_MANIFEST + pluginId, false);
		}
	}

	/** 缓存已可用（最新的包已解压）. */
	public static void setManifestFlag(Context context, String pluginId, boolean value) {
		setFlag(context, FLAG_MANIFEST + pluginId, value);
	}

	public static boolean isCacheReady(Context context, String pluginId) {
		return getFlag(context, FLAG_MANIFEST + pluginId);
	}

	public static void setCacheUpdated(Context context, boolean value) {
		setFlag(context, FLAG_CACHE_UPDATED, value);
	}

	/** 本次启动已完成该插件的更新检查. */
	public static void markPluginChecked(Context context, String pluginId, boolean value) {
		setFlag(context, FLAG_CHECKED + pluginId, value);
	}

	public static boolean isUpdateChecked(Context context, String pluginId) {
		return getFlag(context, FLAG_CHECKED + pluginId);
	}

	public static void setPluginInitialized(Context context, String pluginId, boolean value) {
		setFlag(context, FLAG_INITIALIZED + pluginId, value);
	}

	public static boolean isPluginInitialized(Context context, String pluginId) {
		return getFlag(context, FLAG_INITIALIZED + pluginId);
	}

	/** 所有插件的缓存都已初始化. */
	public static boolean isCacheInitialized(Context context, CacheMemento cacheMemento) {
		List<String> ids = cacheMemento.getPluginIdList();
		if (ids == null || ids.isEmpty()) {
			return false;
		}
		for (String id : ids) {
			if (!isPluginInitialized(context, id)) {
				return false;
			}
		}
		return true;
	}

	/** 清除插件的全部标记. */
	public static void clearFlags(Context context, String pluginId) {
		prefs(context).edit().remove(FLAG_INIT_TIMEOUT + pluginId).remove(FLAG_LOAD_TIMEOUT + pluginId)
				.remove(FLAG_MANIFEST + pluginId).remove(FLAG_CHECKED + pluginId)
				.remove(FLAG_INITIALIZED + pluginId).commit();
	}
}
