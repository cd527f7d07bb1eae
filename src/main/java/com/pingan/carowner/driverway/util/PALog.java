package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.pingan.carowner.driverway.common.DrivewayConstants;
import com.pingan.carowner.driverway.datebase.LogDetailDBHelper;
import com.pingan.carowner.driverway.model.LogDetailInfo;
import com.pingan.carowner.driverway.model.LogHeader;
import com.pingan.carowner.lib.util.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 平安行日志：输出到 logcat，同时按天写入日志表（LogHeader / LogDetailInfo），
 * 供意见反馈时打包上传。
 */
public class PALog {

	private static final String TAG = "PALog";

	private final Context context;

	public PALog(Context context) {
		this.context = context;
	}

	/**
	 * 普通日志
	 */
	public void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		save(DrivewayConstants.LOG_NORMAL, tag, msg);
	}

	/**
	 * 错误日志
	 */
	public void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
		save(DrivewayConstants.LOG_ERROR, tag, msg);
	}

	/**
	 * 把未上传的日志打包，连同反馈内容上传。
	 * 
	 * @return "00" 成功，"-01" 没有网络，"-02" 没有未上传的日志，其它为服务器返回码
	 */
	public String upLoadLog(Context ctx, String text) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "-01";
		}
		LogDetailDBHelper db = LogDetailDBHelper.getInstance(ctx);
		List<LogHeader> headers = db.getUnUploadLog(0);
		if (headers.isEmpty()) {
			return "-02";
		}
		StringBuilder sb = new StringBuilder();
		for (LogDetailInfo detail : db.getUnUploadLog(0, Integer.MAX_VALUE, 0)) {
			sb.append(detail.getLogTime()).append(',').append(detail.getLogType()).append(',')
					.append(detail.getLogObject()).append(',').append(detail.getLogText()).append(',')
					.append(detail.getLogCode()).append('\n');
		}
		File zip = new File(DrivewayConstants.ZIP_FILE_PATH);
		ZipOutputStream out = null;
		try {
			zip.getParentFile().mkdirs();
			out = new ZipOutputStream(new FileOutputStream(zip));
			out.putNextEntry(new ZipEntry("driverwaylog.txt"));
			out.write(sb.toString().getBytes("UTF-8"));
			out.closeEntry();
			out.close();
		} catch (IOException e) {
			Log.e(TAG, "打包日志失败", e);
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			return "";
		}
		String result = HttpRequester.post(ctx, zip.getAbsolutePath(), UrlUtil.getLogUploadUrl(),
				DeviceUtils.getDeviceId(ctx), UserSession.getInstance(ctx).getAppsId(),
				Build.VERSION.RELEASE, getVersionName(ctx), Build.MODEL, text);
		if ("00".equals(result)) {
			for (LogHeader header : headers) {
				header.setLogIsUpload(1);
				db.updateToLogHeaderTable(header);
			}
		}
		return result;
	}

	private void save(int type, String tag, String msg) {
		try {
			LogDetailDBHelper db = LogDetailDBHelper.getInstance(context);
			Date now = new Date();
			int logId = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(now));
			List<LogHeader> headers = db.getLogHeader(logId);
			if (headers.isEmpty()) {
				Calendar day = Calendar.getInstance();
				day.setTime(now);
				day.set(Calendar.HOUR_OF_DAY, 0);
				day.set(Calendar.MINUTE, 0);
				day.set(Calendar.SECOND, 0);
				day.set(Calendar.MILLISECOND, 0);
				db.addToLogHeaderTable(new LogHeader(null, logId, day.getTimeInMillis(), 0));
			} else if (Integer.valueOf(1).equals(headers.get(0).getLogIsUpload())) {
				// 已上传过的一天又有新日志，重新标记为未上传
				headers.get(0).setLogIsUpload(0);
				db.updateToLogHeaderTable(headers.get(0));
			}
			db.addToLogDetailInfoTable(new LogDetailInfo(null, logId,
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now), type, tag, msg,
					getVersionName(context)));
		} catch (RuntimeException e) {
			Log.e(TAG, "写日志失败", e);
		}
	}

	private static String getVersionName(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
