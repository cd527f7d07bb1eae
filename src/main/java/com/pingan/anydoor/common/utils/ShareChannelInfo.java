package com.pingan.anydoor.common.utils;

import android.os.Bundle;

import com.pingan.anydoor.module.share.PAAnydoorShare;

/**
 * 宿主注册的一个分享渠道：应用号、密钥、是否由宿主代为分享.
 */
public class ShareChannelInfo {

    public String mAppId;
    public String mAppSecret;
    public boolean mHostShare;

    public ShareChannelInfo(Bundle params) {
        mAppId = params.getString(PAAnydoorShare.SHARE_IDENTITY_INFO_APPID);
        mAppSecret = params.getString(PAAnydoorShare.SHARE_IDENTITY_INFO_APPSECRET);
        mHostShare = params.getBoolean(PAAnydoorShare.SHARE_IDENTITY_INFO_HOST_SHARE, false);
    }
}
