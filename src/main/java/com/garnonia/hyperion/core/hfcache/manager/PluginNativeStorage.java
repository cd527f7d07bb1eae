package com.garnonia.hyperion.core.hfcache.manager;

import android.content.Context;

import com.garnonia.hyperion.core.hfcache.CacheFiles;
import com.garnonia.hyperion.core.hfcache.CacheMemento;
import com.garnonia.hyperion.core.hfcache.model.HFCachePlugin;
import com.garnonia.hyperion.core.hfutils.HFFileUtils;

import java.io.File;

/**
 * 一个插件在本地的文件区：站点内的地址按相对路径存放在插件的资源目录下.
 */
public class PluginNativeStorage {

	private final Context context;
	private final HFCachePlugin plugin;

	public PluginNativeStorage(Context context, HFCachePlugin plugin) {
		this.context = context;
		this.plugin = plugin;
	}

	/** 插件资源目录. */
	public File getResourceDir() {
		return CacheFiles.getResourceDir(context, plugin);
	}

	/** 地址对应的本地文件路径；站点外的地址为 null. */
	public String getSavePath(String url) {
		String name = CacheFiles.normalizeUrl(CacheFiles.getFileName(url));
		if (name == null || name.length() == 0) {
			return null;
		}
		String webroot = plugin.getHostWebroot();
		if (url.startsWith("http") && !CacheFiles.isInternalUrl(url, webroot)) {
			return null;
		}
		File file = new File(getResourceDir(), name);
		try {
			if (!file.getCanonicalPath().startsWith(getResourceDir().getCanonicalPath() + File.separator)) {
				return null;
			}
		} catch (java.io.IOException e) {
			return null;
		}
		return file.getAbsolutePath();
	}

	/** 建好文件所在目录. */
	public void prepareSavePath(String savePath) {
		File parent = new File(savePath).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	/** 删除插件的全部文件. */
	public boolean deleteFiles(String pluginId, CacheMemento cacheMemento) {
		return HFFileUtils.delete(CacheFiles.getPluginDir(context, pluginId));
	}

	/** 清除插件的状态记录. */
	public boolean deleteRecords(String pluginId, CacheMemento cacheMemento) {
		CacheFiles.clearFlags(context, pluginId);
		return true;
	}
}
