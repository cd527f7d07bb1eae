package com.garnonia.hyperion.core.hfcache.model;

/**
 * 插件的一个 zip 包：地址、大小、校验和、是否已下载.
 */
public class ManifestPluginZipFile {

	public String uri;
	public long size;
	public String checksum;
	public boolean state;
}
