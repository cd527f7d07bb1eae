package com.pingan.carowner.browser.deprecated;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把网页资源下载到本地缓存文件（调用方在后台线程调用）；先写临时文件，完成后改名。
 */
public class FileDownLoader {

	public static void downLoad(String url, String savePath, FileDownLoaderListener listener) {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		File target = new File(savePath);
		File temp = new File(savePath + ".tmp");
		try {
			if (target.getParentFile() != null && !target.getParentFile().exists()) {
				target.getParentFile().mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				listener.excuteFailed();
				return;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			if (temp.renameTo(target)) {
				listener.excuteSuccess();
			} else {
				listener.excuteFailed();
			}
		} catch (Exception e) {
			temp.delete();
			listener.excuteFailed();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
