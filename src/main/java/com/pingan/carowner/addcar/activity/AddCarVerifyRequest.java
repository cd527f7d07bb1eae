package com.pingan.carowner.addcar.activity;

import android.content.Context;

/**
 * 添加车辆并说明是否跳过身份验证 (ignoreVerify)，应答交给 AddCarInfoActivity.handleAddCarResult。
 */
public class AddCarVerifyRequest extends AddCarRequest {

	public AddCarVerifyRequest(Context context, AddCarInfoActivity activity, String carNo, String frameNo,
			String engineNo, boolean ignoreVerify, String resultFrameNo, String resultEngineNo) {
		super(context, activity, carNo, frameNo, engineNo, resultFrameNo, resultEngineNo);
		fields().put("ignoreVerify", ignoreVerify ? "Y" : "N");
	}
}
