package com.pingan.carowner.lib.extra.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import com.loopj.android.http.RequestParams;

import org.apache.http.message.BasicNameValuePair;

/**
 * 表单字段（loopj RequestParams），另有 addParam/putString/putFile 的写法。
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

	public void putFile(String key, File file) throws FileNotFoundException {
		super.put(key, file);
	}

	public void putFile(String key, File file, String contentType) throws FileNotFoundException {
		super.put(key, file, contentType);
	}

	/** 字符串字段（put 与 add 放入的） */
	public Map<String, String> getStringParams() {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (BasicNameValuePair pair : getParamsList()) {
			fields.put(pair.getName(), pair.getValue());
		}
		return fields;
	}

	/** 文件字段 */
	public Map<String, File> getFileParams() {
		Map<String, File> files = new LinkedHashMap<String, File>();
		for (Map.Entry<String, FileWrapper> e : fileParams.entrySet()) {
			files.put(e.getKey(), e.getValue().file);
		}
		return files;
	}

	/** URL 编码的 k=v&k2=v2 */
	public String getQueryString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			try {
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				sb.append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return sb.toString();
	}
}
