package com.pingan.anydoor.common.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 任意门栏的尺寸：图标、间距、上下留白，按屏幕密度换算成像素.
 */
public class DensityUtils {

    private static final float ITEM_SIZE_DP = 48;
    private static final float ITEM_SPACING_DP = 8;
    private static final float PLUGIN_GAP_DP = 10;
    private static final float PLUGIN_HEIGHT_DP = 72;
    private static final float TOP_INSET_DP = 16;
    private static final float BOTTOM_INSET_DP = 8;

    private static DensityUtils instance;

    public static synchronized DensityUtils getInstance() {
        if (instance == null) {
            instance = new DensityUtils();
        }
        return instance;
    }

    private static float density() {
        Resources res = ResourceUtils.getResources();
        DisplayMetrics dm = res == null ? Resources.getSystem().getDisplayMetrics() : res.getDisplayMetrics();
        return dm.density;
    }

    private static int px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    public int getPixelSize(int dimenId) {
        return ResourceUtils.getResources().getDimensionPixelSize(dimenId);
    }

    public int getDimenPx(int dimenId) {
        return getPixelSize(dimenId);
    }

    public int getDimensionPixelSize(int dimenId) {
        return getPixelSize(dimenId);
    }

    /** 插件图标边长. */
    public int getItemSize() {
        return px(ITEM_SIZE_DP);
    }

    public int getItemSpacing() {
        return px(ITEM_SPACING_DP);
    }

    public int getPluginGap() {
        return px(PLUGIN_GAP_DP);
    }

    /** 插件区高度. */
    public int getPluginHeight() {
        return px(PLUGIN_HEIGHT_DP);
    }

    /** 栏上方留白. */
    public int getTopInset() {
        return px(TOP_INSET_DP);
    }

    /** 栏下方留白. */
    public int getBottomInset() {
        return px(BOTTOM_INSET_DP);
    }

    /** 插件区底边到栏底的距离. */
    public int getBottomOffset() {
        return getPluginHeight() + getBottomInset();
    }
}
