package com.pingan.anydoor.module.plugin.model;

import android.os.Environment;

/**
 * 插件区常量.
 */
public class CenterPluginConstants {

    /** 运营磁贴的缓存文件. */
    public static final String OPERATE_URL = Environment.getExternalStorageDirectory().getPath()
            + "/anydoor/operate_magnet.json";
}
