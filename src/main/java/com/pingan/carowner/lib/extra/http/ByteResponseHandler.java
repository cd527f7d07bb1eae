package com.pingan.carowner.lib.extra.http;

import android.os.Handler;
import android.os.Looper;

import cz.msebera.android.httpclient.Header;

/**
 * 以字节交出应答的回调：回调在创建它的线程上执行（该线程没有 Looper 时在主线程）。
 * 子类实现 onSuccess/onFailure，可覆盖 onStart/onFinish。
 */
public abstract class ByteResponseHandler implements ResponseCallback {
	private final Handler handler;

	public ByteResponseHandler() {
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

	public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	protected void onStart() {
	}

	protected void onFinish() {
	}

	@Override
	public void sendStart() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onStart();
			}
		});
	}

	@Override
	public void sendSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					onSuccess(statusCode, headers, responseBody);
				} finally {
					onFinish();
				}
			}
		});
	}

	@Override
	public void sendFailure(final int statusCode, final Header[] headers, final byte[] responseBody,
			final Throwable error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					onFailure(statusCode, headers, responseBody, error);
				} finally {
					onFinish();
				}
			}
		});
	}
}
