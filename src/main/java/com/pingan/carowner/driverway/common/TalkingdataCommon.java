/*
 * Holds the analytics event labels used on the driving screens and sends events through
 * StatisticsUtil. addTalkData passes the activity, event id and tag on unchanged, but first merges
 * the caller's parameters into a new map from setParams. That map always holds the user id, device
 * name, terminal number and locally saved version. The caller's entries are added last, so they
 * override any common key with the same name.
 */
package com.pingan.carowner.driverway.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.paframe.device.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static members; the labels are plain Chinese text and nothing here maps them to other ids.
 */
public class TalkingdataCommon {
	// TalkingData
	// 新首页
	public static final String DRIVERWAY_NEW_FIRST_PAGE = "点击进入新首页";
	public static final String DRIVERWAY_NEW_FITST_PAGE_TO_SETTING = "点击进入设置页";
	public static final String DRIVERWAY_PINGANXING_SET_PRIVACY = "点击隐私问号";
	public static final String DRIVERWAY_PINGANXING_SET_ELECTRIC = "点击省电问号";
	public static final String DRIVERWAY_PINGANXING_SET_PRIVACY_OPEN = "打开记录详细行程";
	public static final String DRIVERWAY_PINGANXING_SET_PRIVACY_CLOSE = "关闭记录详细行程";
	public static final String DRIVERWAY_PINGANXING_SET_WIFI_OPEN = "打开WIFI启停模式";
	public static final String DRIVERWAY_PINGANXING_SET_WIFI_CLOSE = "关闭WIFI启停模式";
	public static final String DRIVERWAY_PINGANXING_SET_BLUETOOTH_PATTERN_OPEN = "打开蓝牙模式";
	public static final String DRIVERWAY_PINGANXING_SET_BLUETOOTH_PATTERN_CLOSE = "关闭蓝牙模式";
	public static final String DRIVERWAY_PINGANXING_SET_SERVICE_OPEN = "平安行设置打开平安行";
	public static final String DRIVERWAY_PINGANXING_SET_SERVICE_CLOSE = "平安行设置关闭平安行";
	public static final String DRIVERWAY_PINGANXING_SET_GUIDE = "点击设置页功能预览";
	public static final String DRIVERWAY_NEW_FIRST_PAGE_TIME = "新首页计时";
	public static final String DRIVERWAY_PINGAN_DRIVING_SERIVCE = "新首页打开平安行服务";
	public static final String DRIVERWAY_MY_DRIVE_MILEAGE = "点击我的行程";
	public static final String DRIVERWAY_MY_ACHIEVEMENT = "点击我的成就";
	// 核心页
	public static final String DRIVERWAY_CORE_PAGE = "进入核心页";
	public static final String DRIVERWAY_CORE_PAGE_LEFT = "核心页向左滑";
	public static final String DRIVERWAY_CORE_PAGE_RIGHT = "核心页向右滑";
	public static final String DRIVERWAY_CORE_PAGE_TIME = "核心页计时";
	public static final String DRIVERWAY_CORE_PAGE_DATE_BUTTON = "点击日期按钮";
	public static final String DRIVERWAY_CORE_PAGE_DETAIL = "点击进入详情";
	public static final String DRIVERWAY_CORE_PAGE_CENTER_CAKE = "点击中间圆饼";
	public static final String DRIVERWAY_CORE_PAGE_BACK_TODAY = "点击回到今天";
	public static final String DRIVERWAY_CORE_PAGE_FAILURE = "点击失败重连";
	public static final String DRIVERWAY_CORE_PAGE_SCORE = "点击评分按钮";
	// 周视图页面
	public static final String DRIVERWAY_WEEK_PAGE = "进入周视图页";
	public static final String DRIVERWAY_WEEK_PAGE_CHANGE_INTO_CORE = "周视图点击切换进入核心页";
	public static final String DRIVERWAY_WEEK_PAGE_LEFT = "周视图向左滑";
	public static final String DRIVERWAY_WEEK_PAGE_RIGHT = "周视图向右滑";
	public static final String DRIVERWAY_WEEK_PAGE_TIME = "周视图页计时";
	// 详情页
	public static final String DRIVERWAY_DETAIL_PAGE = "进入详情页";
	public static final String DRIVERWAY_DETAIL_PAGE_TIME = "详情页计时";
	public static final String DRIVERWAY_DETAIL_PAGE_ACCELERATE = "点击急加速按钮";
	public static final String DRIVERWAY_DETAIL_PAGE_DECELERATE = "点击急减速按钮";
	public static final String DRIVERWAY_DETAIL_PAGE_TURN = "点击急转弯按钮";
	public static final String DRIVERWAY_DETAIL_PAGE_OVER_SPEED = "点击超速按钮";
	public static final String DRIVERWAY_DETAIL_PAGE_TIRED = "点击疲劳驾驶按钮";
	public static final String DRIVERWAY_DETAIL_PAGE_HEART = "点击心情记录按钮";
	public static final String DRIVERWAY_DETAIL_PAGE_EVENT = "点击行程事件按钮";
	public static final String DRIVERWAY_DETAIL_PAGE_TELEPHONE = "点击电话按钮";
	public static final String DRIVERWAY_DETAIL_PAGE_TEXT = "点击短信按钮";
	public static final String DRIVERWAY_DETAIL_PAGE_SELECT = "点击筛选按钮";
	// 声明页
	public static final String DRIVERWAY_STATEMENT_PAGE = "进入声明页";
	public static final String DRIVERWAY_STATEMENT_PAGE_TIME = "声明页计时";
	public static final String DRIVERWAY_STATEMENT_PAGE_GOTO_BUTTON = "点击进入按钮";
	public static final String DRIVERWAY_STATEMENT_PAGE_FUNCTION_BUTTON = "点击功能介绍";
	// 成就页
	public static final String DRIVERWAY_ACHIEVEMENT_PAGE = "进入成就页";
	public static final String DRIVERWAY_ACHIEVEMENT_PAGE_TIME = "成就页计时";
	public static final String DRIVERWAY_ACHIEVEMENT_PAGE_SHARE = "点击分享按钮";
	public static final String DRIVERWAY_ACHIEVEMENT_PAGE_ALL = "点击全部领取按钮";
	// 解绑问题
	public static final String OVER_ONE_WEEK_REBIND = "超过一周重新绑定一次";
	
	/**
	 * 发送统计事件数据，附带用户与设备的公共参数
	 * 
	 * @param eventId
	 * @param tag
	 * @param params
	 */
	public static void addTalkData(Activity activity,String eventId, String tag,
			HashMap<String, Object> params) {
		// The caller's map is only read, never changed; a null params still sends the four common
		// entries.
		StatisticsUtil.onEvent(activity, eventId, tag, setParams(activity,params));
	}

	/**
	 * Builds a fresh map on each call. Example: params {"versionNo": "x", "page": "core"} gives
	 * appsId, device, terminalNo, versionNo "x" and page "core".
	 */
	private static HashMap<String, Object> setParams(Activity activity,
			HashMap<String, Object> params) {
		HashMap<String, Object> param = new HashMap<>();
		String appsId = UserSession.getInstance(activity).getUserId();
		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// Falls back to an empty string when no local version has been saved.
		String vNo = mySharedPreferences.getString(
				Constants.LOCAL_VERSION, "");
		param.put("appsId", appsId);
		param.put("device", DeviceUtil.getDeviceName());
		param.put("terminalNo", ActivityNavigator.getTerminalNo(activity));
		param.put("versionNo", vNo);
		if (params != null) {
			// put overwrites, so a caller key equal to appsId, device, terminalNo or versionNo
			// replaces the common value.
			for (Map.Entry<String, Object> p : params.entrySet()) {
				param.put(p.getKey(), p.getValue());
			}
		}
		return param;
	}
}
