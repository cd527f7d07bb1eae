package com.pingan.paframe.util.http;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * 一次 HTTP 请求：101 为 POST，其他为 GET；mode 决定在队列中的位置（1 插队，2 清空队列，3 排队尾）.
 */
public class Request {

	public String url;
	public int urlId;
	public int request_type;
	public Object data;
	public int connectionId;
	public boolean isCache;
	public int mode = 3;
	public boolean isCancel;
	public HashMap<String, String> requestHeader = new HashMap<String, String>();
	public HttpURLConnection conn;
	public PABaseAction listener;
}
