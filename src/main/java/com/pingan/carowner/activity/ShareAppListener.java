package com.pingan.carowner.activity;

import android.widget.Toast;

import com.pingan.carowner.lib.share.ShareListener2;
import com.pingan.carowner.lib.util.StatisticsUtil;

/**
 * 我的名片分享好车主的结果：提示分享是否完成。
 */
public class ShareAppListener implements ShareListener2 {

	private final MyPaBarCodeActivity activity;

	public ShareAppListener(MyPaBarCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreShare(ShareChannel channel) {
		StatisticsUtil.onEvent(activity, "19010010", "我的名片页面，分享好车主渠道" + channel, null);
	}

	@Override
	public void onShareSuccess(ShareChannel channel) {
		Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onShareFail(ShareChannel channel) {
		Toast.makeText(activity, "分享未完成", Toast.LENGTH_SHORT).show();
	}
}
