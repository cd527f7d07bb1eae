package com.pingan.carowner.lib.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 建立页面的自定义键盘，并把输入框接上：点输入框时用该键盘输入。
 */
public class KeyboardBinder {

	public static KeyboardHelper create(KeyboardView keyboardView, Activity activity, Context context) {
		return new KeyboardHelper(keyboardView, activity, context);
	}

	public static KeyboardHelper createKeyboard(KeyboardView keyboardView, Activity activity, Context context) {
		return create(keyboardView, activity, context);
	}

	public static void bind(final KeyboardHelper helper, final EditText editText) {
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					helper.setEditText(editText);
					helper.show();
				}
				return false;
			}
		});
	}

	public static void bindEditText(KeyboardHelper helper, EditText editText) {
		bind(helper, editText);
	}
}
