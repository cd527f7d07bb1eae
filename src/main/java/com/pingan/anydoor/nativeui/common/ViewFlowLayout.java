package com.pingan.anydoor.nativeui.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.utils.DensityUtils;
import com.pingan.anydoor.nativeui.home.CenterLayout;
import com.pingan.anydoor.nativeui.pcenter.PCenterView;
import com.pingan.anydoor.nativeui.plugin.RightPluginView;

import de.greenrobot.event.EventBus;

/**
 * 任意门栏的三屏：左屏个人中心（0）、主屏插件区（1）、右屏更多插件（2），横向拖动切换.
 * 主屏移动时把位置交给 ScrollListener，让消息红点跟着移动.
 */
public class ViewFlowLayout extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int SCREEN_COUNT = 3;
    private static final int SNAP_DURATION = 350;

    /** 当前屏. */
    public int mCurrentScreen = 1;
    /** 单行模式. */
    public boolean mSingleLine;
    /** 单行模式下主屏内容翻过的页数. */
    public int pageOffset;

    private final PCenterView pCenterView;
    private final CenterLayout centerLayout;
    private final RightPluginView rightPluginView;
    private final TextView bubble;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;

    private AnydoorView.ScrollListener scrollListener;
    private VelocityTracker velocityTracker;
    private float lastX;
    private float downX;
    private int scrollState = SCROLL_STATE_IDLE;
    private int pluginVisibility = View.VISIBLE;
    private boolean morePlugins;
    private boolean redMsgVisible;
    private int redMsgWidth;
    private int redMsgPosition = -1;

    public ViewFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSingleLine = PAAnydoor.getInstance().getSingleLine();
        int height = DensityUtils.getInstance().getPluginHeight();
        pCenterView = new PCenterView(context, Gravity.CENTER_VERTICAL, height);
        centerLayout = new CenterLayout(context);
        rightPluginView = new RightPluginView(context, null, 0);
        addView(pCenterView);
        addView(centerLayout);
        addView(rightPluginView);
        bubble = new TextView(context);
        bubble.setText("更多");
        bubble.setTextColor(Color.WHITE);
        bubble.setBackgroundColor(0x99000000);
        bubble.setVisibility(View.GONE);
        addView(bubble);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    public void setScrollListener(AnydoorView.ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        renderPlugins(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /** 插件列表或单行/多行变化时重排主屏. */
    public void onEventMainThread(BusEvent event) {
        if (event.getType() == 3) {
            mSingleLine = PAAnydoor.getInstance().getSingleLine();
            renderPlugins(true);
        }
    }

    private void renderPlugins(boolean withAnimation) {
        if (mSingleLine) {
            centerLayout.refreshPlugins(withAnimation);
        } else {
            centerLayout.getPluginCounts(withAnimation);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        pCenterView.measure(childWidth, childHeight);
        centerLayout.measure(childWidth, childHeight);
        rightPluginView.measure(childWidth, childHeight);
        bubble.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        pCenterView.layout(0, 0, width, height);
        centerLayout.layout(width, 0, width * 2, height);
        rightPluginView.layout(width * 2, 0, width * 3, height);
        int bubbleLeft = width * 2 - bubble.getMeasuredWidth();
        int bubbleTop = height - bubble.getMeasuredHeight();
        bubble.layout(bubbleLeft, bubbleTop, width * 2, height);
        if (changed && scroller.isFinished()) {
            scrollTo(mCurrentScreen * width, 0);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int max = getWidth() * (SCREEN_COUNT - 1);
        super.scrollTo(Math.max(0, Math.min(x, max)), y);
        if (scrollListener != null && getWidth() > 0) {
            scrollListener.onScroll(getWidth() - getScrollX(), 0, 1f);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            scrollState = SCROLL_STATE_IDLE;
            EventBus.getDefault().post(new BusEvent(5, Integer.valueOf(mCurrentScreen)));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pluginVisibility != View.VISIBLE) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    scrollState = SCROLL_STATE_DRAGGING;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop && !isCenterContentScrollable()) {
                    scrollState = SCROLL_STATE_DRAGGING;
                    lastX = ev.getX();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** 单行模式下主屏的插件内容自己横向滚动. */
    private boolean isCenterContentScrollable() {
        return mSingleLine && mCurrentScreen == 1 && !centerLayout.isContentEnded() && !centerLayout.isAtOrigin();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = lastX - event.getX();
                lastX = event.getX();
                scrollState = SCROLL_STATE_DRAGGING;
                scrollBy((int) dx, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int width = Math.max(1, getWidth());
                int target = Math.round((float) getScrollX() / width);
                if (velocity > minFlingVelocity) {
                    target = Math.min(target, mCurrentScreen - 1);
                } else if (velocity < -minFlingVelocity) {
                    target = Math.max(target, mCurrentScreen + 1);
                }
                snapToScreen(target, SNAP_DURATION);
                return true;
            default:
                return true;
        }
    }

    private void snapToScreen(int screen, int duration) {
        screen = Math.max(0, Math.min(screen, SCREEN_COUNT - 1));
        mCurrentScreen = screen;
        int dx = screen * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, duration <= 0 ? 0 : duration);
        scrollState = SCROLL_STATE_SETTLING;
        invalidate();
    }

    /** 滚到某个位置（以屏为单位，1 为主屏）. */
    public void scrollToPosition(float position, boolean animate) {
        int target = (int) (position * getWidth());
        if (animate) {
            mCurrentScreen = Math.round(position);
            scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, SNAP_DURATION);
            scrollState = SCROLL_STATE_SETTLING;
            invalidate();
        } else {
            scroller.abortAnimation();
            mCurrentScreen = Math.round(position);
            scrollTo(target, 0);
        }
    }

    /** 回到主屏. */
    public void switchToCenter(int duration, boolean animate) {
        if (animate) {
            snapToScreen(1, duration);
        } else {
            scrollToPosition(1, false);
        }
        if (centerLayout != null) {
            centerLayout.smoothScrollTo(0, duration);
        }
    }

    public boolean isSwitching() {
        return scrollState == SCROLL_STATE_SETTLING && !scroller.isFinished();
    }

    public int getScrollState() {
        return scrollState;
    }

    public void stopScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            snapToScreen(Math.round((float) getScrollX() / Math.max(1, getWidth())), 0);
        }
        centerLayout.stopFling();
    }

    public void cancelPendingScroll() {
        removeCallbacks(null);
        centerLayout.stopFling();
    }

    /** 主屏正在完整显示. */
    public boolean isCenterShown() {
        return mCurrentScreen == 1 && getScrollX() == getWidth() && pluginVisibility == View.VISIBLE;
    }

    public int getPluginVisibility() {
        return pluginVisibility;
    }

    public void setPluginVisibility(int visibility) {
        pluginVisibility = visibility;
        pCenterView.setVisibility(visibility);
        centerLayout.setVisibility(visibility);
        rightPluginView.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            hideBubble();
        }
    }

    public boolean isPluginAreaEnabled() {
        return pluginVisibility == View.VISIBLE && centerLayout.getScrollContent() != null
                && centerLayout.getScrollContent().getChildCount() > 0;
    }

    public void startPluginAnimation(Animation animation) {
        centerLayout.startAnimation(animation);
    }

    /** 红点可显示：在主屏、插件区显示着、没有在切换. */
    public boolean canShowRedMsg() {
        return mCurrentScreen == 1 && pluginVisibility == View.VISIBLE && !isSwitching();
    }

    public void setRedMsgVisible(boolean visible) {
        redMsgVisible = visible;
    }

    /** 红点占用的宽度：主屏插件区让出这一段. */
    public void setRedMsgWidth(int width, boolean withAnimation) {
        if (width != redMsgWidth) {
            redMsgWidth = width;
            centerLayout.setArcEnabled(width, withAnimation);
        }
    }

    public void setRedMsgPosition(int position) {
        redMsgPosition = position;
    }

    /** 红点被收起. */
    public void onRedMsgHidden() {
        redMsgVisible = false;
        setRedMsgWidth(0, false);
    }

    /** 在右屏上按下：停住右屏的惯性滚动. */
    public void onThirdScreenTouch() {
        rightPluginView.stopScroll();
    }

    public void setMorePlugins(boolean more) {
        morePlugins = more;
        if (!more) {
            hideBubble();
        }
    }

    /** 插件多于一屏时在主屏右下角提示「更多」. */
    public void showPageIndicator(boolean show) {
        bubble.setVisibility(show && morePlugins ? View.VISIBLE : View.GONE);
    }

    public void hideBubble() {
        bubble.setVisibility(View.GONE);
    }
}
