package com.pingan.carowner.autoclaim.activity;

import android.widget.CompoundButton;

/**
 * 勾选"同意放弃索赔声明": 勾选且已填验证码时才能提交。
 */
public class GiveupAgreeCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final ClaimGiveupVerifyActivity activity;

	public GiveupAgreeCheckedListener(ClaimGiveupVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.submitButton.setEnabled(isChecked && activity.codeEdit.getText().toString().trim().length() > 0);
	}
}
