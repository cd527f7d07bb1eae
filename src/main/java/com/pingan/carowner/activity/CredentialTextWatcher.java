package com.pingan.carowner.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 救援信息页身份证号输入：随输入记下证件号。
 */
public class CredentialTextWatcher implements TextWatcher {

	private final ClaimCheckLossReliefCarNoActivity activity;

	public CredentialTextWatcher(ClaimCheckLossReliefCarNoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/** 身份证号末位的 x 按大写保存 */
	@Override
	public void afterTextChanged(Editable s) {
		activity.credentialNo = s.toString().trim().toUpperCase();
	}
}
