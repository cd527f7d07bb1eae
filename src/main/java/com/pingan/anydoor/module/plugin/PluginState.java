package com.pingan.anydoor.module.plugin;

/**
 * 插件列表是否正在更新.
 */
public class PluginState {

    public static volatile boolean updating = false;
}
