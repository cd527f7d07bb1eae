/*
 * Runs a sign-in screen where the user enters a phone number and an SMS code. When the intent's
 * isDialog extra is true it shows as a transparent dialog and returns a result; otherwise it is a
 * full page that navigates onward. Tapping get-code checks the number, asks RALAction for a code
 * and looks up the phone's city on a background HandlerThread. A code can also be filled in by an
 * SMS content observer through setCode. Submit sends the phone, the code, the access_token from
 * the code response and the city; on success the uid and token are stored before the screen routes
 * by mode. Base-info and car-list errors are silenced, and other errors go to BaseUserActivity.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.http.action.RegisterAndLoginAction;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.share.PAShare;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.DynamicCodeUtil;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.TimeCount;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.lib.ui.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterAndLoginActivity extends BaseUserActivity implements View.OnClickListener,
		DynamicCodeUtil.SMSDynamicCodeListener, RegisterAndLoginAction.GetLoginRegisterCodeListener,
		RegisterAndLoginAction.RegisterOrLoginListener, MyBaseAction.CarListListener,
		MyBaseAction.GetBaseInfoListener {

	/**
	 * Key of the intent extra that onCreate reads as loginFrom in full-page mode.
	 */
	public static final String LOGIN_FROM = "loginFrom";

	private ClearEditText et_phone;
	private ClearEditText ed_code;
	private Button btn_getcode;
	private Button submit;
	private TextView code_unReceived_tv;
	private TextView error_tip;
	private TextView app_clause;
	private CheckBox login_register_ck;
	private String mobilePhone;
	private TimeCount tc;

	private RequestHandle requesthandler;
	private TextView tv_title;
	private Context ctx;
	/**
	 * isDialog picks the layout, the theme and the success route; isgetcode becomes true on any
	 * get-code tap, even before the number is checked.
	 */
	boolean isDialog = false;
	boolean isgetcode = false;
	private TextView login_close;
	private TextView tv_html_title;
	private String htmlTitle = "";
	private RegisterAndLoginAction RALAction;
	private MyBaseAction baseAction;
	/**
	 * Empty until a code response with resultCode "1" arrives; it is then sent along with the
	 * login request.
	 */
	private String access_token = "";
	private String loginFrom;
	private String linkurl;
	private String destination;
	private String params;
	/**
	 * Set only by mBackgroundRunnable, so it stays null if submit runs before the lookup has
	 * finished.
	 */
	private String phoneCity;
	private Handler mHandler;

	/**
	 * Runs on the HandlerThread made by the get-code tap and reads mobilePhone when it runs, not
	 * when it was posted.
	 */
	Runnable mBackgroundRunnable = new Runnable() {

		@Override
		public void run() {
			phoneCity = Tools.getCityByLoginPhone(ctx, mobilePhone);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent info = getIntent();
		// requestWindowFeature and setTheme must come before setContentView to take effect.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		isDialog = info.getBooleanExtra("isDialog", false);
		destination = info.getStringExtra("to");
		LogUtil.i("RegisterAndLoginActivity", "  ---->  " + isDialog);
		if (isDialog) {
			htmlTitle = info.getStringExtra("showtitle");
			this.setTheme(R.style.Transparent_theme);
			setContentView(R.layout.login_register_html_main);
		} else {
			// These extras are read only in full-page mode; in dialog mode they stay null, which
			// the dialog success route never reads.
			loginFrom = info.getStringExtra("loginFrom");
			linkurl = info.getStringExtra("linkurl");
			params = info.getStringExtra("params");
			this.setTheme(R.style.ThemeActivity);
			setContentView(R.layout.login_register_main);
		}
		// ctx must be set before initAction, which builds both actions with it.
		ctx = this;
		init();
		initAction();
		// The observer fills ed_code through setCode; it is registered here and unregistered in
		// onDestroy, so both calls must stay paired.
		dynimicCode = new DynamicCodeUtil(this, new Handler(), 4, " address=? and read=?", new String[] {
				"95511", "0" });

		dynimicCode.registerContentObserver();
		dynimicCode.setSMSDynamicCodeListener(this);
	}

	/**
	 * Both actions report errors to this activity, so the overrides below can tell background
	 * base-info and car-list failures from login failures.
	 */
	private void initAction() {
		RALAction = new RegisterAndLoginAction(ctx);
		RALAction.setHttpErrorListener(this);
		RALAction.setUnknowErrorListener(this);
		RALAction.setErrorCodeListener(this);
		RALAction.setGetLoginRegisterCodeListener(this);
		RALAction.setRegisterOrLoginListener(this);
		baseAction = new MyBaseAction(this);
		baseAction.setGetBaseInfoListener(this); // 基本信息
		baseAction.setCarListListener(this);// 车列表
		baseAction.setHttpErrorListener(this);
		baseAction.setUnknowErrorListener(this);
		baseAction.setErrorCodeListener(this);
	}

	/**
	 * Only the submit request is stored in requesthandler, so cancelling the dialog stops a
	 * pending login but not a pending get-code request.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.requesthandler != null)
			this.requesthandler.cancel(false);
		super.onCancel(dialog);
	}

	/**
	 * login_register_ck and app_clause are bound only in full-page mode, and login_close only in
	 * dialog mode; any code that uses them must check isDialog first.
	 */
	private void init() {

		code_unReceived_tv = (TextView) findViewById(R.id.code_unReceived_tv);
		error_tip = (TextView) findViewById(R.id.error_tip);

		et_phone = (ClearEditText) findViewById(R.id.et_phone);
		ed_code = (ClearEditText) findViewById(R.id.ed_code);
		btn_getcode = (Button) findViewById(R.id.btn_getCode);
		submit = (Button) findViewById(R.id.submit);
		if (isDialog) {
			login_close = (TextView) findViewById(R.id.login_close);
			login_close.setOnClickListener(this);
			code_unReceived_tv.setVisibility(View.GONE);
			tv_html_title = (TextView) findViewById(R.id.html_title);
			if (htmlTitle != null)
				tv_html_title.setText(Html.fromHtml(htmlTitle));
		} else {
			app_clause = (TextView) findViewById(R.id.app_clause);
			app_clause.setOnClickListener(this);
			code_unReceived_tv.setVisibility(View.VISIBLE);
			tv_title = (TextView) findViewById(R.id.tv_title);
			tv_title.setText("验证手机");

			login_register_ck = (CheckBox) findViewById(R.id.login_register_ck);
			// Unchecking shows the agreement prompt and disables submit. Checking applies the same
			// enable rule as the text watchers.
			login_register_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					error_tip.setVisibility(View.INVISIBLE);
					if (isChecked) {
						if (error_tip.getText().toString().contains("服务协议"))
							error_tip.setVisibility(View.INVISIBLE);
						mobilePhone = et_phone.getText().toString().trim();
						String code = ed_code.getText().toString().trim();
						// Enable rule: the trimmed phone is exactly 11 characters and the code is
						// 4 to 7 digits; for example, an 11-digit number with "1234" enables
						// submit.
						isClickable(mobilePhone.length() == 11 && varifyGetcode(code, false));
					} else {
						error_tip.setVisibility(View.VISIBLE);
						error_tip.setText("请阅读并同意好车主服务协议");
						isClickable(false);
					}
				}
			});
		}
		code_unReceived_tv.setOnClickListener(this);
		btn_getcode.setOnClickListener(this);
		submit.setOnClickListener(this);

		// This number was saved by the last successful login. The text is set before the watcher
		// is added, so the prefill does not run the enable rule.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		mobilePhone = preferences.getString(Constants.LASTLOGIN_NAME, "");

		et_phone.setText(mobilePhone);
		et_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				error_tip.setVisibility(View.INVISIBLE);
				String code = ed_code.getText().toString().trim();
				// This uses the untrimmed length of s, while the code watcher trims the phone text
				// before checking it.
				isClickable(s.length() == 11 && varifyGetcode(code, false));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		ed_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				LogUtil.v("RegisterAndLoginActivity", "atter==>" + s.length());
				error_tip.setVisibility(View.INVISIBLE);
				mobilePhone = et_phone.getText().toString().trim();
				isClickable(mobilePhone != null && mobilePhone.length() == 11
						&& varifyGetcode(s.toString(), false));
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Submit is refused until get-code has been tapped in this activity instance.
			if (!isgetcode) {
				error_tip.setText(R.string.error_get_code);
				error_tip.setVisibility(View.VISIBLE);
				return;
			}
			// start_time is paired with end_time in onRegisterOrLoginListener to report how long
			// the login took.
			start_time = System.currentTimeMillis();
			mobilePhone = et_phone.getText().toString().trim();
			// The checks run again with isshow true, so a failure now shows its message in
			// error_tip.
			if (varifyUserName(mobilePhone, true)) {
				String code = ed_code.getText().toString().trim();
				if (varifyGetcode(code, true)) {
					// isDialog is tested first, which skips login_register_ck; that field is null
					// in dialog mode.
					if (isDialog || login_register_ck.isChecked()) {
						showProgress();
						RequestParams params = new RequestParams();
						params.put("mobilePhone", mobilePhone);
						params.put("dynamicCode", code);
						params.put("phoneOsType", "2");
						params.put("propellingNo", "");
						params.put("equipmentNo", DeviceInfoUtil.getDeviceId(ctx));
						params.put("access_token", access_token);
						params.put("versionNo", DeviceInfoUtil.getVersionName(ctx));
						params.put("registerCity", phoneCity);
						params.put("downloadSource", DeviceInfoUtil.getAPPChannel(ctx));
						// If reading the share values throws, shareAopsID and sharedDate are left
						// out of the request.
						initShareIdAndTime(params);
						LogUtil.v("RegisterAndLoginActivity", "登录接口参数===》");
						// The handle is kept so onCancel can cancel this request.
						requesthandler = RALAction.RegisterOrLogin(params);
					} else {
						error_tip.setText("请阅读并同意好车主服务协议");
						error_tip.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		case R.id.btn_getCode:
			// The flag is set before the number is validated, so an invalid tap still unlocks the
			// submit check.
			isgetcode = true;
			ed_code.setFocusable(true);
			mobilePhone = et_phone.getText().toString().trim();
			if (varifyUserName(mobilePhone, true)) {
				showProgress();
				RequestParams params = new RequestParams();
				params.put("mobilePhone", mobilePhone);

				// The reply comes back in onGetLoginRegisterCodeListener, which stores
				// access_token and starts the countdown.
				RALAction.RegisterOrLoginGetCode(params);
				
				// Each successful tap quits the previous tap's thread, starts a new HandlerThread
				// and replaces mHandler. onDestroy quits the last one.
				if (mHandler != null)
					mHandler.getLooper().quit();
				HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
				handlerThread.start();
				mHandler = new Handler(handlerThread.getLooper());
				mHandler.post(mBackgroundRunnable);
			}

			break;
		// In dialog mode this view is hidden but still handled: it returns result 501 with an
		// empty uid, the same code a successful dialog login uses with a real uid.
		case R.id.code_unReceived_tv:
			if (isDialog) {
				Intent goback = new Intent(ctx, PhonegapWebViewActivity.class);
				goback.putExtra("uid", "");
				this.setResult(501, goback);
				finish();
				return;
			}
			startActivity(new Intent(ctx, DynamicCodeUnReceivedActivity.class));
			DeviceInfoUtil.ActivityEnterAnim((Activity) ctx);
			break;
		case R.id.app_clause:
			startActivity(new Intent(ctx, ReFreshPhonegapWebViewActivity.class).putExtra(
					"WEBVIEW_URL", Constants.APP_CLAUSE));
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.login_close:
			DeviceInfoUtil.ActivityExitAnim((Activity) ctx);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Any exception from PAShare is swallowed, so the login goes ahead without the share fields.
	 */
	private void initShareIdAndTime(RequestParams params) {
		try {
			// 分享的aopsID
			String shareAopsID = PAShare.getInstance().getShareId();
			// 分享的时间戳
			String sharedDate = PAShare.getInstance().getShareTime();
			params.put("shareAopsID", shareAopsID);
			params.put("sharedDate", sharedDate);
		} catch (Exception e) {

		}
	}

	/**
	 * Switches the enabled state and the background together so the button's look matches whether
	 * it can be tapped.
	 */
	public void isClickable(boolean isclick) {
		if (isclick) {
			submit.setBackgroundResource(R.drawable.button_showfocus_btn);
			submit.setEnabled(true);
		} else {
			submit.setBackgroundResource(R.drawable.button_showgray_btn);
			submit.setEnabled(false);
		}
	}

	/**
	 * Rejects only when Tools.verifyMobileNo fails and the input is either all digits (6 to 20) or
	 * not 6 to 20 word characters. So "abc_123" passes, while "123456" passes only if
	 * verifyMobileNo accepts it. An empty input fails. A pass always hides error_tip, even when
	 * isshow is false.
	 */
	private boolean varifyUserName(String userName, boolean isshow) {
		boolean isvarify = false;
		if (TextUtils.isEmpty(userName)) {
			if (isshow) {
				error_tip.setVisibility(View.VISIBLE);
				error_tip.setText(R.string.error_username_empty);
			}
		} else {

			boolean isMobile = Tools.verifyMobileNo(userName);

			boolean isNum = userName.matches("\\d{6,20}");

			boolean isName = userName.matches("\\w{6,20}");

			if (!isMobile && (isNum || !isName)) {
				if (isshow) {
					error_tip.setVisibility(View.VISIBLE);
					error_tip.setText(R.string.error_phone);
				}
			} else {
				error_tip.setVisibility(View.INVISIBLE);
				isvarify = true;
			}
		}
		return isvarify;
	}

	/**
	 * Accepts 4 to 7 digits: "12345" passes, while "12a4" and "123" fail. A pass hides error_tip
	 * whatever isshow is, so a valid code typed into a watcher clears an earlier message.
	 */
	public boolean varifyGetcode(String edcode, boolean isshow) {
		boolean isvarify = false;
		if (TextUtils.isEmpty(edcode)) {
			if (isshow) {
				error_tip.setVisibility(View.VISIBLE);
				error_tip.setText("请输入正确的验证码");
			}
		} else {
			boolean isCode = edcode.matches("\\d{4,7}");
			if (!isCode) {
				if (isshow) {
					error_tip.setVisibility(View.VISIBLE);
					error_tip.setText("请输入正确的验证码");
				}

			} else {
				error_tip.setVisibility(View.INVISIBLE);
				isvarify = true;
			}
		}
		return isvarify;

	}

	private long start_time;
	private long end_time;

	/**
	 * On success it reports the elapsed time and stores the login flag, uid, token and last phone.
	 * It then either returns a result (dialog or html type) or fetches base info and the car list
	 * and navigates. Any exception stops the rest silently and leaves the screen open.
	 */
	@Override
	public void onRegisterOrLoginListener(String result) {
		dismissProgress();
		HashMap<String, Object> timeMap = new HashMap<String, Object>();
		end_time = System.currentTimeMillis();
		timeMap.put("time", String.valueOf((end_time - start_time)));
		TalkingdataCommon.addTalkData(this, "新注册登录APP", "新注册登录APP", timeMap);
		LogUtil.v("RegisterAndLoginActivity", " onRegisterOrLoginListener----> ");
		try {
			// The login flag is committed before the JSON is parsed, so it stays set even if
			// parsing fails.
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putBoolean(com.pingan.carowner.driverway.util.Constants.LOGIN, true).commit();

			JSONObject jo = new JSONObject(result);
			String aopsID = jo.optString("aopsID");
			// This local hides the field, so the html route returns the token from the login
			// response, not the one from the code response.
			String access_token = jo.optString("access_token");
			Preferences.getInstance(getApplicationContext()).setUid(aopsID);
			Preferences.getInstance(getApplicationContext()).setToken(access_token);
			// 设置车之险登录的Uid
			ServiceUtil.setDriverWayUid(getApplicationContext(), aopsID);
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("firstPageInfo", 1)
					.commit();
			// 给车之险发送绑定账号信息
			DataPolicy.bindDriverwayUser(this);
            // The untrimmed field text is saved, while the request sent the trimmed mobilePhone.
            String userName = et_phone.getText().toString();
			
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            preferences.edit().putString(Constants.LASTLOGIN_NAME, userName).commit();
            
			if (isDialog) {
				LogUtil.v("RegisterAndLoginActivity", "点击登录");
				Intent goback = new Intent(ctx, PhonegapWebViewActivity.class);
				goback.putExtra("uid", aopsID);
				this.setResult(501, goback);
				finish();
			} else if ("html".equals(getIntent().getStringExtra("type"))) {
				// a page's login plugin (LoginManager, CarownerManager) waits for result 1 with uid and access_token
				Intent goback = new Intent();
				goback.putExtra("uid", aopsID);
				goback.putExtra("access_token", access_token);
				this.setResult(1, goback);
				finish();
			} else {
				// Both requests report back to this activity's listeners; their failures are
				// ignored by the error overrides.
				baseAction.doGetBaseInfo();
				Constants.isRefreshHomeData = true;
				baseAction.doCarListListener(true);// 是否claer掉车数据
				LogUtil.v("RegisterAndLoginActivity", "loginFrom success-->" + loginFrom);
				
				// The ad-link route needs a non-empty clickModuleName and a linkurl that is
				// neither empty nor the text "null"; otherwise loginFrom, then MainActivity, is
				// used.
				if (Constants.clickModuleName != null && !"".equals(Constants.clickModuleName) && linkurl != null && !"".equals(linkurl) && !linkurl.equalsIgnoreCase("null"))
					Tools.clickAdLogin(this, linkurl, params);
				else if (!TextUtils.isEmpty(loginFrom)) {
					// loginFrom must name a class that can be loaded; otherwise Class.forName
					// throws, the catch below swallows it, and the activity neither navigates nor
					// finishes.
					LogUtil.v("RegisterAndLoginActivity", " " + Class.forName(loginFrom));
					Intent go = new Intent(this, Class.forName(loginFrom));
					// A non-empty "to" extra marks the target intent and sets the static
					// fromLoginToQBF flag.
					if (destination != null && destination.length() > 0) {
						go.putExtra("reportQBF", true);
						Constants.fromLoginToQBF = true;
						TalkingdataCommon.addTalkData(getApplicationContext(), "抢保费注册登录APP", "抢保费注册登录APP", null);
					}
					// 查看是否有车牌号
					boolean hasNoCar = Preferences.getInstance(getApplicationContext()).getCarNumber().equals("");
					// When fromLoginToQBF is true and a car number is stored, the target is not
					// started and the screen only finishes. fromLoginToQBF is static and can still
					// be true from an earlier login.
					if(hasNoCar || !Constants.fromLoginToQBF){
						startActivity(go);
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
					finish();
				} else {
					Intent go = new Intent(this, MainActivity.class);
					startActivity(go);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					finish();
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Built in onCreate and released in onDestroy.
	 */
	DynamicCodeUtil dynimicCode;

	@Override
	public void onGetLoginRegisterCodeListener(String result) {
		dismissProgress();
		LogUtil.v("RegisterAndLoginActivity", "onGetLoginRegisterCodeListener ----> ");
		try {
			JSONObject jo = new JSONObject(result);
			String resultCode = jo.optString("resultCode");
			// Any resultCode other than "1" leaves the button as it is and starts no countdown.
			if (resultCode != null && "1".equals(resultCode)) {
				access_token = jo.optString("access_token");
				btn_getcode.setBackgroundDrawable(ctx.getResources().getDrawable(
						R.drawable.button_showgray_btn));
				// The countdown runs 61000 ms with 1000 ms ticks and is handed btn_getcode to
				// update.
				tc = new TimeCount(61000L, 1000L, btn_getcode, ctx);
				tc.start();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A null or empty body is ignored, so stored base data is only replaced by a real response.
	 */
	@Override
	public void onGetBaseInfoListener(String result) {
		LogUtil.v("RegisterAndLoginActivity", "-------->基本信息数据");
		if (result != null && !result.equals("")) {
			initData(result);
		}
	}

	/**
	 * A null or empty body leaves the stored car data unchanged.
	 */
	@Override
	public void onCarListListener(String result) {
		LogUtil.v("RegisterAndLoginActivity", "-------->车列表数据");
		if (result != null && !"".equals(result)) {
			DataDealUtils.initCarData(this, result);
		}
	}

	private void initData(String resp) {
		DataDealUtils.initBaseData(this, resp);
	}

	/**
	 * Progress is always dismissed, but failures of the two background requests sent after login
	 * are dropped, so they raise no error for a login that already succeeded.
	 */
	@Override
	public void onUnknowErrorListener(int connectionId) {
		dismissProgress();
		if (connectionId == ActionConstants.CID_OTHER_CARLIST || connectionId == ActionConstants.CID_GET_BASEINFO) {
		} else {
			super.onUnknowErrorListener(connectionId);
		}
	}

	@Override
	public void onHttpErrorListener(int connectionId) {
		dismissProgress();
		if (connectionId == ActionConstants.CID_OTHER_CARLIST || connectionId == ActionConstants.CID_GET_BASEINFO) {
		} else {
			super.onHttpErrorListener(connectionId);
		}
	}

	/**
	 * 10004 shows a toast and 20101 shows the server message in error_tip. Background-request
	 * errors are dropped without dismissing progress, and other codes go to the base handler.
	 */
	@Override
	public void onErrorCodeListener(OnErrorCodeListener.ErrorCode errorCode) {
		if (errorCode.errorCode == 10004) {
			dismissProgress();
			Tools.showToast(ctx, "验证码错误");
		} else if (errorCode.errorCode == 20101) {
			dismissProgress();
			error_tip.setText(errorCode.msg);
			error_tip.setVisibility(View.VISIBLE);
		} else if (errorCode.connectionId == ActionConstants.CID_OTHER_CARLIST || errorCode.connectionId == ActionConstants.CID_GET_BASEINFO) {
		} else {
			super.onErrorCodeListener(errorCode);
		}
	}

	@Override
	public void onNetAvariableListener() {
		dismissProgress();
		super.onNetAvariableListener();
	}

	public void onEvent(Map<String, Object> map) {

	}

	/**
	 * Setting the text fires the code watcher, so a code filled in from an SMS re-evaluates the
	 * submit button.
	 */
	@Override
	public void setCode(String code) {
		ed_code.setText(code);
	}

	/**
	 * The pending lookup is removed before the looper quits, and the SMS observer registered in
	 * onCreate is released here.
	 */
	@Override
	protected void onDestroy() {
		Constants.isViewflow = true;
		if (mHandler != null) {
			mHandler.removeCallbacks(mBackgroundRunnable);
			mHandler.getLooper().quit();
		}
		dynimicCode.unregisterContentObserver();
		super.onDestroy();
	}
}
