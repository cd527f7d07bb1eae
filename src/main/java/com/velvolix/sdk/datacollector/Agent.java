package com.velvolix.sdk.datacollector;

import android.content.Context;
import android.text.TextUtils;

import com.velvolix.sdk.utils.ActivityThreadHooker;
import com.velvolix.sdk.utils.UTDevice;
import com.velvolix.sdk.utils.common.SDKConstant;

import java.util.HashMap;

/**
 * Static entry point. Most calls do nothing until ActivityThreadHooker reports hooked, so events
 * sent before that are dropped without notice.
 */
public final class Agent {
    public static String deviceID = "";
    public static String mid = "";

    public static void backgroundSession() {
        if (ActivityThreadHooker.getHooked()) {
            Entry.getInstance().backgroudSession();
        }
    }

    public static void customizeEvent(String pageName, long control,
                                      long value, HashMap<String, String> maps, String actionType) {
        if (ActivityThreadHooker.getHooked()) {
            Entry.getInstance().customize(pageName, control, value, maps, actionType);
        }
    }

    public static void endSession(int reason) {
        if (ActivityThreadHooker.getHooked()) {
            Entry.end(reason);
        }
    }

    // pagename页面名称
    public static void enterPage(String pagename, HashMap<String, String> maps) {
        if (ActivityThreadHooker.getHooked() && !TextUtils.isEmpty(pagename)) {
            Entry.getInstance().enterPage(pagename, maps);
        }
    }

    /**
     * Caches the id in a static field. An empty result is looked up again on the next call.
     */
    public static String getDeviceId(Context m_context) {
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = UTDevice.getUtdid(m_context);
        }
        return deviceID;
    }

    public static String getMidFromDataFile(Context m_context) {
        if (TextUtils.isEmpty(mid)) {
            mid = UTDevice.getDeviceID(m_context, UTDevice.MID_FILE);
        }
        return mid;
    }

    public static String getSessionId() {
        return Entry.getInstance().getSessionId();
    }

    /**
     * A non-empty launchurl replaces the global send URL before Entry.begin runs. A null or empty
     * one keeps the current URL.
     */
    public static void instance(Context m_context, String appid, String spid,
                                String launchurl) {
        if (!TextUtils.isEmpty(launchurl)) {
            SDKConstant.URL_SEND_LOG = launchurl;
        }
        Entry.begin(m_context, appid, spid);
    }

    public static void leavePage(String pagename) {
        if (ActivityThreadHooker.getHooked() && !TextUtils.isEmpty(pagename)) {
            Entry.getInstance().leavepage(pagename);
        }
    }

    public static void pauseSession() {
        if (ActivityThreadHooker.getHooked()) {
            Entry.getInstance().pausesession();
        }
    }

    public static void resumeSession() {
        if (ActivityThreadHooker.getHooked()) {
            Entry.getInstance().resumesession();
        }
    }

    /**
     * Sets the cached value first, so getMidFromDataFile returns it without reading the file
     * again.
     */
    public static void saveMidToDataFile(Context m_context, String m_mid) {
        mid = m_mid;
        UTDevice.saveDeviceIDToDataFile(m_context, UTDevice.MID_FILE, m_mid);
    }

    public static void setUserId(String userid) {
        if (ActivityThreadHooker.getHooked()) {
            Entry.getInstance().setUserId(userid);
        }
    }

    /**
     * Unlike the other session calls, this one is not gated by the hook check.
     */
    public static void startSession() {
        Entry.getInstance().startsession();
    }
}
