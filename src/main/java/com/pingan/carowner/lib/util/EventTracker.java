package com.pingan.carowner.lib.util;

import java.util.Map;

import android.content.Context;

import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.common.TalkingdataCommon;

/**
 * 埋点：INSTANCE/instance 管理一次使用的活跃 ID（启动时生成，离开超过 30 分钟后回来重新生成）；
 * claim、breakRule、score、buyInsurance、insurancePolicy 为首页与“我的”中各模块入口的点击统计。
 */
public enum EventTracker {
	INSTANCE("app", "应用"),
	instance("app", "应用"),
	claim("module_claim", "理赔入口点击"),
	breakRule("module_break_rule", "违章入口点击"),
	score("module_score", "积分入口点击"),
	buyInsurance("module_buy_insurance", "买车险入口点击"),
	insurancePolicy("module_insurance_policy", "保单入口点击");

	private static final long SESSION_TIMEOUT = 30 * 60 * 1000L;
	private static long lastActiveTime;

	private final String eventId;
	private final String label;

	EventTracker(String eventId, String label) {
		this.eventId = eventId;
		this.label = label;
	}

	/** 应用启动：生成活跃 ID */
	public void init() {
		TalkingdataCommon.setUUID();
		lastActiveTime = System.currentTimeMillis();
	}

	/** 首页打开：没有活跃 ID 时生成 */
	public void start() {
		if (TalkingdataCommon.suuid.length() == 0) {
			init();
		}
		lastActiveTime = System.currentTimeMillis();
	}

	/** 页面回到前台：离开超过 30 分钟算新的一次使用 */
	public void onResume() {
		long now = System.currentTimeMillis();
		if (lastActiveTime > 0 && now - lastActiveTime > SESSION_TIMEOUT) {
			TalkingdataCommon.suuid = TalkingdataCommon.getUUID();
		}
		lastActiveTime = now;
	}

	public void resume() {
		onResume();
	}

	/** 记一次模块入口点击 */
	public void track() {
		Context context = MainApplication.getAppContext();
		if (context != null) {
			StatisticsUtil.onEvent(context, eventId, label);
		}
	}

	public static void onEvent(Context context, String eventId, String label, Map<String, ?> extra) {
		StatisticsUtil.onEvent(context, eventId, label, extra);
	}
}
