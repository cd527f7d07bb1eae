package com.pingan.anydoor.module.plugin;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.module.plugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 插件展示的统计.
 */
public class PluginStatistics {

    /** 上报一屏展示的插件号（逗号分隔）、屏号与展示方式. */
    public static void reportDisplayed(ArrayList plugins, int screen, String mode) {
        StringBuilder uids = new StringBuilder();
        if (plugins != null) {
            for (Object item : plugins) {
                String uid = item instanceof PluginInfo ? ((PluginInfo) item).pluginUid : String.valueOf(item);
                if (uids.length() > 0) {
                    uids.append(',');
                }
                uids.append(uid);
            }
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("plugins", uids.toString());
        params.put("screen", String.valueOf(screen));
        params.put("mode", mode);
        NetworkUtils.trackEvent(PAAnydoor.getInstance().getContext(), "插件展示", mode, params);
    }
}
