/*
 * Lets the user change their password. The save button checks the old, new and confirmation fields
 * in a fixed order, and only when every check passes does dealData encrypt both passwords and post
 * them. The reply comes back through setRightData, which passes it to the main-thread handler
 * keyed by connection id. On success the handler reports the time since the click, closes the
 * screen and dismisses the progress dialog. When the new-password field loses focus, the same rule
 * check runs early so the tip appears before saving.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.CommonSetAction;
import com.pingan.carowner.util.Des3;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.RegexVerify;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.widget.MyToast;

import java.util.HashMap;

/**
 * 修改密码界面
 */
public class Home_Me_ModifyPWDActivity extends BaseUserActivity implements ErrorCodeUtils.ErrorCodeListener {
	private EditText pwd_edt, pwd_n_edt, pwd_qr_edt;
	private TextView pwd_modify_tips;
	private Button save_btn;
	/**
	 * pwd_str is refreshed from the old-password field on every save click.
	 */
	private String pwd_str, startStr, endStr;
	CommonSetAction action;
	private Context context;
	private TextView tv_title;
	/**
	 * start_time is set when validation passes, and end_time when the server confirms success;
	 * their difference is what gets reported.
	 */
	private long start_time, end_time;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_modifypwd_layout);
		context=this;
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.s_set_pwd));
		pwd_modify_tips = (TextView) findViewById(R.id.pwd_modify_tips);

		save_btn = (Button) findViewById(R.id.save_btn);
		pwd_edt = (EditText) findViewById(R.id.pwd_w_edt);

		pwd_n_edt = (EditText) findViewById(R.id.pwd_n_edt);
		pwd_qr_edt = (EditText) findViewById(R.id.pwd_qr_edt);

		// This runs before action is created further down, but the click listener reads action
		// only when clicked, after onCreate has finished.
		initAction(this);
		pwd_n_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The check runs only when focus leaves the field, not while typing.
				if (!hasFocus) {
					String password = pwd_n_edt.getText().toString();
					String errorStr = RegexVerify.checkUserPwd(password);
					if ("".equals(errorStr)) {
						pwd_modify_tips.setVisibility(View.INVISIBLE);
					} else {
						pwd_modify_tips.setVisibility(View.VISIBLE);
						pwd_modify_tips.setText("新"+errorStr);
						// The Chinese-character check runs only after the rule check has already
						// failed, and if it finds one it replaces the "新"-prefixed message with
						// error_pwd_set.
						if (!isChinese(password)){
							pwd_modify_tips.setVisibility(View.VISIBLE);
							pwd_modify_tips.setText(R.string.error_pwd_set);
						}
					}
				}
			}
		});
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		action = new CommonSetAction(this, this, asyncHttpClient);
		action.setErrorCodeListener(this);
		action.setHttpErrorListener(this);
		action.setUnknowErrorListener(this);

	}

	/**
	 * 保存按钮：校验输入后提交
	 **/
	private void initAction(final Context context) {
		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String n_pwd;
				pwd_str = pwd_edt.getText().toString();
				n_pwd = pwd_n_edt.getText().toString();
				String qr_pwd = pwd_qr_edt.getText().toString();
				String errorStr = RegexVerify.checkUserPwd(n_pwd);
				// The first failing check wins and shows its message. For example, an old password
				// of "12345" shows "密码至少六位" whatever the new fields hold, and a mismatched
				// confirmation is reported only after every rule on the new password passes.
				if (pwd_str.equals("")) {
					pwd_modify_tips.setVisibility(View.VISIBLE);
					pwd_modify_tips.setText("原密码不能为空");
				}else if (pwd_str.length()<6) {
					pwd_modify_tips.setVisibility(View.VISIBLE);
					pwd_modify_tips.setText("密码至少六位");
				} else if (n_pwd.equals("")) {
					pwd_modify_tips.setVisibility(View.VISIBLE);
					pwd_modify_tips.setText("新密码不能为空");
				}else if (n_pwd.length()<6) {
					pwd_modify_tips.setVisibility(View.VISIBLE);
					pwd_modify_tips.setText("新密码至少六位");
				}else if (!"".equals(errorStr)) {
					pwd_modify_tips.setVisibility(View.VISIBLE);
					pwd_modify_tips.setText("新"+errorStr);
				} else if (!isChinese(n_pwd)) {
					pwd_modify_tips.setVisibility(View.VISIBLE);
					pwd_modify_tips.setText(R.string.error_pwd_set);
				}else if (!n_pwd.equals(qr_pwd)) {
					pwd_modify_tips.setVisibility(View.VISIBLE);
					pwd_modify_tips.setText("新密码不一致");
				} else {
					pwd_modify_tips.setVisibility(View.INVISIBLE);
					// The clock starts here, not when the request is sent, so the reported time
					// includes encryption and the round trip.
					start_time = System.currentTimeMillis();
					dealData();
				}
			}
		});

	}
	// 不含中文字符时返回 true
	public boolean isChinese(String pass){
		boolean bl = true;
		// Each piece of the split is tested on its own, and the loop stops at the first match. An
		// empty password gives a single empty piece, so the result stays true.
		String[] chars = pass.split("");
		for (String ch:chars){
			if (RegexVerify.CheckChinese(ch)){
				bl=false;
				break;
			}
		}
		return bl;
	}

	/**
	 * The key comes from the phone number stored for the current uid, and the request is sent only
	 * when that number has exactly 11 characters.
	 */
	private void dealData() {
		showProgress("提交数据,请稍等...");
		String uid = Preferences.getInstance(this).getUid();
		HashMap<String, String> map = new HashMap<String, String>();
		String userName= DBManager.queryPhoneNum(uid);
		try {
			if (userName.length()==11){
				// An 11-character number loses its first 3 characters, leaving 8. Repeating them
				// three times builds a 24-character key, which both encode calls use.
				String key=userName.substring(3);
				Des3.getIntence().setSecreKey(key+key+key);
				String old_pwd=Des3.getIntence().encode(pwd_edt.getText().toString());
				String new_pwd=Des3.getIntence().encode(pwd_n_edt.getText().toString());
				map.put("aopsID", uid);
				map.put("oldPassword", old_pwd);
				map.put("newPassword", new_pwd);
				action.sendPostRequest(Constants.URL_Update_Pwd, map, ActionConstants.CID_change_pwd, false);
			}
		}catch (Exception e){
			e.printStackTrace();
			dismissProgress();
			MyToast.show(context, "密码修改失败,请稍后重试");
		}
	}

	@Override
	public void setErrorCode(int state, Object data, int urlId, int connectionId) {

	}

	@Override
	public void setRightData(Object data, int urlId, int connectionId) {
		// Listener callbacks are not assumed to be on the UI thread, so the data goes through the
		// handler. The connection id becomes msg.what so the handler can pick the case.
		Message msg = new Message();
		msg.what = connectionId;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	/**
	 * Created as a field of the activity, so it is bound to the main looper, and the toasts,
	 * finish and dismissProgress inside it run on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			HashMap<String, Object> map;
			switch (msg.what) {
				case ActionConstants.CID_change_pwd:
					// A resultCode of "1" counts as success. Any other value skips to the dismiss
					// below, leaving the user on the screen with no message.
					if (StringTools.getJson2Str((String) msg.obj, "resultCode").equals("1")) {
						MyToast.show(context, "密码修改成功");
						map = new HashMap<String, Object>();
						end_time = System.currentTimeMillis();
						// For example, a start_time of 1000 and an end_time of 1800 report "800"
						// milliseconds.
						map.put("time", (end_time - start_time) + "");
						TalkingdataCommon.addTalkData(context, "eChangePwdSuccess", "成功修改密码", map);
						finish();
						overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
					}
					dismissProgress();
					break;


				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
}
