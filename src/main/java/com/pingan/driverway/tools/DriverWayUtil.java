package com.pingan.driverway.tools;

import android.app.Activity;
import android.content.Context;

import com.pingan.driverway.test.TestDistance;

/**
 * 设置页测试菜单的两个方案（调试开关打开时可用）。
 */
public class DriverWayUtil {

	/** 删除运算结果数据 */
	public static void runFirstTest(Activity activity) {
		TestDistance.delAnaylseData(activity);
	}

	/** 开启行程划分运算（在后台线程划分昨天和今天的行程） */
	public static void runSecondTest(final Context context) {
		new Thread() {
			@Override
			public void run() {
				TestDistance.startAnaylseRoadway(context);
			}
		}.start();
	}
}
