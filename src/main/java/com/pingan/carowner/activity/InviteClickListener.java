package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;

/**
 * “我的手机”页的“邀请好友”：打开手机通讯录选择好友。
 */
public class InviteClickListener implements View.OnClickListener {

	private final MyPaPhoneActivity activity;

	public InviteClickListener(MyPaPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, PhoneContactsActivity.class));
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
