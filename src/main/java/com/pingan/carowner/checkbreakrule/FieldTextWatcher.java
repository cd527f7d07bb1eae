package com.pingan.carowner.checkbreakrule;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 车牌输入框的内容变化时，按已输入的部分筛选查询历史。
 */
class FieldTextWatcher implements TextWatcher {

	private final BreakRuleCheckActivity activity;
	private final EditText editView;

	FieldTextWatcher(BreakRuleCheckActivity activity, EditText editView) {
		this.activity = activity;
		this.editView = editView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.filterItems(editView.getText().toString().toUpperCase());
	}
}
