package com.pingan.anydoor.nativeui.app;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 应用墙的外层：承载应用墙与其上的提示.
 */
public class AppMaskView extends FrameLayout {

    public AppMaskView(Context context) {
        super(context);
    }
}
