package com.garnonia.hyperion.core.hfcache;

import android.content.Context;
import android.os.Build;

import com.garnonia.hyperion.core.hfcache.manager.PluginNativeStorage;
import com.garnonia.hyperion.core.hfcache.model.HFCachePlugin;
import com.garnonia.hyperion.core.hfcache.model.ManifestPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一个 HFCache 的状态：登记的插件、当前所在的插件及其清单、各插件的文件区.
 */
public class CacheMemento {

	private final Context context;
	private final Map<String, HFCachePlugin> plugins = new LinkedHashMap<String, HFCachePlugin>();
	private final Map<String, PluginNativeStorage> storages = new HashMap<String, PluginNativeStorage>();
	private volatile HFCachePlugin currentPlugin;
	private volatile ManifestPlugin manifestPlugin;

	public CacheMemento(Context context) {
		this.context = context;
	}

	public synchronized void addPlugin(HFCachePlugin plugin) {
		if (plugin != null && plugin.getPluginId() != null) {
			plugins.put(plugin.getPluginId(), plugin);
		}
	}

	public synchronized void removePlugin(HFCachePlugin plugin) {
		if (plugin == null) {
			return;
		}
		plugins.remove(plugin.getPluginId());
		storages.remove(plugin.getPluginId());
		if (currentPlugin == plugin) {
			currentPlugin = null;
			manifestPlugin = null;
		}
	}

	public synchronized HFCachePlugin getPlugin(String pluginId) {
		return pluginId == null ? null : plugins.get(pluginId);
	}

	public synchronized ArrayList<String> getPluginIdList() {
		return new ArrayList<String>(plugins.keySet());
	}

	/** 地址所属的插件：站点根地址是地址的前缀，或本地地址. */
	public synchronized HFCachePlugin findPlugin(String url) {
		HFCachePlugin localPlugin = null;
		for (HFCachePlugin plugin : plugins.values()) {
			String webroot = plugin.getHostWebroot();
			if (CacheFiles.hasHostWebroot(webroot) && url.startsWith(webroot)) {
				return plugin;
			}
			if (localPlugin == null && CacheFiles.isLocalWebroot(webroot) && !url.contains("://")) {
				localPlugin = plugin;
			}
		}
		return localPlugin;
	}

	public HFCachePlugin getCurrentPlugin() {
		return currentPlugin;
	}

	public void setCurrentPlugin(HFCachePlugin plugin) {
		if (currentPlugin != plugin) {
			manifestPlugin = null;
		}
		currentPlugin = plugin;
	}

	/** 正在使用的插件. */
	public HFCachePlugin getActivePlugin() {
		return currentPlugin;
	}

	/** 正在使用的插件有了新清单. */
	public void updateActivePlugin(ManifestPlugin plugin) {
		HFCachePlugin active = currentPlugin;
		if (plugin != null && active != null && active.getPluginId().equals(plugin.pluginId)) {
			manifestPlugin = plugin;
		}
	}

	public ManifestPlugin getManifestPlugin() {
		return manifestPlugin;
	}

	public void setManifestPlugin(ManifestPlugin manifestPlugin) {
		this.manifestPlugin = manifestPlugin;
	}

	public synchronized PluginNativeStorage getNativeStorage(String pluginId) {
		PluginNativeStorage storage = storages.get(pluginId);
		HFCachePlugin plugin = plugins.get(pluginId);
		if (storage == null && plugin != null) {
			storage = new PluginNativeStorage(context, plugin);
			storages.put(pluginId, storage);
		}
		return storage;
	}

	/** 资源拦截需要 API 11 以上. */
	public boolean isCacheEnabled() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && context != null;
	}

	public synchronized void setUpdateFinished(String pluginId, boolean finished) {
		HFCachePlugin plugin = plugins.get(pluginId);
		if (plugin != null) {
			plugin.setUpdated(finished);
		}
	}

	public synchronized void release() {
		plugins.clear();
		storages.clear();
		currentPlugin = null;
		manifestPlugin = null;
	}
}
