/*
 * Runs the one-account login flow inside a single screen by swapping a login fragment and a
 * phone-verification fragment in one container. A shared presenter decides which page shows and
 * calls back through the LoginStepListener methods. The presenter is attached in onResume and
 * detached in onPause, so it can only reach the activity while it is in the foreground. Both the
 * hardware back key and the on-screen back button go to the presenter first. When the presenter
 * wants the screen to close, it calls closeWithSystemBack. onCreate copies the launch extras into
 * two login singletons before any page is shown.
 */
package com.pingan.carowner.oneacount.ui.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.oneacount.ui.fragment.LoginFragment;
import com.pingan.carowner.oneacount.ui.fragment.VerifyPhoneFragment;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;
import com.pingan.carowner.oneacount.ui.presenter.LoginDataManager;
import com.pingan.carowner.oneacount.ui.presenter.LoginPresenter;
import com.pingan.carowner.oneacount.ui.login.LoginSessionManager;
import com.pingan.carowner.oneacount.ui.presenter.LoginStepListener;

import java.util.Map;

public class LoginMainActivity extends BaseUserActivity implements View.OnClickListener, LoginStepListener{
	private LoginFragment loginFragment;
	private VerifyPhoneFragment verifyFragment;
	private LoginPresenter presenter = LoginChecker.getInstance();
	private TextView titleView;

	/**
	 * Creates the fragment on first use and keeps it, so switching back and forth reuses the same
	 * instance and any state it holds.
	 */
	private Fragment getLoginFragment() {
		if (loginFragment == null) {
			loginFragment = new LoginFragment();
		}
		return loginFragment;
	}
	
	private Fragment getVerifyFragment() {
		if (verifyFragment == null) {
			verifyFragment = new VerifyPhoneFragment();
		}
		return verifyFragment;
	}
	
	@Override
	public void showLoginPage() {
		titleView.setText(getString(R.string.oneaccount_title_login));
		// replace removes whatever fragment currently fills ll_container, so only one page is ever
		// shown.
		getFragmentManager().beginTransaction().replace(R.id.ll_container, getLoginFragment()).commit();

	}

	@Override
	public void showVerifyPage() {
		titleView.setText(getString(R.string.verify_your_phone_num));
		getFragmentManager().beginTransaction().replace(R.id.ll_container, getVerifyFragment()).commit();
	}
	
	@Override
	public void closeWithSystemBack() {
		// Calls the framework's back handling directly, because this class's own onBackPressed
		// would send the call back to the presenter instead of closing.
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Back is not handled here; the presenter may step from the verify page back to login, or
		// call closeWithSystemBack.
		presenter.handleBack();//use presenter to do back pressed work
	}
	public void onEvent(Map<String, Object> response){
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			presenter.handleBack();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_account);
		findViewById(R.id.back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.oneaccount_title_login));
		Intent intent = getIntent();
		// Any extra the caller did not set arrives as null and is stored as null below.
		String to = intent.getStringExtra("to");
		String loginFrom = intent.getStringExtra("loginFrom");
		String linkurl = intent.getStringExtra("linkurl");
		String params = intent.getStringExtra("params");
		String mobilePhone = intent.getStringExtra("mobilePhone");
		
		// The same routing values are written into both LoginDataManager and LoginSessionManager,
		// so both must be read after onCreate has run.
		LoginDataManager.getInstance().setLoginInfo(to, loginFrom, linkurl, params);
		LoginDataManager.getInstance().setMobilePhone(mobilePhone);
		
		LoginSessionManager.getInstance().setLoginInfo(to, loginFrom, linkurl, params);
		
		setTheme(R.style.ThemeActivity);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// After this point presenter callbacks no longer reach this activity until onResume
		// attaches it again.
		presenter.detach();
	}

	@Override
	protected void onResume() {
		super.onResume();
		presenter.attach(this);
	}
}
