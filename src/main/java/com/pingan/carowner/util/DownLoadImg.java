package com.pingan.carowner.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地图片文件的复制（上传成功的头像保存为正式头像）。
 */
public class DownLoadImg {

	/**
	 * 复制文件，成功返回 true
	 */
	public static boolean copyFile(String fromPath, String toPath) {
		File from = new File(fromPath);
		if (!from.exists()) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			File to = new File(toPath);
			if (to.getParentFile() != null && !to.getParentFile().exists()) {
				to.getParentFile().mkdirs();
			}
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (Exception e) {
			LogUtil.e("DownLoadImg", "copyFile " + e);
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				LogUtil.e("DownLoadImg", "close " + e);
			}
		}
	}
}
