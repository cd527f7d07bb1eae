package com.pingan.carowner.addcar.utils;

import android.app.Activity;
import android.content.Intent;

import com.pingan.carowner.R;
import com.pingan.carowner.browser.logsyncstate.ScoreMallWebViewActivity;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;

/**
 * 从积分商城入口去添加车辆：添加成功后进入积分商城。
 */
public class AddCarScoreMallCallback implements AddCarCallback {

	@Override
	public void onAddCarSuccess(Activity activity, String carNo, String frameNo, String engineNo, String extra) {
		Intent intent = new Intent(activity, ScoreMallWebViewActivity.class);
		intent.putExtra("url", AppConfig.SCORE_MALL_URL + "?mobile=" + UserSession.getInstance(activity).getMobile());
		intent.putExtra("title", "积分商城");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		activity.finish();
	}
}
