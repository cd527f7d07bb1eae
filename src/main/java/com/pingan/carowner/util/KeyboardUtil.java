package com.pingan.carowner.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;

import com.pingan.carowner.lib.util.KeyboardBinder;
import com.pingan.carowner.lib.util.KeyboardHelper;

/**
 * 车牌号码、车架号、证件号的自定义键盘（旧用法），即 lib.util.KeyboardHelper；这些输入框不输省份简称，
 * 只用字母数字键盘。
 */
public class KeyboardUtil extends KeyboardHelper {

	public KeyboardUtil(Activity activity, Context context, KeyboardView keyboardView) {
		super(keyboardView, activity, context);
	}

	/** 选择键盘：这些输入框都用字母数字键盘 */
	public void setKeyboard(int type) {
		setMode(MODE_LETTER);
	}

	/** 触摸输入框时弹出自定义键盘并输入到它 */
	public void setKeyBorad2EditText(EditText editText) {
		KeyboardBinder.bind(this, editText);
		setEditText(editText);
	}

	public void setEdit(EditText editText) {
		setEditText(editText);
	}

	/** KeyboardHelper 在空的车牌输入框上换到省份键盘；这些输入框不输省份，保持字母数字键盘 */
	@Override
	public void setEditText(EditText editText) {
		super.setEditText(editText);
		setMode(MODE_LETTER);
	}

	/** 删空时同样不换到省份键盘 */
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		super.onKey(primaryCode, keyCodes);
		if (!isSystemKeyboard()) {
			setMode(MODE_LETTER);
		}
	}

	/** 系统支持不弹出软键盘而保留光标（EditText.setShowSoftInputOnFocus）时为 true */
	public boolean isCanshowCursor() {
		try {
			EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}
}
