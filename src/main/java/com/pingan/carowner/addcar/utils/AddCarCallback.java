package com.pingan.carowner.addcar.utils;

import android.app.Activity;

/**
 * 添加车辆成功后的回调，由 AddCarManager 在添加流程结束时调用一次。
 */
public interface AddCarCallback {
	/**
	 * @param activity 添加流程的最后一个页面
	 * @param carNo 车牌号
	 * @param frameNo 车架号
	 * @param engineNo 发动机号
	 * @param extra 附加信息（如赠送的积分）
	 */
	void onAddCarSuccess(Activity activity, String carNo, String frameNo, String engineNo, String extra);
}
