package com.pingan.carowner.activity;

/**
 * 查勘会话连接失败：提示重试或取消。
 */
public class ShowSendFailedTask implements Runnable {

	private final ClaimLossCertyChatAcitivty activity;

	public ShowSendFailedTask(ClaimLossCertyChatAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showConnectFailed();
	}
}
