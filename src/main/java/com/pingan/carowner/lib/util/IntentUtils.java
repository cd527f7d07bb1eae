package com.pingan.carowner.lib.util;

import android.app.Activity;
import android.content.Intent;

import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.ui.activities.MyCarActivity;

/**
 * 打开车险商城（H5）与“我的车辆”。
 */
public class IntentUtils {

	/** 车险商城首页，带上登录用户 */
	public static void openBuyInsurance(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, ReFreshPhonegapWebViewActivity.class);
		intent.putExtra(ReFreshPhonegapWebViewActivity.WEBVIEW_URL,
				Constants.APP_PHONEGAP_insureOfferCustomerindex + "?aopsID=" + BitmapLoader.getAopsId());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	public static void startBuyInsurance(Activity activity) {
		openBuyInsurance(activity);
	}

	public static void startInsuranceShop(Activity activity) {
		openBuyInsurance(activity);
	}

	public static void openCarPage(Activity activity) {
		activity.startActivity(new Intent(activity, MyCarActivity.class));
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
