package com.pingan.carowner.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 登录页手机号输入：清除错误提示，手机号与验证码都已填写时才可提交。
 */
public class PhoneTextWatcher implements TextWatcher {

	private final CommonRegisterAndLoginActivity activity;

	public PhoneTextWatcher(CommonRegisterAndLoginActivity activity) {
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
		activity.errorTip.setVisibility(View.INVISIBLE);
		activity.setSubmitEnabled(s.toString().trim().length() > 0
				&& activity.codeEdit.getText().toString().trim().length() > 0);
	}
}
