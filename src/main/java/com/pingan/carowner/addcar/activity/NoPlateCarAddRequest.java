package com.pingan.carowner.addcar.activity;

import android.content.Context;

/**
 * 添加未上牌的车辆（车架号、发动机号）(addCarInfo)，成功时结束添加流程。
 */
public class NoPlateCarAddRequest extends AddCarInfoRequest {

	public NoPlateCarAddRequest(Context context, NoPlateCarAddActivity activity, String carNo, String frameNo,
			String engineNo) {
		super(context, activity, orEmpty(carNo), orEmpty(frameNo), orEmpty(engineNo),
				orEmpty(carNo), frameNo, engineNo);
	}
}
