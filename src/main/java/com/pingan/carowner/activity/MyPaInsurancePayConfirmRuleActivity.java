/*
 * Shows the motor vehicle insurance clause text, read from the static lastMessage field of
 * MyPaInsurancePayConfirmActivity, which must already hold the text when this screen is created.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pingan.carowner.R;

public class MyPaInsurancePayConfirmRuleActivity extends BaseUserActivity {

	private TextView titleView;
	private TextView ruleTextView;
	private String ruleText;

	void initViews() {
		ruleText = MyPaInsurancePayConfirmActivity.lastMessage;

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("机动车辆保险条款");

		ruleTextView = (TextView) findViewById(R.id.text_rule);
		// A null ruleText simply leaves the text view empty.
		ruleTextView.setText(ruleText);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_insurance_pay_confirm_rule);

		initViews();
	}

}
