/*
 * Shows a contact's name and phone number taken from the launching Intent and lets the user type a
 * message to send to them. Tapping the send button reads the text and calls
 * CarInfoAction.sendPeople with the stored phone number. The server's answer comes back through
 * onSendPeopleListener, and errors come back through the error, HTTP-error and unknown-error
 * listeners registered on the same CarInfoAction. sendMsg sends a text directly through SmsManager
 * with sent and delivered broadcasts, and showToast shows a success toast after one second.
 */
package com.pingan.carowner.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.http.action.CarInfoAction;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.widget.MyToast;

public class MySendSMSActivity extends BaseUserActivity implements android.view.View.OnClickListener,CarInfoAction.SendPeopleListener{
	private TextView tv_name,tv_phone,tv_title;
	private Button btn_send;
	private EditText content_edt;
	private CarInfoAction carInfo;
	private Context context;
	/**
	 * Actions of the broadcast Intents wrapped in the sent and delivered PendingIntents; a
	 * receiver must register for these same strings to hear the outcome.
	 */
	private static String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
	private static String SMS_DELIVERED_ACTION =  "SMS_DELIVERED_ACTION";
	/**
	 * phonenumber comes from the "phone" extra and is null if the launcher did not supply it;
	 * strMessage is overwritten on each send tap.
	 */
	String strMessage,phonenumber;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_sms_layout);
		// The context must be set before initAction, because the CarInfoAction constructor
		// receives it.
		context=this;
		// The views must be looked up here before the text is set on tv_name and tv_phone below,
		// or those calls would hit null fields.
		init();
		initAction();
		String name = getIntent().getStringExtra("name");
		phonenumber = getIntent().getStringExtra("phone");
		tv_name.setText("联系人 : "+name);
		tv_phone.setText("手机号 : "+phonenumber);
	}
	private void initAction() {
		carInfo = new CarInfoAction(context);
		carInfo.setErrorCodeListener(this);
		carInfo.setHttpErrorListener(this);
		carInfo.setUnKnowErrorListener(this);
		carInfo.setSendPeopleListener(this);
	
	}
	private void init() {
		tv_name = (TextView)findViewById(R.id.name);
		tv_phone = (TextView)findViewById(R.id.phone);
		btn_send = (Button)findViewById(R.id.send_btn);
		content_edt = (EditText)findViewById(R.id.content_edt);
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("短信分享");
		btn_send.setOnClickListener(this);
		
	}@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.send_btn:
				// Editable.toString() returns a non-null string, so the check below passes even
				// for an empty message.
				strMessage = content_edt.getText().toString();
				if (strMessage!=null) {
					
					Log.v("aaa", "点击了。。。"+phonenumber);
					Preferences.getInstance(context).getUid();
					// Only the phone number is passed to the request; the typed text in strMessage
					// is not part of this call.
					carInfo.sendPeople(phonenumber);
			
				}
				break;

			default:
				break;
			}
		}

		public void showToast() {
			// The Handler binds to the looper of the calling thread, so this must be called from a
			// thread that has one, such as the main thread.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					new MyToast().showToast(context, "短信发送成功");
				}
			}, 1000);
		}
	public void sendMsg(String phone , String strMessage){
		try{
			SmsManager smsManager = SmsManager.getDefault();
			//创建发送Intent
			 Intent itSend = new Intent(SMS_SEND_ACTIOIN);
			 //创建传递报告Intent
			 Intent itDeliver = new Intent(SMS_DELIVERED_ACTION);
			 // Both PendingIntents use request code 0 and no flags, so the system matches and
			 // reuses an existing PendingIntent with the same action on later sends.
			 PendingIntent mSendPI = PendingIntent.getBroadcast(getApplicationContext(), 0, itSend, 0);
			 PendingIntent mDeliverPI =  PendingIntent.getBroadcast(getApplicationContext(), 0, itDeliver, 0);
			 // A null service-center address makes SmsManager use the default centre. Any
			 // exception is only printed, so a failed send gives the user no feedback.
			 smsManager.sendTextMessage(phone,null,strMessage,mSendPI,mDeliverPI  ); 
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	@Override
	public void onSendPeopleListener(int resultCode) {
		// The result code is only logged; the screen does not change on success or failure.
		Log.v("aaa", resultCode+"   jjjjjjjjjjjj");
		
	}
	
	
}
