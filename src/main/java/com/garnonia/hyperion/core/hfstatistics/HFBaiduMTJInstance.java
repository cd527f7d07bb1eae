/*
 * Adapts IHFStatistics onto Baidu's StatService. Page, pause, resume and event calls pass straight
 * through, while both init overloads and setReportUncaughtExceptions do nothing. getDeviceId,
 * onError and the map-taking onEvent throw UnsupportedOperationException, and HFStatistics
 * forwards that exception to its caller rather than skipping it.
 */
package com.garnonia.hyperion.core.hfstatistics;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.StatService;

import java.util.Map;

/**
 * 实现基于百度MTJ的统计HFStatistics
 *
 */
public class HFBaiduMTJInstance implements IHFStatistics {
    /**
     * Neither init overload configures anything; the other methods call StatService directly.
     */
    @Override
    public void init(Context context) {
       
    }

    @Override
    public void init(Context context, String appKey, String channel) {
       
    }

    @Override
    public String getDeviceId(Context context) {
        // no support
        throw new UnsupportedOperationException("getDeviceId is not supported");
    }

    @Override
    public void onPageStart(Activity activity, String pageId) {
        StatService.onPageStart(activity, pageId);
    }

    @Override
    public void onPageEnd(Activity activity, String pageId) {
        StatService.onPageEnd(activity, pageId);
    }

    @Override
    public void onPause(Activity activity) {
        StatService.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        StatService.onResume(activity);
    }

    @Override
    public void setReportUncaughtExceptions(boolean isReport) {
       
    }

    @Override
    public void onError(Activity activity, Throwable exception) {
        // no support
        throw new UnsupportedOperationException("onError is not supported");
    }

    @Override
    public void onEvent(Context context, String eventId) {
        // The label-less event is sent with an empty label, so it reaches the same StatService
        // call as the labelled overload.
        StatService.onEvent(context, eventId, "");
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        StatService.onEvent(context, eventId, label);
    }

    @Override
    public void onEvent(Context context, String eventId, String label, Map<String, String> kvs) {
       
        // no support
        throw new UnsupportedOperationException(
                "param type Map<String,String> is not supported");
    }
}
