package com.pingan.carowner.oneacount.ui.presenter;

/**
 * 一账通登录页面的步骤切换：登录页、验证手机号页、关闭。
 */
public interface LoginStepListener {
	void showLoginPage();

	void showVerifyPage();

	void closeWithSystemBack();
}
