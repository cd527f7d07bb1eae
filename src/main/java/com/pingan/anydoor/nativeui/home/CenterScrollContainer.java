package com.pingan.anydoor.nativeui.home;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 插件区外框：内容（CenterScrollContent）可整体向右偏移一段（弧形展开时），偏移不超过 getMaxOffset.
 */
public class CenterScrollContainer extends FrameLayout {

    private int offset;

    public CenterScrollContainer(Context context) {
        super(context);
    }

    /** 最大偏移：外框宽度的三分之一. */
    public int getMaxOffset() {
        return getWidth() / 3;
    }

    /** 内容整体右移 offset 像素. */
    public void setOffset(int offset) {
        int max = getMaxOffset();
        this.offset = max > 0 ? Math.max(0, Math.min(offset, max)) : Math.max(0, offset);
        scrollTo(-this.offset, getScrollY());
    }

    /** 回到无偏移. */
    public void reset() {
        offset = 0;
        scrollTo(0, 0);
    }
}
