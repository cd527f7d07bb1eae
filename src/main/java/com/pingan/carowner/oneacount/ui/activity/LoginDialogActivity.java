/*
 * Dialog-styled login screen where the user signs in with a phone number or account name plus an
 * SMS verification code, with an optional image captcha. Clicks and text watchers call the
 * LoginDataManager singleton, which is registered with this view in onResume and reports back
 * through the LoginView methods. Those callbacks either post a task to the UI thread or send a
 * numbered message to messageHandler, whose dispatchMessage changes focus and composing text. An
 * SmsCodeObserver started in onCreate hands codes to setCode, which fills the field and submits at
 * once. A successful login returns the id with result code 501 and finishes.
 */
package com.pingan.carowner.oneacount.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.activity.CommonDynamicCodeUnReceivedActivity;
import com.pingan.carowner.browser.deprecated.COWebViewActivity;
import com.pingan.carowner.browser.deprecated.PhonegapWebViewActivity;
import com.pingan.carowner.lib.extra.http.PayPageConfig;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.CodeCountDownTimer;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.SmsCodeObserver;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.oneacount.ui.presenter.LoginDataManager;
import com.pingan.carowner.oneacount.ui.presenter.LoginView;

import java.lang.ref.WeakReference;
import java.util.Map;

public class LoginDialogActivity extends BaseUserActivity implements
		View.OnClickListener, SmsCodeObserver.SmsCodeListener, LoginView {

	static final String TAG = LoginDialogActivity.class.getSimpleName();

	String phone;
	CustomProgressDialog progressDialog;
	Context context;
	SmsCodeObserver smsObserver;
	InputMethodManager inputMethodManager;
	TextView unReceivedView;
	ClearEditText phoneInput;
	ClearEditText codeInput;
	TextView getCodeButton;
	ViewGroup captchaLayout;
	ClearEditText captchaInput;
	ImageView captchaImage;
	TextView errorTip;
	private Button loginButton;
	CodeCountDownTimer countDownTimer;
	private String captchaId;
	private Handler handler;
	Runnable pendingTask;
	private LoginDataManager presenter = LoginDataManager.getInstance();
	/**
	 * Set to true only by the get-code button path; until then the submit button shows an error
	 * instead of logging in.
	 */
	boolean codeRequested = false;
	private String sessionKey;
	private PayPageConfig pendingRequest;
	private String showTitle = "";
	private String channelCode = "";

	/**
	 * Background looper thread, started in onCreate and quit in onDestroy; handler posts to it and
	 * is cleared of pendingTask before the quit.
	 */
	HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
	int retryCount = 0;
	boolean codeLocked = false;

	/**
	 * Holds the activity only weakly, so a queued message does not keep a destroyed activity
	 * reachable; once the activity has been collected, messages are dropped.
	 */
	static class ActivityHandler extends Handler {
		WeakReference<LoginDialogActivity> activityRef;

		ActivityHandler(LoginDialogActivity activity) {
			activityRef = new WeakReference<LoginDialogActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LoginDialogActivity activity = activityRef.get();
			if (activity != null) {
				activity.dispatchMessage(msg);
			}
		}

	}

	/**
	 * Messages 1 and 1101 both show the "not received" hint while the code field is empty; 1101
	 * otherwise sends the entered code. Messages 2 to 5 change focus or clear composing text.
	 */
	private void dispatchMessage(Message message) {
		switch (message.what) {
		case 1:
			if ("".equals(codeInput.getText().toString()))
				unReceivedView.setVisibility(View.VISIBLE);
			else
				unReceivedView.setVisibility(View.GONE);
			break;
		case 2:
			codeInput.requestFocus();
			inputMethodManager.showSoftInput(codeInput, InputMethodManager.SHOW_FORCED);
			break;
		case 3:
			phoneInput.requestFocus();
			break;
		case 4:
			captchaInput.clearComposingText();
			break;
		case 5:
			codeInput.clearComposingText();
			break;
		case 1101:

			String code = codeInput.getText().toString();
			if ("".equals(code)) {
				unReceivedView.setVisibility(View.VISIBLE);
			} else {
				sendCode(code);
			}
			break;
		}
	}

	ActivityHandler messageHandler = new ActivityHandler(this);

	/**
	 * Accepts input when BitmapLoader.isPhoneNumber does, or when it is 6 to 20 word characters
	 * that are not all digits. For example "abc123" passes the second test, while "1234567" fails
	 * it and passes only if isPhoneNumber accepts it. needTelError decides whether a failure is
	 * shown in errorTip.
	 */
	private boolean validatePhone(String phone, boolean needTelError) {
		boolean isValid = false;
		if (TextUtils.isEmpty(phone)) {
			if (needTelError) {
				errorTip.setVisibility(View.VISIBLE);
				errorTip.setText(R.string.error_username_empty);
			}
		} else {
			if (BitmapLoader.isPhoneNumber(phone)
					|| (!phone.matches("\\d{6,20}")
							&& phone.matches("\\w{6,20}"))) {
				isValid = true;
				errorTip.setVisibility(View.INVISIBLE);
			} else {
				if (needTelError) {
					errorTip.setVisibility(View.VISIBLE);
					errorTip.setText(R.string.error_phone);
				}
			}
		}
		return isValid;
	}

	@Override
	public void onCaptchaLoaded(Bitmap bitmap, String captchaToken) {
		// The token is stored right away on the calling thread; only showing the bitmap is moved
		// to the UI thread.
		captchaId = captchaToken;
		runOnUiThread(new CaptchaLoadedTask(this, bitmap));
	}

	private void sendCode(String code) {
		SendCodeTask sendCodeTask = new SendCodeTask(this, this, phone,
				channelCode, code, sessionKey);
		// The returned handle is kept so onCancel can cancel a request that is still running.
		pendingRequest = RequestManager.getInstance().sendRequest(context,
				sendCodeTask);
	}

	private void showToast(String message) {
		runOnUiThread(new ShowMessageTask(this, message));
	}

	/**
	 * Activity 状态恢复
	 */
	final void resetState() {
		try {
			messageHandler.removeMessages(1101);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			retryCount = 0;
		} catch (Exception e) {
			// do nothing
		}

	}

	public void onLoginSuccess(String aopsId) {
		LogUtil.log(TAG, "CommonRegisterAndLoginActivity onLoginSuccess aopsId:"
				+ aopsId);
		// The intent only carries "uid" back to the caller through setResult;
		// PhonegapWebViewActivity is not started here.
		Intent intent = new Intent(context, PhonegapWebViewActivity.class);
		intent.putExtra("uid", aopsId);
		setResult(501, intent);
		finish();

	}

	protected void initViews() {
		inputMethodManager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		unReceivedView = (TextView) findViewById(R.id.code_unReceived_tv);
		errorTip = (TextView) findViewById(R.id.error_tip);
		phoneInput = (ClearEditText) findViewById(R.id.et_phone);
		codeInput = (ClearEditText) findViewById(R.id.ed_code);
		getCodeButton = (TextView) findViewById(R.id.btn_getCode);
		captchaLayout = (ViewGroup) findViewById(R.id.ll_captcha);
		captchaInput = (ClearEditText) findViewById(R.id.et_captcha_input);
		captchaImage = (ImageView) findViewById(R.id.iv_captcha);
		captchaImage.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.submit);
		loginButton.setText("登录");
		TextView loginClose = (TextView) findViewById(R.id.login_close);
		loginClose.setOnClickListener(this);

		TextView htmlTitle = (TextView) findViewById(R.id.html_title);
		if (showTitle != null) {
			htmlTitle.setText(Html.fromHtml(showTitle));
		}

		unReceivedView.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		// Runs for 61 seconds with one-second ticks and is given getCodeButton; startCountDown and
		// cancelCountDown drive it.
		countDownTimer = new CodeCountDownTimer(1000 * 61, 1000, getCodeButton);
		phoneInput.addTextChangedListener(new PhoneInputWatcher(
				LoginDialogActivity.this));

		codeInput.addTextChangedListener(new CodeInputWatcher(
				LoginDialogActivity.this));
	}

	/**
	 * The button's background and its enabled state always change together.
	 */
	public void setLoginEnabled(boolean enabled) {
		if (enabled) {
			loginButton.setBackgroundResource(R.drawable.button_showfocus_btn);
			loginButton.setEnabled(true);
		} else {
			loginButton.setBackgroundResource(R.drawable.button_showgray_btn);
			loginButton.setEnabled(false);
		}
	}

	/**
	 * Accepts 4 to 7 digits: "12345" is valid, while "12a45" and "12345678" are not. With
	 * needCodeError set, an empty or malformed code shows the same message.
	 */
	public boolean validateCode(String code, boolean needCodeError) {
		boolean isValid = false;
		if (TextUtils.isEmpty(code)) {
			if (needCodeError) {
				errorTip.setVisibility(View.VISIBLE);
				errorTip.setText("请输入正确的验证码");
			}
		} else {
			if (!code.matches("\\d{4,7}")) {
				if (needCodeError) {
					errorTip.setVisibility(View.VISIBLE);
					errorTip.setText("请输入正确的验证码");
				}
			} else {
				errorTip.setVisibility(View.INVISIBLE);
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * Stores the trimmed phone in the phone field, which sendCode later reuses. Login is reached
	 * only when both checks pass, and each failed check shows its error.
	 */
	public void submitLogin() {
		phone = phoneInput.getText().toString().trim();
		if (validatePhone(phone, true)) {
			String code = codeInput.getText().toString().trim();
			if (validateCode(code, true)) {
				inputMethodManager.hideSoftInputFromWindow(
						codeInput.getWindowToken(), 0);
				presenter.login(LoginDialogActivity.this, phone, code);
			}
		}
	}

	@Override
	public void showMessage(String message) {
		showToast(message);
	}

	@Override
	public void setCodeInputFocusable(boolean enabled) {
		codeInput.setFocusableInTouchMode(enabled);
	}

	@Override
	public void cancelCountDown() {
		countDownTimer.cancel();
	}

	@Override
	public void showProgressDialog() {
		runOnUiThread(new ShowProgressTask(this));
	}

	@Override
	public void hideProgressDialog() {
		runOnUiThread(new HideProgressTask(this));
	}

	@Override
	public void showCaptchaDialog() {
		runOnUiThread(new ShowCaptchaTask(this));
	}

	@Override
	public void startCountDown() {
		countDownTimer.start();
	}

	@Override
	public void focusCodeInput() {
		messageHandler.sendEmptyMessage(2);
	}

	@Override
	public void clearCaptchaComposing() {
		messageHandler.sendEmptyMessage(4);
	}

	@Override
	public void showCaptchaError() {
		showToast("验证码错误, 请重试");
	}

	@Override
	public void clearCodeComposing() {
		messageHandler.sendEmptyMessage(5);
	}

	@Override
	public void onCodeSent() {
		runOnUiThread(new CodeSentTask(this));
	}

	@Override
	public void openAgreementPage() {
		startActivity(new Intent(this, COWebViewActivity.class).putExtra(
				"url", AppConfig.userAgreementUrl));
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onIdle() {
	}

	@Override
	public void showLoginFailed() {
		showToast(getString(R.string.login_failed_please_retry));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppConfig.isLoginShowing = false;
		inputMethodManager.hideSoftInputFromWindow(
				codeInput.getWindowToken(), 0);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (pendingRequest != null) {
			pendingRequest.cancel(false);
		}
		super.onCancel(dialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			StatisticsUtil.trackEvent(context, "19010003", "验证手机按钮点击量", null);
			
			// Submitting is refused until a code request has been made on this screen.
			if (!codeRequested) {
				errorTip.setText(R.string.error_get_code);
				errorTip.setVisibility(View.VISIBLE);
			} else {
				submitLogin();
			}
			break;
		case R.id.app_clause:
			presenter.openUserAgreement();
			break;
		case R.id.btn_getCode:
			StatisticsUtil.trackEvent(context, "19010001", "验证手机页面，获取验证码按钮点击量", null);

			String accountName = phoneInput.getText().toString().trim();
			if (validatePhone(accountName, true)) {
				// Whether the captcha field is focusable decides which send path is used. A
				// captcha shorter than 4 characters shows a toast and stops before codeRequested
				// is set.
				if (captchaInput.isFocusable()) {
					String inputCaptcha = captchaInput.getText().toString()
							.trim();
					if (inputCaptcha.length() < 4) {
						showToast("请输入正确的图形验证码");
						break;
					}
					codeRequested = true;
					presenter
							.sendCodeWithCaptcha(this, accountName, captchaId,
									inputCaptcha);
				} else {
					codeRequested = true;
					// The observer's pending flag is cleared before a plain code request; the
					// captcha path does not touch it.
					smsObserver.pending = false;
					presenter.sendCode(this, accountName);
				}
			}
			break;
		case R.id.code_unReceived_tv:
			if (!ClickGuard.getInstance().isFastClick()) {
				StatisticsUtil.trackEvent(getApplicationContext(), "19010002", "收不到验证码点击量", null);
				
				// Starts the page directly and also asks ActivityNavigator to open it.
				startActivity(new Intent(this, CommonDynamicCodeUnReceivedActivity.class));
				ActivityNavigator.openUnReceivedPage(this);
			}
			break;
		case R.id.login_close:
			// context was set to this in onCreate, so the cast always succeeds.
			ActivityNavigator.backToPrevious((Activity) context);
			finish();
			break;
		case R.id.iv_captcha:
			if (!ClickGuard.getInstance().isFastClick()) {
				presenter.refreshCaptcha((Activity) this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The thread must be started before getLooper, or no looper is available for the handler.
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());

		// Android requires window features to be requested before any content is set, and the
		// theme is also set before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		retryCount = 0;
		codeLocked = false;
		showTitle = intent.getStringExtra("showtitle");
		setTheme(R.style.Transparent_theme);
		setContentView(R.layout.oneaccount_fragment_login_dialog);
		context = this;
		initViews();
		// The observer is started before the listener is added, and it is stopped in onDestroy.
		smsObserver = new SmsCodeObserver(this, new Handler(), 4,
				" address=? and read=?", new String[] { "00000", "0" });

		smsObserver.start();
		smsObserver.addListener(this);
	}

	@Override
	protected void onDestroy() {
		// The global exit flag and AppConfig.isLoginShowing in onBackPressed are the only shared
		// state this screen writes.
		AppConfig.isExiting = true;
		retryCount = 0;
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		smsObserver.stop();
		if (handler != null) {
			// Removes pendingTask from the background handler before its looper is quit.
			handler.removeCallbacks(pendingTask);
		}
		handlerThread.quit();
		super.onDestroy();
	}

	public void onEvent(Map<String, Object> event) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause cancels a queued auto-send and closes the progress dialog, so neither carries
		// over into the next resume.
		resetState();
		inputMethodManager.hideSoftInputFromWindow(
				codeInput.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration is repeated on every resume, so the presenter always points at the view the
		// user currently sees.
		presenter.registerView(this);
		inputMethodManager.hideSoftInputFromWindow(
				codeInput.getWindowToken(), 0);
	}

	@Override
	public void setCode(String code) {
		// While codeLocked is false, an incoming code is submitted right away through submitLogin,
		// which skips the codeRequested check done by the submit button.
		if (!codeLocked) {
			codeInput.setText(code);
			submitLogin();
		}
	}

}
