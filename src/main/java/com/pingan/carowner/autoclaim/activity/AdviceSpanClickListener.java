package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;

/**
 * 页面底部"联系工作人员"的电话号码，点击拨打。
 */
public class AdviceSpanClickListener extends PhoneCallSpan {

	public AdviceSpanClickListener(Activity activity) {
		super(activity);
	}
}
