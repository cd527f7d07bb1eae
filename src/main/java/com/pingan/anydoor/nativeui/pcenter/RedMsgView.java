package com.pingan.anydoor.nativeui.pcenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 消息中心的红点：画一个红色圆点和未读数，可随任意门栏滚动而移动、缩放，有呼吸动画.
 */
public class RedMsgView extends View {

    private static final float BASE_ICON_DP = 22;
    private static final float BASE_TEXT_SP = 11;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float baseIconSize;
    private final float baseTextSize;
    private float iconSize;
    private float textSize;
    private String count = "";
    private int offsetX;

    private boolean iconHidden;

    public RedMsgView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        baseIconSize = BASE_ICON_DP * density;
        baseTextSize = BASE_TEXT_SP * scaled;
        iconSize = baseIconSize;
        textSize = baseTextSize;
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
    }

    public float getBaseIconSize() {
        return baseIconSize;
    }

    public float getBaseTextSize() {
        return baseTextSize;
    }

    public float getIconSize() {
        return iconSize;
    }

    public void setIconSize(float size) {
        iconSize = size;
        invalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float size) {
        textSize = size;
        textPaint.setTextSize(size);
        invalidate();
    }

    /** 显示未读数；offsetX 为圆点的水平偏移. */
    public void setCount(int offsetX, String count) {
        this.offsetX = offsetX;
        this.count = count == null ? "" : count;
        iconHidden = false;
        invalidate();
    }

    /** 只隐藏圆点（视图仍占位）. */
    public void hideIcon() {
        iconHidden = true;
        invalidate();
    }

    /** 恢复到初始大小与位置. */
    public void reset() {
        iconSize = baseIconSize;
        setTextSize(baseTextSize);
        scrollTo(0, 0);
        iconHidden = false;
        invalidate();
    }

    /** 呼吸动画. */
    public void playAnimation() {
        ScaleAnimation breathe = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        breathe.setDuration(600);
        breathe.setRepeatCount(Animation.INFINITE);
        breathe.setRepeatMode(Animation.REVERSE);
        startAnimation(breathe);
    }

    public void stopAnimation() {
        clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (iconHidden || TextUtils.isEmpty(count)) {
            return;
        }
        float radius = iconSize / 2f;
        float cx = radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        String text = count.length() > 2 ? "99+" : count;
        float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, cx, textY, textPaint);
    }
}
