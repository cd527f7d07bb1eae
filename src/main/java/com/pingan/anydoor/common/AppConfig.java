package com.pingan.anydoor.common;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 任意门的通用配置（来自 ADConfigManager）：消息中心开关（msgCenterSwitch，默认 Y）、插件区背景色.
 */
public class AppConfig {

    private static AppConfig instance;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getMsgCenterSwitch() {
        String value = ADConfigManager.getInstance().getConfig("msgCenterSwitch");
        return TextUtils.isEmpty(value) ? "Y" : value;
    }

    /** 插件区背景色（配置 backgroundColor，默认白色）. */
    public int getBackgroundColor() {
        String value = ADConfigManager.getInstance().getConfig("backgroundColor");
        if (!TextUtils.isEmpty(value)) {
            try {
                return Color.parseColor(value.startsWith("#") ? value : "#" + value);
            } catch (IllegalArgumentException e) {
                return Color.WHITE;
            }
        }
        return Color.WHITE;
    }
}
