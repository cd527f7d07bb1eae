package com.pingan.carowner.lib.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.entity.Code;

/**
 * 错误码对应的提示（assets/error_code.xml）；没有对应时为空串。
 */
public class ErrorCodeUtil {
	private static List<Code> codes;

	public static synchronized String getMessage(int code) {
		if (codes == null) {
			InputStream in = null;
			try {
				in = MainApplication.getAppContext().getAssets().open("error_code.xml");
				codes = ErrorCodeParser.parseCodes(in);
			} catch (IOException e) {
				LogUtil.e("ErrorCodeUtil", "error_code.xml: " + e.getMessage());
				return "";
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		String id = String.valueOf(code);
		for (Code c : codes) {
			if (id.equals(c.getId())) {
				return c.getMsg() == null ? "" : c.getMsg();
			}
		}
		return "";
	}
}
