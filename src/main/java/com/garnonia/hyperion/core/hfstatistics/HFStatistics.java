package com.garnonia.hyperion.core.hfstatistics;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * HF平台统计接口
 *
 */

public class HFStatistics {

    /**
     * A single process-wide implementation. While it is null, every method here is a silent no-op
     * and getDeviceId returns "".
     */
    private static IHFStatistics mStatistics;

    /**
     * 设置統計實現類
     *
     * @param instance
     */
    public static void setStatisticsInstance(IHFStatistics instance) {
        // Installing an instance does not call init on it, so call init afterwards. Passing null
        // turns all statistics off.
        mStatistics = instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        if (mStatistics != null)
            mStatistics.init(context);
    }

    /**
     * 初始化：设置业务appId和渠道号
     *
     * @param context
     * @param appId
     * @param channel
     */
    public static void init(Context context, String appId, String channel) {
        if (mStatistics != null)
            mStatistics.init(context, appId, channel);
    }

    /**
     * 获取当前设备唯一标识
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        // This returns "" rather than null when no instance is set. Exceptions thrown by the
        // instance are not caught here.
        if (mStatistics != null)
            return mStatistics.getDeviceId(context);
        else
            return "";
    }

    /**
     * 统计页面的启动
     *
     * @param context
     * @param pageId
     */
    public static void onPageStart(Activity context, String pageId) {
        if (mStatistics != null) {
            mStatistics.onPageStart(context, pageId);
        }
    }

    /**
     * 统计页面的结束
     *
     * @param context
     * @param pageId
     */
    public static void onPageEnd(Activity context, String pageId) {
        if (mStatistics != null) {
            mStatistics.onPageEnd(context, pageId);
        }
    }

    /**
     * 统计Activity的启动
     *
     * @param context
     */
    public static void onResume(Activity context) {
        if (mStatistics != null) {
            mStatistics.onResume(context);
        }
    }

    /**
     * 统计Activity的停止
     *
     * @param context
     */
    public static void onPause(Activity context) {
        if (mStatistics != null) {
            mStatistics.onPause(context);
        }
    }

    /**
     * 设置是否上报未捕获的异常
     *
     * @param isReport
     */
    public static void setReportUncaughtExceptions(boolean isReport) {
        if (mStatistics != null) {
            mStatistics.setReportUncaughtExceptions(isReport);
        }
    }

    /**
     * 记录Activity中Throwable的异常信息
     *
     * @param context
     * @param ex
     */
    public static void onError(Activity context, Throwable ex) {
        if (mStatistics != null) {
            // Baidu's onError throws UnsupportedOperationException, which reaches the caller
            // through here.
            mStatistics.onError(context, ex);
        }
    }

    /**
     * 自定义事件
     *
     * @param context
     * @param eventId
     */
    public static void onEvent(Context context, String eventId) {
        if (mStatistics != null) {
            mStatistics.onEvent(context, eventId);
        }
    }

    /**
     * 自定义事件
     *
     * @param context
     * @param eventId
     * @param label
     */
    public static void onEvent(Context context, String eventId, String label) {
        if (mStatistics != null) {
            mStatistics.onEvent(context, eventId, label);
        }
    }

    /**
     * 自定义事件
     *
     * @param context
     * @param eventId
     * @param label
     * @param kvs
     */
    public static void onEvent(Context context, String eventId, String label, Map<String, String> kvs) {
        if (mStatistics != null) {
            // Baidu throws for this form, and Umeng drops the label, so results differ by
            // instance.
            mStatistics.onEvent(context, eventId, label, kvs);
        }
    }
}
