package com.pingan.carowner.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 上传表单字段和文件（在后台线程调用），返回应答全文，失败时返回 null。
 */
public class HttpFileUpTool {

	private static final String LINE_END = "\r\n";

	public static String testFile(String url, Map<String, String> params, Map<String, File> files) {
		return post(url, 30, params, files);
	}

	static String post(String url, int timeoutSeconds, Map<String, String> params, Map<String, File> files) {
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeoutSeconds * 1000);
			conn.setReadTimeout(timeoutSeconds * 1000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					out.writeBytes("--" + boundary + LINE_END);
					out.writeBytes("Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + LINE_END);
					out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
					out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
					out.writeBytes(LINE_END);
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> e : files.entrySet()) {
					out.writeBytes("--" + boundary + LINE_END);
					out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + e.getKey() + "\""
							+ LINE_END);
					out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
					InputStream in = new FileInputStream(e.getValue());
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					in.close();
					out.writeBytes(LINE_END);
				}
			}
			out.writeBytes("--" + boundary + "--" + LINE_END);
			out.flush();
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			in.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.e("HttpFileUpTool", "upload " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
