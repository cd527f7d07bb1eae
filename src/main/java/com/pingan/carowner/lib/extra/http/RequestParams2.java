package com.pingan.carowner.lib.extra.http;

import java.io.File;
import java.io.FileNotFoundException;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.lib.util.LogUtil;

/**
 * 表单字段（loopj RequestParams），另有 addParam/putString/putFile 的写法；文件不存在时不加入。
 */
public class RequestParams2 extends RequestParams {

	public RequestParams2() {
		super();
	}

	public void addParam(String key, String value) {
		put(key, value);
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	@Override
	public void put(String key, File file) {
		putFile(key, file, null);
	}

	public void putFile(String key, File file) {
		putFile(key, file, null);
	}

	public void putFile(String key, File file, String contentType) {
		try {
			super.put(key, file, contentType);
		} catch (FileNotFoundException e) {
			LogUtil.e("RequestParams2", "file not found: " + file);
		}
	}
}
