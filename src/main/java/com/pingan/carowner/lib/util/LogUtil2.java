package com.pingan.carowner.lib.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.os.Environment;

/**
 * 日志工具：logcat 输出同 {@link LogUtil}，另把 writeLog/logException 的内容记入日志文件（反馈时上传）。
 */
public class LogUtil2 {
	private static final String LOG_DIR = "carowner/log";
	private static final String LOG_FILE = "carowner_log.txt";
	private static final StringBuffer buffer = new StringBuffer();
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	public static void log(String tag, String message) {
		LogUtil.d(tag, message);
	}

	public static void d(String tag, String message) {
		LogUtil.d(tag, message);
	}

	public static void debug(String tag, String message) {
		LogUtil.d(tag, message);
	}

	public static void i(String tag, String message) {
		LogUtil.i(tag, message);
	}

	public static void info(String tag, String message) {
		LogUtil.i(tag, message);
	}

	public static void v(String tag, String message) {
		LogUtil.v(tag, message);
	}

	public static void e(String tag, String message) {
		LogUtil.e(tag, message);
	}

	public static void error(String tag, String message) {
		LogUtil.e(tag, message);
	}

	public static void error(Throwable e) {
		logException(e);
	}

	/** 写入日志缓存，flush 时落到文件 */
	public static void writeLog(String tag, String message) {
		LogUtil.d(tag, message);
		synchronized (buffer) {
			buffer.append(FORMAT.format(new Date())).append(' ').append(tag).append(": ").append(message).append('\n');
		}
	}

	public static void logException(Throwable e) {
		if (e == null) {
			return;
		}
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		writeLog("Exception", sw.toString());
	}

	/** 把缓存的日志追加到日志文件 */
	public static void flush() {
		String text;
		synchronized (buffer) {
			if (buffer.length() == 0) {
				return;
			}
			text = buffer.toString();
			buffer.setLength(0);
		}
		File file = getLogFile();
		if (file == null) {
			return;
		}
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, true);
			writer.write(text);
		} catch (IOException e) {
			LogUtil.e("LogUtil2", "flush failed: " + e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 日志文件，存储卡不可用时为 null */
	public static File getLogFile() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), LOG_DIR);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return new File(dir, LOG_FILE);
	}
}
