package com.pingan.carowner.addcar.activity;

import android.content.Context;

/**
 * 跳过身份验证直接添加车辆 (addCarInfo, ignoreVerify=Y)，成功时结束添加流程。
 */
public class IgnoreVerifyRequest extends AddCarInfoRequest {

	public IgnoreVerifyRequest(Context context, CarIdentityVerifyActivity activity, String carNo, String frameNo,
			String engineNo, boolean showDialog) {
		super(context, activity, orEmpty(carNo), orEmpty(frameNo), orEmpty(engineNo),
				carNo, orEmpty(frameNo), orEmpty(engineNo));
		fields().put("ignoreVerify", "Y");
	}
}
