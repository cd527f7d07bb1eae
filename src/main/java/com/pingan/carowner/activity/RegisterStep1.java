/*
 * Runs the first step of account registration, or of password recovery: it collects a phone
 * number, asks the server for an SMS dynamic code, validates that code and, when registering,
 * submits a password to create the account. Local checks run first in varifyPhone, varify and
 * varifyPassword. Requests then go to a RegisterOLoginAction, whose listener callbacks come back
 * to this activity. Those callbacks store the server's access_token, restart the resend countdown,
 * or move on to RegisterStep2 or MainActivity. Failed callbacks post to the Handler, which shows
 * toasts. A DynamicCodeUtil content observer fills the code field from incoming SMS and is
 * unregistered in onDestroy.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.DeviceUtils;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.carowner.driverway.util.UrlUtil;
import com.pingan.carowner.entity.RegisterParamBean;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.ProgressInterface;
import com.pingan.carowner.http.action.RegisterOLoginAction;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.DynamicCodeUtil;
import com.pingan.carowner.util.LimitLengthTextWatcher;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.RegexVerify;
import com.pingan.carowner.util.TimeCount;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.MyToast;
import com.pingan.carowner.widget.TimeProgressView;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The activity implements every action and watcher listener itself, so buildAction and init can
 * register this one object for all of them.
 */
public class RegisterStep1 extends BaseUserActivity implements
		TimeProgressView.OnProgressEndListener,
		RegisterOLoginAction.GetDynamicCodeListener,
		RegisterOLoginAction.ValidateDynamicCodeListener, ProgressInterface, UnknowErrorListener,
		RegisterOLoginAction.LoginListener, LimitLengthTextWatcher.OnTextChangedListener,
		RegisterOLoginAction.SetPasswordListener,DynamicCodeUtil.SMSDynamicCodeListener

{
	/**
	 * Intent key read for the incoming phone number in registration mode, and reused to forward
	 * the typed number to RegisterActivity when error 20102 appears in recovery mode.
	 */
	public static final String PHONE = "phoneNum";

	/**
	 * Static, so it is shared across instances; goMe finishes each activity in it when an ad click
	 * module is pending.
	 */
	public static List<Activity> registerActList = new ArrayList<Activity>();

	private EditText et_phone, et_code;

	private TextView error_tip, error_tip2;
	private TextView code_unReceived_tv;

	private Button btn_getCode;

	private RegisterOLoginAction registerAction;

	protected String phoneNum;
	private ProgressDialog progressDialog;
	private ClearEditText passwordEdit;
	/**
	 * Starts as the "token" extra and is replaced by the token in each successful get-code or
	 * validate response; registration submit refuses to continue while it is null or empty.
	 */
	private String access_token;

	// 是否是找回密码
	private boolean isForgetPwd;

	private Context context;

	private Button submit;

	private String password;

	// 来自哪个应用
	private String loginFrom;

	public static String ISForgetPwd = "isForgetPwd";
	/**
	 * Request timing in milliseconds for analytics: start is stamped before a request, end in its
	 * callback, and the difference is sent as a string, e.g. 1000 and 1850 give "850".
	 */
	private long start_time;
	private long end_time;

	/**
	 * Vehicle data passed through unchanged to RegisterStep2; after registration carNum alone also
	 * decides whether addCar or goMe runs.
	 */
	private String carNum;
	private String frame;
	private String engine;
	private TimeCount tc;
	DynamicCodeUtil dynimicCode;

	// what: 0 为错误消息，其他为成功消息；arg1 为连接编号
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			int connectionId = msg.arg1;
			switch (what) {
			case 0: {
				int arg2 = msg.arg2;
				switch (connectionId) {
				case ActionConstants.CID_GETMSG_CODE:
					MyToast.showCenterToast(context, "获取验证码错误");
					break;
				case ActionConstants.CID_VARIFY_MSGCODE:
					MyToast.showCenterToast(context, "请输入正确的验证码");
					break;
				default:
					break;
				}
				break;
			}
			// Any non-zero what, which sendSuccessMsg always posts as 1, lands here: a failed code
			// fetch resets the button text to the resend label, and a failed validation also
			// clears the progress dialog.
			default:
				switch (connectionId) {
				case ActionConstants.CID_GETMSG_CODE:
					btn_getCode.setText(R.string.regist_reget);
					MyToast.showCenterToast(context, "获取验证码错误");
					break;
				case ActionConstants.CID_VARIFY_MSGCODE:
					dismissProgress();
					MyToast.showCenterToast(context, R.string.error_code);
					break;
				default:
					MyToast.showCenterToast(context, "未知异常");
					break;
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_registerstep1);
		// A missing extra leaves this null, which the registration submit check catches.
		access_token = getIntent().getStringExtra("token");
		isForgetPwd = getIntent().getBooleanExtra(ISForgetPwd, false);
		loginFrom = getIntent().getStringExtra("loginFrom");

		// 获取车牌号，车架，发动机
		carNum = getIntent().getStringExtra("carnum");
		System.out.println("carNum-->" + carNum);
		frame = getIntent().getStringExtra("chejiaNo");
		engine = getIntent().getStringExtra("fadongjiNo");

		context = this;


		init();

		// Recovery mode takes the number from "phonenumber" and hides the password field;
		// registration mode takes it from PHONE and hides the phone error tip instead.
		if (isForgetPwd) {
			String pStr = getIntent().getStringExtra("phonenumber");
			et_phone.setText(pStr);
			et_phone.setVisibility(View.VISIBLE);
			passwordEdit.setVisibility(View.GONE);
			error_tip2.setVisibility(View.GONE);
		} else {
			findViewById(R.id.error_tip_phone).setVisibility(View.GONE);
			String pStr = getIntent().getStringExtra(PHONE);
			et_phone.setText(pStr);
			passwordEdit.setVisibility(View.VISIBLE);
		}

		code_unReceived_tv =(TextView) findViewById(R.id.code_unReceived_tv);
		code_unReceived_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, DynamicCodeUnReceivedActivity.class));
				DeviceInfoUtil.ActivityEnterAnim((Activity) context);
			}
		});
		// Order matters: initAction and initShowType use views bound in init, and buildAction must
		// create registerAction before getDynamicCode below sends a request.
		initAction();
		initShowType();
		buildAction();

		if (isForgetPwd) {
			// 找回密码页面，自动获取验证码
			if (!et_phone.getText().toString().equals("")) {
				getDynamicCode();
			}

		} else {
			// 获取验证码按钮变灰
			btn_getCode.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_code_gray));
			// In registration mode the get-code button starts grey and unclickable, and a
			// TimeCount of 61000 ms with 1000 ms ticks counts down on it.
			btn_getCode.setClickable(false);
			// 倒计时
			tc = new TimeCount(61000, 1000, btn_getCode, context);
			tc.start();
		}

	}

	private void init() {
		passwordEdit = (ClearEditText) findViewById(R.id.password2);
		error_tip = (TextView) findViewById(R.id.error_tip);
		error_tip.setVisibility(View.INVISIBLE);
		// Password, phone and code fields are capped at 15, 11 and 7 characters, and all three
		// share error_tip; each watcher reports edits back to onTextChanged.
		passwordEdit.addTextChangedListener(new LimitLengthTextWatcher(15, error_tip).setOnTextChangedListener(this));

		error_tip2 = (TextView) findViewById(R.id.error_tip2);
		error_tip2.setVisibility(View.INVISIBLE);

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_phone.addTextChangedListener(new LimitLengthTextWatcher(11, error_tip).setOnTextChangedListener(this));

		et_code = (EditText) findViewById(R.id.et_code);
		et_code.addTextChangedListener(new LimitLengthTextWatcher(7, error_tip).setOnTextChangedListener(this));

		submit = (Button) findViewById(R.id.submit);
		btn_getCode = (Button) findViewById(R.id.btn_getCode);

		// 监听短信，自动填入验证码
		dynimicCode = new DynamicCodeUtil(this, new Handler(), 4, " address=? and read=?", new String[]{"95511", "0"});
		// The observer stays registered until onDestroy, and extracted codes arrive through
		// setCode.
		dynimicCode.registerContentObserver();
		dynimicCode.setSMSDynamicCodeListener(this);
	}


	private void buildAction() {
		registerAction = new RegisterOLoginAction(this);

		registerAction.setDynamicCodeListener(this);
		registerAction.setValidateDynamicCodeListener(this);
		registerAction.setSetPasswordListener(this);
		registerAction.setErrorCodeListener(this);
		registerAction.setHttpErrorListener(this);
		registerAction.setUnknowErrorListener(this);
		// Only recovery mode receives login callbacks, which open RegisterStep2 with a temporary
		// uid.
		if (isForgetPwd) {
			registerAction.setLoginListener(this);
		}
	}

	private void initShowType() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		if (isForgetPwd) {
			tv_title.setText(R.string.getBack_pwd_tip);
			submit.setText(R.string.s_next);
		} else {
			tv_title.setText(R.string.s_regist);
		}
	}


	public void initAction() {
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recovery path: phone and code are checked locally, then validated by the server;
				// the reply arrives in onValidateDynamicCodeListener.
				if (isForgetPwd) {
					String codeNum = et_code.getText().toString().trim();
					if (varify()) {
						showProgress();
						registerAction.doValidateDynamicCode(phoneNum, codeNum,
								isForgetPwd);
					}
				} else {
					LogUtil.e("http", "access_token present=" + !TextUtils.isEmpty(access_token));
					// Registration needs a token from the Intent or from an earlier get-code
					// reply, so without one it only shows a hint.
					if (access_token == null || access_token.equals("")) {
						error_tip.setText("请先点击获取验证码");
						error_tip.setVisibility(View.VISIBLE);
						return;
					}

					// The && short-circuit skips the password check when phone or code already
					// failed, so error_tip shows only the first problem.
					if (varify()
							&& varifyPassword(passwordEdit,
									error_tip)) {
						start_time = System.currentTimeMillis();
						password = passwordEdit.getText().toString();
						showProgress();
						String codeNum = et_code.getText().toString();
						RegisterParamBean reg_bean = new RegisterParamBean();
						reg_bean.setAccess_token(access_token);
						reg_bean.setDynamicCode(codeNum);
						reg_bean.setMobilePhone(phoneNum);
						reg_bean.setPassword(password);
						reg_bean.setVersionNo(DeviceInfoUtil
								.getVersionName(context));
						reg_bean.setEquipmentNo(DeviceInfoUtil
								.getDeviceId(context));
						reg_bean.setPhoneOsType("2");
						reg_bean.setDownloadSource(DeviceInfoUtil
								.getAPPChannel(context));
						registerAction.doSetPasswordV2(reg_bean);
					}
				}
			}
		});
		btn_getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDynamicCode();
			}
		});

	}

	/**
	 * varifyPhone also stores the typed number in phoneNum, which is the value the request sends.
	 */
	private void getDynamicCode() {
		if (varifyPhone()) {
			start_time = System.currentTimeMillis();
			showProgress();
			registerAction.doGetDynamicCode(phoneNum, isForgetPwd);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dynimicCode != null)
			dynimicCode.unregisterContentObserver();
	}

	private boolean varifyPhone() {
		boolean result = false;
		// phoneNum is refreshed on every check, so later requests and extras always use the latest
		// typed number.
		phoneNum = et_phone.getText().toString();
		boolean hasPhone = !TextUtils.isEmpty(phoneNum);
		if (!hasPhone) {
			error_tip.setText(R.string.error_phone_empty);
			error_tip.setVisibility(View.VISIBLE);
			return false;
		}
		boolean isValidMobile = Tools.verifyMobileNo(phoneNum);
		if (!isValidMobile) {
			error_tip.setText(R.string.error_phone);
			error_tip.setVisibility(View.VISIBLE);
			return false;
		}
		error_tip.setVisibility(View.INVISIBLE);
		result = isValidMobile;
		return result;
	}

	/**
	 * Checks phone, then code, stopping at the first failure. The code must be 4 to 7 digits, so
	 * "12345" passes while "123" and "12a4" fail.
	 */
	private boolean varify() {
		boolean result = false;
		phoneNum = et_phone.getText().toString();
		if (TextUtils.isEmpty(phoneNum)) {
			error_tip.setText(R.string.error_phone_empty);
			error_tip.setVisibility(View.VISIBLE);
			return false;
		}
		if (!Tools.verifyMobileNo(phoneNum)) {
			error_tip.setText(R.string.error_phone);
			error_tip.setVisibility(View.VISIBLE);
			return false;
		}
		String codeNum = et_code.getText().toString();
		if (TextUtils.isEmpty(codeNum)) {
			error_tip.setText(R.string.error_code_empty);
			error_tip.setVisibility(View.VISIBLE);
			return false;
		}
		if (!codeNum.matches("\\d{4,7}")) {
			error_tip.setText(R.string.error_code);
			error_tip.setVisibility(View.VISIBLE);
			return false;
		}
		error_tip.setVisibility(View.INVISIBLE);
		result = true;
		return result;
	}

	/**
	 * The password must be 6 to 15 characters, then RegexVerify.checkUserPwd must return an empty
	 * string, then no single character may be flagged as Chinese.
	 */
	private boolean varifyPassword(ClearEditText password, TextView error_tip) {
		boolean result = false;
		String pwd = password.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			error_tip.setVisibility(View.VISIBLE);
			error_tip.setText(R.string.error_pwd_empty);
			return false;
		}
		if (pwd.length() < 6 || pwd.length() > 15) {
			error_tip.setVisibility(View.VISIBLE);
			error_tip.setText(R.string.error_pwd_set);
			return false;
		}
		// A non-empty result is shown as the tip text itself, so the regex helper supplies the
		// user-facing message.
		String errorStr = RegexVerify.checkUserPwd(pwd);
		// 正则验证符合条件
		if (errorStr.equals("")) {

			// 是否含有中文
			String[] chars = pwd.toString().split("");
			// Splitting on the empty pattern yields one-character strings, so CheckChinese tests
			// each character on its own.
			boolean valid = true;
			for (String ch : chars) {
				if (RegexVerify.CheckChinese(ch)) {
					valid = false;
					break;
				}
			}
			if (!valid) {
				error_tip.setVisibility(View.VISIBLE);
				error_tip.setText(R.string.error_pwd_set);
				return result;
			}
			error_tip.setVisibility(View.INVISIBLE);
			result = true;
		} else {
			error_tip.setVisibility(View.VISIBLE);
			error_tip.setText(errorStr);
		}

		return result;
	}

	@Override
	public void onProgressEnd() {
		// Makes the get-code button visible and enabled again when a TimeProgressView finishes.
		btn_getCode.setVisibility(View.VISIBLE);
		btn_getCode.setEnabled(true);
	}

	@Override
	public void onErrorCodeListener(OnErrorCodeListener.ErrorCode errorCode) {
		// Code 20004 shows the server message inline. Code 20102 in recovery mode offers, through
		// a dialog, to register with the typed number. Every other code goes to the base class
		// handler.
		dismissProgress();
		switch (errorCode.errorCode) {

		case 20004:
			error_tip.setText(errorCode.msg);
			error_tip.setVisibility(View.VISIBLE);
			break;
		case 20102:
			if (isForgetPwd) {
				MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
					@Override
					public void onClick() {
						String pStr = et_phone.getText()
								.toString();
						Intent registIntent = new Intent(context,
								RegisterActivity.class);
						registIntent.putExtra("loginFrom", loginFrom);
						registIntent.putExtra(PHONE, pStr);
						startActivity(registIntent);
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				});
				MessageDialogUtil.showAlertDialog(this, getString(R.string.dialog_defalut_title),
						getString(R.string.hint_register), "确定", "取消");
				break;
			}
			// 非找回密码时交给默认处理
		default:
			super.onErrorCodeListener(errorCode);
			break;
		}
	}

	@Override
	public void onGetDynamicCodeListener(String result) {
		dismissProgress();
		if (!isForgetPwd) {
			HashMap<String, Object> timeMap = new HashMap<String, Object>();
			end_time = System.currentTimeMillis();
			timeMap.put("time", (end_time - start_time) + "");

			TalkingdataCommon.addTalkData(context, "eRegistSendSms",
					"注册发送验证码", timeMap);
		}

		try {
			JSONObject jo = new JSONObject(result);
			// A resultCode of "0" takes the failure path, any other value counts as a sent code,
			// and unparseable JSON reaches the same failure message through the catch.
			if (jo.optString("resultCode").equals("0")) {
				// 1000 shows the code-fetch error and resets the get-code button text.
				sendSuccessMsg(ActionConstants.CID_GETMSG_CODE);
			} else {

				// The token stored here is the one the registration submit later requires.
				access_token = jo.optString("access_token");
				// 获取到验证码
				btn_getCode.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_code_gray));
				btn_getCode.setClickable(false);
				tc = new TimeCount(61000, 1000, btn_getCode, context);
				tc.start();
			}

		} catch (Exception e) {
			sendSuccessMsg(ActionConstants.CID_GETMSG_CODE);
		}
	}

	@Override
	public void onValidateDynamicCodeListener(String result) {
		dismissProgress();
		if (!isForgetPwd) {
			HashMap<String, Object> timeMap = new HashMap<String, Object>();
			end_time = System.currentTimeMillis();
			timeMap.put("time", (end_time - start_time) + "");

			TalkingdataCommon.addTalkData(context, "eRegistSendSms",
					"提交注册验证码", timeMap);
		}

		try {
			JSONObject jo = new JSONObject(result);
			// As with the get-code reply, "0" or bad JSON means failure; otherwise the new token,
			// phone, mode and vehicle extras go to RegisterStep2.
			if (jo.optString("resultCode").equals("0")) {
				sendSuccessMsg(ActionConstants.CID_VARIFY_MSGCODE);
			} else {

				access_token = jo.optString("access_token");
				Log.v("aaa", "-aaaaaaaaaaaa-->" + !TextUtils.isEmpty(access_token));
				Intent intent = new Intent(context, RegisterStep2.class);
				intent.putExtra(RegisterStep2.ISForgetPwd, isForgetPwd);
				intent.putExtra(RegisterStep2.PHONENUM, phoneNum);
				intent.putExtra("loginFrom", loginFrom);
				intent.putExtra("access_token", access_token);

				// 传递车牌号，车架，发动机
				intent.putExtra("carnum", carNum);
				intent.putExtra("chejiaNo", frame);
				intent.putExtra("fadongjiNo", engine);

				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		} catch (Exception e) {
			sendSuccessMsg(ActionConstants.CID_VARIFY_MSGCODE);
		}

	}

	/**
	 * Posts what = 1 with the connection id in arg1, which the Handler handles in its non-zero
	 * branch.
	 */
	public void sendSuccessMsg(int connectionId) {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = connectionId;
		handler.sendMessage(msg);
	}

	/**
	 * Posts what = 0, carrying the url id in arg2 next to the connection id.
	 */
	private void sendErrorMsg(int urlId, int connectionId) {
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.arg1 = connectionId;
		msg.arg2 = urlId;
		handler.sendMessage(msg);
	}

	@Override
	public void onLoginListenerListener(String result) {
		dismissProgress();
		try {
			JSONObject jo = new JSONObject(result);
			String uid = jo.optString("aopsID");
			String token = jo.optString("access_token");
			Log.v("aaa", "----uid------>" + uid + "----token---->" + !TextUtils.isEmpty(token));
			Intent intent = new Intent(context, RegisterStep2.class);

			intent.putExtra("loginFrom", loginFrom);
			intent.putExtra(RegisterStep2.ISForgetPwd, isForgetPwd);
			intent.putExtra(RegisterStep2.PHONENUM, phoneNum);
			intent.putExtra(RegisterStep2.TEMP_UID, uid);
			intent.putExtra("access_token", token);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		} catch (Exception e) {

		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every watched field funnels its edits here.
		checkEnable();
	}

	private void checkEnable() {

	}

	@Override
	public void onSetPasswordListenerListener(String resultCode, String uid,
			String token, String points, String tcs_token) {
		dismissProgress();
		if (resultCode.equals("0")) {
			error_tip.setText("验证码错误");
			error_tip.setVisibility(View.VISIBLE);
		} else {

			// 记录登录状态
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putBoolean(Constants.LOGIN, true).commit();
			Preferences.getInstance(getApplicationContext()).setUid(uid);
			Preferences.getInstance(getApplicationContext()).setToken(token);
			// 与行车助手绑定
			ServiceUtil.setDriverWayUid(getApplicationContext(), uid);

			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			preferences.edit()
					.putString(
							com.pingan.carowner.common.Constants.LASTLOGIN_NAME,
							phoneNum).commit();

			// 注册成功
			HashMap<String, Object> timeMap = new HashMap<String, Object>();
			end_time = System.currentTimeMillis();
			timeMap.put("time", (end_time - start_time) + "");

			TalkingdataCommon.addTalkData(context, "eRegistSetPwd", "注册设置密码",
					timeMap);

			// 调用分享应用成功接口
			registerAction.ShareApp(uid);

			bindDriverwayUser();// 绑定行车助手用户

			if (carNum != null) {
				// Inserts a dash after the first two characters and uppercases the result, e.g.
				// "ab1234" becomes "AB-1234"; the value needs at least two characters for
				// subSequence.
				carNum = carNum.subSequence(0, 2) + "-" + carNum.substring(2);
				carNum = carNum.toUpperCase();

				// The uid is read back from Preferences, where it was stored a few lines above;
				// frame and engine numbers are sent empty.
				String aopsID = Preferences.getInstance(getApplicationContext())
						.getUid();
				RequestParams params = new RequestParams();
				params.add("aopsID", aopsID);
				params.add("carNo", carNum);
				params.add("frameNo", "");
				params.add("engineNo", "");
				registerAction.addCar(params);

			} else {
				goMe(points);
			}
		}
	}

	public void goMe(String pionts) {
		// With a non-empty clickModuleName, each activity in registerActList is finished and the
		// ad link opens; otherwise MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP and the
		// points, and this activity finishes.
		dismissProgress();
		Preferences.getInstance(getApplicationContext()).setLogin(true);
		if (!"".equals(com.pingan.carowner.common.Constants.clickModuleName)) {
			if (registerActList != null) {
				for (int i = 0; i < registerActList.size(); i++) {
					registerActList.get(i).finish();
				}
			}
			Tools.clickAdLogin(this, com.pingan.carowner.common.Constants.linkUrl,
					com.pingan.carowner.common.Constants.linkparams);
		} else {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("pionts", pionts);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}
	public void bindDriverwayUser() {
		// Sends a GET built from the stored MOBILE_NUMBER (empty string by default) and the device
		// id; both response handlers are empty, so the outcome never affects the flow.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(context, UrlUtil.getRegistUser(context,
				PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.MOBILE_NUMBER, ""),
				false, Constants.MOBILE, DeviceUtils.getDeviceId(context)), null,
				null, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {

					}
				});
	}

	@Override
	public void setCode(String code) {
		// Guards the case where the code field is not yet bound when DynamicCodeUtil delivers a
		// code.
		if( et_code != null) {
			et_code.setText(code);
		}
	}

	/**
	 * Queries the SMS inbox for unread messages that match the address filter, newest _id first,
	 * reads the first row's body, extracts the code with Tools.getDynamicPassword and writes it
	 * into the code field.
	 */
	class SmsContent extends ContentObserver {

		private Cursor cursor = null;

		public SmsContent(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			cursor = managedQuery(Uri.parse("content://sms/inbox"), new String[]{"_id", "address", "read", "body"}, " address=? and read=?", new String[]{"95511", "0"}, "_id desc");// 按id倒序，取最新的未读短信
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					ContentValues values = new ContentValues();
					values.put("read", "1");
					cursor.moveToNext();
					int smsbodyColumn = cursor.getColumnIndex("body");
					String smsBody = cursor.getString(smsbodyColumn);
					String code = Tools.getDynamicPassword(smsBody);
					et_code.setText(code);
				}
			}

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				cursor.close();
			}
		}
	}
}
