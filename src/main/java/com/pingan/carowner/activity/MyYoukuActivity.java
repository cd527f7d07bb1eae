/*
 * Opens the "my oil depot" screen and requests the user's oil list through MyBaseAction as soon as
 * it is created. The activity registers itself for the list result and for error, HTTP-error and
 * unknown-error callbacks before the request. The result string is only written to the log.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;

public class MyYoukuActivity extends BaseUserActivity implements
		android.view.View.OnClickListener, MyBaseAction.OilListListener, UnknowErrorListener {
	private TextView tv_title;
	private MyBaseAction baseAction;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_youku_main);
		init();
		initAction();
		// The request is made after initAction, so the list result and any error reach this
		// activity's listeners.
		baseAction.doOilListListener();

	}

	private void initAction() {
		baseAction = new MyBaseAction(getApplicationContext());
		baseAction.setOilListListener(this);
		baseAction.setErrorCodeListener(this);
		baseAction.setHttpErrorListener(this);
		baseAction.setUnknowErrorListener(this);

	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的油库");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onOilListListener(String result) {
		// The returned list string is logged and not shown in the UI.
		Log.v("hahahaha", result);
	}
}
