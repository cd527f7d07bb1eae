package com.pingan.carowner.activity;

import android.widget.Toast;

import com.pingan.carowner.lib.share.ShareListener2;
import com.pingan.carowner.lib.util.StatisticsUtil;

/**
 * 我的名片推荐车险客户的结果：提示分享是否完成。
 */
public class ShareResultListener implements ShareListener2 {

	private final MyPaBarCodeActivity activity;

	public ShareResultListener(MyPaBarCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreShare(ShareChannel channel) {
		StatisticsUtil.onEvent(activity, "19010011", "我的名片页面，推荐车险客户渠道" + channel, null);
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
