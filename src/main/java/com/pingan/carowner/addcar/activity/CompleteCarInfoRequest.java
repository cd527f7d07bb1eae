package com.pingan.carowner.addcar.activity;

import android.content.Context;

/**
 * 补全车辆信息（完整的车架号和发动机号）后添加车辆 (addCarInfo)，成功时结束添加流程。
 */
public class CompleteCarInfoRequest extends AddCarInfoRequest {

	public CompleteCarInfoRequest(Context context, CarFrameVerifyActivity activity, String carNo, String frameNo,
			String engineNo, boolean ignoreVerify, String resultCarNo, String resultFrameNo, String resultEngineNo) {
		super(context, activity, carNo, frameNo, engineNo, resultCarNo, resultFrameNo, resultEngineNo);
		fields().put("ignoreVerify", ignoreVerify ? "Y" : "N");
	}
}
