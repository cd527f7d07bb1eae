package com.pingan.carowner.activity;

import android.content.Context;
import android.widget.Toast;

/**
 * 在界面线程上显示提示。
 */
public class ToastRunnable implements Runnable {

	private final Context context;
	private final String msg;

	public ToastRunnable(Context context, String msg) {
		this.context = context;
		this.msg = msg;
	}

	@Override
	public void run() {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
