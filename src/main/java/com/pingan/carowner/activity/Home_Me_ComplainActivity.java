/*
 * Collects a feedback message and a contact phone number, checks both, and posts them with device,
 * network and intent-supplied details to a suggestion endpoint. onCreate checks whether a phone
 * number is stored for the saved uid, shows either that number or an input field, and wires the
 * send button and a character counter. A send click records a start time, validates through
 * commitContent, and dealData builds the request; the HTTP action calls back setRightData, which
 * passes the response to the handler by connection id. The handler reports the elapsed time and,
 * on resultCode "1", clears the text and closes the screen.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.pingan.carowner.R;
import com.pingan.carowner.checkbreakrule.BreakRuleTools;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.CommonSetAction;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.MyToast;

import java.util.HashMap;

public class Home_Me_ComplainActivity extends BaseUserActivity implements ErrorCodeUtils.ErrorCodeListener{
	private View back; 
	private TextView tv_title;
	private EditText content_edt ;
	private TextView font_limit_txt;
	private Button send_btn;
	private Context context;
	/**
	 * Read from intent extras and sent unchanged; a missing extra becomes a null value in the
	 * request map.
	 */
	private String carInfo,otherInfo,errorCode;
	/**
	 * True only when a uid exists and a non-empty phone number is stored for it; it decides which
	 * phone source the send button reads.
	 */
	private boolean islogin = false;
	private String aopsId = "";
	private String mobilePhone = "";
	CommonSetAction action;
	private EditText ed_nologin_phone; // 未登录状态下填写手机号
	private TextView tv_logined_phone; // 登录状态下的手机号码
	private LinearLayout lay_logined_phone; // 登录的布局
	private LinearLayout lay_nologin_phone;// 未登录的布局
	/**
	 * start_time is set on each send click and end_time when the response arrives; their
	 * difference is reported as "time".
	 */
	private long start_time,end_time;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_complain_layout);
		context = this;
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.s_suggest));
		back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		content_edt = (EditText) findViewById(R.id.content_edt);
		font_limit_txt = (TextView) findViewById(R.id.font_limit_txt);
		send_btn = (Button) findViewById(R.id.send_btn);
		
		carInfo = getIntent().getStringExtra("carInfo");
		otherInfo = getIntent().getStringExtra("otherInfo");
		errorCode = getIntent().getStringExtra("errorCode");

		ed_nologin_phone = (EditText) findViewById(R.id.et_nologin_phone);
		tv_logined_phone = (TextView) findViewById(R.id.tv_logined_phone);
		lay_logined_phone = (LinearLayout) findViewById(R.id.lay_logined_phone);
		lay_nologin_phone = (LinearLayout) findViewById(R.id.lay_login_nophone);
		
		aopsId = Preferences.getInstance(context).getUid();
		if (aopsId != null && aopsId.length() > 0) {
			// A logged-in user with no stored number types one in, as when logged out.
			mobilePhone = DBManager.queryPhoneNum(aopsId);
			islogin = !TextUtils.isEmpty(mobilePhone);
			// When no number is stored the label shows only its prefix.
			if(mobilePhone != null){
				tv_logined_phone.setText("手机号："+mobilePhone);
			}else{
				tv_logined_phone.setText("手机号：");
			}			
			lay_logined_phone.setVisibility(islogin ? View.VISIBLE : View.GONE);
			lay_nologin_phone.setVisibility(islogin ? View.GONE : View.VISIBLE);
		} else {
			islogin = false;
			lay_logined_phone.setVisibility(View.GONE);
			lay_nologin_phone.setVisibility(View.VISIBLE);
		}
	
		initAction();
		AsyncHttpClient asyncHttpClient =  new AsyncHttpClient();
		// This activity listens for error codes, HTTP errors and unknown errors; successful
		// responses arrive through setRightData.
		action = new CommonSetAction(this, this, asyncHttpClient);
		action.setErrorCodeListener(this);
		action.setHttpErrorListener(this);
		action.setUnknowErrorListener(this);
		content_edt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Shows the characters left out of 185, e.g. 10 typed characters display "175".
				font_limit_txt.setText("" + (185 - s.length()));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
		@Override
		public void onBackPressed() {
			// Hides the keyboard before finishing; the same slide-right animation is used after a
			// successful send.
			Tools.hideKeyboard(context, content_edt);
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
	private void initAction() {
		send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				start_time = System.currentTimeMillis();
				if (islogin) {
					String content = content_edt.getText().toString().trim();
					commitContent(mobilePhone, content);
				} else {
					// The typed number overwrites the mobilePhone field, which dealData later
					// appends to the message; it is not trimmed.
					mobilePhone = ed_nologin_phone.getText().toString();
					String content = content_edt.getText().toString().trim();
					commitContent(mobilePhone, content);
				}
			}
		});
	
	}
	
	public void commitContent(String mobilePhone, String content) {
		if (varifyUserName(mobilePhone)) {
			// content was trimmed by the caller, so whitespace-only input counts as empty.
			if (content.equals("")) {
				MyToast.show(context, "请将您的宝贵意见反馈给我们");
			} else {				
				dealData();
			}
		}
	}
	/**
	 * Empty input shows the empty-phone error. Otherwise the value passes if Tools.verifyMobileNo
	 * accepts it, or if it is 6 to 20 word characters that are not all digits.
	 */
	private boolean varifyUserName(String userName) {
		boolean flag = false;
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(Home_Me_ComplainActivity.this, R.string.error_phone_empty, Toast.LENGTH_SHORT).show();
		} else {
			boolean isMobile = Tools.verifyMobileNo(userName);
			boolean isNum = userName.matches("\\d{6,20}");
			boolean isName = userName.matches("\\w{6,20}");

			// Example for a value the mobile check rejects: "12345" matches neither pattern, so
			// !isName rejects it; "1234567" is all digits and is rejected; "abc123" passes as a
			// name.
			if (!isMobile && (isNum || !isName) ) {
				Toast.makeText(Home_Me_ComplainActivity.this, R.string.error_phone, Toast.LENGTH_SHORT).show();
			} else {
				flag = true;
			}
		}
		return flag;
	}
		private void dealData(){

			String uid = Preferences.getInstance(this).getUid();
			HashMap<String,String> map = new HashMap<String, String>();
			// The uid is read again here; when logged out it holds whatever Preferences returns.
			map.put("aopsID", uid);
			String conts = content_edt.getText().toString();
			// The untrimmed editor text gets the phone label and number appended, e.g. "hi" with
			// 12345678901 gives "hi手机号码:12345678901".
			String newStr = conts+"手机号码:"+mobilePhone;
			map.put("message", newStr);
			map.put("sysInfo", BreakRuleTools.getHandInfo());
			map.put("modelInfo", BreakRuleTools.getPhoneInfo());
			map.put("netInfo", BreakRuleTools.getAPNType(context));
			map.put("carInfo", carInfo);
			map.put("otherInfo", otherInfo);
			map.put("errorCode", errorCode);
			// The progress indicator is dismissed only in the handler's suggest-send branch.
			showProgress();
			action.sendPostRequest(Constants.URL_Suggest_send, map, ActionConstants.CID_suggest_send, false);
		}

		/**
		 * Created during construction on the UI thread, so it runs responses on that thread, where
		 * views can be changed.
		 */
		private Handler handler = new Handler(){
    		public void handleMessage(android.os.Message msg) {
    			switch (msg.what) {
    			case ActionConstants.CID_suggest_send:
    				HashMap<String, Object> timeMap = new HashMap<String, Object>();
    				end_time = System.currentTimeMillis();
    				timeMap.put("time", "" +(end_time-start_time));
    				TalkingdataCommon.addTalkData(context, "eMyAdviseSubmit","意见反馈提交",timeMap);
    				// The response is read as a JSON string. On any resultCode other than "1", the
    				// screen stays open with progress dismissed and no message.
    				String resultCode =	StringTools.getJson2Str((String)msg.obj, "resultCode");
    				if (resultCode.equals("1")) {
    				MyToast.show(context, "已收到，感谢您的反馈");
    				content_edt.setText("");
    				finish();
    				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    				}
    				dismissProgress();
    				break;
    			// A message with what 1 just closes the activity.
    			case 1:
    				finish();
    				break;
    			}
    			super.handleMessage(msg);
    		};
    	};
		
		
		
    	
	 @Override
		public void setErrorCode(int errorcode, Object errorData, int urlId,
				int connectionId) {		
		}

		@Override
		public void setRightData(Object rightData, int urlId,
				int connectionId) {
			LogUtil.print("data="+rightData+",urlId="+urlId+",connId="+connectionId);
			Message msg = new Message();
			msg.obj = rightData;
			// The connection id becomes msg.what, so the handler acts only on CID_suggest_send or
			// 1.
			msg.what = connectionId;
			handler.sendMessage(msg);
		}
		
		
		
}
