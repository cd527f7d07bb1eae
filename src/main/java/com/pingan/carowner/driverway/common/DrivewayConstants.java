/*
 * Process-wide mutable flags shared by the danger-driving service and other code, plus fixed log
 * paths on external storage, log levels, sensor source codes and score type codes.
 */
package com.pingan.carowner.driverway.common;

import android.os.Environment;

/**
 * 项目名称：驾行项目 类名称：DrivewayConstants 类描述：常量定义类
 * 
 */
public class DrivewayConstants {

    /**
     * 异常驾驶检测时使用
     */
    // 2表示收到短信，0表示无
    public static int isReceive = 0;
    /**
     * Public and mutable; any class may read or write these at any time, and no locking guards
     * them.
     */
    public static int count = 0;
    // 电话状态：1呼出 2响铃 3通话中 4空闲
    public static int PHONE_STATUS = 0;
    // 车主应用是否在前台
    public static boolean IS_TOP_ACTIVITY = false;
    // 是否进入核心页面
    public static boolean IS_CORE = false;
    public static boolean IS_ONLY = true;
    public static boolean IS_DNA_UPDATE = false;
    public static String AOPSID = null;
    /**
     * 日志处理类
     */

    // 日志打包存放的路径
    public static final String ZIP_FILE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/driverway" + "/driverwaylog.zip";
    /**
     * Paths are computed once, when the class loads, from the external storage directory.
     */
    public static final String LOG_DB_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/driverway";
    public static final String LOG_DB_PATH_NAME = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/driverway" + "/driverwaylog";
    /**
     * Log record kinds: crash, error and normal.
     */
    public static final int LOG_CRASH = 1;
    public static final int LOG_ERROR = 2;
    public static final int LOG_NORMAL = 3;

    /**
     * 传感器数据来源：MOBILE表示手机，OBD表示OBD设备
     */
    public static final int MOBILE = 0;
    public static final int OBD = 1;

    /**
     * 驾驶行为评分类型
     */
    public static final Integer DRIVER_SCORE_TYPE_FIRST_SETUP = 5;// 首次设置数据

    /**
     * Boxed Integer codes, so compare them with equals, not ==, against other boxed values.
     */
    public static final Integer DRIVER_SCORE_TYPE_AIM = 6;// 目标评分

    public static final Integer DRIVER_SCORE_TYPE_WEEK = 7;// 周评分
}
