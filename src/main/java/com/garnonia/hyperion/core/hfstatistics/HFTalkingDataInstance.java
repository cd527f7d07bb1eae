/*
 * Adapts IHFStatistics onto TalkingData's PAAgent, with every method forwarding its arguments
 * unchanged to the PAAgent call of the same name. Unlike the Baidu and Umeng adapters, none of its
 * methods is a no-op or throws UnsupportedOperationException. That includes device id, error
 * reporting and the map-taking event.
 */
package com.garnonia.hyperion.core.hfstatistics;

import android.app.Activity;
import android.content.Context;

import com.talkingdata.pingan.sdk.PAAgent;

import java.util.Map;

/**
 * HF平台对于TalkingData统计分析的实现类
 */

public class HFTalkingDataInstance implements IHFStatistics {

    @Override
    public void init(Context context) {
        // Plain setup with no key or channel; the three-argument overload below passes both
        // through.
        PAAgent.init(context);
    }

    @Override
    public void init(Context context, String appKey, String channel) {
        PAAgent.init(context, appKey, channel);
    }

    @Override
    public String getDeviceId(Context context) {
        return PAAgent.getDeviceId(context);
    }

    @Override
    public void onPageStart(Activity context, String pageId) {
        PAAgent.onPageStart(context, pageId);
    }

    @Override
    public void onPageEnd(Activity context, String pageId) {
        PAAgent.onPageEnd(context, pageId);
    }

    @Override
    public void onResume(Activity context) {
        PAAgent.onResume(context);
    }

    @Override
    public void onPause(Activity context) {
        PAAgent.onPause(context);
    }

    @Override
    public void setReportUncaughtExceptions(boolean isReport) {
        PAAgent.setReportUncaughtExceptions(isReport);
    }

    @Override
    public void onError(Activity context, Throwable ex) {
        PAAgent.onError(context, ex);
    }

    @Override
    public void onEvent(Context context, String eventId) {
        PAAgent.onEvent(context, eventId);
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        PAAgent.onEvent(context, eventId, label);
    }

    @Override
    public void onEvent(Context context, String eventId, String label, Map<String, String> kvs) {
        // The label and the key-value map both reach PAAgent.
        PAAgent.onEvent(context, eventId, label, kvs);
    }
}
