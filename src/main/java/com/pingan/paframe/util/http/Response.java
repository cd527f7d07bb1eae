package com.pingan.paframe.util.http;

/**
 * 请求结果：errCode 0 成功，11 失败；data 为响应体.
 */
public class Response {

	public Request request;
	public int mode;
	public String url;
	public int errCode;
	public byte[] transportData;
	public int osWidth;
	public byte[] data;
}
