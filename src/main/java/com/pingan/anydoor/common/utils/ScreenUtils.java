package com.pingan.anydoor.common.utils;

/**
 * 栏与屏幕边缘的距离.
 */
public class ScreenUtils {

    private static ScreenUtils instance;

    public static synchronized ScreenUtils getInstance() {
        if (instance == null) {
            instance = new ScreenUtils();
        }
        return instance;
    }

    /** 栏高度：上下留白之和. */
    public int getBarHeight() {
        return DensityUtils.getInstance().getTopInset() + DensityUtils.getInstance().getBottomInset();
    }

    public int getLeftMargin() {
        return DensityUtils.getInstance().getItemSpacing();
    }

    public int getRightMargin() {
        return DensityUtils.getInstance().getItemSpacing();
    }
}
