package com.garnonia.hyperion.core.hfdownloadmanager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 下载任务管理：同一任务号只跑一个任务.
 */
public class HFDownloadTaskManager {

	private static HFDownloadTaskManager instance;
	private final Map<String, HFDownloadTask> running = new LinkedHashMap<String, HFDownloadTask>();

	public static synchronized HFDownloadTaskManager getInstance() {
		if (instance == null) {
			instance = new HFDownloadTaskManager();
		}
		return instance;
	}

	/** 建一个任务（尚未开始）. */
	public HFDownloadTask requestTask(String taskId, String url, String destPath, HFDownloadListener listener) {
		return new HFDownloadTask(taskId, url, destPath, listener);
	}

	/** 开始任务；同号任务正在进行时不再重复下载. */
	public synchronized void addDownloadTask(HFDownloadTask task) {
		HFDownloadTask old = running.get(task.getTaskId());
		if (old != null && !old.isFinished()) {
			return;
		}
		running.put(task.getTaskId(), task);
		task.start(this);
	}

	synchronized void onTaskFinished(HFDownloadTask task) {
		if (running.get(task.getTaskId()) == task) {
			running.remove(task.getTaskId());
		}
	}
}
