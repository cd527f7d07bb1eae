/*
 * Hosts the messages fragment declared in activity_mypush_layout and decides where back navigation
 * goes. onCreate sends a user whose session user id is empty through LoginChecker. If that check
 * returns false, it opens the register-and-login screen. onBackPressed first notifies the
 * fragment. It then reopens the push helper when launched with ACTION; otherwise it returns to the
 * screen named in the From extra, or falls back to the default back behavior.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.carowner.R;
import com.pingan.carowner.fragments.MyInfomationFragment;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.PushHelperUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;

public class MessagesActivity extends BaseFragmentActivity {
	public static final String ACTION = "com.pingan.carowner.activity.MyPushhelperActivity";
	private  static final String TAG = MessagesActivity.class.getSimpleName();
	 private MyInfomationFragment fragment;
	 
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, MessagesActivity.class);
    }
    
	/**
	 * Opens this screen with slide-left animations and, when isFinish is true, finishes the
	 * caller.
	 */
	public static void startActivity(Activity activity, String className, boolean isFinish) {
		Intent intent = new Intent(activity, MessagesActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
		if (isFinish) {
			activity.finish();
		}
	}

	@Override
	public void onBackPressed() {
		if(fragment!=null){
			fragment.onBackPressed();
		}
		if(getIntent().getAction()!=null &&!"".equals(getIntent().getAction())
				 &&ACTION.equals(getIntent().getAction())){
			PushHelperUtil.openPushHelper(this, 4, 1);
		}else{
			// If the From class is found, it is started and this screen finishes. A
			// ClassNotFoundException only prints its stack trace and falls through to
			// super.onBackPressed.
			String className = getIntent().getStringExtra("From");
			if (className != null) {
				try {
					startActivity(new Intent(this, Class.forName(className))); 
					finish();
					return;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			super.onBackPressed();
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		LogUtil.logInfo(TAG, "MessagesActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypush_layout);
        fragment = (MyInfomationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_msg);
        String userId = UserSession.getInstance(MessagesActivity.this).getUserId();
        if(userId.equals("")){
        	boolean isLogin = LoginChecker.getInstance().checkLogin(this, MainActivity.class.getName());
			if(!isLogin){
				Intent intent = new Intent(this, CommonRegisterAndLoginActivity.class);
				intent.putExtra("loginFrom", MainActivity.class.getName());
				startActivity(intent);
			}
        	// The slide transition is applied whether or not the login screen was opened.
        	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.logInfo(TAG, "MessagesActivity onNewIntent");
		super.onNewIntent(intent);
	}
	
	
}
