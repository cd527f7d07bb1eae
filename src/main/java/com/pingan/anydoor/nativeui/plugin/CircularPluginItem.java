package com.pingan.anydoor.nativeui.plugin;

import android.content.Context;

/**
 * 圆形底的插件图标.
 */
public class CircularPluginItem extends SimplePluginItem {

    public CircularPluginItem(Context context, int type) {
        super(context, type);
    }
}
