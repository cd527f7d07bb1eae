/*
 * Second step of SMS-code login: it shows the phone number passed in the intent and counts down 60
 * seconds on a one-second Timer. It submits the typed code, the phone number and the access token
 * through RegisterOLoginAction. The Timer thread only decrements totalSecond and posts it to the
 * main-thread handler, which updates the countdown text. At zero the handler cancels the timer and
 * reveals the re-request button. A re-request replaces access_token with the one in its response
 * and restarts the countdown, and a successful login stores uid and token and moves to
 * MainActivity.
 */
package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.http.action.RegisterOLoginAction;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.widget.MyToast;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 	登陆页面
 */
public class LoginByPhoneMsg2Activity extends BaseActivity {
	public static final String PHONE = "phoneNum";
	public static final String ACCESS_TOKEN = "access_token";
	private String phoneNum;
	private String access_token;
	Button submit;
	EditText code;
	private Button btn_reget;
	private TextView tv_preTime;
	
	private Timer timer;
    private int totalSecond;
    /**
     * Created on the main thread, so handleMessage runs there; msg.what carries the seconds left,
     * 59 on the first tick down to 0 on the sixtieth.
     */
    Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		// At zero or below the timer is stopped so no further ticks arrive, and btn_reget lets
    		// the user request a new code.
    		if(msg.what <=0) {
    			timer.cancel();
    			btn_reget.setVisibility(View.VISIBLE);
    			tv_preTime.setText("验证码已过期，请重新获取");
    			return;
    		}
    		tv_preTime.setText(getString(R.string.msg_arrive_tip, msg.what));
    	};
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		
		// Both extras come from the caller; access_token is sent with the login request and may be
		// replaced later by a re-request.
		phoneNum = intent.getStringExtra(PHONE);
		access_token = intent.getStringExtra(ACCESS_TOKEN);
		setContentView(R.layout.layout_login_by_phonemsg2);
		((TextView)findViewById(R.id.tv_title)).setText(R.string.loginby_msg_title);
		((TextView)findViewById(R.id.tv_phoneTip)).setText(getString(R.string.msg_sended_tip, phoneNum));
		
		tv_preTime = (TextView) findViewById(R.id.tv_preTime);
		tv_preTime.setText(getString(R.string.msg_arrive_tip, 60));
		
		submit = (Button) findViewById(R.id.submit);
		btn_reget = (Button) findViewById(R.id.btn_reget);
		code = (EditText) findViewById(R.id.code);
		initAction();
		// startTimer must run after the views are bound, since it touches btn_reget and
		// tv_preTime.
		startTimer();
	}
	private void startTimer() {
		// A daemon Timer; with delay 0 and period 1000 the first tick fires at once, so the shown
		// count goes 60, 59, ..., 0 over about sixty seconds.
		timer = new Timer(true);
		btn_reget.setVisibility(View.GONE);
		totalSecond = 60;
		tv_preTime.setOnClickListener(null);
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the timer thread; only the handler touches views.
				totalSecond--;
				handler.sendEmptyMessage(totalSecond);
			}
		}, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer and dropping queued messages keeps ticks from updating the views of a
		// destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	public void initAction() {
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String codeStr = code.getText().toString();
				if(TextUtils.isEmpty(codeStr)) {
					MyToast.showCenterToast(LoginByPhoneMsg2Activity.this, "请输入验证码");
					return;
				}
				// Exactly six word characters (letters, digits or underscore): "123456" passes,
				// while "12345" and "12345!" fail.
				if(!codeStr.matches("\\w{6}")) {
					MyToast.showCenterToast(LoginByPhoneMsg2Activity.this, "验证码不正确");
					return;
				}
				RegisterOLoginAction loginAction = new RegisterOLoginAction(LoginByPhoneMsg2Activity.this);
				loginAction.setLoginListener(new RegisterOLoginAction.LoginListener() {
					
					@Override
					public void onLoginListenerListener(String result) {
						// Parse failures are only logged; the login flag is still set and
						// MainActivity still opened.
						try {
							JSONObject jo = new JSONObject(result);
							Preferences.getInstance(getApplicationContext()).setUid(jo.optString("aopsID"));
							Preferences.getInstance(getApplicationContext()).setToken(jo.optString("access_token"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						Intent intent = new Intent(LoginByPhoneMsg2Activity.this, MainActivity.class);
						Preferences.getInstance(LoginByPhoneMsg2Activity.this.getApplicationContext()).setLogin(true);
						startActivity(intent);
						finish();
					}
				});
				loginAction.setErrorCodeListener(new OnErrorCodeListener() {
					
					@Override
					public void onErrorCodeListener(OnErrorCodeListener.ErrorCode errorCode) {
						// Every error except 20102 is shown as a toast; 20102 gets a confirmation
						// dialog whose left button opens RegisterStep1 and closes this screen.
						if (errorCode.errorCode != 20102) {
							MyToast.showCenterToast(LoginByPhoneMsg2Activity.this, errorCode.msg);
							return;
						}
					MessageDialogUtil.showAlertDialog(LoginByPhoneMsg2Activity.this,
							getResources().getString(R.string.dialog_defalut_title),
							"该手机号码尚未注册，是否直接注册？", "确定", "取消");
					MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
						
						@Override
						public void onClick() {
							Intent intent = new Intent(LoginByPhoneMsg2Activity.this, RegisterStep1.class);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						}
					});
					}
				});
				loginAction.doLoginByMsg(phoneNum, codeStr, access_token);
			}
		});
		
		btn_reget.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The new token arrives asynchronously and overwrites the field that the submit
				// handler reads.
				RegisterOLoginAction codeAction = new RegisterOLoginAction(LoginByPhoneMsg2Activity.this);
				codeAction.setDynamicCodeListener(new RegisterOLoginAction.GetDynamicCodeListener() {
					
					@Override
					public void onGetDynamicCodeListener(String result) {
						try {
							access_token = new JSONObject(result).optString("access_token");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				codeAction.doGetLoginDynamicCode(phoneNum);
				// The countdown restarts right away, without waiting for the response.
				startTimer();
			}
		});
	}
}
