package com.pingan.anydoor.nativeui.plugin;

import android.content.Context;

/**
 * 运营磁贴：占据插件区首位的运营插件.
 */
public class MagnetPluginItem extends SimplePluginItem {

    public MagnetPluginItem(Context context, int type) {
        super(context, type);
    }
}
