package com.pingan.carowner.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.UserSession;

/**
 * 首页任意门的登录入口。
 */
public class AnydoorLoginListener implements PAAnydoor.LoginListener {

	private final MainActivity activity;

	public AnydoorLoginListener(MainActivity activity) {
		this.activity = activity;
	}

	/** 任意门要求登录：未登录时打开登录页，已登录时为任意门取单点登录票据 */
	@Override
	public void onCallbackLogin() {
		if (TextUtils.isEmpty(UserSession.getInstance(activity).getUserId())) {
			Intent intent = new Intent(activity, CommonRegisterAndLoginActivity.class);
			intent.putExtra("loginFrom", MainActivity.class.getName());
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			activity.sendAnydoorLoginRequest();
		}
	}
}
