/*
 * Activity that shows the abnormal-explanation layout and sets the shared title view in that
 * layout to the appeal string resource.
 */
package com.pingan.carowner.addcar.utils;

import android.os.Bundle;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;

/**
 * 异常说明页
 *
 */
public class AbnormalExplain extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_abnormal_explain);
		
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(R.string.s_appeal);
	}
}
