/*
 * Shows the logged-out landing screen with two entries. Tapping the login area opens
 * LoginActivity, records "native" in Constants.ToLogin_method and closes this screen. Tapping the
 * about area opens the about page and leaves this screen on the back stack.
 */
package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;

public class NoLoginActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private RelativeLayout login_wel;
	private LinearLayout lay_about;
	private boolean mislogin = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nologin_main);
		init();
	}

	private void init() {
		lay_about = (LinearLayout) findViewById(R.id.lay_about);
		login_wel = (RelativeLayout) findViewById(R.id.login_wel);
		lay_about.setOnClickListener(this);
		login_wel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_wel:
			Intent gologin = new Intent(this, LoginActivity.class);
			startActivity(gologin);
			// startActivity is asynchronous, so this static value is already set before
			// LoginActivity runs its onCreate on the main thread.
			Constants.ToLogin_method="native";
			// Finishing removes this screen, so pressing back from login does not return here.
			finish();
			break;
		case R.id.lay_about:
			// The about page opens without finishing this screen, so back returns here.
			Intent about = new Intent(this, Home_Me_AboutActivity.class);
			startActivity(about);
			break;
		}
	}
}
