package com.pingan.anydoor.hybrid.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面底部的网络提示条：提示文字、「重试」（id 4）与「设置」（id 5）按钮.
 */
public class NetworkErrorView extends LinearLayout {

    public static final int ID_RETRY = 4;
    public static final int ID_SETTING = 5;

    private final LinearLayout bar;

    public NetworkErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xCC000000);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        bar.setPadding(padding, padding, padding, padding);

        TextView text = new TextView(context);
        text.setText("网络不给力，请检查您的网络！");
        text.setTextColor(Color.WHITE);
        bar.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        Button retry = new Button(context);
        retry.setId(ID_RETRY);
        retry.setText("重试");
        bar.addView(retry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        Button setting = new Button(context);
        setting.setId(ID_SETTING);
        setting.setText("设置");
        bar.addView(setting, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 显示或隐藏提示条（连同建立时设为不可见的外层）. */
    public void setBarVisibility(int visibility) {
        bar.setVisibility(visibility);
        setVisibility(visibility);
    }
}
