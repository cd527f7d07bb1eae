package com.pingan.carowner.activity;

/**
 * 我的名片推荐车险客户的结果：提示分享是否完成。
 */
public class ShareResultListener extends ShareAppListener {

	public ShareResultListener(MyPaBarCodeActivity activity) {
		super(activity, "19010011", "我的名片页面，推荐车险客户渠道");
	}
}
