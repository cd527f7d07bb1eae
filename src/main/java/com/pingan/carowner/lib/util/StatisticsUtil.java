package com.pingan.carowner.lib.util;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 埋点统计：事件连同用户、设备、渠道和本次启动的活跃 ID 一起发给 TalkingData。
 */
public class StatisticsUtil {

	/** 本次启动的活跃 ID */
	public static void init() {
		TalkingdataCommon.setUUID();
	}

	public static void onEvent(Context context, String eventId, String label) {
		onEvent(context, eventId, label, null);
	}

	public static void onEvent(Context context, String eventId, String label, Map<String, ?> extra) {
		if (context == null) {
			return;
		}
		HashMap<String, Object> kv = new HashMap<String, Object>();
		kv.put("uid", UserSession.getInstance(context).getUserId());
		kv.put("eqId", DeviceInfoUtil.getDeviceId(context));
		kv.put("activeId", TalkingdataCommon.suuid);
		kv.put("渠道", DeviceInfoUtil.getAPPChannel(context));
		if (extra != null) {
			kv.putAll(extra);
		}
		LogUtil.d("StatisticsUtil", eventId + " " + label + " " + kv);
		TCAgent.onEvent(context, eventId, label, kv);
	}

	public static void trackEvent(Context context, String eventId, String label, Map<String, ?> extra) {
		onEvent(context, eventId, label, extra);
	}

	public static void recordEvent(Context context, String eventId, String label, Map<String, ?> extra) {
		onEvent(context, eventId, label, extra);
	}

	public static void addEvent(Context context, String eventId, String label, Map<String, ?> extra) {
		onEvent(context, eventId, label, extra);
	}
}
