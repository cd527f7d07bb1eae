/*
 * Opens the member-centre screen and requests page "7" of the member list for the stored user id.
 * CommonSetAction reports back through ErrorCodeListener. setRightData wraps the response string
 * in a message with what set to 1 and posts it to the Handler `my`. The handler parses the string
 * as JSON and toasts its "resultStr" field. The error callback does nothing.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.http.action.CommonSetAction;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.widget.MyToast;

import org.json.JSONObject;

public class MyhuiyuanActivity extends BaseActivity implements
		android.view.View.OnClickListener, ErrorCodeUtils.ErrorCodeListener {
	private TextView tv_title;
	private CommonSetAction action;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_huiyuan_main);
		init();
		String page = "7";
		// This activity is both the context and the listener for the response, so setRightData and
		// setErrorCode here receive the result.
		action = new CommonSetAction(this, this);
		// The URL is the list constant with the uid appended directly, followed by the page
		// parameter, so the constant must end just before the uid value.
		action.sendRequest(Constants.URL_GET_MEMBERTLIST
				+ Preferences.getInstance(this).getUid() + "&page=" + page, 1,
				true);
	}

	Handler my = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				try {
					// If the body is not JSON or "resultStr" is missing, a JSONException is thrown
					// and only printed, so no toast appears.
					JSONObject data_json = new JSONObject((String) msg.obj);
					String code = data_json.getString("resultStr");
					MyToast.show(MyhuiyuanActivity.this, code + "");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
	};

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("会员中心");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void setErrorCode(int state, Object data, int urlId, int connectionId) {

	}

	@Override
	public void setRightData(Object data, int urlId, int connectionId) {
		// The cast assumes the response is a String; any other type would throw a
		// ClassCastException here.
		String resp = new String((String) data);
		Log.v("hahahaha", resp);
		Message m = new Message();
		m.what = 1;
		m.obj = resp;
		// Posting to `my` moves the JSON parsing and the toast onto the main looper.
		my.sendMessage(m);
	}
}
