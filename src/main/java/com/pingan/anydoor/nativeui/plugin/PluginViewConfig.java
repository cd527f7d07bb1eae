package com.pingan.anydoor.nativeui.plugin;

/**
 * 右侧插件区的尺寸设置.
 */
public class PluginViewConfig {

    /** 插件区在内容高度之外多留的高度（像素）. */
    public static int extraHeight = 0;
}
