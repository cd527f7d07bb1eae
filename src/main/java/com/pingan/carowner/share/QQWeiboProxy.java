package com.pingan.carowner.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 分享到腾讯微博：交给手机上能接收分享的应用（带图片时一并发送）。
 */
public class QQWeiboProxy {

	private static final QQWeiboProxy INSTANCE = new QQWeiboProxy();

	public static QQWeiboProxy getInstance() {
		return INSTANCE;
	}

	public void sendWBWithPic(Activity activity, String content, String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		if (imgPath != null && new File(imgPath).exists()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
		} else {
			intent.setType("text/plain");
		}
		activity.startActivity(Intent.createChooser(intent, "分享到腾讯微博"));
	}
}
