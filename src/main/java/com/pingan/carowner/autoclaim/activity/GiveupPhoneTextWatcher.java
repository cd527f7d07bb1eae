package com.pingan.carowner.autoclaim.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 修改手机号: 验证码发到修改后的号码，提交时也用它。
 */
public class GiveupPhoneTextWatcher implements TextWatcher {

	private final ClaimGiveupVerifyActivity activity;

	public GiveupPhoneTextWatcher(ClaimGiveupVerifyActivity activity) {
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
		activity.phone = s.toString().trim();
	}
}
