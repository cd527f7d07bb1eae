/*
 * Stand-in for the HttpUtil helper that the app's build kept in the loopj package (loopj's own
 * jar has no such class): a blocking HTTP GET that returns the body as text. Written from its
 * callers.
 */
package com.loopj.android.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.util.Log;

/**
 * Blocking HTTP calls; run them off the main thread.
 */
public class HttpUtil {

	private static final int TIMEOUT_MS = 20000;
	private static final HttpUtil INSTANCE = new HttpUtil();

	private HttpUtil() {
	}

	public static HttpUtil getInstance() {
		return INSTANCE;
	}

	/** GETs the URL and returns the body (UTF-8), or null when the request fails or the status is not 200. */
	public String executeHttpGet(Context context, String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("GET");
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w("HttpUtil", "GET " + url + " answered " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			Log.w("HttpUtil", "GET " + url + " failed", e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
