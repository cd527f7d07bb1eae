package com.pingan.anydoor.nativeui.home;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.pingan.anydoor.common.AppConfig;
import com.pingan.anydoor.module.msgcenter.MsgCenterManager;

/**
 * 任意门栏收起时显示的信息条：有未读消息时提示条数，点击打开任意门.
 */
public class HomeIconView extends TextView {

    public HomeIconView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC3F51B5);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        refresh();
    }

    /** 按未读消息数刷新文字. */
    public void refresh() {
        int count = MsgCenterManager.getInstance().getSize();
        if (count > 0 && "Y".equalsIgnoreCase(AppConfig.getInstance().getMsgCenterSwitch())) {
            setText("您有" + count + "条新消息");
        } else {
            setText("点击打开任意门");
        }
    }
}
