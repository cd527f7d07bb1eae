package com.garnonia.hyperion.core.hfdownloadmanager;

import org.apache.http.Header;

import java.io.File;

/**
 * 下载任务的结果与进度.
 */
public interface HFDownloadListener {

	void onSuccess(int statusCode, Header[] headers, File file);

	void onFailure(int statusCode, Header[] headers, Throwable error, File file);

	void onProgress(long completedBytes, long totalBytes);

	void onRetry(int retryNo);
}
