package com.galtator.carowner.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程分段下载一个文件到指定目录；每收到一段数据就把累计下载量交给监听器.
 */
public class Downloader {

	private static final int TIMEOUT = 10 * 1000;

	private final Context context;
	private final String downloadUrl;
	private final File saveFile;
	private final int threadNum;
	private int fileSize = -1;
	private int downloadSize = 0;

	public Downloader(Context context, String downloadUrl, File dir, String fileName, int threadNum) {
		this.context = context;
		this.downloadUrl = downloadUrl;
		if (!dir.exists()) {
			dir.mkdirs();
		}
		this.saveFile = new File(dir, fileName);
		this.threadNum = threadNum < 1 ? 1 : threadNum;
	}

	/** 文件大小（字节），第一次调用时向服务器询问. */
	public int getFileSize() throws IOException {
		if (fileSize < 0) {
			HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			try {
				conn.setConnectTimeout(TIMEOUT);
				conn.setRequestProperty("Accept-Encoding", "identity");
				conn.setRequestMethod("GET");
				conn.connect();
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("server response " + conn.getResponseCode());
				}
				fileSize = conn.getContentLength();
				if (fileSize <= 0) {
					throw new IOException("unknown file size");
				}
			} finally {
				conn.disconnect();
			}
		}
		return fileSize;
	}

	/** 下载整个文件，结束后返回；任一段失败时抛出异常. */
	public int download(DownloadProgressListener listener) throws Exception {
		int size = getFileSize();
		RandomAccessFile file = new RandomAccessFile(saveFile, "rwd");
		file.setLength(size);
		file.close();
		downloadSize = 0;
		int block = (size + threadNum - 1) / threadNum;
		PartThread[] threads = new PartThread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			int start = i * block;
			int end = Math.min(size, start + block) - 1;
			threads[i] = new PartThread(start, end, listener);
			threads[i].start();
		}
		for (PartThread thread : threads) {
			thread.join();
		}
		for (PartThread thread : threads) {
			if (thread.error != null) {
				throw thread.error;
			}
		}
		return downloadSize;
	}

	private synchronized void append(int size, DownloadProgressListener listener) {
		downloadSize += size;
		if (listener != null) {
			listener.onDownloadSize(downloadSize);
		}
	}

	private class PartThread extends Thread {
		private final int start;
		private final int end;
		private final DownloadProgressListener listener;
		Exception error;

		PartThread(int start, int end, DownloadProgressListener listener) {
			this.start = start;
			this.end = end;
			this.listener = listener;
		}

		@Override
		public void run() {
			if (start > end) {
				return;
			}
			HttpURLConnection conn = null;
			RandomAccessFile out = null;
			InputStream in = null;
			try {
				conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setRequestProperty("Accept-Encoding", "identity");
				conn.setReadTimeout(TIMEOUT);
				conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_PARTIAL && (code != HttpURLConnection.HTTP_OK || start != 0)) {
					throw new IOException("server response " + code);
				}
				in = conn.getInputStream();
				out = new RandomAccessFile(saveFile, "rwd");
				out.seek(start);
				byte[] buffer = new byte[4096];
				int remaining = end - start + 1;
				int len;
				while (remaining > 0 && (len = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
					out.write(buffer, 0, len);
					remaining -= len;
					append(len, listener);
				}
				if (remaining > 0) {
					throw new IOException("download interrupted");
				}
			} catch (Exception e) {
				error = e;
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
