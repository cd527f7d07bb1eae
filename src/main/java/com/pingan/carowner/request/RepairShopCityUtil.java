package com.pingan.carowner.request;

import android.content.Context;

/**
 * 判断某城市是否开通了修理厂预约服务（以修理厂城市编码表为准）。
 */
public class RepairShopCityUtil {

	public static boolean isSupported(Context context, String city) {
		return CityCodeUtil.getCodeByName(context, city) != null;
	}
}
