package com.pingan.anydoor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.garnonia.hyperion.core.hfshare.model.ShareEntity;
import com.pingan.anydoor.module.share.PAAnydoorShare;
import com.pingan.anydoor.module.share.ShareCallback;
import com.pingan.anydoor.module.share.ShareIdentityInfo;
import com.pingan.anydoor.module.share.ShareListener;

/**
 * 经宿主分享：渠道注册为宿主代分享时，把内容打包交给宿主的 ShareListener.
 * 分享类型：1 微信好友，2 朋友圈，3 QQ 好友，4 QQ 空间，6 微博.
 */
public class ShareHostProxy {

    public static final String KEY_SHARE_TYPE = "shareType";

    private final ShareListener listener;

    public ShareHostProxy(ShareListener listener) {
        this.listener = listener;
    }

    /** 该渠道注册为由宿主代为分享. */
    public static boolean isChannelSupported(String channel) {
        ShareChannelInfo info = ShareIdentityInfo.getInstance().getShareParam(channel);
        return info != null && info.mHostShare;
    }

    /** 渠道的客户端是否已安装. */
    public boolean isAppInstalled(Context context, String channel) {
        String pkg;
        if (PAAnydoorShare.CHANNEL_WX.equals(channel)) {
            pkg = "com.tencent.mm";
        } else if (PAAnydoorShare.CHANNEL_QQ.equals(channel)) {
            pkg = "com.tencent.mobileqq";
        } else if (PAAnydoorShare.CHANNEL_SINA.equals(channel)) {
            pkg = "com.sina.weibo";
        } else {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void share(Activity activity, ShareEntity entity, int shareType, ShareCallback callback) {
        if (listener == null || entity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SHARE_TYPE, shareType);
        bundle.putString(PAAnydoorShare.SHARE_MSG_TYPE, String.valueOf(entity.mMsgType));
        bundle.putString(PAAnydoorShare.SHARE_MSG_TITLE, entity.mTitle);
        bundle.putString(PAAnydoorShare.SHARE_MSG_DESCRIPTION, entity.mDescription);
        bundle.putString(PAAnydoorShare.SHARE_MSG_URL, entity.mUrl);
        bundle.putString(PAAnydoorShare.SHARE_MSG_IMGURL, entity.mImgUrl);
        bundle.putString(PAAnydoorShare.SHARE_MSG_SUCCESS_CALLBACK, entity.mSuccessCallback);
        bundle.putString(PAAnydoorShare.SHARE_MSG_ERROR_CALLBACK, entity.mErrorCallback);
        listener.onShare(bundle);
        if (callback != null) {
            callback.onShareSent(activity, String.valueOf(shareType));
        }
    }
}
