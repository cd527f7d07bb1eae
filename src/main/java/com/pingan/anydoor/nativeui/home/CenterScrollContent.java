package com.pingan.anydoor.nativeui.home;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 插件图标横排：可在内容宽度内左右滚动、惯性滑动与按页对齐.
 */
public class CenterScrollContent extends LinearLayout {

    private static final int SNAP_DURATION = 300;
    private final Scroller scroller;
    private float velocity;

    public CenterScrollContent(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    /** 已排好（有宽度、有子视图）. */
    public boolean isReady() {
        return getWidth() > 0 && getChildCount() > 0;
    }

    private int contentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width += child.getWidth();
            }
        }
        return width;
    }

    private int maxScroll() {
        return Math.max(0, contentWidth() - getWidth());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(Math.max(0, Math.min(x, maxScroll())), y);
    }

    @Override
    public void scrollBy(int x, int y) {
        velocity = x;
        super.scrollBy(x, y);
    }

    /** 按可滚动范围的比例滚动（x 为 0～1）. */
    public void scrollByFraction(float x, float y) {
        scrollTo((int) (maxScroll() * Math.max(0f, Math.min(1f, x))), getScrollY());
    }

    /** 超出一端的滚动（弹性）：不夹紧. */
    public void scrollOverflow(int x, int y) {
        super.scrollTo(x, y);
    }

    /** 滚到最右端. */
    public boolean isAtEnd() {
        return getScrollX() >= maxScroll();
    }

    /** 按最后一次拖动的方向惯性滑动. */
    public void fling() {
        scroller.forceFinished(true);
        int distance = (int) (velocity * 12);
        scroller.startScroll(getScrollX(), 0, distance, 0, 600);
        invalidate();
    }

    public void stopFling() {
        scroller.forceFinished(true);
        velocity = 0;
    }

    /** 对齐到第 page 页（从 1 起，一页为一屏宽）. */
    public void snapTo(int page) {
        scroller.forceFinished(true);
        int target = Math.max(0, (page - 1) * getWidth());
        target = Math.min(target, maxScroll());
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, SNAP_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
