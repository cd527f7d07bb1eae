package com.pingan.carowner.addcar.activity;

import android.content.Context;

/**
 * 提交车牌号、车架号、发动机号添加车辆 (addCarInfo)，应答交给 AddCarInfoActivity.handleAddCarResult。
 */
public class AddCarRequest extends AddCarInfoRequest {

	private final AddCarInfoActivity activity;

	public AddCarRequest(Context context, AddCarInfoActivity activity, String carNo, String frameNo,
			String engineNo, String resultFrameNo, String resultEngineNo) {
		super(context, activity, carNo, frameNo, engineNo, carNo, resultFrameNo, resultEngineNo);
		this.activity = activity;
	}

	@Override
	protected void onResult(String body) {
		activity.handleAddCarResult(body, frameNo, engineNo);
	}
}
