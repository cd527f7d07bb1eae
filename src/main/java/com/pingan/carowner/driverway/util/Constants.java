package com.pingan.carowner.driverway.util;

/**
 * 平安行常量：偏好设置键、与服务器同名的 JSON 字段名和终端类型。
 */
public class Constants {

	/** 终端类型：手机 */
	public static final String MOBILE = "MOBILE";
	/** 终端类型：OBD 设备 */
	public static final String OBD = "OBD";

	/** 偏好键：当前终端类型（MOBILE / OBD） */
	public static final String TERMINAL_TYPE = "terminalType";
	/** 偏好键：绑定的 OBD 终端号 */
	public static final String OBD_TERMINAL_NO = "obdTerminalNo";
	/** 偏好键：平安行绑定的手机号 */
	public static final String MOBILE_NUMBER = "mobileNumber";
	/** 偏好键：车型 */
	public static final String CAR_TYPE = "carType";
	/** 偏好键：OBD 隐私开关 */
	public static final String PINGANXING_YINSI_OBD = "PingAnXing_Yinsi_obd";
	/** 偏好键：新产生的行程段数 */
	public static final String NEW_ROADWAY = "newRoadway";
	/** 偏好键：本地版本号 */
	public static final String LOCAL_VERSION = "localVersion";
	/** 偏好键（前加用户 id）：上次绑定平安行用户的时间 */
	public static final String LAST_BIND_TIME = "lastBindTime";
	/** 偏好键：平安行用户是否已绑定 */
	public static final String IS_BIND = "isBind";
	/** 偏好键：车主用户是否刚登录（需绑定平安行用户） */
	public static final String LOGIN = "login";

	/** 服务器字段（同时作偏好键）：是否开启驾驶人识别 */
	public static final String IS_DNA = "isDna";
	/** 服务器字段：调试开关 */
	public static final String IS_DEBUG = "isDebug";
	/** 服务器字段：是否显示 OBD 入口 */
	public static final String IS_SHOW_OBD = "isShowObd";
	/** 服务器字段：是否 OBD 用户 */
	public static final String IS_OBD = "isObd";
	/** 服务器字段：支持的安卓版本 */
	public static final String ANDROID_VERSION = "androidVersion";
	/** 行程字段：驾驶人识别结果 */
	public static final String SELF_DRIVE_DNA_FOR_MOBILE = "selfDriveDNA";
	/** 行程字段：用户修改的驾驶人 */
	public static final String SELF_DRIVE_ALTER_FOR_MOBILE = "selfDriveAlter";

	/** 保存配置时的创建人 */
	public static final String CREATE_USER = "android";

	/** 行程明细在本地保存的天数 */
	public static final int DETAIL_SAVE_TIME = 30;

	/** 行程起终点的地图类型 */
	public static final int ROAD_WAY_POINT = -1;

	/** 异常驾驶类型：非蓝牙接打电话 */
	public static final int AbnormalType_AnswerPhone = 7;

	/** 蓝牙是否已连接 */
	public static boolean isConnectBlueTooth = false;
}
