package com.pingan.anydoor.nativeui.plugin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.anydoor.common.utils.DensityUtils;
import com.pingan.anydoor.module.plugin.model.PluginInfo;

/**
 * 插件图标的通用排布：上方图标（右上角红点），下方标题与副标题；图标底形由子类决定.
 */
abstract class SimplePluginItem extends PluginItem {

    /** 0 普通，1 运营（大图）. */
    protected final int type;

    SimplePluginItem(Context context, int type) {
        super(context);
        this.type = type;
        iconPadding = (int) dp(6);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(iconView);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(titleView);
        subtitleView = new TextView(context);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setSingleLine(true);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        subtitleView.setTextColor(Color.GRAY);
        addView(subtitleView);
        redDotContainer = new FrameLayout(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redDotContainer.setBackgroundDrawable(dot);
        redDotContainer.setVisibility(View.INVISIBLE);
        addView(redDotContainer);
        redDotText = new TextView(context);
        redDotText.setTextColor(Color.WHITE);
        redDotText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        redDotText.setGravity(Gravity.CENTER);
        redDotText.setVisibility(View.INVISIBLE);
        addView(redDotText);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int icon = Math.min(DensityUtils.getInstance().getItemSize(), Math.min(width, height));
        int iconLeft = (width - icon) / 2;
        int top = (int) dp(4);
        iconView.layout(iconLeft, top, iconLeft + icon, top + icon);
        int y = top + icon + (int) dp(2);
        int titleHeight = titleView.getMeasuredHeight();
        titleView.layout(0, y, width, y + titleHeight);
        y += titleHeight;
        if (subtitleView.getText() != null && subtitleView.getText().length() > 0) {
            subtitleView.layout(0, y, width, y + subtitleView.getMeasuredHeight());
        } else {
            subtitleView.layout(0, y, width, y);
        }
        int dotSize = (int) dp(16);
        int dotLeft = iconLeft + icon - dotSize / 2;
        redDotContainer.layout(dotLeft, top, dotLeft + dotSize, top + dotSize);
        redDotText.layout(dotLeft, top, dotLeft + dotSize, top + dotSize);
        if (versionView != null) {
            versionView.layout(0, 0, versionView.getMeasuredWidth(), versionView.getMeasuredHeight());
        }
    }

    /** 按已绑定的插件重新显示. */
    @Override
    public void updateContent() {
        if (getTag() instanceof PluginInfo) {
            bind((PluginInfo) getTag());
        }
    }
}
