package com.pingan.anydoor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.garnonia.hyperion.core.hflog.HFLogger;
import com.garnonia.hyperion.core.hfstatistics.HFStatistics;
import com.pingan.anydoor.common.ADConfigManager;
import com.pingan.anydoor.common.AnydoorConfigConstants;
import com.pingan.anydoor.hybrid.activity.MsgCenterWebviewActivity;
import com.pingan.anydoor.module.plugin.model.PluginInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络状态、屏幕尺寸、统计上报等工具.
 */
public class NetworkUtils {

    private static final String TAG = "NetworkUtils";
    /** 页面加载超时（毫秒）. */
    private static final long LOADING_TIMEOUT = 15 * 1000;

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Wi-Fi 或 3G/4G 为快速网络. */
    public static boolean isFastNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }

    /** WIFI、MOBILE 或 INVALID（无网络）. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "INVALID";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static long getLoadingTimeout() {
        return LOADING_TIMEOUT;
    }

    /** 时间是否在今天. */
    public static boolean isToday(long time) {
        if (time <= 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕宽度（以竖屏的短边为准）. */
    public static int getDisplayWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /** 解析颜色，格式不对时为透明. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /** 读完并关闭流（UTF-8）. */
    public static String readStream(InputStream in) {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            HFLogger.e(TAG, e.toString());
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                HFLogger.e(TAG, e.toString());
            }
        }
    }

    /** 统计事件. */
    public static void trackEvent(Context context, String eventId, String label, Map<String, String> params) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        HFStatistics.onEvent(context, eventId, label, params == null ? new HashMap<String, String>() : params);
    }

    /** 带一个参数的统计事件. */
    public static void trackEvent(Context context, String eventId, String label, String key, String value) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        trackEvent(context, eventId, label, params);
    }

    public static void trackEventWithParams(Context context, String eventId, String label, Map<String, String> params) {
        trackEvent(context, eventId, label, params);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> params) {
        trackEvent(context, eventId, label, params);
    }

    public static void reportEvent(Context context, String eventId, String label, Map<String, String> params) {
        trackEvent(context, eventId, label, params);
    }

    /** 提示一句话并记下统计事件. */
    public static void showNotify(Context context, String eventId, String text, String key, String value) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
        if (!TextUtils.isEmpty(key)) {
            trackEvent(context, eventId, text, key, value);
        } else {
            trackEvent(context, eventId, text, (Map<String, String>) null);
        }
    }

    /** 打开消息中心页面（配置中的消息中心地址），并记下统计事件. */
    public static void openH5Page(Context context, String eventId, String label, String key, String value) {
        if (context == null) {
            return;
        }
        trackEvent(context, eventId, label, key, value);
        String url = ADConfigManager.getInstance().getConfig(AnydoorConfigConstants.URL_PCENTER_MESSAGE);
        if (TextUtils.isEmpty(url)) {
            HFLogger.e(TAG, "message center url not configured");
            return;
        }
        PluginInfo plugin = new PluginInfo();
        plugin.pluginUid = "msgcenter";
        plugin.name = label;
        plugin.url = TextUtils.isEmpty(value) ? url : url + (url.contains("?") ? "&" : "?") + "page=" + value;
        plugin.needLogin = "N";
        Intent intent = new Intent(context, MsgCenterWebviewActivity.class);
        intent.putExtra("plugin", plugin);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
