package com.pingan.carowner.oneacount.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 手机号输入变化：隐藏错误提示，手机号和验证码都填了才可以登录。
 */
class PhoneInputWatcher implements TextWatcher {

	private final LoginDialogActivity activity;

	PhoneInputWatcher(LoginDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.errorTip.setVisibility(View.INVISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.setLoginEnabled(s.toString().trim().length() > 0
				&& activity.codeInput.getText().toString().trim().length() > 0);
	}
}
