package com.garnonia.hyperion.core.hfcache.manager;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.garnonia.hyperion.core.hfcache.CacheFiles;
import com.garnonia.hyperion.core.hfcache.model.HFCachePlugin;
import com.garnonia.hyperion.core.hfcache.model.Manifest;
import com.garnonia.hyperion.core.hfcache.model.ManifestFile;
import com.garnonia.hyperion.core.hfcache.model.ManifestPlugin;
import com.garnonia.hyperion.core.hflog.HFLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 清单的读写：解析服务器的更新答复，读写插件的本地清单，并按当前插件的清单回答文件的 MD5 与是否加密.
 */
public class ManifestManager {

	private static final String TAG = ManifestManager.class.getSimpleName();
	private static ManifestManager instance;

	private ArrayList<ManifestPlugin> pluginList = new ArrayList<ManifestPlugin>();
	private final Map<String, ManifestFile> files = new HashMap<String, ManifestFile>();

	public static synchronized ManifestManager getInstance() {
		if (instance == null) {
			instance = new ManifestManager();
		}
		return instance;
	}

	/** 解析服务器的更新答复，答复中的插件列表由 getPluginList 取得. */
	public synchronized Manifest parseManifest(String json) {
		try {
			Manifest manifest = LoganSquare.parse(json, Manifest.class);
			if (manifest != null) {
				if (manifest.requestId == null) {
					manifest.requestId = "";
				}
				pluginList = manifest.plugins == null ? new ArrayList<ManifestPlugin>() : manifest.plugins;
			}
			return manifest;
		} catch (IOException e) {
			HFLogger.e(TAG, "parse manifest failed: " + e);
			return null;
		}
	}

	public synchronized ArrayList<ManifestPlugin> getPluginList() {
		return pluginList;
	}

	/** 读取插件的本地清单. */
	public ManifestPlugin parseManifest(HFCachePlugin plugin, File path) {
		return readPlugin(plugin, path);
	}

	public ManifestPlugin readPlugin(HFCachePlugin plugin, File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return LoganSquare.parse(in, ManifestPlugin.class);
		} catch (IOException e) {
			HFLogger.e(TAG, "read manifest " + file + " failed: " + e);
			return null;
		} finally {
			close(in);
		}
	}

	/** 把新清单写为插件的本地清单. */
	public synchronized void updatePlugin(ManifestPlugin manifestPlugin, HFCachePlugin plugin, File file) {
		if (manifestPlugin == null || file == null) {
			return;
		}
		OutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			LoganSquare.serialize(manifestPlugin, out);
		} catch (IOException e) {
			HFLogger.e(TAG, "write manifest " + file + " failed: " + e);
		} finally {
			close(out);
		}
	}

	/** 以当前插件的清单为准，建立文件表（路径去掉站点根与包根目录）. */
	public synchronized void syncResources(ManifestPlugin manifestPlugin, String webroot) {
		files.clear();
		if (manifestPlugin == null || manifestPlugin.pluginStructure == null
				|| manifestPlugin.pluginStructure.content == null) {
			return;
		}
		String root = manifestPlugin.pluginStructure.root;
		for (ManifestFile file : manifestPlugin.pluginStructure.content) {
			if (file == null || TextUtils.isEmpty(file.uri)) {
				continue;
			}
			files.put(relative(file.uri, webroot, root), file);
		}
	}

	/** 文件在站点中的路径，与 CacheFiles.getFileName(地址) 一致. */
	private static String relative(String uri, String webroot, String root) {
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			return CacheFiles.normalizeUrl(CacheFiles.getFileName(uri));
		}
		String path = uri;
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		if (!TextUtils.isEmpty(root)) {
			String prefix = root.endsWith("/") ? root : root + "/";
			while (prefix.startsWith("/")) {
				prefix = prefix.substring(1);
			}
			if (path.startsWith(prefix)) {
				path = path.substring(prefix.length());
			}
		}
		String base = CacheFiles.hasHostWebroot(webroot) ? CacheFiles.getFileName(webroot) : "";
		if (!TextUtils.isEmpty(base)) {
			path = (base.endsWith("/") ? base : base + "/") + path;
		}
		return path;
	}

	/** 清单中的 MD5；清单中没有该文件时为 null. */
	public synchronized String getFileMd5(String uri) {
		ManifestFile file = files.get(uri);
		return file == null ? null : file.checksum;
	}

	public synchronized boolean isEncrypted(String uri) {
		ManifestFile file = files.get(uri);
		return file != null && file.encrypted;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
