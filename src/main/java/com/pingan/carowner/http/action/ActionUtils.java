/*
 * Builds request bodies for the paframe Request type. getBound makes a random multipart boundary;
 * one reBuildRequestPost overload fills a URL-encoded form POST, and the other assembles a
 * multipart/form-data body of text fields followed by one file. Both overloads set request_type,
 * the Content-Type header and request.data on the given request.
 */
package com.pingan.carowner.http.action;

import com.pingan.paframe.util.http.HttpHelper;
import com.pingan.paframe.util.http.Request;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;

public class ActionUtils {
	/**
	 * 生成http头中Boundary的值,规则:前27位固定为"-----------------------
	 * ----",剩余15位随机生成
	 */
	public static String getBound() {
		String[] bStr = new String[36];// 用于生成15位随机字符串
		// 初始化数组
		for(int i = 0; i < 10; i++) {
			bStr[i] = (i + "");
		}
		for(char c = 'a'; c < ('z' + 1); c++) {
			// Digits fill indexes 0-9 and letters fill 10-35, e.g. 'c' lands at 10 + 2 = 12, so
			// nextInt(36) can pick any of the 36 symbols.
			int index = 10 + c - 'a';
			bStr[index] = (c + "");
		}
		Random random = new Random();
		// The result is always 42 characters: the 27-dash prefix plus 15 random symbols.
		StringBuilder sb = new StringBuilder("---------------------------");
		for(int i = 0; i < 15; i++) {
			int index = random.nextInt(36);// 0-35
			sb.append(bStr[index]);
		}
		return sb.toString();
	}

	/**
	 * 针对post请求,以application/x-www-form-urlencoded格式设置请求参数,
	 * 先拼接的form-data格式内容会被URL编码的参数覆盖
	 */
	public static void reBuildRequestPost(Request request, Map<String,String> params) {
		String BOUNDARY = getBound();
		request.request_type = 101;// POST请求
		// 生成请求头
		request.requestHeader.put("Content-Type","application/x-www-form-urlencoded");
		// 请求参数部分
		StringBuffer reqData = new StringBuffer();
				for(Map.Entry<String, String> param : params.entrySet()) {
					// 参数开头的分隔符
					reqData.append("--" + BOUNDARY + "\r\n");
					reqData.append("Content-Disposition: form-data; name=\"");
					reqData.append(param.getKey());
					reqData.append("\"" + "\r\n\r\n");
					reqData.append(param.getValue());
					reqData.append("\r\n");
		}
		// body部分
		reqData.append("--" + BOUNDARY + "--" + "\r\n");
		request.data = reqData.toString();
		request.data = HttpHelper.initRequestURLParam(params);
	}

	public static void reBuildRequestPost(Request request, Map<String,String> params, String filePath,
			String fileParamName) throws IOException {
		String BOUNDARY = getBound();
		request.request_type = 101;// POST请求
		// 生成请求头
		request.requestHeader.put("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		// 请求参数部分
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Each text field becomes its own part (boundary line, Content-Disposition header, blank
		// line, value, CRLF), in the map's iteration order.
		for(Map.Entry<String, String> param : params.entrySet()) {
			StringBuilder paramStr = new StringBuilder();
			paramStr.append("--" + BOUNDARY);
			paramStr.append("\r\n");
			paramStr.append("Content-Disposition: form-data; name=\"" + param.getKey() + "\"");
			paramStr.append("\r\n\r\n");
			paramStr.append(param.getValue());
			paramStr.append("\r\n");
			// getBytes uses the platform default charset, so non-ASCII keys and values are encoded
			// that way.
			byteArrayOutputStream.write(paramStr.toString().getBytes());
		}

		// Only the last path element goes into the filename attribute of the part header.
		File file = new File(filePath);
		StringBuilder fileStr = new StringBuilder();
		fileStr.append("--" + BOUNDARY);
		fileStr.append("\r\n");
		fileStr.append("Content-Disposition: form-data; name=\"" + fileParamName + "\"; filename=\""
				+ file.getName() + "\"");
		fileStr.append("\r\n");
		fileStr.append("Content-Type: application/octet-stream");
		fileStr.append("\r\n\r\n");
		byteArrayOutputStream.write(fileStr.toString().getBytes());
		FileInputStream fileInputStream = new FileInputStream(file);
		BufferedInputStream bis = new BufferedInputStream(fileInputStream);
		int len;
		byte[] buff = new byte[1024];
		// Reads in 1024-byte chunks but holds the whole file in memory before sending; an
		// IOException from opening or reading propagates to the caller.
		while((len = bis.read(buff)) != -1) {
			byteArrayOutputStream.write(buff, 0, len);
		}
		bis.close();
		fileInputStream.close();
		// body部分
		String end = "\r\n\r\n--" + BOUNDARY + "--" + "\r\n";
		byteArrayOutputStream.write(end.getBytes());
		// Content-Length is the byte count of the buffer, which is sent as these bytes.
		int length = byteArrayOutputStream.size();
		request.requestHeader.put("Content-Length", length + "");
		byte[] data = byteArrayOutputStream.toByteArray();
		request.data = data;
	}

}
