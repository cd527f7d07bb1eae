/*
 * Opens the "my violations" screen and immediately requests the user's violation records through
 * MyBaseAction. The activity registers itself for the result and for error, HTTP-error and
 * unknown-error callbacks before the request. It logs the returned string and posts it to the
 * Handler `my` as a message with what set to 1.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;

public class MyWeizhangActivity extends BaseUserActivity implements
		android.view.View.OnClickListener, MyBaseAction.BreakruleListener,
		UnknowErrorListener {
	private TextView tv_title;
	private MyBaseAction baseAction;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_weizhang_main);
		init();
		initAction();
		// This must run after initAction, so that the result callback already points at this
		// activity.
		baseAction.doBreakruleListener();
	}

	/**
	 * Created during field initialisation on the main thread, so handled messages run on the main
	 * looper whichever thread posts them.
	 */
	Handler my = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {

			}
		};
	};

	private void initAction() {
		// The application context is used, so the action does not hold this activity's context.
		baseAction = new MyBaseAction(getApplicationContext());
		baseAction.setBreakruleListener(this);
		baseAction.setErrorCodeListener(this);
		baseAction.setHttpErrorListener(this);
		baseAction.setUnknowErrorListener(this);

	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的违章");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onBreakruleListener(String result) {
		Log.v("hahahaha", result);
		// Tag 1 marks a violation result, and obj carries the raw result string for handleMessage.
		Message m = new Message();
		m.what = 1;
		m.obj = result;
		my.sendMessage(m);
	}

}
