package com.garnonia.hyperion.core.hfcache.model;

/**
 * 插件中的一个文件：相对路径、MD5、是否加密.
 */
public class ManifestFile {

	public String uri;
	public String checksum;
	public boolean encrypted;
}
