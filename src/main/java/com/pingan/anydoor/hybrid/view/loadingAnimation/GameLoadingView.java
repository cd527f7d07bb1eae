package com.pingan.anydoor.hybrid.view.loadingAnimation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 插件页的加载动画：转圈与提示文字；加载失败时显示「连接错误！请稍后再试！」.
 */
public class GameLoadingView extends FrameLayout {

    private final ProgressBar ring;
    private final TextView message;
    private boolean ringShown;

    public GameLoadingView(Context context) {
        this(context, null);
    }

    public GameLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        ring = new ProgressBar(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        box.addView(ring);
        box.addView(message);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setVisibility(View.GONE);
    }

    /** 开始加载动画（type 为动画样式）. */
    public void startLoading(int type) {
        startLoading(type, null);
    }

    public void startLoading(int type, String title) {
        ringShown = true;
        ring.setVisibility(View.VISIBLE);
        message.setText(TextUtils.isEmpty(title) ? "加载中..." : title);
        setVisibility(View.VISIBLE);
        LoadingAnimationManager.getInstance().visible = true;
    }

    /** 加载完成，收起动画. */
    public void showLoadingFinish() {
        stopGameLoading();
    }

    /** 加载失败. */
    public void showLoadingFialure() {
        ringShown = false;
        ring.setVisibility(View.GONE);
        message.setText("连接错误！请稍后再试！");
        setVisibility(View.VISIBLE);
        LoadingAnimationManager.getInstance().visible = false;
    }

    public void stopGameLoading() {
        ringShown = false;
        setVisibility(View.GONE);
        LoadingAnimationManager.getInstance().visible = false;
    }

    public void destroyLoadingView() {
        stopGameLoading();
        removeAllViews();
    }

    /** 转圈是否在显示. */
    public boolean isShowRingView() {
        return ringShown && getVisibility() == View.VISIBLE;
    }
}
