package com.pingan.carowner.activity;

import android.widget.Toast;

import com.pingan.carowner.lib.share.ShareListener2;
import com.pingan.carowner.lib.util.StatisticsUtil;

/**
 * 我的名片分享好车主的结果：提示分享是否完成（推荐车险客户见 {@link ShareResultListener}）。
 */
public class ShareAppListener implements ShareListener2 {

	private final MyPaBarCodeActivity activity;
	/** 分享前记下的统计事件与渠道说明 */
	private final String eventId;
	private final String label;

	public ShareAppListener(MyPaBarCodeActivity activity) {
		this(activity, "19010010", "我的名片页面，分享好车主渠道");
	}

	ShareAppListener(MyPaBarCodeActivity activity, String eventId, String label) {
		this.activity = activity;
		this.eventId = eventId;
		this.label = label;
	}

	@Override
	public void onPreShare(ShareChannel channel) {
		StatisticsUtil.onEvent(activity, eventId, label + channel, null);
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
