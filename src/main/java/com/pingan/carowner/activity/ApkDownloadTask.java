package com.pingan.carowner.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.ProgressBar;

import com.pingan.carowner.lib.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包到 fileSaveDir/update.apk，进度(已下载字节数)以 what=0、"size" 交给首页的
 * 下载 handler，失败时发 what=-1。
 */
public class ApkDownloadTask implements Runnable {

	private static final String TAG = "ApkDownloadTask";

	private final MainActivity activity;
	private final String urlStr;
	private final File fileSaveDir;
	private final ProgressBar progress;

	public ApkDownloadTask(MainActivity activity, String urlStr, File fileSaveDir, ProgressBar progress) {
		this.activity = activity;
		this.urlStr = urlStr;
		this.fileSaveDir = fileSaveDir;
		this.progress = progress;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(urlStr).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			int total = conn.getContentLength();
			progress.setMax(total);
			in = conn.getInputStream();
			out = new FileOutputStream(new File(fileSaveDir, "update.apk"));
			byte[] buffer = new byte[8192];
			int size = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				size += len;
				Message msg = new Message();
				msg.what = 0;
				Bundle data = new Bundle();
				data.putInt("size", size);
				msg.setData(data);
				activity.ttsHandler.sendMessage(msg);
			}
			out.flush();
		} catch (Exception e) {
			LogUtil.e(TAG, "download failed: " + e.getMessage());
			activity.ttsHandler.sendEmptyMessage(-1);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "close failed: " + e.getMessage());
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
