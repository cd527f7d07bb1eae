package com.garnonia.hyperion.core.hfcache.model;

/**
 * 一个插件的下载进度.
 */
public class DownloadProgress {

	private long completedBytes;
	private long totalBytes;
	private int completedFiles;

	public long getCompletedBytes() {
		return completedBytes;
	}

	public void setCompletedBytes(long completedBytes) {
		this.completedBytes = completedBytes;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public int getCompletedFiles() {
		return completedFiles;
	}

	public void setCompletedFiles(int completedFiles) {
		this.completedFiles = completedFiles;
	}
}
