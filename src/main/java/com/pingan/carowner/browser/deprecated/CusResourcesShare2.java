package com.pingan.carowner.browser.deprecated;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareManager;

/**
 * 网页页面底部的“分享给好友”：按 ShareResources 的内容弹出分享渠道选择，结果经页面的 Handler 提示。
 */
public class CusResourcesShare2 {

	private final Activity activity;
	private final boolean withLink;
	private ShareResources resources;
	private Handler callHandler;
	private ShareContent content;

	public CusResourcesShare2(Activity activity, boolean withLink) {
		this.activity = activity;
		this.withLink = withLink;
	}

	/**
	 * @param anchor 弹出位置所在的布局
	 */
	public void initWhenGetListener(View anchor, ShareResources resources) {
		this.resources = resources;
	}

	public void setCallHandler(Handler handler) {
		this.callHandler = handler;
	}

	/** 按分享内容准备好要分享的数据，并弹出渠道选择 */
	public void setData() {
		if (resources == null) {
			return;
		}
		content = new ShareContent(resources.getTitle(), resources.getContent(), resources.getUrl(), R.drawable.icon,
				null, null, true);
		ShareManager.getInstance(activity).share(content, activity, null, new ShareResultToast(activity, callHandler));
	}

	/** 弹出前记下不带链接的分享（只分享文字） */
	public void showAtLocationOfFootLayout() {
		if (resources != null && !withLink) {
			resources = new ShareResources(resources.getTitle(), resources.getContent() + " " + resources.getUrl(),
					resources.getUrl());
		}
	}
}
