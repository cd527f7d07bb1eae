/*
 * Shows the appeal explanation screen: it loads its layout and sets the shared title bar text to
 * the appeal string resource.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pingan.carowner.R;

public class AbnormalExplain extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_abnormal_explain);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.s_appeal);
	}
}
