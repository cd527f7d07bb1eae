package com.pingan.carowner.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 登录页验证码输入：手动输入时不再自动填入短信验证码，手机号与验证码都已填写时才可提交。
 */
public class CodeTextWatcher implements TextWatcher {

	private final CommonRegisterAndLoginActivity activity;

	public CodeTextWatcher(CommonRegisterAndLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 用户自己输入了验证码，之后短信中抓到的验证码不再自动填入
		if (activity.codeEdit.hasFocus() && count > 0) {
			activity.manualCode = true;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.setSubmitEnabled(s.toString().trim().length() > 0
				&& activity.phoneEdit.getText().toString().trim().length() > 0);
	}
}
