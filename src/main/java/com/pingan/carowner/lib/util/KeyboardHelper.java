package com.pingan.carowner.lib.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pingan.carowner.util.Tools;

/**
 * 车牌/车架号输入用的自定义键盘：省份简称与字母数字两种键盘（res/xml/keyboard_province、keyboard_letter），
 * 输入进当前绑定的输入框；车牌第一位输完后换到字母数字键盘。没有键盘布局时改用系统键盘。
 */
public class KeyboardHelper implements KeyboardView.OnKeyboardActionListener {
	public static final int MODE_PROVINCE = 0;
	public static final int MODE_LETTER = 1;

	private final KeyboardView keyboardView;
	private final Activity activity;
	private final Keyboard provinceKeyboard;
	private final Keyboard letterKeyboard;
	private EditText editText;
	private int mode = MODE_LETTER;

	public KeyboardHelper(KeyboardView keyboardView, Activity activity, Context context) {
		this.keyboardView = keyboardView;
		this.activity = activity;
		this.provinceKeyboard = loadKeyboard(context, "keyboard_province");
		this.letterKeyboard = loadKeyboard(context, "keyboard_letter");
		if (keyboardView != null) {
			keyboardView.setEnabled(true);
			keyboardView.setPreviewEnabled(false);
			keyboardView.setOnKeyboardActionListener(this);
		}
	}

	private static Keyboard loadKeyboard(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "xml", context.getPackageName());
		return id == 0 ? null : new Keyboard(context, id);
	}

	/** 没有自定义键盘布局时用系统键盘 */
	public boolean isSystemKeyboard() {
		return keyboardView == null || provinceKeyboard == null || letterKeyboard == null;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
		// 车牌输入框为空时先输省份简称
		if (!isSystemKeyboard()) {
			setMode(editText.getText().length() == 0 && isPlateField(editText) ? MODE_PROVINCE : MODE_LETTER);
		}
	}

	public void attach(EditText editText) {
		setEditText(editText);
	}

	public void attachEditText(EditText editText) {
		setEditText(editText);
	}

	public void bindEditText(EditText editText) {
		KeyboardBinder.bind(this, editText);
	}

	private static boolean isPlateField(EditText editText) {
		return editText.getTag() == null || !"number".equals(editText.getTag());
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (!isSystemKeyboard()) {
			keyboardView.setKeyboard(mode == MODE_PROVINCE ? provinceKeyboard : letterKeyboard);
		}
	}

	public boolean isShowing() {
		if (isSystemKeyboard()) {
			return false;
		}
		return keyboardView.getVisibility() == View.VISIBLE;
	}

	public void show() {
		if (editText == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isSystemKeyboard()) {
			editText.requestFocus();
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			return;
		}
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		setMode(mode);
		keyboardView.setVisibility(View.VISIBLE);
	}

	public void showKeyboard() {
		show();
	}

	public void hide() {
		if (isSystemKeyboard()) {
			if (editText != null) {
				Tools.hideKeyboard(activity, editText);
			}
			return;
		}
		keyboardView.setVisibility(View.GONE);
	}

	public void hideKeyboard() {
		hide();
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		if (editText == null) {
			return;
		}
		Editable editable = editText.getText();
		int start = editText.getSelectionStart();
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			if (editable.length() > 0 && start > 0) {
				editable.delete(start - 1, start);
			}
			if (editable.length() == 0 && isPlateField(editText)) {
				setMode(MODE_PROVINCE);
			}
		} else if (primaryCode == Keyboard.KEYCODE_CANCEL || primaryCode == Keyboard.KEYCODE_DONE) {
			hide();
		} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE || primaryCode == Keyboard.KEYCODE_SHIFT) {
			setMode(mode == MODE_PROVINCE ? MODE_LETTER : MODE_PROVINCE);
		} else {
			editable.insert(Math.max(start, 0), Character.toString((char) primaryCode));
			if (mode == MODE_PROVINCE) {
				setMode(MODE_LETTER);
			}
		}
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
		if (editText != null) {
			editText.getText().insert(Math.max(editText.getSelectionStart(), 0), text);
		}
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
		hide();
	}

	@Override
	public void swipeUp() {
	}
}
