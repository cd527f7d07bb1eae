package com.pingan.carowner.lib.util;

import android.content.Context;

import com.pingan.carowner.util.CrashLogUpdator;

/**
 * 上传目录中的崩溃日志（由 {@link CrashLogUpdator} 发送）。
 */
public class CrashUploader {

	public static void upload(Context context, String dir) {
		CrashLogUpdator.uploadFiles(context, dir);
	}
}
