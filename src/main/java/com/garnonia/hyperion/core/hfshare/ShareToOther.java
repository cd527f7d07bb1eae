package com.garnonia.hyperion.core.hfshare;

import com.garnonia.hyperion.core.hfshare.model.ShareEntity;

/**
 * 一个分享渠道.
 */
public interface ShareToOther {

	/** 本机是否装有支持分享的客户端. */
	boolean isSupportAppShare();

	void shareContent(ShareEntity entity);

	void destroy();
}
