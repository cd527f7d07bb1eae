package com.pingan.carowner.browser.deprecated;

/**
 * 文件下载结果。
 */
public interface FileDownLoaderListener {
	void excuteSuccess();

	void excuteFailed();
}
