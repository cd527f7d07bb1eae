package com.garnonia.hyperion.core.hfcache.model;

import java.util.Arrays;
import java.util.List;

/**
 * 一个可离线缓存的 H5 插件的设置：插件号、解密密钥、站点根地址、更新服务器、等待与超时、重试次数、
 * 包大小上限（KB）、可拦截的文件类型等.
 */
public class HFCachePlugin {

	/** 默认拦截的文件类型. */
	public static final List<String> DEFAULT_INTERCEPT_TYPES = Arrays.asList("html", "htm", "js", "css", "png",
			"jpg", "jpeg", "gif", "json", "woff", "ttf", "svg");

	private String pluginId;
	private String pluginKey;
	private String hostWebroot;
	private String updateServer;
	private int initTimeout;
	private int loadTimeout;
	private int maxRetries = 1;
	private long pkgSizeLimit = 10 * 1024;
	private boolean zipUpdateOnly;
	private boolean blockMode;
	private boolean offlineEnable;
	private volatile boolean updated;
	private List<String> interceptTypes = DEFAULT_INTERCEPT_TYPES;

	public HFCachePlugin(String pluginId, String hostWebroot, String updateServer) {
		this.pluginId = pluginId;
		this.hostWebroot = hostWebroot;
		this.updateServer = updateServer;
	}

	public String getPluginId() {
		return pluginId;
	}

	public String getPluginKey() {
		return pluginKey;
	}

	public void setPluginKey(String pluginKey) {
		this.pluginKey = pluginKey;
	}

	public String getHostWebroot() {
		return hostWebroot;
	}

	public String getUpdateServer() {
		return updateServer;
	}

	public int getInitTimeout() {
		return initTimeout;
	}

	public void setInitTimeout(int initTimeout) {
		this.initTimeout = initTimeout;
	}

	public int getLoadTimeout() {
		return loadTimeout;
	}

	public void setLoadTimeout(int loadTimeout) {
		this.loadTimeout = loadTimeout;
	}

	public int getMaxRetries() {
		return maxRetries;
	}

	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	public long getPkgSizeLimit() {
		return pkgSizeLimit;
	}

	public void setPkgSizeLimit(long pkgSizeLimit) {
		this.pkgSizeLimit = pkgSizeLimit;
	}

	public boolean isZipUpdateOnly() {
		return zipUpdateOnly;
	}

	public void setZipUpdateOnly(boolean zipUpdateOnly) {
		this.zipUpdateOnly = zipUpdateOnly;
	}

	/** 是否等待缓存就绪后再交出资源. */
	public boolean isBlockMode() {
		return blockMode;
	}

	public void setBlockMode(boolean blockMode) {
		this.blockMode = blockMode;
	}

	public boolean isOfflineEnable() {
		return offlineEnable;
	}

	public void setOfflineEnable(boolean offlineEnable) {
		this.offlineEnable = offlineEnable;
	}

	/** 本次更新检查是否已结束. */
	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public void setInterceptTypes(List<String> interceptTypes) {
		this.interceptTypes = interceptTypes;
	}

	/** 该地址的文件类型是否由缓存处理. */
	public boolean isInterceptUrlFiles(String url) {
		if (url == null) {
			return false;
		}
		String path = url;
		int cut = path.indexOf('?');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		cut = path.indexOf('#');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		int dot = path.lastIndexOf('.');
		int slash = path.lastIndexOf('/');
		if (dot < 0 || dot < slash) {
			return false;
		}
		return interceptTypes.contains(path.substring(dot + 1).toLowerCase());
	}
}
