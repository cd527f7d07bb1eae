package com.pingan.anydoor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 任意门的本地设置（SharedPreferences "anydoor"）与 H5 共享数据（"anydoor_share_data"）.
 */
public class PrefUtils {

    private static final String PREFS = "anydoor";
    private static final String SHARE_DATA = "anydoor_share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        if (context != null) {
            prefs(context).edit().putString(key, value).commit();
        }
    }

    public static String getString(Context context, String key, String defValue) {
        return context == null ? defValue : prefs(context).getString(key, defValue);
    }

    /** 没有时为空串. */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    /** 没有时为 defValue. */
    public static String getStringOrDefault(Context context, String key, String defValue) {
        String value = getString(context, key, defValue);
        return value == null ? defValue : value;
    }

    public static void putLong(Context context, String key, long value) {
        if (context != null) {
            prefs(context).edit().putLong(key, value).commit();
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        return context == null ? defValue : prefs(context).getLong(key, defValue);
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context != null) {
            prefs(context).edit().putBoolean(key, value).commit();
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context == null ? defValue : prefs(context).getBoolean(key, defValue);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static void putShareData(Context context, String key, String value) {
        if (context != null) {
            context.getSharedPreferences(SHARE_DATA, Context.MODE_PRIVATE).edit().putString(key, value).commit();
        }
    }

    /** 没有时为空串. */
    public static String getShareData(Context context, String key) {
        return context == null ? "" : context.getSharedPreferences(SHARE_DATA, Context.MODE_PRIVATE).getString(key, "");
    }
}
