/*
 * Final step of password recovery: the user enters a new password twice and taps the success
 * button. A length outside 6 to 15 shows the inline hint, matching entries go to
 * RegisterAndLoginActivity, and mismatched entries hide the hint and show a toast.
 */
package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.widget.MyToast;

public class GetPassNextActivity extends BaseActivity implements View.OnClickListener{
	private Button btn_success;
	private TextView tv_passtoast;
	private EditText ed_relpass,ed_surepass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getpass_next_main);
		init();
	}
	
	private void init(){
		btn_success = (Button)findViewById(R.id.btn_success);
		tv_passtoast = (TextView)findViewById(R.id.tv_passtoast);
		
		ed_relpass = (EditText)findViewById(R.id.ed_relpass);
		ed_surepass = (EditText)findViewById(R.id.ed_surepass);
		
		btn_success.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_success:
			// Both fields are read as plain strings; nothing entered is passed to the next screen.
			String relpass = ed_relpass.getText().toString();
			String surepass = ed_surepass.getText().toString();
			// For example, "abc12" (length 5) or a 16-character password shows tv_passtoast, while
			// "abc123" passes the length check and goes on to the equality test.
			if((relpass.length()<6||relpass.length()>15)||(relpass.length()<6||relpass.length()>15)){
				tv_passtoast.setVisibility(View.VISIBLE);
			}else{
				// The comparison is case-sensitive and exact, so "Abc123" and "abc123" count as
				// different.
				if(relpass.equals(surepass)){
					tv_passtoast.setVisibility(View.GONE);
					Intent login = new Intent(GetPassNextActivity.this,RegisterAndLoginActivity.class);
					startActivity(login);
					overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
				}else{
					tv_passtoast.setVisibility(View.GONE);
					MyToast.show(GetPassNextActivity.this, "两次密码不一致，请重新输入");
				}
			}
			break;
		}
		
	}

}
