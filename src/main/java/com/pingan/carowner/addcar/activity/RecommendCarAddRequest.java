package com.pingan.carowner.addcar.activity;

import android.content.Context;

/**
 * 一键添加推荐的投保车辆 (addCarInfo)，成功时结束添加流程。
 */
public class RecommendCarAddRequest extends AddCarInfoRequest {

	public RecommendCarAddRequest(Context context, CarListRecommendActivity activity, String carNo, String frameNo,
			String engineNo, String resultCarNo, String resultFrameNo, String resultEngineNo) {
		super(context, activity, carNo, frameNo, engineNo, resultCarNo, resultFrameNo, resultEngineNo);
	}

	@Override
	protected boolean isNeedShowDialog() {
		return true;
	}
}
