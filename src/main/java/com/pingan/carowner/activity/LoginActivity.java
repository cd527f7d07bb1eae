/*
 * Handles password login: it checks the typed account and password, encrypts the password for
 * 11-character usernames, and sends the login through RegisterOLoginAction. The reply arrives in
 * onLoginListenerListener. That method either stores uid and token and moves on, offers
 * registration when the server reports an unregistered number, or shows the remaining attempts or
 * a lock message. After a successful login, MyBaseAction fetches base info and, outside the html
 * route, the car list; their results go to DataDealUtils, and their errors are kept out of the
 * parent's error handling.
 */
package com.pingan.carowner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.http.action.RegisterOLoginAction;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.Des3;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.LimitLengthTextWatcher;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.RegexVerify;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.lib.ui.dialog.MMAlert;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.paframe.util.log.PALog;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.LOG;
import org.json.JSONObject;

/**
 * 登陆页
 */
public class LoginActivity extends BaseUserActivity implements View.OnClickListener,
		LimitLengthTextWatcher.OnTextChangedListener, RegisterOLoginAction.LoginListener,
		UnknowErrorListener, MyBaseAction.CarListListener, MyBaseAction.GetBaseInfoListener {

	/**
	 * 用户名
	 */
	private ClearEditText username;
	/**
	 * 密码
	 */
	private ClearEditText password;

	private TextView error_tip;

	private TextView error_tip_username;

	private View submit;

	private MyBaseAction baseAction;

	private RequestHandle requesthandler;

	private RegisterOLoginAction loginAction;

	private TextView regiter_txt;
	
	private String phoneNumber;
	/** 登录来自 */
	public static final String LOGIN_FROM = "loginFrom";

	private String loginFrom;// 登录来自

	private String linkurl;
	private String params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		// Stores this instance in a static field of LoginByPhoneMsgActivity.
		LoginByPhoneMsgActivity.loginStatus = this;
		RegisterStep1.registerActList.add(this);// 将此页面加入总管理容器中
		loginFrom = getIntent().getStringExtra(LOGIN_FROM);

		linkurl = getIntent().getStringExtra("linkurl");
		params = getIntent().getStringExtra("params");
		// Only a non-empty linkurl overwrites Constants.linkUrl and linkparams; otherwise values
		// left there earlier stay in place. The linkurl and params fields are still used as read,
		// even when null, by the delayed redirect after login.
		if (linkurl != null && !"".equals(linkurl)) {
			Constants.linkUrl = linkurl;
			Constants.linkparams = params;
		}

		initAction();
		((TextView) findViewById(R.id.tv_title)).setText(R.string.s_login);
		username = (ClearEditText) findViewById(R.id.username);
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(LoginActivity.this);
		// Prefills the account last saved under LASTLOGIN_NAME on a successful login; with no
		// saved name the field stays empty.
		String userName = sp.getString(Constants.LASTLOGIN_NAME, null);
		if (!TextUtils.isEmpty(userName)) {
			username.setText(userName);
		}
		error_tip = (TextView) findViewById(R.id.error_tip);
		error_tip.setVisibility(View.INVISIBLE);
		// The watchers get 20 and 15, which match the upper bounds varify enforces for the account
		// (6 to 20 characters) and the password (6 to 15). Both watchers share error_tip, and this
		// activity's onTextChanged does nothing.
		username.addTextChangedListener(new LimitLengthTextWatcher(20,
				error_tip).setOnTextChangedListener(this));
		password = (ClearEditText) findViewById(R.id.password);
		password.addTextChangedListener(new LimitLengthTextWatcher(15,
				error_tip).setOnTextChangedListener(this));
		submit = findViewById(R.id.submit);
		submit.setOnClickListener(this);
		// 登陆遇到问题按钮
		View login_withProblem = findViewById(R.id.login_withProblem);
		login_withProblem.setOnClickListener(this);

		TextView credits_reg = (TextView) findViewById(R.id.credits_reg);
		credits_reg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		credits_reg.getPaint().setAntiAlias(true);// 抗锯齿
		credits_reg.setOnClickListener(this);

		error_tip_username = (TextView) findViewById(R.id.error_tip_username);
		regiter_txt = (TextView) findViewById(R.id.regiter_txt);
		regiter_txt.setOnClickListener(this);
		// initAction and buildAction both register this activity for errors, so the same error
		// callbacks serve the login request and the follow-up base-info and car-list requests.
		buildAction();
	}

	// 用户取消进度条后,取消登陆网络请求
	@Override
	public void onCancel(DialogInterface dialog) {
		if (requesthandler != null) {
			// Passing false cancels without interrupting a request thread that is already running.
			// Only the login request's handle is kept, so the follow-up requests are not cancelled
			// here.
			requesthandler.cancel(false);
		}
		super.onCancel(dialog);
	}

	private void initAction() {
		baseAction = new MyBaseAction(this);
		baseAction.setGetBaseInfoListener(LoginActivity.this);
		baseAction.setCarListListener(LoginActivity.this);
		baseAction.setHttpErrorListener(LoginActivity.this);
		baseAction.setUnknowErrorListener(LoginActivity.this);
		baseAction.setErrorCodeListener(LoginActivity.this);
	}

	private void buildAction() {
		loginAction = new RegisterOLoginAction(this);
		loginAction.setLoginListener(LoginActivity.this);
		loginAction.setErrorCodeListener(LoginActivity.this);
		loginAction.setHttpErrorListener(LoginActivity.this);
		loginAction.setUnknowErrorListener(this);
	}

	private long start_time,end_time;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.submit:

			// Start time for the login duration that is reported to TalkingData on success.
			start_time = System.currentTimeMillis();

			if (varify()) {
				showProgress();
				// 发送登陆请求
				String userName = username.getText().toString();
				String strPassword = password.getText().toString();
				try {
					// 手机号登录时,以手机号后8位重复三次作为密钥加密密码
					if (userName.length() == 11) {
						// Example: for an 11-character name, substring(3) drops the first three
						// characters and leaves eight, so the key is 24 characters long. Any
						// exception here is only printed, and the login still goes ahead with
						// whatever strPassword holds.
						String subUsername = userName.substring(3);
						String resultKey = subUsername + subUsername
								+ subUsername;
						Des3.getIntence().setSecreKey(resultKey);
						strPassword = Des3.getIntence().encode(strPassword);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handle is kept so onCancel can abort this request when the progress dialog
				// is cancelled.
				requesthandler = loginAction.doLogin(userName, strPassword);
			}
			break;
		case R.id.credits_reg:// 积分规则
			Intent socrerule = new Intent(LoginActivity.this,
					ScoreRuleActivity.class);
			startActivity(socrerule);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.login_withProblem:
			phoneNumber = username.getText().toString();
			showPickDialog(phoneNumber);
			break;
		case R.id.regiter_txt:
			Intent intent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(intent);
			// Registration replaces this screen: it is finished right after RegisterActivity
			// starts.
			finish();
			DeviceInfoUtil.ActivityEnterAnim(LoginActivity.this);
			break;
		}
	}

	/**
	 * 验证输入信息
	 */
	private boolean varify() {
		// Returns true only when every check passes; each failure shows one message in error_tip
		// and stops the remaining checks.
		boolean valid = false;
		String userName = username.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			error_tip.setVisibility(View.VISIBLE);
			error_tip.setText(R.string.error_username_empty);
		} else {
			boolean isMobile = Tools.verifyMobileNo(userName);
			boolean isNum = userName.matches("\\d{6,20}");
			boolean isName = userName.matches("\\w{6,20}");
			// An account passes if it is a valid mobile number, or if it is 6 to 20 word
			// characters that are not all digits. Examples: "12345678" is not a mobile number and
			// is all digits, so it is rejected; "abc_12" passes; "ab" fails on length.
			if (!isMobile && (isNum || !isName)) {
				error_tip.setVisibility(View.VISIBLE);
				error_tip.setText(R.string.error_phone);
			} else {
				String pwd = password.getText().toString();
				if (TextUtils.isEmpty(pwd)) {
					error_tip.setVisibility(View.VISIBLE);
					error_tip.setText(R.string.error_pwd_empty);
				} else if (pwd.length() < 6 || pwd.length() > 15) {
					error_tip.setVisibility(View.VISIBLE);
					error_tip.setText(R.string.error_pwd_set);
				} else {// 不能包含中文汉字
					// The password is split into one-character strings, and each is tested with
					// RegexVerify.CheckChinese. The first hit sets the flag to false, which
					// rejects the password with the same message used for a bad length.
					String[] str = pwd.toString().split("");
					boolean isChinese = true;
					for (String temp : str) {
						if (RegexVerify.CheckChinese(temp)) {
							isChinese = false;
							break;
						}
					}
					if (!isChinese) {
						error_tip.setVisibility(View.VISIBLE);
						error_tip.setText(R.string.error_pwd_set);
					} else {
						valid = true;
						error_tip.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		return valid;
	}

	/**
	 * 展示选择对话框,显示两种选择,一种短信登录,一种找回密码
	 */
	private void showPickDialog(final String number) {
		// Row indexes follow the order of the picks_login_item string array: 0 opens SMS login and
		// 1 opens RegisterStep1 in forgot-password mode. Both forward loginFrom and the typed
		// number.
		MMAlert.showAlert(this, null,
				getResources().getStringArray(R.array.picks_login_item), null,
				new MMAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							// 短信登录
							TalkingdataCommon.addTalkData(LoginActivity.this, "eSmsLogin","短信登录APP", null);
							Intent msgIntent = new Intent(LoginActivity.this,
									LoginByPhoneMsgActivity.class);
							msgIntent.putExtra(LOGIN_FROM, loginFrom);
							LogUtil.i("sun", "loginFrom--LoginActivity----  "
									+ loginFrom);
							msgIntent.putExtra("phonenumber", number);
							startActivity(msgIntent);
							overridePendingTransition(R.anim.slide_left_in,
									R.anim.slide_left_out);

							break;
						case 1:
							// 找回密码
							TalkingdataCommon.addTalkData(LoginActivity.this, "eFindPwd","找回登录密码", null);
							Intent getPwdIntent = new Intent(LoginActivity.this,
									RegisterStep1.class);
							getPwdIntent.putExtra(LOGIN_FROM, loginFrom);
							getPwdIntent.putExtra(RegisterStep1.ISForgetPwd,
									true);
							getPwdIntent.putExtra("phonenumber", number);
							startActivity(getPwdIntent);
							overridePendingTransition(R.anim.slide_left_in,
									R.anim.slide_left_out);
							break;
						default:
							break;
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		PALog.v("fan", "LoginActivity >>> onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PALog.v("fan", "LoginActivity >>> onDestroy");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	// 登陆成功后的操作
	public void onLoginListenerListener(String result) {
		HashMap<String, Object> timeMap = new HashMap<String, Object>();
		end_time = System.currentTimeMillis();
		// Elapsed time from the submit click in milliseconds, stored as a string; for example, a
		// click at 1000 and a reply at 2350 give "1350".
		timeMap.put("time",(end_time - start_time)+"");
		TalkingdataCommon.addTalkData(this, "eLoginSuccess","普通登录App", timeMap);
		Constants.isRefRefresh = true;
		LogUtil.v("aaa", "------result----->");
		JSONObject jo;
		try {
			jo = new JSONObject(result);
			String uid = jo.optString("aopsID");
			String isNotRegister = jo.optString("isNotRegister");
			// A non-empty aopsID means success; an empty one falls through to the unregistered
			// check and then to the wrong-password branch.
			if (!"".equals(uid)) {
				PreferenceManager.getDefaultSharedPreferences(LoginActivity.this)
						.edit().putBoolean(com.pingan.carowner.driverway.util.Constants.LOGIN, true)
						.commit();
				String token = jo.optString("access_token");
				Preferences.getInstance(getApplicationContext()).setUid(uid);
				Preferences.getInstance(getApplicationContext()).setToken(token);
				ServiceUtil.setDriverWayUid(getApplicationContext(), uid);// 设置driverway的uid
				// 设置显示首页
				PreferenceManager.getDefaultSharedPreferences(LoginActivity.this)
						.edit().putInt("firstPageInfo", 1).commit();

				DataPolicy.bindDriverwayUser(LoginActivity.this);

				String userName = username.getText().toString();
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(LoginActivity.this);
				// The account name is saved only here, after success, and onCreate prefills it
				// next time.
				sp.edit().putString(Constants.LASTLOGIN_NAME, userName).commit();
				// Base info is requested on every successful login, the car list only outside the
				// html route; their results arrive in onGetBaseInfoListener and onCarListListener.
				baseAction.doGetBaseInfo();

				Constants.isRefreshHomeData = true;

				// On the html route, uid and token go back to the caller with result code 1
				// instead of another screen being opened.
				if (Constants.ToLogin_method.equals("html")) {
					Intent intent = new Intent(LoginActivity.this,
							ReFreshPhonegapWebViewActivity.class);

					intent.putExtra("uid", uid);
					intent.putExtra("access_token", token);
					setResult(1, intent);
					finish();
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
					LOG.i("http", "login success");
				} else {
					baseAction.doCarListListener(true);
					if (!TextUtils.isEmpty(loginFrom)) {// 若登陆来自其它页面
						LogUtil.v("aaa", "loginFrom success-->" + loginFrom);
						Handler handler = new Handler();

						// After 1500 ms the stored link and params are passed to
						// Tools.clickAdLogin and the screen finishes; if that throws, the
						// exception is printed and the screen stays open.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								try {
									Tools.clickAdLogin(LoginActivity.this,linkurl, params);
									finish();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 1500);

					} else {
						// A login that was not started from another page opens MainActivity.
						Intent intent = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_left_out);
					}
				}
			} else if (isNotRegister.equals("N")) {
				dismissProgress();
				MessageDialogUtil.showAlertDialog(LoginActivity.this,
						getString(R.string.dialog_defalut_title), "手机号码没有注册,请先注册",
						"确定", "取消");
				MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
					
					@Override
					public void onClick() {
						MessageDialogUtil.dismissAlertDialog();
						Intent regiest = new Intent(LoginActivity.this, RegisterActivity.class);
						regiest.putExtra("phoneNum", username.getText().toString());
						startActivity(regiest);
						overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
					}
				});
			} else {
				dismissProgress();
				// A missing lockedFlag reads as false and a missing pwdErrorNum as 0. Example:
				// pwdErrorNum 2 shows that 3 more wrong entries are allowed (5 - 2); with the
				// field absent, the text says 5.
				boolean lockedFlag = jo.optBoolean("lockedFlag");
				if (!lockedFlag) {
					int pwdErrorNum = jo.optInt("pwdErrorNum");
					error_tip.setVisibility(View.VISIBLE);
					error_tip.setText("用户名或密码不正确,您还可以输错" + (5 - pwdErrorNum)
							+ "次");

				} else {
					error_tip.setVisibility(View.VISIBLE);
					error_tip.setText("您的账号已被锁定,请24小时后再试");
				}
			}
		} catch (Exception e1) {
			// Any exception, including a reply that is not valid JSON, only logs and dismisses the
			// progress dialog.
			LogUtil.v("aaa", "loginFrom catch->" + loginFrom);
			dismissProgress();
		}

	}

	@Override
	public void onGetBaseInfoListener(String result) {
		LogUtil.v("xx", "-------->基本信息数据");
		// Null or empty replies are ignored, and DataDealUtils is not called for them.
		if (result != null && !result.equals("")) {
			initData(result);
		}
	}

	// 登陆成功,处理用户基本数据
	private void initData(String resp) {
		DataDealUtils.initBaseData(LoginActivity.this, resp);
	}

	@Override
	public void onCarListListener(String result) {
		LogUtil.v("xx", "-------->车列表数据");
		if (result != null && !"".equals(result)) {
			DataDealUtils.initCarData(this, result);
		}
	}

	@Override
	public void onUnknowErrorListener(int connectionId) {
		// Progress is dismissed for every connection, but the superclass only hears about failures
		// from requests other than the two follow-up ones.
		dismissProgress();
		// 2014、2001 的错误不交给父类处理
		if (connectionId != ActionConstants.CID_OTHER_CARLIST && connectionId != ActionConstants.CID_GET_BASEINFO) {
			super.onUnknowErrorListener(connectionId);
		}
	}

	@Override
	public void onHttpErrorListener(int connectionId) {
		dismissProgress();
		// 2014、2001 的错误不交给父类处理
		if (connectionId != ActionConstants.CID_OTHER_CARLIST && connectionId != ActionConstants.CID_GET_BASEINFO) {
			super.onHttpErrorListener(connectionId);
		}

	}

	@Override
	public void onErrorCodeListener(OnErrorCodeListener.ErrorCode errorCode) {
		// Error 20101 is shown inline in error_tip with the server's message and not passed to the
		// superclass. Other codes reach the superclass unless they come from the follow-up
		// requests, and only this branch dismisses the progress dialog here.
		if (errorCode.errorCode == 20101) {
			dismissProgress();
			error_tip.setText(errorCode.msg);
			error_tip.setVisibility(View.VISIBLE);
		} else {
			// 2014、2001 的错误不交给父类处理
			if (errorCode.connectionId != ActionConstants.CID_OTHER_CARLIST
					&& errorCode.connectionId != ActionConstants.CID_GET_BASEINFO) {
				super.onErrorCodeListener(errorCode);
			}
		}
	}

	@Override
	public void onNetAvariableListener() {
		// Progress is dismissed before the parent's handling runs.
		dismissProgress();
		super.onNetAvariableListener();
	}

	public void onEvent(Map<String, Object> objs) {
	}

}
