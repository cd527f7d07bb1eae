package com.pingan.carowner.lib.util;

import android.app.Activity;
import android.os.Handler;

import com.pingan.carowner.util.DynamicCodeUtil;

/**
 * 监听短信收件箱，从符合条件的新短信中取验证码交给页面（见 {@link DynamicCodeUtil}）。
 * 交出一个验证码后 received、pending 置为 true，页面重新获取验证码时把它们置回 false 才会交出下一个。
 */
public class SmsCodeObserver extends DynamicCodeUtil {

	/** 收到验证码 */
	public interface SmsCodeListener extends DynamicCodeUtil.SMSDynamicCodeListener {
	}

	public volatile boolean received;
	public volatile boolean pending;
	private SmsCodeListener listener;

	public SmsCodeObserver(Activity activity, Handler handler, int length, String selection, String[] selectionArgs) {
		super(activity, handler, length, selection, selectionArgs);
		setSMSDynamicCodeListener(new DynamicCodeUtil.SMSDynamicCodeListener() {
			@Override
			public void setCode(String code) {
				if (listener == null || received || pending || code == null || code.length() == 0) {
					return;
				}
				received = true;
				pending = true;
				listener.setCode(code);
			}
		});
	}

	public void setListener(SmsCodeListener listener) {
		this.listener = listener;
	}

	public void addListener(SmsCodeListener listener) {
		this.listener = listener;
	}

	public void register() {
		registerContentObserver();
	}

	public void start() {
		registerContentObserver();
	}

	public void unregister() {
		unregisterContentObserver();
	}

	public void stop() {
		unregisterContentObserver();
	}
}
