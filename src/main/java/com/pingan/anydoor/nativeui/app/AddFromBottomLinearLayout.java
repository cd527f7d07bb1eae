package com.pingan.anydoor.nativeui.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 应用墙的一列：任意门栏在底部时新加的应用排在上面（从底部往上排），在顶部时往下排.
 */
public class AddFromBottomLinearLayout extends LinearLayout {

    private final boolean isTop;

    public AddFromBottomLinearLayout(Activity activity, boolean isTop) {
        super(activity);
        this.isTop = isTop;
        setOrientation(VERTICAL);
        setGravity(isTop ? Gravity.TOP : Gravity.BOTTOM);
    }

    /** 按宽高加入一个应用. */
    @Override
    public void addView(View child, int width, int height) {
        LayoutParams params = new LayoutParams(width, height);
        if (isTop) {
            super.addView(child, params);
        } else {
            super.addView(child, 0, params);
        }
    }
}
