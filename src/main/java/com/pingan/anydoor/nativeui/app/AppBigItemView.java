package com.pingan.anydoor.nativeui.app;

import android.content.Context;

/**
 * 应用墙中的大图标应用.
 */
public class AppBigItemView extends AppItemView {

    public AppBigItemView(Context context) {
        super(context, 56);
    }
}
