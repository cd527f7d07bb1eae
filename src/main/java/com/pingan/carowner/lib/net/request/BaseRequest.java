package com.pingan.carowner.lib.net.request;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次服务器请求：地址、表单字段和对应答的处理。由各 RequestManager 经 HTTP 发出，应答的 JSON
 * 交给 {@link #onSuccess(JSONObject)}，网络或解析失败交给 {@link #onFailure(int, String)}，
 * 两者都在主线程上调用。
 */
public abstract class BaseRequest {

	protected final Context context;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public BaseRequest(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/** 请求地址 */
	public abstract String getUrl();

	/** 表单字段，子类在构造时放入 */
	public Map<String, String> getParams() {
		return params;
	}

	/** 以 multipart 上传的文件字段，子类在构造时放入；不为空时请求以 POST 发出 */
	public Map<String, File> getFiles() {
		return files;
	}

	/** 为 true 时以 POST 发出，否则 GET（字段拼在地址后） */
	public boolean isPost() {
		return false;
	}

	/** 服务器应答 */
	public abstract void onSuccess(JSONObject json);

	/** 网络错误或应答无法解析；code 为 HTTP 状态码，无应答时为 -1 */
	public void onFailure(int code, String message) {
	}
}
