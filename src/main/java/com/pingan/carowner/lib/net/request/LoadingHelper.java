package com.pingan.carowner.lib.net.request;

/**
 * 请求进行中的等待提示。
 */
public interface LoadingHelper {

	void show();

	void dismiss();

	void cancel(boolean notify);
}
