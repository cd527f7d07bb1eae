package com.pingan.anydoor.nativeui.plugin;

import android.content.Context;

/**
 * 圆角底的插件图标.
 */
public class RoundedPluginItem extends SimplePluginItem {

    public RoundedPluginItem(Context context, int type) {
        super(context, type);
    }
}
