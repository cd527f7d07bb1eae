package com.pingan.carowner.lib.extra.http;

import java.io.File;
import java.io.FileNotFoundException;

import com.pingan.carowner.lib.util.LogUtil;

/**
 * 表单字段（loopj RequestParams）；文件不存在时不加入而不抛异常。
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	public RequestParams() {
		super();
	}

	@Override
	public void put(String key, File file) {
		try {
			super.put(key, file, null);
		} catch (FileNotFoundException e) {
			LogUtil.e("RequestParams", "file not found: " + file);
		}
	}
}
