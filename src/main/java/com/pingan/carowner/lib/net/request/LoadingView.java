package com.pingan.carowner.lib.net.request;

/**
 * 上传进行中的等待提示，请求结束或出错时关闭。
 */
public interface LoadingView {

	void show();

	void dismiss();
}
