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
	/** 为任意门打开了登录页，登录后首页回来时还要为它取票据 */
	private boolean pending;

	public AnydoorLoginListener(MainActivity activity) {
		this.activity = activity;
	}

	/** 任意门要求登录：未登录时打开登录页，已登录时为任意门取单点登录票据 */
	@Override
	public void onCallbackLogin() {
		if (TextUtils.isEmpty(UserSession.getInstance(activity).getUserId())) {
			pending = true;
			Intent intent = new Intent(activity, CommonRegisterAndLoginActivity.class);
			intent.putExtra("loginFrom", MainActivity.class.getName());
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			activity.sendAnydoorLoginRequest();
		}
	}

	/** 首页回来时已登录：为任意门打开的登录完成了，为它取单点登录票据 */
	void onHomeLoggedIn() {
		if (pending) {
			pending = false;
			activity.sendAnydoorLoginRequest();
		}
	}
}
