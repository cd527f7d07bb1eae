/*
 * Shows the "my bill" screen with its title set. It creates a MyBaseAction and registers this
 * activity as its error, HTTP-error and unknown-error listener, but no request is sent from this
 * screen.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;

public class MyZhangdanActivity extends BaseUserActivity implements
		android.view.View.OnClickListener, UnknowErrorListener {
	private TextView tv_title;
	private MyBaseAction baseAction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_zhangdan_main);
		init();
		initAction();
	}
	private void init() {
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("我的账单");
	}
	private void initAction() {
		// The application context is passed, so the action does not keep a reference to this
		// activity.
		baseAction = new MyBaseAction(getApplicationContext());
		baseAction.setErrorCodeListener(this);
		baseAction.setHttpErrorListener(this);
		baseAction.setUnknowErrorListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
