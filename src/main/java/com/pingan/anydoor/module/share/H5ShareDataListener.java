package com.pingan.anydoor.module.share;

import android.os.Bundle;

/**
 * 插件页面接收 H5 送来的分享内容.
 */
public abstract class H5ShareDataListener implements ShareListener {

    @Override
    public void onShare(Bundle share) {
        onUpdate(share);
    }

    public abstract void onUpdate(Bundle share);
}
