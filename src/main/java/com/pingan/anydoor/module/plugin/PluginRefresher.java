package com.pingan.anydoor.module.plugin;

import com.pingan.anydoor.module.plugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件区重新排布后：记下这一屏展示的插件并上报.
 */
public class PluginRefresher {

    private static List<PluginInfo> lastLayout = new ArrayList<PluginInfo>();

    public static void applyLayout(List<PluginInfo> plugins, int screen, String layoutMode) {
        lastLayout = plugins == null ? new ArrayList<PluginInfo>() : new ArrayList<PluginInfo>(plugins);
        PluginStatistics.reportDisplayed(new ArrayList<PluginInfo>(lastLayout), screen, layoutMode);
    }

}
