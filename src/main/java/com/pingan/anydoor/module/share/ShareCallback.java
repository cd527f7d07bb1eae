package com.pingan.anydoor.module.share;

import android.content.Context;

/**
 * 经宿主分享后的结果：分享送出时记下统计.
 */
public class ShareCallback {

    public void onShareSent(Context context, String channel) {
        ShareStatistics.getInstance().recordShare(context, channel);
        ShareStatistics.getInstance().onShareDone(context);
    }
}
