package com.garnonia.hyperion.core.hfdownloadmanager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import org.apache.http.Header;

import java.io.File;

/**
 * 一个文件下载任务：把地址下载到目标文件，结果交给监听器.
 */
public class HFDownloadTask {

	private static final int RETRY_SLEEP = 1500;

	private final String taskId;
	private final String url;
	private final String destPath;
	private final HFDownloadListener listener;
	private int timeout;
	private int connectTimeout;
	private int maxRetries = 1;
	private RequestHandle handle;
	private volatile boolean finished;
	private HFDownloadTaskManager manager;

	HFDownloadTask(String taskId, String url, String destPath, HFDownloadListener listener) {
		this.taskId = taskId;
		this.url = url;
		this.destPath = destPath;
		this.listener = listener;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getUrl() {
		return url;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	public boolean isFinished() {
		return finished;
	}

	/** 开始下载；结束时通知管理器. */
	void start(final HFDownloadTaskManager manager) {
		this.manager = manager;
		AsyncHttpClient client = new AsyncHttpClient();
		int wait = Math.max(timeout, connectTimeout);
		if (wait > 0) {
			client.setTimeout(wait);
		}
		client.setMaxRetriesAndTimeout(Math.max(0, maxRetries), RETRY_SLEEP);
		File file = new File(destPath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		handle = client.get(url, new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				finished = true;
				manager.onTaskFinished(HFDownloadTask.this);
				if (listener != null) {
					listener.onSuccess(statusCode, headers, file);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
				finished = true;
				manager.onTaskFinished(HFDownloadTask.this);
				if (listener != null) {
					listener.onFailure(statusCode, headers, error, file);
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				if (listener != null) {
					listener.onProgress(bytesWritten, totalSize);
				}
			}

			@Override
			public void onRetry(int retryNo) {
				if (listener != null) {
					listener.onRetry(retryNo);
				}
			}
		});
	}

	/** 取消下载. */
	public void cancel() {
		if (handle != null) {
			handle.cancel(true);
		}
		if (!finished && manager != null) {
			finished = true;
			manager.onTaskFinished(this);
		}
	}
}
