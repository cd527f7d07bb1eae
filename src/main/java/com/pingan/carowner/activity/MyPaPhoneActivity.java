/*
 * Shows the phone number passed in the "phonenum" extra under a fixed title, and attaches an
 * invite click handler that receives this activity.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.pingan.carowner.R;

public class MyPaPhoneActivity extends BaseUserActivity{
	Context context;
	private TextView phoneView ,titleView , inviteView;
	private String phoneNum = "";
	
	
	private void initViews( ){
		titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText("我的手机");
		phoneView = (TextView)findViewById(R.id.tv_phone);
		phoneView.setText("您的手机号:"+phoneNum);
		inviteView = (TextView)findViewById(R.id.tv_invite);
		inviteView.setOnClickListener(new InviteClickListener(this ));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myphone_activity_main);
		
		context = this;
		// Must be read before initViews, which copies phoneNum into the label once; later changes
		// to the field are not shown.
		phoneNum = getIntent( ).getStringExtra("phonenum");
		
		initViews( );
	}
	
}
