package com.pingan.carowner.lib.share;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 微博编辑框：显示还可输入的字数（140 字）。
 */
class ContentTextWatcher implements TextWatcher {
	static final int MAX_LENGTH = 140;
	private final WeiboShareDetailActivity activity;

	ContentTextWatcher(WeiboShareDetailActivity activity) {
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
		if (activity.maxSizeView != null) {
			activity.maxSizeView.setText(String.valueOf(MAX_LENGTH - s.length()));
		}
	}
}
