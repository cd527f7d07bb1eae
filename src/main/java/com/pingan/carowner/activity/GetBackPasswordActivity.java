/*
 * First step of password recovery: it holds phone and verification code fields, and the next
 * button opens GetPassNextActivity with a left slide transition.
 */
package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pingan.carowner.R;

public class GetBackPasswordActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Both buttons are registered with this activity as their click listener.
	 */
	private Button btn_next, btn_get;
	private EditText ed_tel,ed_yanzhen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_pass_main);
		
		
		init();
	}
	
	
	private void init(){
		
		ed_tel = (EditText)findViewById(R.id.ed_tel);
		ed_yanzhen = (EditText)findViewById(R.id.ed_yanzhen);
		
		btn_get = (Button)findViewById(R.id.btn_get);
		btn_next = (Button)findViewById(R.id.btn_next);
		
		btn_get.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		// Moving on does not read either text field, so nothing entered here is passed to
		// GetPassNextActivity.
		switch(v.getId()){
		
		case R.id.btn_next:
			Intent next = new Intent(GetBackPasswordActivity.this,GetPassNextActivity.class);
			startActivity(next);
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			break;
		
		}
		
	}

}
