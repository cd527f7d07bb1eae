package com.garnonia.hyperion.core.hfcache.model;

/**
 * 服务器对一个插件的答复：插件号、最新版本、结果码（0 有更新，21 已最新）、结构.
 */
public class ManifestPlugin {

	public String pluginId;
	public String pluginVersion;
	public int resultCode;
	public ManifestPluginDetail pluginStructure;
}
