package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.pingan.carowner.R;
import com.pingan.carowner.fragments.MyMessageFragment;
import com.pingan.carowner.util.IntentHelper;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.widget.MenuView;
import com.pingan.paframe.util.log.PALog;

/**
 * 我的消息
 */
public class MyPushhelperActivity extends BaseFragmentActivity implements MenuView.MenuOnClickListener {

	MenuView mMenuView;
	private MyMessageFragment msgFragment;
	/**
	 * Compared with the launching intent's action to decide how back navigation behaves.
	 */
	public static final String ACTION = "com.pingan.carowner.activity.MyPushhelperActivity";

	private void initMenu() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		mMenuView = (MenuView) findViewById(R.id.menu);
		mMenuView.initView(this, width);
		mMenuView.setmMenuOnClickListener(this);

		mMenuView.setMenuFocusStyle(3);
		mMenuView.setMenuFocusStyle(2);

	}

	@Override
	public void onMenuClick(int menutype, ImageButton imgbtn) {
		IntentHelper.onMenuClick(this, 3, menutype);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypushhelper_layout);
		Preferences pf = Preferences.getInstance(this);
		final String uid = pf.getUid();
		// An empty uid sends the user to login with MainActivity as the return target; the message
		// fragment is then not looked up.
		if(uid.equals("")){
			Intent intent = new Intent(this, RegisterAndLoginActivity.class);
			intent.putExtra("loginFrom", MainActivity.class.getName());
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}else{
		
		msgFragment = (MyMessageFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_msg);

            PALog.v("http", "MyPush >>>>>>>> action=" + getIntent().getAction());
		if (!ACTION.equals(getIntent().getAction())) {
		}
		}
	}
	
	/**
	 * The menu is assigned only in initMenu, so the null check keeps this call harmless when the
	 * menu was never set up.
	 */
	public void updateUnreadMsgCount(int count) {
		if(mMenuView != null)
		{
			mMenuView.updateUnreadMsgCount(count);
		}
	}

	@Override
	public void onBackPressed() {
        // When the activity was not started with ACTION, back goes to a menu destination through
        // IntentHelper instead of the default back behaviour.
        if (!ACTION.equals(getIntent().getAction())) {
            IntentHelper.onMenuClick(this, 4, 1);
        } else {
            super.onBackPressed();
        }
    }
}
