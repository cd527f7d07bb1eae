package com.pingan.anydoor.module.share;

import android.os.Bundle;

/**
 * 接收分享内容（键见 PAAnydoorShare.SHARE_MSG_*）：宿主代为分享时由宿主实现，插件页面共享数据时由页面实现.
 */
public interface ShareListener {

    void onShare(Bundle share);
}
