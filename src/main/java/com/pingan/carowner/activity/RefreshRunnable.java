package com.pingan.carowner.activity;

/**
 * 单证上传：从待传队列取出一项上传。
 */
public class RefreshRunnable implements Runnable {

	private final ClaimUploadCredentialsActivity activity;

	public RefreshRunnable(ClaimUploadCredentialsActivity activity) {
		this.activity = activity;
	}

	/** 取出待传队列中的下一项上传 */
	@Override
	public void run() {
		CertificateItem item = activity.pendingQueue.poll();
		if (item != null) {
			activity.tryUpload(item);
		}
	}
}
