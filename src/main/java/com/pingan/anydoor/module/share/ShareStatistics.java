package com.pingan.anydoor.module.share;

import android.content.Context;

import com.pingan.anydoor.common.utils.NetworkUtils;

import java.util.HashMap;

/**
 * 分享的统计：分享面板退出、分享完成、各渠道的分享次数.
 */
public class ShareStatistics {

    private static final String EVENT = "分享";
    private static ShareStatistics instance;
    private String pluginUid = "";

    public static synchronized ShareStatistics getInstance() {
        if (instance == null) {
            instance = new ShareStatistics();
        }
        return instance;
    }

    public void setPluginUid(String pluginUid) {
        this.pluginUid = pluginUid == null ? "" : pluginUid;
    }

    private HashMap<String, String> params() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Pluginid", pluginUid);
        return map;
    }

    public void onExit(Context context) {
        NetworkUtils.trackEvent(context, EVENT, "退出分享", params());
    }

    public void onShareDone(Context context) {
        NetworkUtils.trackEvent(context, EVENT, "分享完成", params());
    }

    public void recordShare(Context context, String channel) {
        HashMap<String, String> map = params();
        map.put("channel", channel);
        NetworkUtils.trackEvent(context, EVENT, "分享渠道", map);
    }
}
