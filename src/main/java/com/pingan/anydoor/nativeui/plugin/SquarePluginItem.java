package com.pingan.anydoor.nativeui.plugin;

import android.content.Context;

/**
 * 方形底的插件图标.
 */
public class SquarePluginItem extends SimplePluginItem {

    public SquarePluginItem(Context context, int type) {
        super(context, type);
    }
}
