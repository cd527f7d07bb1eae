package com.pingan.anydoor.module.plugin;

/**
 * 运营磁贴文件是否已下载.
 */
public class PluginOperateState {

    public static boolean operateFileExists = false;
}
