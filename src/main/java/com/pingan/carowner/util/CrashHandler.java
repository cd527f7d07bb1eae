package com.pingan.carowner.util;

import android.content.Context;
import android.os.Build;

import com.pingan.carowner.common.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常的处理：把设备信息和异常堆栈写到 SD 卡 carowner/crash 目录（由崩溃日志上传处理），
 * 再交给系统默认的处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/** 崩溃日志目录 */
	public static File getCrashDir() {
		return new File(Constants.SDCARD_PATH, "crash");
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			pw.println("version=" + DeviceInfoUtil.getVersionName(context));
			pw.println("model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
			ex.printStackTrace(pw);
			pw.close();
			File dir = getCrashDir();
			if (!dir.exists() && !dir.mkdirs()) {
				return;
			}
			String name = "crash_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".log";
			FileWriter writer = new FileWriter(new File(dir, name));
			writer.write(sw.toString());
			writer.close();
		} catch (Exception e) {
			LogUtil.e("CrashHandler", "save crash " + e);
		}
	}
}
