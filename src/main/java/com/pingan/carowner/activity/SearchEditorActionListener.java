package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 城市搜索框的输入法按键。
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {

	private final Activity activity;

	public SearchEditorActionListener(ChooseCityActivity activity) {
		this.activity = activity;
	}

	public SearchEditorActionListener(ChooseCityActivityForPromotion activity) {
		this.activity = activity;
	}

	/** 输入法的“搜索/完成”：结果已随输入显示，只收起输入法 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			return true;
		}
		return false;
	}
}
