package com.pingan.anydoor.nativeui.home;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 插件区的单行/多行切换按钮.
 */
public class SwitchButton extends LinearLayout {

    private final TextView label;

    public SwitchButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setClickable(true);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setSingleLine(false);
    }

    /** 当前为单行时按钮提示切换到多行，反之亦然. */
    public void setSingleLine(boolean singleLine) {
        label.setText(singleLine ? "多行" : "单行");
    }
}
