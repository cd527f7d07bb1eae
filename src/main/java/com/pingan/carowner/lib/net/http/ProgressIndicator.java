package com.pingan.carowner.lib.net.http;

/**
 * 请求进行中的等待提示。
 */
public interface ProgressIndicator {

	void show();

	void dismiss();
}
