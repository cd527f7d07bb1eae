package com.pingan.carowner.lib.share;

/**
 * 分享面板中可选的目标。
 */
public enum ShareType {
	/** 微信好友 */
	share_weixin("微信好友"),
	/** 微信朋友圈 */
	share_friend("朋友圈"),
	/** 新浪微博 */
	share_weibo("新浪微博"),
	/** 短信 */
	share_sms("短信");

	private final String label;

	ShareType(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
