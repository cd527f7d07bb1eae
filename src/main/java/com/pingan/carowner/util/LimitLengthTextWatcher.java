package com.pingan.carowner.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * 限制输入长度：超过 maxLength 时截掉多出的字并在提示控件上显示“最多输入N位”，
 * 输入变化时隐藏提示并转给 OnTextChangedListener。
 */
public class LimitLengthTextWatcher implements TextWatcher {

	/**
	 * 输入内容变化
	 */
	public interface OnTextChangedListener {
		void onTextChanged(CharSequence s, int start, int before, int count);
	}

	private final int maxLength;
	private final TextView tipView;
	private OnTextChangedListener listener;

	public LimitLengthTextWatcher(int maxLength, TextView tipView) {
		this.maxLength = maxLength;
		this.tipView = tipView;
	}

	public LimitLengthTextWatcher setOnTextChangedListener(OnTextChangedListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (tipView != null) {
			tipView.setVisibility(View.INVISIBLE);
		}
		if (listener != null) {
			listener.onTextChanged(s, start, before, count);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLength) {
			s.delete(maxLength, s.length());
			if (tipView != null) {
				tipView.setText("最多输入" + maxLength + "位");
				tipView.setVisibility(View.VISIBLE);
			}
		}
	}
}
