/*
 * Shows the vehicle insurance terms, taking the text from the static lastMessage field of
 * MyPaInsurancePayConfirmActivity. That field has to be set before this screen opens.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pingan.carowner.R;

/**
 * 投保协议
 */
public class MyInsurancePayConfirmRuleActivity extends BaseUserActivity{

	private String rules;
	private TextView tv_title;//标题栏标题
	private TextView text_rule;//投保协议内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_insurance_pay_confirm_rule);
		initView();
	}

	/**
	 * 初始化
	 */
	void initView(){
		// Read once when the view is built; later changes to lastMessage do not update this
		// screen.
		rules = MyPaInsurancePayConfirmActivity.lastMessage;
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("机动车辆保险条款");
		text_rule = (TextView)findViewById(R.id.text_rule);
		text_rule.setText(rules);
	}

}
