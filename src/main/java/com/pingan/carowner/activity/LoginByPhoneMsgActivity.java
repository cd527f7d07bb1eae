/*
 * Login screen that verifies a phone number with an SMS code. A code request goes through
 * loginAction, either automatically when the intent prefills the number or from btn_getCode, and
 * its response supplies access_token and locks btn_getCode behind a TimeCount. Submitting requires
 * a valid phone, a stored access_token and a 4-to-7-digit code, then calls doLoginByMsg.
 * onLoginListenerListener saves uid, token and login state, starts base-info and car-list loads
 * through baseAction, and routes to a web view, an ad link or the caller's activity. A
 * DynamicCodeUtil observer watches incoming SMS and fills the code field through setCode.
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
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.http.action.ProgressInterface;
import com.pingan.carowner.http.action.RegisterOLoginAction;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.DynamicCodeUtil;
import com.pingan.carowner.util.LimitLengthTextWatcher;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.TimeCount;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.MyToast;
import com.pingan.carowner.widget.TimeProgressView;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.paframe.util.log.PALog;

import org.json.JSONObject;

/**
 * Implements every callback itself, so one instance receives the responses of both loginAction and
 * baseAction; the state they share is access_token, set by a code response and read by submit.
 */
public class LoginByPhoneMsgActivity extends BaseUserActivity implements 
		TimeProgressView.OnProgressEndListener, RegisterOLoginAction.GetDynamicCodeListener, UnknowErrorListener, RegisterOLoginAction.LoginListener, 
		ProgressInterface, LimitLengthTextWatcher.OnTextChangedListener, MyBaseAction.CarListListener, 
		MyBaseAction.GetBaseInfoListener, DynamicCodeUtil.SMSDynamicCodeListener {


	ClearEditText et_code;
	private TextView error_tip;
	TextView code_unReceived_tv;
	private RegisterOLoginAction loginAction;
	private Context ctx;
	private MyBaseAction baseAction;
	ClearEditText phone;
	Button submit;
	Button btn_getCode;
	private ProgressDialog progressDialog;
	private TimeCount tc;
	
	private String access_token;
	DynamicCodeUtil dynimicCode;
	/**
	 * Static reference to another activity, finished on the ad-login path of
	 * onLoginListenerListener when it is not null.
	 */
	public static Activity loginStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_login_by_phonemsg);
		ctx = this;
		((TextView)findViewById(R.id.tv_title)).setText(R.string.loginby_msg_title);
		phone = (ClearEditText) findViewById(R.id.phone);
		String phonenumber = getIntent().getStringExtra("phonenumber");
		
		phone.setText(phonenumber);
		error_tip = (TextView) findViewById(R.id.error_tip);
		error_tip.setVisibility(View.INVISIBLE);
		// Both fields report to the shared error_tip, and each watcher forwards text changes to
		// onTextChanged on this activity.
		phone.addTextChangedListener(new LimitLengthTextWatcher(11, error_tip)
			.setOnTextChangedListener(this));
		et_code = (ClearEditText) findViewById(R.id.et_code);
		et_code.addTextChangedListener(new LimitLengthTextWatcher(7, error_tip)
			.setOnTextChangedListener(this));
		//创建接收不到验证码点击事件
		code_unReceived_tv = (TextView) findViewById(R.id.code_unReceived_tv);
		code_unReceived_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//利用Intent进行跳转 
				Intent intent =new Intent(ctx,DynamicCodeUnReceivedActivity.class);
			startActivity(intent);
			DeviceInfoUtil.ActivityEnterAnim((Activity) ctx);
			}
		});
		submit = (Button) findViewById(R.id.submit);
		btn_getCode = (Button) findViewById(R.id.btn_getCode);
		 // Watches SMS rows matching the address and read selection ("0" for read selects unread)
		 // and passes a found code to setCode; the observer stays registered until onDestroy.
		 dynimicCode = new DynamicCodeUtil(this,handler,4," address=? and read=?",new String[]{"95511","0"});
		dynimicCode.registerContentObserver();
		dynimicCode.setSMSDynamicCodeListener(this);
		initAction();
		buildAction();
		
		// A prefilled number triggers the code request at once; buildAction must already have run,
		// since sendDymanicCode uses loginAction.
		if(!phone.getText().toString().equals("")){
			sendDymanicCode();          //发请求
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		PALog.v("fan", "LoginByPhoneMsgActivity >>> onResume");
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dynimicCode != null) {
			// Unregistering stops SMS callbacks from reaching this destroyed activity.
			dynimicCode.unregisterContentObserver();
		}
		
		PALog.v("fan", "LoginByPhoneMsgActivity >>> onDestroy");
	}
	
	private void buildAction() {
		loginAction = new RegisterOLoginAction(this);
		loginAction.setDynamicCodeListener(this);
		loginAction.setLoginListener(this);
		loginAction.setErrorCodeListener(this);
		loginAction.setHttpErrorListener(this);
		loginAction.setUnknowErrorListener(this);
	}
	
	private void sendDymanicCode() {
		// Nothing is sent if the phone fails validation; error_tip then shows the reason.
		if(varifyPhoneNum()) {
			// dismissProgress is called at the start of the code, login and error-code callbacks.
			showProgress();
			String phoneNum = phone.getText().toString();
			et_code.requestFocus();//跳转到验证码输入框
			loginAction.doGetLoginDynamicCode(phoneNum);
		}
	}
	
	/**
	 * 	初始化界面
	 */
	public void initAction() {
		// baseAction shares this activity's error listeners; its base-info and car-list results
		// feed DataDealUtils after login.
		baseAction = new MyBaseAction(this);
		baseAction.setGetBaseInfoListener(this);
		baseAction.setCarListListener(this);
		baseAction.setHttpErrorListener(this);
		baseAction.setUnknowErrorListener(this);
		baseAction.setErrorCodeListener(this);
		btn_getCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendDymanicCode();
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(varifyPhoneNum()) {
					String phoneNum = phone.getText().toString();

					// access_token is only set by a code response, so submitting before requesting
					// a code just shows a prompt in error_tip.
					if(access_token!=null && !access_token.equals("")) {
						if(varifyCode()) {
							String codeNum = et_code.getText().toString();
							showProgress();
							loginAction.doLoginByMsg(phoneNum, codeNum, access_token);
						}
					} else {
						error_tip.setText("请点击获取验证码");
						error_tip.setVisibility(View.VISIBLE);
					}

				}
				
			}
		});
		
	}
	
	/***
	 * 	判断验证码是否正确
	 * 	将错误提示信息设置在error_tip中
	 * @return
	 */
	private boolean varifyCode() {
		String codeNum = et_code.getText().toString();
		boolean varify = false;
		// Assignment inside the test: varify becomes false for empty input and the empty-code
		// message is shown; otherwise it takes the regex result.
		if(!(varify=!TextUtils.isEmpty(codeNum))) {
			error_tip.setVisibility(View.VISIBLE);
			error_tip.setText(R.string.error_code_empty);
		} else if(!(varify=codeNum.matches("\\d{4,7}"))) {
			error_tip.setVisibility(View.VISIBLE);
			error_tip.setText(R.string.error_code);
		} else {
			error_tip.setVisibility(View.INVISIBLE);
		}
		return varify;
	}
	
	/***
	 * 	判断手机号是否正确
	 * 	将错误提示信息设置在error_tip中
	 * @return
	 */
	private boolean varifyPhoneNum() {
		String phoneNum = phone.getText().toString();
		boolean varify = false;
		if(TextUtils.isEmpty(phoneNum)) {
			error_tip.setVisibility(View.VISIBLE);
			error_tip.setText(R.string.error_phone_empty);
		} else if ((varify=Tools.verifyMobileNo(phoneNum))){
			error_tip.setVisibility(View.INVISIBLE);
		} else {
			error_tip.setVisibility(View.VISIBLE);
			error_tip.setText(R.string.error_phone);
		}
		return varify;
	}

	/***
	 * 	分别调用		:
	 * 				{@link #varifyPhoneNum()}
	 * 				{@link #varifyCode()}
	 * 	若均成功，则返回true
	 * @return
	 */
	private boolean varify() {
		// Short-circuits: when the phone fails, the code is neither checked nor given a message.
		return varifyPhoneNum() && varifyCode();
	}
	
	@Override
	public void onProgressEnd() {
		btn_getCode.setVisibility(View.VISIBLE);
		btn_getCode.setEnabled(true);
		btn_getCode.setText(R.string.regist_reget);
	}
	

	
	@Override
	public void onGetDynamicCodeListener(String result) {
		dismissProgress();
		try {
			JSONObject jo = new JSONObject(result);
			String resultCode = jo.optString("resultCode");
	        // A resultCode of "0" takes the error path, where sendSuccessMsg posts what 1 and the
	        // handler toasts a code-request error; any other result stores the access token and
	        // locks btn_getCode.
	        if(resultCode.equals("0")) {
	        	sendSuccessMsg(ActionConstants.CID_GET_LOGIN_MSG_CODE);
	        } else {
	        	access_token = jo.optString("access_token");
	        	btn_getCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_code_gray));
		  		btn_getCode.setClickable(false);
		  		// The lock is handed to a TimeCount built with 61000, 1000 and the button; each
		  		// successful request replaces tc with a fresh instance.
		  		tc = new TimeCount(61000, 1000,btn_getCode,ctx);
		  		tc.start();
	        }
		} catch (Exception e) {
			// Unparseable responses are reported the same way as resultCode "0".
			e.printStackTrace();
			sendSuccessMsg(ActionConstants.CID_GET_LOGIN_MSG_CODE);
		}
	}
	

	@Override
	public void onErrorCodeListener(OnErrorCodeListener.ErrorCode errorCode) {
		dismissProgress();
		// 20004 is shown inline, 20102 opens a dialog, and every other code goes to
		// BaseUserActivity's handling.
		switch (errorCode.errorCode) {
		case 20004:
			error_tip.setText(errorCode.msg);
			error_tip.setVisibility(View.VISIBLE);
			break;
		case 20102:
			// The left listener is set before the dialog is shown; its button opens
			// RegisterActivity with the typed number as "phoneNum" and closes this screen.
			MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
				
				@Override
				public void onClick() {
					String pStr = phone.getText().toString();
					Intent registIntent = new Intent(LoginByPhoneMsgActivity.this,
							RegisterActivity.class);
					registIntent.putExtra("phoneNum", pStr);
					startActivity(registIntent);
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			});
			MessageDialogUtil.showAlertDialog(this, getString(R.string.dialog_defalut_title),
					getString(R.string.hint_register), "确定", "取消");
			break;

		default:
			super.onErrorCodeListener(errorCode);
			break;
		}
	}
	
	@Override
	public void onLoginListenerListener(String result) {
		dismissProgress();
		try {
			JSONObject jo = new JSONObject(result);
			String uid = jo.optString("aopsID");
			String token = jo.optString("access_token");
			String phoneNum = phone.getText().toString();
			// The typed number is saved as the last login name; commit writes synchronously.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			preferences.edit().putString(com.pingan.carowner.common.Constants.LASTLOGIN_NAME, phoneNum).commit();
			Preferences.getInstance(getApplicationContext()).setUid(uid);
			Preferences.getInstance(getApplicationContext()).setToken(token);
			PreferenceManager.getDefaultSharedPreferences(LoginByPhoneMsgActivity.this).edit()
			.putBoolean(Constants.LOGIN, true).commit();
			ServiceUtil.setDriverWayUid(getApplicationContext(), uid);
			// Base info is fetched on both routes below, and its result lands in
			// onGetBaseInfoListener.
			baseAction.doGetBaseInfo();
			// After flagging home data for refresh, the static ToLogin_method picks the route:
			// "html" opens the web view, and anything else loads the car list and then looks at
			// loginFrom.
			com.pingan.carowner.common.Constants.isRefreshHomeData = true;
			//判断是否有返回html
			if(com.pingan.carowner.common.Constants.ToLogin_method.equals("html")){
	    	      Intent save = new Intent(this,ReFreshPhonegapWebViewActivity.class);
	    	      startActivity(save);
	    	      finish();
	  			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	  		}else{
	  			baseAction.doCarListListener(true);
				// loginFrom holds a class name; when it is empty, no activity is started here and
				// this screen stays open.
				String loginFrom = getIntent().getStringExtra("loginFrom");
				LogUtil.i("sun", "loginFrom--LoginByPhoneMsgActivity----  "+loginFrom);
				if(!TextUtils.isEmpty(loginFrom)) {
					try {
						// A non-empty clickModuleName sends the user on to the ad link with the
						// stored linkUrl and linkparams instead of back to loginFrom.
						if(!("").equals(com.pingan.carowner.common.Constants.clickModuleName)){
							if(loginStatus!=null){
								loginStatus.finish();
							}
							Tools.clickAdLogin(LoginByPhoneMsgActivity.this, com.pingan.carowner.common.Constants.linkUrl, com.pingan.carowner.common.Constants.linkparams);
						}else{
							// An unknown class name throws ClassNotFoundException, caught below,
							// which leaves this screen in place.
							Intent loginIntent = new Intent(LoginByPhoneMsgActivity.this, Class.forName(loginFrom));
							Preferences.getInstance(getApplicationContext()).setLogin(true);
							// CLEAR_TOP brings back an existing instance of that activity and
							// drops the ones above it.
							loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);/** 清空栈顶的activity*/
							startActivity(loginIntent);
							finish();
							overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
	  		}
		} catch (Exception e) {
			// Reached on any failure, such as an unparseable result; every step after the throw is
			// skipped.
			e.printStackTrace();
		}
	}
	/**
	 * what is always 1 here, so handleMessage takes its default branch; arg1 carries the request
	 * id.
	 */
	public void sendSuccessMsg(int connectionId) {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = connectionId;
		handler.sendMessage(msg);
	}
	Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
        	int what = msg.what;
        	int connectionId = msg.arg1;
    		// what 0 toasts for any connection id, choosing the message by it; other values toast
    		// only for the login-code request and are otherwise ignored.
    		switch (what) {
    		case 0:
    			int err = msg.arg2;
	    		switch (connectionId) {
	    		case ActionConstants.CID_GET_LOGIN_MSG_CODE:
	    			MyToast.showCenterToast(LoginByPhoneMsgActivity.this, "获取验证码错误");
	    			return;
	    		default:
	    			MyToast.showCenterToast(LoginByPhoneMsgActivity.this, "请输入正确的验证码");
	    			return;
	    		}
			default:
				switch(connectionId) {
				case ActionConstants.CID_GET_LOGIN_MSG_CODE:
	    			MyToast.showCenterToast(LoginByPhoneMsgActivity.this, "获取验证码错误");
	    			return;
				}
				break;
    		}
		}
    };
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Called for edits in both the phone and the code field.
		checkEnable();
	}

	
	private void checkEnable() {
	}
	
	@Override
	public void onGetBaseInfoListener(String result) {
		// Null or empty results are ignored.
		if (result != null && !result.equals("")) {
			DataDealUtils.initBaseData(this, result);
		}
	}
	@Override
	public void onCarListListener(String result) {
		if (result != null && !result.equals("")) {
			DataDealUtils.initCarData(this, result);
		}
	}
	
	@Override
	public void setCode(String code) {
		// Guards against a callback that arrives before et_code is bound.
		if(et_code!=null){
		et_code.setText(code);
		}
	}
	
	/**
	 * Reads the newest unread inbox message from the listed address and puts the code that
	 * Tools.getDynamicPassword extracts into et_code.
	 */
	class SmsContent extends ContentObserver {

		private Cursor cursor = null;

		public SmsContent(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// managedQuery ties the cursor to the activity, and ordering by _id desc makes the
			// first row the newest match.
			super.onChange(selfChange);
			// 读取收件箱中指定号码的短信
			cursor = managedQuery(Uri.parse("content://sms/inbox"),
					new String[] { "_id", "address", "read", "body" },
					" address=? and read=?",
					new String[] { "95511", "0" }, "_id desc");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					ContentValues values = new ContentValues();
					values.put("read", "1");
					// The first moveToNext lands on row 0, the newest match.
					cursor.moveToNext();

					int smsbodyColumn = cursor.getColumnIndex("body");

					String smsBody = cursor.getString(smsbodyColumn);
					String code = Tools.getDynamicPassword(smsBody);
					et_code.setText(code);
				}
			}
			// Below ICE_CREAM_SANDWICH the cursor is closed here by hand.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				cursor.close();
			}
		}
	}

}
