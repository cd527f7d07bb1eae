package com.pingan.carowner.lib.share;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pingan.carowner.sdk.wxapi.WXEntryActivity;

/**
 * 分享面板：列出可选目标（未指定时为微信好友、朋友圈、新浪微博、短信），选中后交给对应的分享页。
 */
public class ShareManager {
	private static ShareManager instance;

	public static synchronized ShareManager getInstance(Context context) {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	public void share(final ShareContent content, final Activity activity, ShareType[] types,
			final ShareListener2 listener) {
		final ShareType[] targets = types != null && types.length > 0 ? types : ShareType.values();
		List<String> labels = new ArrayList<String>();
		for (ShareType t : targets) {
			labels.add(t.getLabel());
		}
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						shareTo(targets[which], content, activity, listener);
					}
				}).setNegativeButton("取消", null).show();
	}

	void shareTo(ShareType type, ShareContent content, Activity activity, ShareListener2 listener) {
		switch (type) {
		case share_weixin:
		case share_friend:
			shareToWeixin(type == ShareType.share_weixin, content, activity, listener);
			break;
		case share_weibo:
			ShareHelper.shareToWeibo(activity, content, listener);
			break;
		case share_sms:
			shareToSms(content, activity, listener);
			break;
		}
	}

	private void shareToWeixin(boolean friend, ShareContent content, Activity activity, ShareListener2 listener) {
		ShareListener2.ShareChannel channel = friend ? ShareListener2.ShareChannel.WEIXIN_SHARE_FRIEND
				: ShareListener2.ShareChannel.WEIXIN_SHARE_INLINE;
		if (listener != null) {
			listener.onPreShare(channel);
		}
		WXEntryActivity.setShareListener(listener);
		Intent intent = new Intent(activity, WXEntryActivity.class);
		intent.putExtra("url", content.getUrl());
		intent.putExtra("img", content.getImageResId());
		intent.putExtra("imgpath", content.getImagePath());
		intent.putExtra("title", content.getTitle());
		intent.putExtra("text", content.getContent());
		intent.putExtra("type", friend ? "weixin" : "wxfriend");
		activity.startActivity(intent);
	}

	private void shareToSms(ShareContent content, Activity activity, ShareListener2 listener) {
		if (listener != null) {
			listener.onPreShare(ShareListener2.ShareChannel.SMS);
		}
		String body = content.getContent() == null ? "" : content.getContent();
		if (content.isWithLink() && content.getUrl() != null) {
			body = body + " " + content.getUrl();
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", body);
		activity.startActivity(intent);
	}
}
