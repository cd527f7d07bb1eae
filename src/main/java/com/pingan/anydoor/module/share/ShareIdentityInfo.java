/*
 * Process-wide registry mapping plugin ids to their share channel parameters, plus one share
 * listener that each set call replaces.
 */
package com.pingan.anydoor.module.share;

import com.pingan.anydoor.common.utils.ShareChannelInfo;

import java.util.HashMap;
import java.util.Map;

public class ShareIdentityInfo {
	static ShareIdentityInfo instance;

	/**
	 * A HashMap, so put replaces an existing entry for the same id and getShareParam returns null
	 * for unknown ids.
	 */
	Map<String, ShareChannelInfo> shareMap = new HashMap<String, ShareChannelInfo>();

	private static final String TAG = "ShareIdentityInfo";

	ShareListener shareListener;

	ShareIdentityInfo() {
	}

	public static ShareIdentityInfo getInstance() {
		if (instance == null) {
			instance = new ShareIdentityInfo();
		}

		return instance;
	}

	public void addShareParam(String pluginId, ShareChannelInfo param) {
		if (shareMap != null) {
			shareMap.put(pluginId, param);
		}
	}
	
	public ShareChannelInfo getShareParam(String pluginId){
		return shareMap != null ? shareMap.get(pluginId) : null;
	}

	public ShareListener getShareListener() {
		return shareListener;
	}

	public void setShareListener(ShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public boolean isEmpty() {
		return shareMap.isEmpty();
	}


}
