package com.pingan.carowner.activity;

import com.pingan.carowner.common.Constants;

/**
 * 通用积分的收支明细：同 {@link InsureScoreCallback}，只是地址不同。
 */
public class ScoreListCallback extends InsureScoreCallback {

	public ScoreListCallback(MyPaScoreDetailActivity activity, String scoreType) {
		super(activity, scoreType);
	}

	@Override
	public String getUrl() {
		return Constants.URL_GETSCORE_TY;
	}
}
