package com.pingan.carowner.lib.share;

/**
 * 分享结果回调，参数为分享渠道。渠道在各处以 ShareChannel、ShareType、Platform 三个名字出现，
 * 都是 {@link ShareChannel} 的值。
 */
public interface ShareListener2 {

	/** 分享渠道 */
	enum ShareChannel {
		/** 微信好友 */
		WEIXIN_SHARE_FRIEND,
		/** 微信朋友圈 */
		WEIXIN_SHARE_INLINE,
		/** 新浪微博 */
		WEIBO,
		/** 短信 */
		SMS
	}

	/** 渠道的另一个名字 */
	final class ShareType {
		public static final ShareChannel WEIXIN_SHARE_FRIEND = ShareChannel.WEIXIN_SHARE_FRIEND;
		public static final ShareChannel WEIXIN_SHARE_INLINE = ShareChannel.WEIXIN_SHARE_INLINE;
		public static final ShareChannel WEIBO = ShareChannel.WEIBO;
		public static final ShareChannel SMS = ShareChannel.SMS;

		private ShareType() {
		}
	}

	/** 渠道的另一个名字 */
	final class Platform {
		public static final ShareChannel WEIXIN_SHARE_FRIEND = ShareChannel.WEIXIN_SHARE_FRIEND;
		public static final ShareChannel WEIXIN_SHARE_INLINE = ShareChannel.WEIXIN_SHARE_INLINE;
		public static final ShareChannel WEIBO = ShareChannel.WEIBO;
		public static final ShareChannel SMS = ShareChannel.SMS;

		private Platform() {
		}
	}

	/** 开始分享前 */
	void onPreShare(ShareChannel channel);

	void onShareSuccess(ShareChannel channel);

	/** 失败或取消 */
	void onShareFail(ShareChannel channel);
}
