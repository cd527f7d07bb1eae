package com.pingan.carowner.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 自助查勘聊天记录的触摸：收起输入法。
 */
public class ChatListTouchListener implements View.OnTouchListener {

	private final ClaimLossCertyChatAcitivty activity;

	public ChatListTouchListener(ClaimLossCertyChatAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 触摸聊天记录时收起输入法，不拦截列表滚动
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.inputEditText.getWindowToken(), 0);
		return false;
	}
}
