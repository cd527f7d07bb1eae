/*
 * Lets the user enter and save a service-manager code, which is sent to the server together with
 * the stored user id. A click on the right title button hides the error tip and calls initData,
 * which shows progress and posts the request. setRightData receives the reply and hands it to the
 * handler as a Message whose what is the connection id, so the reply is processed on the main
 * thread. On resultCode "1" the code is written to the local database and returned to the caller
 * with result 103 before the screen closes.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.CommonSetAction;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.widget.MyToast;

import java.util.HashMap;

/**
 * 设置服务经理
 */
public class Home_Me_SetServicemanActivity extends BaseUserActivity implements
		View.OnClickListener, ErrorCodeUtils.ErrorCodeListener {
	private TextView tv_title;
	private Context context;
	private CommonSetAction action;
	/**
	 * 服务经理代码
	 */
	private EditText serviceman_edt;
	/**
	 * 错误提示
	 */
	private TextView service_error_tip;
	private LinearLayout ll_serviceman;
	/**
	 * 右边按钮
	 */
	private TextView tv_right;
	private String contents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_serviceman_layout);
		context = this;
		AsyncHttpClient client = new AsyncHttpClient();
		// The activity is passed as both context and listener, and it is registered below for
		// error-code, HTTP and unknown errors; this screen creates its own AsyncHttpClient for the
		// action.
		action = new CommonSetAction(context, this, client);
		// 绑定请求监听器
		action.setErrorCodeListener(this);
		action.setHttpErrorListener(this);
		action.setUnknowErrorListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.s_serviceman));
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = tv_right.getLayoutParams();
		// The right button is sized to a 20 dp square; DeviceInfoUtil converts that to pixels for
		// the layout params.
		params.width = DeviceInfoUtil.dip2px(context, 20);
		params.height = DeviceInfoUtil.dip2px(context, 20);
		tv_right.setLayoutParams(params);
		tv_right.setOnClickListener(this);
		ll_serviceman = (LinearLayout) findViewById(R.id.ll_serviceman);
		serviceman_edt = (EditText) findViewById(R.id.serviceman_edt);
		// Prefills the current code from the caller's "sno" extra; when the extra is absent,
		// getStringExtra returns null and the field starts empty.
		String sno = getIntent().getStringExtra("sno");
		serviceman_edt.setText(sno);
		service_error_tip = (TextView) findViewById(R.id.service_error_tip);

	}

	/**
	 * 网络请求,通过请求返回的结果判断设置是否成功
	 */
	private void initData() {
		showProgress("提交中,请稍后...");
		HashMap<String, String> source = new HashMap<String, String>();
		String uid = Preferences.getInstance(context).getUid();
		source.put("aopsID", uid);
		source.put("sno", serviceman_edt.getText().toString().trim());
		action.sendPostRequest(Constants.URL_Serviceman, source, ActionConstants.CID_set_serviceman, false);
	}

	/**
	 * handler 处理消息
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			/* 请求成功后的处理 */
			case ActionConstants.CID_set_serviceman:
				dismissProgress();
				// resultCode is pulled from the raw JSON string in msg.obj; only the exact string
				// "1" counts as success, and anything else shows the failure toast.
				String mTvate = StringTools.getJson2Str((String) msg.obj,
						"resultCode");
				// 请求成功后,给出提示用户是否设置成功
				if (mTvate.equals("1")) {
					Intent iData = new Intent(context,
							Home_Me_AccountSet.class);
					String uid = Preferences.getInstance(context).getUid();
					// The code is read again from the field when the reply arrives rather than
					// taken from the request. It is saved under column "sno" for this uid and
					// returned to Home_Me_AccountSet through the result intent with code 103.
					String serviceCode = serviceman_edt.getText().toString()
							.trim();
					DBManager.update(uid, "sno", serviceCode);
					iData.putExtra("sno", serviceCode);
					setResult(103, iData);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_right_out);
					MyToast.show(context, "设置成功");
					finish();
				} else {
					MyToast.show(context, "设置失败,请稍后再试...");
				}
				break;

			// 关闭当前页面
			case 2:
				finish();
				break;
			}
		};
	};

	/**
	 * OnClickListener监听器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 保存服务经理代码
		case R.id.tv_right:
			contents = serviceman_edt.getText().toString().trim();
			service_error_tip.setVisibility(View.GONE);
			initData();
			break;
		default:
			break;
		}
	}

	@Override
	public void setRightData(Object object, int urlId, int connectionId) {
		Message msg = new Message();
		// Using the connection id as msg.what lets the single handler tell request types apart.
		msg.what = connectionId;
		msg.obj = object;
		handler.sendMessage(msg);
	}

	@Override
	public void setErrorCode(int errorCode, Object object, int connectionId,
			int paramsId) {
	}

}
