package com.pingan.anydoor.common;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.pingan.anydoor.common.utils.PrefUtils;

/**
 * 新手引导：每种引导（按编号）只展示一次，记在本地；本次运行中正在显示的引导与主屏是否显示也在此记下.
 */
public class GuideManager {

    private static final String PREF_GUIDE = "guideShown_";
    private static final String PREF_FLAG = "guideFlag_";
    private static GuideManager instance;

    private final SparseBooleanArray showing = new SparseBooleanArray();
    private boolean mainScreenShown = true;

    public static synchronized GuideManager getInstance() {
        if (instance == null) {
            instance = new GuideManager();
        }
        return instance;
    }

    /** 记下一个标记. */
    public static void setFlag(Context context, int id, boolean value) {
        PrefUtils.putBoolean(context, PREF_FLAG + id, value);
    }

    public boolean checkFlag(Context context, int id) {
        return PrefUtils.getBoolean(context, PREF_FLAG + id, false);
    }

    /** 引导已展示过. */
    public boolean isShown(Context context, int id) {
        return PrefUtils.getBoolean(context, PREF_GUIDE + id, false);
    }

    public void saveGuideShown(Context context, int id, boolean shown) {
        PrefUtils.putBoolean(context, PREF_GUIDE + id, shown);
    }

    /** 本次运行中引导是否正在显示. */
    public void setGuideShown(int id, boolean shown) {
        showing.put(id, shown);
    }

    public void setMainScreenShown(boolean shown) {
        mainScreenShown = shown;
    }

    /** 主屏在显示、引导没展示过也没在显示时才展示. */
    public boolean shouldShow(Context context, int id) {
        return mainScreenShown && !isShown(context, id) && !showing.get(id, false);
    }

    /** 清掉本次运行中的引导状态. */
    public void clearGuide() {
        showing.clear();
    }
}
