package com.garnonia.hyperion.core.hfcache.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件结构：zip 包、总大小、是否增量、是否直接在线加载、根目录、文件清单.
 */
public class ManifestPluginDetail {

	public ArrayList<ManifestPluginZipFile> files;
	public long size;
	public boolean incremental;
	public boolean loadDirect;
	public String root;
	public List<ManifestFile> content;
}
