package com.pingan.carowner.activity;

import android.widget.Toast;

/**
 * 服务网点页：在界面线程上提示一条消息（如刷新失败的原因）。
 */
public class ShowNetworkResponseRunnable implements Runnable {

	private final ServiceTicketNetworkActivity activity;
	private final String response;

	public ShowNetworkResponseRunnable(ServiceTicketNetworkActivity activity, String response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void run() {
		Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
	}
}
