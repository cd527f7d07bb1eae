package com.pingan.carowner.lib.share;

import android.view.View;
import android.widget.Toast;

/**
 * 微博“分享”按钮：以编辑后的文字和原链接发出分享。
 */
class ShareClickListener implements View.OnClickListener {
	private final WeiboShareDetailActivity activity;

	ShareClickListener(WeiboShareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String text = activity.contentEditText.getText().toString();
		if (text.length() > ContentTextWatcher.MAX_LENGTH) {
			Toast.makeText(activity, "内容不能超过" + ContentTextWatcher.MAX_LENGTH + "字", Toast.LENGTH_SHORT).show();
			return;
		}
		ShareContent content = new ShareContent();
		content.title = activity.sourceTitle;
		content.content = text;
		content.url = activity.actionUrl;
		activity.shareContent(content);
	}
}
