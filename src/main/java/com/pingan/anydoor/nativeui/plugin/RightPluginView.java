/*
 * Lays out plugin icon views in a horizontally scrolling grid of up to three rows. Items stack
 * down a column before moving right, starting at the top edge or stacking upward from the bottom
 * edge, depending on the anydoor position. onMeasure sizes the height for one to three rows.
 * onLayout places each child and records its right edge in itemPositions, and reportVisiblePlugins
 * later reads those edges with the scroll offset to report which plugins are on screen. fling,
 * computeScroll and scrollTo drive a Scroller clamped to the content width that onLayout computes,
 * and animateModeSwitch rotates the children through the pluginRotate property.
 */
package com.pingan.anydoor.nativeui.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import de.greenrobot.event.EventBus;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.R;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.utils.DensityUtils;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.common.utils.ResourceUtils;
import com.pingan.anydoor.module.plugin.PluginSettings;
import com.pingan.anydoor.module.plugin.PluginStatistics;
import com.pingan.anydoor.module.plugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RightPluginView extends ViewGroup {
    private boolean mIsTop = false;
    private int itemGap;
    private int contentWidth;
    private int childCount;
    private PluginInfo currentPlugin;
    private int colSpan;
    private int totalSpan;
    /**
     * Maps each laid-out PluginInfo to the right edge of its view in content coordinates; it is
     * rebuilt on every layout and read by reportVisiblePlugins.
     */
    private Map itemPositions;
    private int itemLeft;
    private int itemTop;
    private int itemRight;
    private int nextLeft;
    private int nextTop;
    /**
     * Left and top of the most recent two-span item; when a column ends, the next position is
     * taken from it rather than from the last item.
     */
    private int span2Left;
    private int span2Top;
    /**
     * Y of the third row: two heights and two gaps below the top padding, or above the bottom row;
     * an item placed there ends its column.
     */
    private int wrapRowY;
    private int firstRowY;
    private int bottomRowY;
    private boolean atRowEnd;
    private int mHeight;
    private int iconMargin;
    private int screenWidth;
    private Scroller mScroller;
    private boolean isFlinging;
    private int mWidth;
    private ObjectAnimator rotateAnimator;
    /**
     * 摆动角度
     */
    private float pluginRotate;
    private int maxHeight;
    private int largeRowCount;
    private int smallRowCount;

    /**
     * Passes null attributes and style 0 to the superclass, so the attrs and defStyle given here
     * have no effect; all three constructors set the same defaults and call init.
     */
    public RightPluginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, null, 0);
        this.itemGap = 0;
        this.contentWidth = 0;
        this.colSpan = 0;
        this.totalSpan = 0;
        this.isFlinging = false;
        // Row counts for onMeasure: three rows for three or more children, two for two.
        this.largeRowCount = 3;
        this.smallRowCount = 2;
        init();
    }

    private RightPluginView(Context context) {
        super(context);
        this.itemGap = 0;
        this.contentWidth = 0;
        this.colSpan = 0;
        this.totalSpan = 0;
        this.isFlinging = false;
        this.largeRowCount = 3;
        this.smallRowCount = 2;
        init();
    }

    private RightPluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.itemGap = 0;
        this.contentWidth = 0;
        this.colSpan = 0;
        this.totalSpan = 0;
        this.isFlinging = false;
        this.largeRowCount = 3;
        this.smallRowCount = 2;
        init();
    }

    private int[] getScrollRange() {
        // The maximum is contentWidth minus the view width; onLayout raises contentWidth to at
        // least the view width, so after layout the maximum is not negative.
        return new int[]{0, this.contentWidth - getWidth()};
    }

    private void init() {
        mIsTop = "top".equals(PAAnydoor.getInstance().getPosition());
        itemGap = DensityUtils.getInstance().getPluginGap();
        mHeight = DensityUtils.getInstance().getPluginHeight();
        // Cells are square, so each span unit is mHeight wide.
        mWidth = mHeight;
        iconMargin = (int) ResourceUtils.getResources().getDimension(R.dimen.rym_plugin_default_icon_margin);
        this.mScroller = new Scroller(getContext(), new LinearInterpolator());
        // reportVisiblePlugins uses the screen width as the width of the visible window.
        screenWidth = NetworkUtils.getScreenWidth(getContext());
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame scrolls to its current position and requests a
        // redraw, which calls computeScroll again.
        if (this.mScroller.computeScrollOffset()) {
            scrollTo(this.mScroller.getCurrX(), this.mScroller.getCurrY());
            postInvalidate();
            return;
        }
        // Once a fling's Scroller finishes, bus event 66 is posted 1400 ms later; clearing the
        // flag limits this to one post per fling.
        if (this.isFlinging) {
            this.isFlinging = false;
            postDelayed(new Runnable() {
                public final void run() {
                    EventBus.getDefault().post(new BusEvent(66, null));
                }
            }, 1400);
        }
    }

    public float getPluginRotate() {
        return this.pluginRotate;
    }

    public final void stopScroll() {
        if (this.mScroller != null) {
            this.mScroller.forceFinished(true);
        }
    }

    public final synchronized void fling(float velocityX) {
        this.isFlinging = true;
        int[] scrollRange = getScrollRange();
        if (this.mScroller != null) {
            // The velocity is negated because scroll X grows as content moves left, opposite to
            // the finger; X is bounded by getScrollRange and Y stays 0.
            this.mScroller.fling(getScrollX(), 0, -((int) velocityX), 0, scrollRange[0], scrollRange[1], 0, 0);
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listeners stops a still-running rotation from posting the mode event after
        // the view is detached.
        if (this.rotateAnimator != null) {
            this.rotateAnimator.removeAllListeners();
            this.rotateAnimator.removeAllUpdateListeners();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.colSpan = 0;
        this.totalSpan = 0;
        itemRight = 0;
        this.contentWidth = 0;
        // Rows are mHeight high and itemGap apart; firstRowY is the top row when docked at top and
        // the bottom row otherwise, and later rows go downward or upward from it.
        this.bottomRowY = getHeight() - mHeight - getPaddingBottom();
        this.firstRowY = mIsTop ? getPaddingTop() : this.bottomRowY;
        this.itemTop = this.firstRowY;
        this.itemLeft = this.itemGap;
        this.atRowEnd = false;
        this.nextLeft = this.itemLeft;
        this.nextTop = this.firstRowY;
        this.span2Left = this.itemLeft;
        this.span2Top = this.firstRowY;
        this.wrapRowY = mIsTop ? ((getPaddingTop() + (mHeight * 2)) + (this.itemGap * 2)) : (this.bottomRowY - (mHeight * 2)) - (this.itemGap * 2);
        this.childCount = getChildCount();

        int overlayLeft = 0;
        int overlayTop = 0;
        int overlayRight = 0;
        int overlayBottom = 0;
        int index = -1;
        int count = this.childCount;
        // 最后一个子视图不参与插件排列
        if (PluginSettings.hasOverlayView) {
            count--;
        }

        this.itemPositions = new HashMap();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            this.currentPlugin = ((PluginInfo) view.getTag());
            // Stops at the first child without a PluginInfo tag, so no later child is laid out.
            if (this.currentPlugin == null) {
                break;
            }
            try {
                this.colSpan = Integer.valueOf(this.currentPlugin.getColSpan()).intValue();
            } catch (Exception e) {
                // 解析失败时沿用上一个列宽
            }
            this.totalSpan += this.colSpan;
            this.itemLeft = this.nextLeft;
            this.itemTop = this.nextTop;
            // A two-span item covers two cells plus the gap between them; with mWidth 100, gap 10
            // and left 10 its right edge is 220 instead of 110.
            this.itemRight = ((this.colSpan * mWidth) + this.itemLeft);
            if (this.colSpan == 2) {
                this.itemRight += this.itemGap;
            }

            this.itemPositions.put(this.currentPlugin, Integer.valueOf(this.itemRight));

            // The child whose pluginUid matches overlayPluginUid gives the rectangle used for the
            // overlay view after the loop.
            if (!TextUtils.isEmpty(PluginSettings.overlayPluginUid)
                    && PluginSettings.overlayPluginUid.equals(this.currentPlugin.pluginUid)) {
                overlayLeft = this.itemLeft;
                overlayTop = this.itemTop;
                overlayRight = this.itemRight;
                overlayBottom = this.itemTop + mHeight;
                index = i;
            }

            view.layout(this.itemLeft, this.itemTop, this.itemRight, this.itemTop + mHeight);
            this.contentWidth = Math.max(this.contentWidth, this.itemRight);
            if (this.colSpan == 2) {
                this.span2Left = this.itemLeft;
                this.span2Top = this.itemTop;
            }
            // An item on the third row ends its column; any other item sends the next one a row
            // further in the column's direction at the same left.
            this.atRowEnd = this.itemTop == this.wrapRowY;
            if (this.atRowEnd) {
                this.nextTop = mIsTop ? ((this.span2Top + mHeight) + this.itemGap) : ((this.span2Top - mHeight) - this.itemGap);
                // When the spans so far total a multiple of three, the columns are even and the
                // next item starts at the first row again.
                if (this.totalSpan % 3 == 0) {
                    this.nextTop = this.firstRowY;
                }
            } else {
                this.nextTop = mIsTop ? ((this.itemTop + mHeight) + this.itemGap) : ((this.itemTop - mHeight) - this.itemGap);
            }
            // Example with one-span items, docked at top, paddingTop 0, mHeight 100, gap 10: tops
            // are 0, 110, 220; the third hits wrapRowY 220, totalSpan 3 resets nextTop to 0, and
            // nextLeft becomes 10 + 100 + 10 = 120.
            if (this.atRowEnd) {
                if (this.colSpan == 2) {
                    this.nextLeft = this.span2Left + (mWidth << 1) + (this.itemGap << 1);
                } else if (this.nextTop == this.firstRowY) {
                    this.nextLeft = (this.itemLeft + mWidth) + this.itemGap;
                } else {
                    this.nextLeft = (this.span2Left + mWidth) + this.itemGap;
                }
            }
        }

        // 将最后一个子视图放到对应插件的位置上
        if (!TextUtils.isEmpty(PluginSettings.overlayPluginUid) && index != -1
                && PluginSettings.hasOverlayView) {
            getChildAt(getChildCount() - 1).layout(overlayLeft, overlayTop, overlayRight, overlayBottom);
        }

        // Keeps the scroll range maximum from going negative.
        if (this.contentWidth < getWidth()) {
            this.contentWidth = getWidth();
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.maxHeight = 0;
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height;

        this.childCount = getChildCount();
        for (int i = 0; i < this.childCount; i++) {
            final View child = getChildAt(i);
            // Only plugin-tagged children set the row height; other children are measured with
            // spec 0, which is UNSPECIFIED mode with size 0.
            if (child.getTag() instanceof PluginInfo) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                this.maxHeight = Math.max(child.getMeasuredHeight(), this.maxHeight);
            } else {// 非插件子视图
                child.measure(0, 0);
            }
        }

        // Example: maxHeight 100, itemGap 10 and five children give 3 * 100 + 2 * 10 = 320 before
        // padding and extraHeight; childCount counts every child, not only plugins.
        if (this.childCount >= this.largeRowCount) {
            height = this.maxHeight * this.largeRowCount + this.itemGap * this.smallRowCount;
        } else if (this.childCount >= this.smallRowCount) {
            height = this.maxHeight * this.smallRowCount + this.itemGap;
        } else {
            height = this.maxHeight;
        }

        height = height + getPaddingBottom() + getPaddingTop() + PluginViewConfig.extraHeight;

        setMeasuredDimension(width, height);
    }

    public final void reportVisiblePlugins(int scrollState) {
        if (this.itemPositions != null && this.itemPositions.size() != 0) {
            ArrayList visiblePlugins = new ArrayList();
            // 2 表示 fling 状态，使用滚动的最终位置
            int scrollX = 2 == scrollState ? this.mScroller.getFinalX() : getScrollX();
            int visibleRight = (((this.screenWidth + scrollX) + this.iconMargin)); // 可见区域右边界
            int minVisibleWidth = this.mWidth - this.iconMargin - itemGap; // 最小可见宽度

            // A plugin counts when its right edge is within visibleRight and enough of it lies
            // right of scrollX; with screenWidth 1080, scrollX 200, iconMargin 8, mWidth 100 and
            // gap 10, visibleRight is 1288 and minVisibleWidth 82, so an edge at 250 is skipped
            // and one at 300 is reported.
            for (PluginInfo pluginInfo : (Set<PluginInfo>) this.itemPositions.keySet()) {
                int rightEdge = ((Integer) this.itemPositions.get(pluginInfo)).intValue();
                // Two-span items must show one more cell width to count.
                int requiredWidth = pluginInfo.colSpan.equals("2") ? minVisibleWidth + this.mWidth : minVisibleWidth;
                if (rightEdge <= visibleRight && rightEdge - scrollX >= requiredWidth) {
                    visiblePlugins.add(pluginInfo);
                }
            }
            PluginStatistics.reportDisplayed(visiblePlugins, 2, "square");

        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int min;
        // Every scroll, including each Scroller step from computeScroll, is clamped into
        // getScrollRange.
        int[] scrollRange = getScrollRange();
        if (x < scrollRange[0]) {
            min = scrollRange[0];
        } else {
            min = x > scrollRange[1] ? scrollRange[1] : x;
        }
        super.scrollTo(min, y);
    }

    /**
     * Setter for the pluginRotate property that animateModeSwitch animates; rotate 0 to 1 maps to
     * 0 to 90 degrees about the Y axis on every child, overlay included.
     */
    public void setPluginRotate(float rotate) {
        this.pluginRotate = rotate;
        this.childCount = getChildCount();
        for (int i = 0; i < this.childCount; i++) {
            ViewHelper.setRotationY(getChildAt(i), 90.0f * rotate);
        }
    }

    public final void animateModeSwitch(final boolean isListMode) {
        Context context = PAAnydoor.getInstance().getContext();
        Map hashMap = new HashMap();
        // List mode turns the icons edge-on over 400 ms and tags the report with Model=line; the
        // other direction turns back over 200 ms with an empty map.
        if (isListMode) {
            hashMap.put("Model", "line");
            this.rotateAnimator = ObjectAnimator.ofFloat(this, "pluginRotate", new float[]{0.0f, 1.0f});
            this.rotateAnimator.setDuration(400);
        } else {
            this.rotateAnimator = ObjectAnimator.ofFloat(this, "pluginRotate", new float[]{1.0f, 0.0f});
            this.rotateAnimator.setDuration(200);
        }

        this.rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator animator) {
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                // Only the switch to list mode posts bus event 11, carrying true, and it is queued
                // on the view's message queue after the rotation ends.
                if (isListMode) {
                    post(new Runnable() {
                        public final void run() {
                            EventBus.getDefault().post(new BusEvent(11, Boolean.valueOf(isListMode)));
                        }
                    });
                }
            }

            @Override
            public final void onAnimationRepeat(Animator animator) {
            }

            @Override
            public final void onAnimationStart(Animator animator) {
            }

        });
        this.rotateAnimator.start();
        // The switch is reported as an analytics event in both directions, right after the
        // animation starts.
        NetworkUtils.reportEvent(context, ResourceUtils.getResources().getString(R.string.rym_TalkingData_mian_interface), ResourceUtils.getResources().getString(R.string.rym_Plugin_display_mode_switch), hashMap);
    }


}
