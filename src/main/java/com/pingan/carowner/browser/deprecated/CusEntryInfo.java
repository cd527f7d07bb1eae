package com.pingan.carowner.browser.deprecated;

import android.app.Activity;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.Owner;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareManager;

/**
 * 网页页面的“推荐给好友”：标题由页面给出，内容和下载链接为当前用户的推荐信息。
 */
public class CusEntryInfo {

	private final Activity activity;
	private String title;
	private String subTitle;
	private ShareContent content;

	public CusEntryInfo(Activity activity) {
		this.activity = activity;
	}

	public void initTitle(String title, String subTitle) {
		this.title = title;
		this.subTitle = subTitle;
	}

	/** 准备分享内容 */
	public void showAtLocationOfFootLayout() {
		ShareResources res = Owner.queryShareResouceByaopsId();
		content = new ShareContent(title == null ? res.getTitle() : title,
				subTitle == null ? res.getContent() : subTitle + " " + res.getContent(), res.getUrl(), R.drawable.icon,
				null, null, true);
	}

	public void setData() {
		if (content == null) {
			showAtLocationOfFootLayout();
		}
	}

	public void doShare() {
		setData();
		ShareManager.getInstance(activity).share(content, activity, null, new ShareResultToast(activity, null));
	}
}
