/*
 * Second registration step, where the user sets a password for the phone number in the launching
 * intent, or resets it after a forgotten password. onCreate reads the intent extras, wires the two
 * password fields and builds a RegisterOLoginAction whose callbacks all come back to this
 * activity. The submit click validates both fields, encrypts the password with a key derived from
 * the phone number and sends either a set or a reset request. The callbacks then save login state,
 * report the elapsed time since the click to TalkingData, and move on to the car, login or main
 * screens.
 */
package com.pingan.carowner.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.ProgressInterface;
import com.pingan.carowner.http.action.RegisterOLoginAction;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.Des3;
import com.pingan.carowner.util.LimitLengthTextWatcher;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.RegexVerify;
import com.pingan.carowner.widget.MyToast;
import com.pingan.paframe.util.log.PALog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description 注册第二步。
 */
public class RegisterStep2 extends BaseUserActivity implements
		RegisterOLoginAction.SetPasswordListener, UnknowErrorListener, ProgressInterface,
		RegisterOLoginAction.GetDynamicCodeListener, RegisterOLoginAction.ValidateCustomerListener,
		LimitLengthTextWatcher.OnTextChangedListener {

	private EditText et_pwd, et_pwd2;
	private TextView tv_titile;
	private TextView error_tip;
	private Button submit;
	private RegisterOLoginAction registerAction;
	private boolean isForgetPwd;
	private String phoneNum;
	private ProgressDialog progressDialog;
	/**
	 * Intent extra keys: PHONENUM and ISForgetPwd are read in onCreate, and TEMP_UID is read when
	 * a reset request is sent.
	 */
	public static String PHONENUM = "phoneNum";
	public static String ISForgetPwd = "isForgetPwd";
	public static String TEMP_UID = "temp_uid";
	/**
	 * Taken from the launching intent and sent with either request; onGetDynamicCodeListener
	 * replaces it with the response's access_token when resultCode is not "0".
	 */
	private String access_token;
	private String carNum;
	private String frame;
	private String engine; // 发动机号
	private String loginFrom;

	/**
	 * what 1 shows the reset-password error toast only when arg1 is CID_RESET_PWD; any other what
	 * closes the progress dialog and shows an unknown-error toast. sendSuccessMsg is what posts
	 * the what 1 messages.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:
				if (msg.arg1 == ActionConstants.CID_RESET_PWD) {
					MyToast.showCenterToast(RegisterStep2.this, "重置密码错误");
				}
				break;
			default:
				dismissProgress();
				MyToast.showCenterToast(RegisterStep2.this, "未知错误");
				break;
			}
		};
	};
	/**
	 * start_time is stamped when a valid submit begins and end_time when a callback arrives; their
	 * difference in milliseconds goes to TalkingData as "time".
	 */
	private long end_time;
	private long start_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_registerstep2);
		carNum = getIntent().getStringExtra("carnum");
		frame = getIntent().getStringExtra("chejiaNo");
		engine = getIntent().getStringExtra("fadongjiNo");
		isForgetPwd = getIntent().getBooleanExtra(ISForgetPwd, false);
		phoneNum = getIntent().getStringExtra(PHONENUM);
		loginFrom = getIntent().getStringExtra("loginFrom");
		access_token = getIntent().getStringExtra("access_token");
		submit = (Button) findViewById(R.id.submit);
		tv_titile = (TextView) findViewById(R.id.tv_title);
		tv_titile.setText("设置密码");
		error_tip = (TextView) findViewById(R.id.error_tip);
		error_tip.setVisibility(View.INVISIBLE);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		// On losing focus, a non-empty checkUserPwd result is shown, then replaced by
		// error_pwd_set when the text holds a character CheckChinese accepts (isChinese returns
		// false); an empty result hides the tip.
		et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String password = et_pwd.getText().toString();
					String errorStr = RegexVerify.checkUserPwd(password);
					if ("".equals(errorStr)) {
						error_tip.setVisibility(View.INVISIBLE);
					} else {
						error_tip.setVisibility(View.VISIBLE);
						error_tip.setText(errorStr);
						if (!isChinese(password)) {
							error_tip.setVisibility(View.VISIBLE);
							error_tip.setText(R.string.error_pwd_set);
						}
					}
				}
			}
		});
		// Both fields share error_tip and report each change through onTextChanged; 15 matches the
		// upper length bound that varify enforces.
		et_pwd.addTextChangedListener(new LimitLengthTextWatcher(15,error_tip)
				.setOnTextChangedListener(this));
		et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
		et_pwd2.addTextChangedListener(new LimitLengthTextWatcher(15,error_tip)
				.setOnTextChangedListener(this));
		// initAction may run before buildAction because the click listener reads registerAction
		// only when tapped.
		initAction();
		initShowType();
		buildAction();
	}

	private void buildAction() {
		registerAction = new RegisterOLoginAction(this);
		registerAction.setSetPasswordListener(this);
		registerAction.setDynamicCodeListener(this);
		registerAction.setValidateCustomerListener(this);
		registerAction.setErrorCodeListener(this);
		registerAction.setHttpErrorListener(this);
		registerAction.setUnknowErrorListener(this);
	}

	private void initShowType() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		if (isForgetPwd)
			tv_title.setText(R.string.getBack_pwd_tip);
		else
			tv_title.setText(R.string.s_regist);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void initAction() {
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pwd = et_pwd.getText().toString();
				String errorStr = RegexVerify.checkUserPwd(pwd);
				// Both checks must pass: first the checkUserPwd rule, then varify, which also
				// checks the confirmation field and sets its own error text.
				if ("".equals(errorStr)) {// 通过正则表达式校验
					if (varify(pwd)) {
						error_tip.setVisibility(View.INVISIBLE);
						showProgress();
						start_time = System.currentTimeMillis();
						if (isForgetPwd) {
							// A reset is sent for the uid from the TEMP_UID extra, while a new
							// password below is sent for the phone number.
							String uid = getIntent().getStringExtra(TEMP_UID);
							LogUtil.v("aaa", "忘记密码" + access_token);
							// The Des3 key is set before each encode: for an 11-character phoneNum
							// the first 3 characters are dropped and the other 8 repeated three
							// times, so "12345678901" gives "45678901" three times, 24 characters.
							// For any other length no request is sent and the progress dialog
							// stays shown; a null phoneNum throws inside the try and is only
							// printed.
							try{
								if (phoneNum.length() == 11) {
									String keyHead = phoneNum.substring(3);
									Des3.getIntence().setSecreKey(keyHead + keyHead + keyHead);
									pwd = Des3.getIntence().encode(pwd);
									registerAction.doResetPassword(uid, pwd, access_token);
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						} else {
							try{
								if (phoneNum.length() == 11) {
									String keyHead = phoneNum.substring(3);
									Des3.getIntence().setSecreKey(keyHead + keyHead + keyHead);
									pwd = Des3.getIntence().encode(pwd);
									registerAction.doSetPassword(RegisterStep2.this,
											phoneNum, pwd, access_token);
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				} else {
					error_tip.setVisibility(View.VISIBLE);
					error_tip.setText(errorStr);
				}
			}
		});
	}

	/**
	 * 判断是否不含中文字符
	 */
	public boolean isChinese(String pass) {
		String[] chars = pass.split("");
		boolean flag = true;
		for (String c : chars) {
			if (RegexVerify.CheckChinese(c)) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * 验证密码是否符合安全规则
	 */
	private boolean varify(String string) {
		boolean vary = false;
		if (TextUtils.isEmpty(string)) {
			vary = false;
		} else {
			vary = true;
		}
		PALog.v("fan", ">>" + vary);
		if (vary) {
			String[] chars = string.split("");
			boolean flag = true;
			for (String c : chars) {
				if (RegexVerify.CheckChinese(c)) {
					flag = false;
					break;
				}
			}
			if (!flag) {
				error_tip.setVisibility(View.VISIBLE);
				error_tip.setText(R.string.error_pwd_set);
				return false;
			}
			if (string.length() < 6 || string.length() > 15) {
				error_tip.setVisibility(View.VISIBLE);
				error_tip.setText(R.string.error_pwd_set);
				return false;
			}
			String repetPwd = et_pwd2.getText().toString();
			boolean varyRepet = false;
			if (TextUtils.isEmpty(repetPwd)) {
				varyRepet = false;
			} else {
				varyRepet = true;
			}
			if (!varyRepet) {
				error_tip.setVisibility(View.VISIBLE);
				error_tip.setText(R.string.error_pwd_repet_empty);
				return false;
			}

			if (!string.equals(repetPwd)) {
				error_tip.setVisibility(View.VISIBLE);
				error_tip.setText(R.string.error_pwd_repet);
				return false;
			}
			error_tip.setVisibility(View.INVISIBLE);
			return true;
		} else {
			error_tip.setVisibility(View.VISIBLE);
			error_tip.setText(R.string.error_pwd_empty);
			return false;
		}
	}

	/**
	 * 设置密码或重置密码成功后回调
	 */
	@Override
	public void onSetPasswordListenerListener(String resultCode, String uid,
			String token, String pionts, String tcs_token) {
		// 登录成功
		PreferenceManager.getDefaultSharedPreferences(RegisterStep2.this)
				.edit().putBoolean(Constants.LOGIN, true)
				.commit();
		// 登录成功保存UID
		Preferences.getInstance(getApplicationContext()).setUid(uid);
		// The uid is stored before the car branch below because addCar reads it back from
		// Preferences as aopsID.
		Preferences.getInstance(getApplicationContext()).setToken(token);
		ServiceUtil.setDriverWayUid(getApplicationContext(), uid);
		// 登录成功后保存用户名字
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		preferences.edit()
				.putString(com.pingan.carowner.common.Constants.LASTLOGIN_NAME,
						phoneNum).commit();
		
		/*
		 * talkingData埋码
		 */
		HashMap<String, Object> timeMap = new HashMap<String, Object>();
		end_time = System.currentTimeMillis();
		timeMap.put("time", "" + (end_time - start_time));
		TalkingdataCommon.addTalkData(RegisterStep2.this, "eRegistSetPwd",
				"注册设置密码", timeMap);

		DataPolicy.bindDriverwayUser(RegisterStep2.this);
		// A carnum extra is formatted as "京A12345" to "京A-12345" (dash after the first two
		// characters, then upper-cased) and sent to addCar with empty frame and engine numbers;
		// without it the user goes straight to the main screen with the points value.
		if (carNum != null) {
			carNum = carNum.subSequence(0, 2) + "-" + carNum.substring(2);
			carNum = carNum.toUpperCase();
			String aopsID = Preferences.getInstance(getApplicationContext())
					.getUid();
			RequestParams params = new RequestParams();
			params.add("aopsID", aopsID);
			params.add("carNo", carNum);
			params.add("frameNo", "");
			params.add("engineNo", "");
			registerAction.addCar(params);
		} else {
			goMe(pionts);
		}

	}

	/**
	 * goAddCar and goAddFrameAndEngine both close the progress dialog, mark the user logged in and
	 * pass the formatted carNum with from "RegisterStep2" to the next screen before finishing this
	 * one.
	 */
	public void goAddCar() {
		dismissProgress();
		System.out.println("添加车");
		Preferences.getInstance(getApplicationContext()).setLogin(true);
		Intent intent = new Intent(RegisterStep2.this, AboutCarActivity.class);
		intent.putExtra("carNo", carNum);
		intent.putExtra("from", "RegisterStep2");
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	public void goAddFrameAndEngine() {
		dismissProgress();
		System.out.println("添加车辆信息");
		Preferences.getInstance(getApplicationContext()).setLogin(true);
		Intent intent = new Intent(RegisterStep2.this, AddCarMsgActivity.class);
		intent.putExtra("carNo", carNum);
		intent.putExtra("from", "RegisterStep2");
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and removes the
	 * activities above it; the points value from the password callback travels along.
	 */
	public void goMe(String pionts) {
		dismissProgress();
		Preferences.getInstance(getApplicationContext()).setLogin(true);
		Intent intent = new Intent(RegisterStep2.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("pionts", pionts);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/**
	 * 发送验证码后回调
	 */
	@Override
	public void onGetDynamicCodeListener(String result) {
		dismissProgress();
		try {
			// A resultCode of "0" posts the CID_RESET_PWD message and returns before analytics or
			// navigation. Any other value, or JSON that fails to parse, falls through, and
			// access_token is replaced only when parsing succeeded.
			JSONObject json = new JSONObject(result);
			if (json.optString("resultCode").equals("0")) {
				sendSuccessMsg(ActionConstants.CID_RESET_PWD);
				return;
			} else {
				access_token = json.optString("access_token");
			}
		} catch (Exception e) {
		}

		/*
		 * talkingData埋码
		 */
		HashMap<String, Object> timeMap = new HashMap<String, Object>();
		end_time = System.currentTimeMillis();
		timeMap.put("time", "" + (end_time - start_time));
		TalkingdataCommon.addTalkData(RegisterStep2.this, "eFindPwdSentSms",
				"忘记密码", timeMap);
		// In the forgot-password flow the phone is remembered as the last login name, the login
		// flag is cleared and RegisterAndLoginActivity opens with CLEAR_TOP and loginFrom.
		// Otherwise only the "html" login method leads on, to the web view; other values leave
		// this screen open.
		if (isForgetPwd) {
			// 记住登录的账号名
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			preferences
					.edit()
					.putString(
							com.pingan.carowner.common.Constants.LASTLOGIN_NAME,
							phoneNum).commit();
			Preferences.getInstance(RegisterStep2.this).setLogin(false);
			Intent loginIntent = new Intent(RegisterStep2.this,
					RegisterAndLoginActivity.class);
			loginIntent.putExtra("loginFrom", loginFrom);
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loginIntent);
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			if (com.pingan.carowner.common.Constants.ToLogin_method
					.equals("html")) {
				Intent userIntent = new Intent(RegisterStep2.this,
						ReFreshPhonegapWebViewActivity.class);
				startActivity(userIntent);
				finish();
			}
		}
	}

	/**
	 * connectionId goes into arg1 of a what 1 message so that handler can tell which request it
	 * concerns.
	 */
	public void sendSuccessMsg(int connectionId) {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = connectionId;
		handler.sendMessage(msg);
	}

	/**
	 * 判断用户是否已绑定车辆
	 */
	@Override
	public void onValidateCustomer(int validateCustomer) {
		// 0 leads to Register_Car; any other value leads to Register_CarVarify with the phone
		// number and FromReg true. This activity finishes in both cases.
		Intent intent;
		if (validateCustomer == 0) {
			intent = new Intent(this, Register_Car.class);
		} else {
			intent = new Intent(this, Register_CarVarify.class);
			intent.putExtra("phoneNum", phoneNum);
			intent.putExtra("FromReg", true);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		checkEnable();
	}

	private void checkEnable() {
	}
}
