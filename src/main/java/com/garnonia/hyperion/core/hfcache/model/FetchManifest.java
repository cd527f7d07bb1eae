package com.garnonia.hyperion.core.hfcache.model;

import java.util.ArrayList;

/**
 * 更新检查请求.
 */
public class FetchManifest {

	public String requestId;
	public String appId;
	public String appVersion;
	public ExtraInfo extraInfo;
	public ArrayList<FetchManifestPlugin> plugins;
}
