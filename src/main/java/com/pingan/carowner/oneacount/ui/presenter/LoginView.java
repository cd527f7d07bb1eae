package com.pingan.carowner.oneacount.ui.presenter;

import android.graphics.Bitmap;

/**
 * 短信验证码登录页面，由 LoginDataManager 调用（可能在非主线程）。
 */
public interface LoginView {
	void onCaptchaLoaded(Bitmap bitmap, String captchaToken);

	void showMessage(String message);

	void setCodeInputFocusable(boolean enabled);

	void cancelCountDown();

	void showProgressDialog();

	void hideProgressDialog();

	void showCaptchaDialog();

	void startCountDown();

	void focusCodeInput();

	void clearCaptchaComposing();

	void showCaptchaError();

	void clearCodeComposing();

	void onCodeSent();

	void openAgreementPage();

	void onIdle();

	void showLoginFailed();

	/** 登录成功，aopsId 为用户标识 */
	void onLoginSuccess(String aopsId);
}
