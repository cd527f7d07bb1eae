package com.pingan.paframe.util.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pingan.paframe.PAFrameConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络参数：超时、CMWAP 代理、URL 与表单参数的处理.
 */
public class HttpHelper {

	public static final int CONNECT_OUTTIME = 30000;
	public static final int READ_OUTTIME = 60000;

	/** 当前是否走 APN 代理（CMWAP），由 {@link #checkAPN()} 设置. */
	public static boolean USE_APN = false;
	public static String ADRESS = "10.0.0.172";
	public static int PORT = 80;

	private static final String PREF_NAME = "paframe_http";
	private static final String KEY_CMWAP = "cmwap_state";

	private static SharedPreferences prefs() {
		Context context = PAFrameConfig.getContext();
		return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** 上次走通的代理模式. */
	public static boolean getCmwapState() {
		SharedPreferences sp = prefs();
		return sp != null && sp.getBoolean(KEY_CMWAP, false);
	}

	public static void putCmwapState(boolean state) {
		SharedPreferences sp = prefs();
		if (sp != null) {
			sp.edit().putBoolean(KEY_CMWAP, state).commit();
		}
	}

	/** 移动网络的 wap 接入点需要走代理. */
	public static void checkAPN() {
		USE_APN = false;
		Context context = PAFrameConfig.getContext();
		if (context == null) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String extra = info.getExtraInfo();
			if (extra != null && extra.toLowerCase().contains("wap")) {
				USE_APN = true;
			}
		}
	}

	/** 去掉首尾空白，没有协议头时补 http://. */
	public static String initURL(String url) {
		if (url == null) {
			return null;
		}
		url = url.trim();
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		return url;
	}

	/** 把 URL 中的空格和非 ASCII 字符编码. */
	public static String urlEncode(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == ' ') {
				sb.append("%20");
			} else if (c > 127) {
				try {
					sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					sb.append(c);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** URL 的协议（http/https），没有时返回 null. */
	public static String getUrlProtocol(String url) {
		if (url == null) {
			return null;
		}
		int index = url.indexOf("://");
		return index > 0 ? url.substring(0, index).toLowerCase() : null;
	}

	/** 表单参数 k=v&amp;k2=v2，值按 UTF-8 编码. */
	public static String initRequestURLParam(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return sb.toString();
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=');
			String value = entry.getValue() == null ? "" : entry.getValue();
			try {
				sb.append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				sb.append(value);
			}
		}
		return sb.toString();
	}
}
