package com.pingan.carowner.autoclaim.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入验证码: 已填验证码且已勾选声明时才能提交。
 */
public class GiveupCodeTextWatcher implements TextWatcher {

	private final ClaimGiveupVerifyActivity activity;

	public GiveupCodeTextWatcher(ClaimGiveupVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.submitButton.setEnabled(s.toString().trim().length() > 0 && activity.agreeCheckBox.isChecked());
	}
}
