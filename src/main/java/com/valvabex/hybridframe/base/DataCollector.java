/*
 * Wraps the Agent analytics client. init must run first and passes the app ID, channel ID and an
 * endpoint chosen from the app model. customizeEvent stamps every event with a "pkgDate" dimension
 * and with the order ID when one has been set, then forwards it with one of the group ID constants
 * below.
 */
package com.valvabex.hybridframe.base;

import android.content.Context;
import android.text.TextUtils;

import com.velvolix.sdk.datacollector.Agent;

import java.util.HashMap;

public class DataCollector {
    /**
     * DeskTop
     */
    public static final String GROUP_ID_SPILEBOARD = "sdk_spileboard";
    /**
     * 绑卡SDK
     */
    public static final String GROUP_ID_BINDCARD = "sdk_bindcard";
    /**
     * 收银台SDK
     */
    public static final String GROUP_ID_CASHIER = "sdk_cashier";
    /**
     * 银联收银台SDK
     */
    public static final String GROUP_ID_UNIONCASHIER = "sdk_unioncashier";
    /**
     * 框架
     */
    public static final String GROUP_ID_FRAME = "sdk_frame";

    public static void init(Context context, String model) {
        // The "prd" and "plugin_prd" models (case-insensitive) pass a null endpoint. Every other
        // model uses the collector URL of the settings.
        Agent.instance(context,
                APP_ID,
                CHANNEL_ID_ANDROID,
                ("prd".equalsIgnoreCase(model) || "plugin_prd".equalsIgnoreCase(model)) ? null : com.pingan.carowner.common.PropertiesUtil.getString("DATA_COLLECTOR_URL")
        );
    }

    /**
     * A null map is replaced with a new one; a map passed in is changed in place, so the caller's
     * map gains these keys and any existing "pkgDate" is overwritten.
     */
    public static void customizeEvent(String eventName, long ticketSize, long eventDuration, HashMap<String, String> dimensionValues, String groupId) {
        if (dimensionValues == null) {
            dimensionValues = new HashMap<String, String>();
        }
        dimensionValues.put("pkgDate", VERSION);
        // The order ID is added only when non-empty, so setOrderId(null) or setOrderId("") stops
        // it from being attached.
        if (!TextUtils.isEmpty(mOrderId)) {
            dimensionValues.put("orderId", mOrderId);
        }
        Agent.customizeEvent(eventName, ticketSize, eventDuration, dimensionValues, groupId);
    }

    private final static String VERSION = "20151224";
    /**
     * 是否需要进行初始化
     */
    private static final boolean NEED_INIT = true;
    /**
     * 应用ID
     */
    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * 渠道ID，安卓或iOS统一使用各自的一个值
     */
    private static final String CHANNEL_ID_ANDROID = "YOUR_CHANNEL_ID";

    /**
     * Static, so a value set once applies to every later event until it is replaced.
     */
    static String mOrderId;

    public static void setOrderId(String orderId) {
        mOrderId = orderId;
    }

}
