package com.pingan.carowner.oneacount.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 验证码输入变化：隐藏错误提示和“收不到验证码”，手机号和验证码都填了才可以登录。
 */
class CodeInputWatcher implements TextWatcher {

	private final LoginDialogActivity activity;

	CodeInputWatcher(LoginDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.errorTip.setVisibility(View.INVISIBLE);
		if (s.length() > 0) {
			activity.unReceivedView.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.setLoginEnabled(s.toString().trim().length() > 0
				&& activity.phoneInput.getText().toString().trim().length() > 0);
	}
}
