package com.pingan.carowner.oneacount.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.oneacount.ui.activity.LoginMainActivity;
import com.pingan.carowner.oneacount.ui.presenter.LoginPresenter;
import com.pingan.carowner.oneacount.ui.presenter.LoginStepListener;

import java.util.Map;

/**
 * 登录检查：已登录时返回 true；未登录时记下登录前的页面和登录后的去向 (LoginSessionManager)，
 * 返回 false，由调用方打开登录页面。也是一账通登录页面 (LoginMainActivity) 的流程控制：
 * 先登录，需要时再验证手机号。
 */
public class LoginChecker implements LoginPresenter {

	private static final LoginChecker INSTANCE = new LoginChecker();

	private LoginStepListener stepListener;
	/** 当前是否在验证手机号步骤 */
	private boolean verifyStep;
	private String verifyUserId;
	private String verifyMobile;
	private String verifyFlag;
	private String verifySeqNo;

	public static LoginChecker getInstance() {
		return INSTANCE;
	}

	/**
	 * 启动时调用：清掉上次运行留下的登录上下文和手机号验证步骤，从登录步骤开始
	 */
	public void init() {
		verifyStep = false;
		verifyUserId = null;
		verifyMobile = null;
		verifyFlag = null;
		verifySeqNo = null;
		stepListener = null;
		LoginSessionManager.getInstance().clear();
	}

	public boolean checkLogin(Activity activity) {
		return checkLogin(activity, (String) null);
	}

	/**
	 * @param loginFrom 登录成功后回到的页面类名
	 */
	public boolean checkLogin(Activity activity, String loginFrom) {
		if (BitmapLoader.isLoggedIn()) {
			return true;
		}
		LoginSessionManager.getInstance().setLoginInfo(null, loginFrom, null, null);
		return false;
	}

	/**
	 * 网页中要求登录：title 为登录页面显示的标题，requestCode 为调用方打开登录页面用的请求码
	 */
	public boolean checkLogin(Activity activity, String title, int requestCode) {
		return BitmapLoader.isLoggedIn();
	}

	/**
	 * @param params 登录页面的参数：loginFrom、to、linkurl、params、mobilePhone
	 */
	public boolean checkLogin(Activity activity, Map<String, String> params) {
		if (BitmapLoader.isLoggedIn()) {
			return true;
		}
		LoginSessionManager.getInstance().setLoginInfo(params.get("to"), params.get("loginFrom"),
				params.get("linkurl"), params.get("params"));
		return false;
	}

	public boolean check(Activity activity) {
		return checkLogin(activity);
	}

	public boolean check(Activity activity, Map<String, String> params) {
		return checkLogin(activity, params);
	}

	public boolean isLoggedIn(Activity activity) {
		return checkLogin(activity);
	}

	public boolean isLoggedIn(Activity activity, String loginFrom) {
		return checkLogin(activity, loginFrom);
	}

	public boolean startLogin(Activity activity, String loginFrom) {
		return checkLogin(activity, loginFrom);
	}

	public boolean tryLogin(Activity activity, String loginFrom) {
		return checkLogin(activity, loginFrom);
	}

	/**
	 * 一账通登录后需要验证手机号：记下验证信息，页面在前台时切到验证步骤
	 */
	public void openPhoneNumVerify(String userId, String userMobile, String verifyFlag, String seqNo) {
		this.verifyUserId = userId;
		this.verifyMobile = userMobile;
		this.verifyFlag = verifyFlag;
		this.verifySeqNo = seqNo;
		verifyStep = true;
		if (stepListener != null) {
			stepListener.showVerifyPage();
		}
	}

	public String getVerifyUserId() {
		return verifyUserId;
	}

	public String getVerifyMobile() {
		return verifyMobile;
	}

	public String getVerifyFlag() {
		return verifyFlag;
	}

	public String getVerifySeqNo() {
		return verifySeqNo;
	}

	/**
	 * 打开一账通登录页面
	 */
	public void openLoginPage(Activity activity, String loginFrom) {
		Intent intent = new Intent(activity, LoginMainActivity.class);
		intent.putExtra("loginFrom", loginFrom);
		activity.startActivity(intent);
	}

	@Override
	public void attach(LoginStepListener listener) {
		stepListener = listener;
		if (verifyStep) {
			listener.showVerifyPage();
		} else {
			listener.showLoginPage();
		}
	}

	@Override
	public void detach() {
		stepListener = null;
	}

	/** 验证步骤回到登录步骤，登录步骤关闭页面 */
	@Override
	public void handleBack() {
		if (stepListener == null) {
			return;
		}
		if (verifyStep) {
			verifyStep = false;
			stepListener.showLoginPage();
		} else {
			LoginSessionManager.getInstance().clear();
			stepListener.closeWithSystemBack();
		}
	}

	/** 登录（和验证）完成 */
	public void onLoginFinished() {
		verifyStep = false;
		if (stepListener != null) {
			stepListener.closeWithSystemBack();
		}
	}
}
