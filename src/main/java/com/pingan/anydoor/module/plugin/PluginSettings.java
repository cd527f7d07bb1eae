package com.pingan.anydoor.module.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.utils.PrefUtils;

/**
 * 插件区的状态：运营磁贴是否在显示、覆盖层插件；运营插件的展示记录与插件使用记录.
 */
public class PluginSettings {

    /** 运营磁贴正在显示. */
    public static boolean magnetActive = false;
    public static String magnetUid = "";
    /** 有覆盖在插件上的视图. */
    public static boolean hasOverlayView = false;
    public static String overlayPluginUid = "";

    private static final String PREF_OPERATE_UID = "operateUid";
    private static final String PREF_OPERATE_SHOWN = "operateShown_";
    private static final String PREF_USAGE = "pluginUsage_";
    private static final String PREF_MAGNET_LOCK = "magnetLocked";

    private static PluginSettings instance;

    public static synchronized PluginSettings getInstance() {
        if (instance == null) {
            instance = new PluginSettings();
        }
        return instance;
    }

    private Context context() {
        return PAAnydoor.getInstance().getContext();
    }

    /** 用户关掉了运营磁贴. */
    public boolean isMagnetLocked() {
        return PrefUtils.getBoolean(context(), PREF_MAGNET_LOCK, false);
    }

    /** 是服务器指定的、还没展示过的运营插件. */
    public boolean isOperateUid(String uid) {
        String operateUid = PrefUtils.getString(context(), PREF_OPERATE_UID, "");
        return !TextUtils.isEmpty(uid) && uid.equals(operateUid)
                && !PrefUtils.getBoolean(context(), PREF_OPERATE_SHOWN + uid, false);
    }

    /** 记下运营插件已展示. */
    public void markOperate(String uid) {
        PrefUtils.putBoolean(context(), PREF_OPERATE_SHOWN + uid, true);
    }

    /** 记下打开的插件及其版本（次数累加）. */
    public void recordUsage(String uid, String version) {
        String key = PREF_USAGE + uid;
        long count = PrefUtils.getLong(context(), key, 0L);
        PrefUtils.putLong(context(), key, count + 1);
        PrefUtils.putString(context(), key + "_version", version == null ? "" : version);
    }
}
