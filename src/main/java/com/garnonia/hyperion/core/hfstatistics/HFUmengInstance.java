/*
 * Adapts IHFStatistics onto Umeng's MobclickAgent. Both init overloads and
 * setReportUncaughtExceptions do nothing, and getDeviceId throws UnsupportedOperationException.
 * Errors go to reportError, and the page, pause, resume and event calls forward to the matching
 * MobclickAgent methods.
 */
package com.garnonia.hyperion.core.hfstatistics;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 基于友盟的页面统计
 *
 */

public class HFUmengInstance implements IHFStatistics {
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
    public void onPageStart(Activity context, String pageId) {
        // The Activity is not passed on: the page is identified to Umeng by pageId alone, here and
        // in onPageEnd.
        MobclickAgent.onPageStart(pageId);
    }

    @Override
    public void onPageEnd(Activity context, String pageId) {
        MobclickAgent.onPageEnd(pageId);
    }

    @Override
    public void onPause(Activity context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume(Activity context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void setReportUncaughtExceptions(boolean isReport) {
       
    }

    @Override
    public void onError(Activity context, Throwable ex) {
        MobclickAgent.reportError(context, ex);
    }

    @Override
    public void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        // The label is sent along with the eventId.
        MobclickAgent.onEvent(context, eventId, label);
    }

    @Override
    public void onEvent(Context context, String eventId, String label, Map<String, String> kvs) {
        // Unlike the overload above, the label is not passed; only eventId and the key-value map
        // reach MobclickAgent.
        MobclickAgent.onEvent(context, eventId, kvs);
    }
}
