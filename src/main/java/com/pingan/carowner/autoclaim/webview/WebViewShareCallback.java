package com.pingan.carowner.autoclaim.webview;

import com.pingan.carowner.lib.share.ShareListener2;
import com.pingan.carowner.lib.util.LogUtil;

/**
 * 把分享结果告诉页面脚本: window.haoJs.getCommonArgs({result:'success'|'fail', status:渠道})，
 * 渠道 9 微信好友、8 朋友圈、11 微博。
 */
public class WebViewShareCallback implements ShareListener2 {

	private final XiaoAnGuideWebView activity;

	public WebViewShareCallback(XiaoAnGuideWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onPreShare(ShareChannel channel) {
		LogUtil.log(XiaoAnGuideWebView.TAG, "share " + channel);
	}

	@Override
	public void onShareSuccess(ShareChannel channel) {
		callJs("success", channel);
	}

	@Override
	public void onShareFail(ShareChannel channel) {
		callJs("fail", channel);
	}

	private void callJs(String result, ShareChannel channel) {
		String status = "";
		switch (channel) {
		case WEIXIN_SHARE_FRIEND:
			status = "9";
			break;
		case WEIXIN_SHARE_INLINE:
			status = "8";
			break;
		case WEIBO:
			status = "11";
			break;
		default:
			break;
		}
		if (activity.webView != null) {
			activity.webView.loadUrl("javascript:window.haoJs.getCommonArgs({result:'" + result + "', status:'" + status + "'})");
		}
	}
}
