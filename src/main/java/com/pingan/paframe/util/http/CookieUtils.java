package com.pingan.paframe.util.http;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 按主机保存响应的 Set-Cookie，在下次请求同一主机时带上.
 */
public class CookieUtils {

	private static final Map<String, Map<String, String>> COOKIES = new HashMap<String, Map<String, String>>();

	/** 该 URL 主机的 Cookie 头，没有时返回 null. */
	public static synchronized Object getRequestCookies(String url) {
		String host = host(url);
		Map<String, String> cookies = host == null ? null : COOKIES.get(host);
		if (cookies == null || cookies.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : cookies.entrySet()) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}

	/** 记下响应中的 Set-Cookie. */
	public static synchronized void getResponseCookies(HttpURLConnection conn) {
		if (conn == null) {
			return;
		}
		Map<String, List<String>> headers = conn.getHeaderFields();
		if (headers == null) {
			return;
		}
		String host = conn.getURL().getHost();
		for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
			if (entry.getKey() == null || !entry.getKey().equalsIgnoreCase("Set-Cookie")) {
				continue;
			}
			for (String value : entry.getValue()) {
				String pair = value.split(";", 2)[0];
				int eq = pair.indexOf('=');
				if (eq <= 0) {
					continue;
				}
				Map<String, String> cookies = COOKIES.get(host);
				if (cookies == null) {
					cookies = new LinkedHashMap<String, String>();
					COOKIES.put(host, cookies);
				}
				cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
	}

	private static String host(String url) {
		try {
			return new URL(url).getHost();
		} catch (Exception e) {
			return null;
		}
	}
}
