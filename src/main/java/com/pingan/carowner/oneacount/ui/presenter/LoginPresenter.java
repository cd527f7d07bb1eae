package com.pingan.carowner.oneacount.ui.presenter;

/**
 * 一账通登录流程：页面在前台时挂上，返回键交给它决定回到上一步还是关闭。
 */
public interface LoginPresenter {
	void attach(LoginStepListener listener);

	void detach();

	void handleBack();
}
