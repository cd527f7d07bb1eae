package com.pingan.anydoor.nativeui.app;

import android.content.Context;

/**
 * 应用墙中的小图标应用.
 */
public class AppSmallItemView extends AppItemView {

    public AppSmallItemView(Context context) {
        super(context, 40);
    }
}
