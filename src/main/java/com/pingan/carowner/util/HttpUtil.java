package com.pingan.carowner.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传一张图片和表单字段（在后台线程调用），返回应答全文，失败时返回 null。
 */
public class HttpUtil {

	public static String sendUpImageData(String url, int timeoutSeconds, Map<String, String> params, String imgPath) {
		Map<String, File> files = new HashMap<String, File>();
		if (imgPath != null) {
			File file = new File(imgPath);
			if (file.exists()) {
				files.put(file.getName(), file);
			}
		}
		return HttpFileUpTool.post(url, timeoutSeconds, params, files);
	}
}
