package com.garnonia.hyperion.core.hfcache.model;

/**
 * 请求更新的一个插件：插件号与本地版本.
 */
public class FetchManifestPlugin {

	public String pluginId;
	public String pluginVersion;
}
