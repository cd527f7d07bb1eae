/*
 * Turns an uncaught exception into a JSON crash report and saves it before ending the process.
 * Once the constructor installs it as the default handler, uncaughtException builds the report
 * with getExceptionInfo. That method gathers user, app version, time, network type, phone type,
 * native heap figures, model and a formatted stack trace. The report is passed to
 * FileUtils.writeLog and is also appended to a file under external storage. An optional hook then
 * runs, followed by a short pause, and the process is killed.
 */
package com.velvolix.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.velvolix.sdk.datacollector.LogEvent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class PaCrashReporter implements Thread.UncaughtExceptionHandler {

	public static final String LOG_CRASH_FILENAME = "crash";

	/**
	 * Holds the Application passed to the constructor and is used for system services, the content
	 * resolver and package info.
	 */
	private Context mContext;

	/**
	 * Shared by the report's date field and both log file names; its millisecond precision keeps
	 * names distinct, as in crash_2020_01_31_23_59_59_123.log.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");

	/**
	 * Optional hook run on the crashing thread after both saves and before the pause and kill.
	 */
	private Runnable mBeforeCrashRunner = null;

	/**
	 * The previous default handler is neither stored nor called, so this reporter alone handles
	 * uncaught exceptions from then on.
	 */
	public PaCrashReporter(Application application) {
		// 将当前实例设为系统默认的异常处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
		mContext = application;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// If anything before endApplication throws, the outer catch only logs it and this
			// method returns without ending the process.
			Log.e("PaCrashReporter", "uncaughtException====", ex);

			String exceptionInfo = getExceptionInfo(ex);

			// getExceptionInfo returns null only for a null throwable, and both save methods skip
			// null.
			saveLogToFile(exceptionInfo);
			try {
				// Failures writing to external storage are printed here so that the hook and
				// process exit still run.
				saveLogToSdcard(exceptionInfo);
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}

			if (mBeforeCrashRunner != null) {
				mBeforeCrashRunner.run();
			}

			try {
				// Gives the 150 ms pause to the log output and hook work before the process is
				// killed.
				Thread.sleep(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Log.e("PaCrashReporter", "end Application when crash");

			endApplication();
		} catch (Throwable t) {
			Log.e("PaCrashReporter", t.getMessage(), t);
		}
	}

	/**
	 * 退出程序
	 */
	private void endApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}

	/**
	 * Returns "wifi", the mobile network's extra info, a refined label for one mobile case, or
	 * "unknown" when there is no usable network or any step throws.
	 */
	private String getApnType() {
		String apnType = "unknown";
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if ((networkInfo != null) && networkInfo.isAvailable()) {
				String typeName = networkInfo.getTypeName();
				String extraApn = networkInfo.getExtraInfo();

				if (typeName.equalsIgnoreCase("MOBILE")) {
					if (extraApn == null) {
						extraApn = "unknown";
					}
					apnType = extraApn;

					// 非wap网络
					if ((extraApn != null) && !extraApn.toLowerCase().startsWith("cmwap")
							&& !extraApn.toLowerCase().startsWith("uniwap") && !extraApn.toLowerCase().startsWith("3gwap")) {
						// Only for extra info starting with "#777": the user column of the
						// preferred APN row is matched by prefix, and if no prefix matches, the
						// extra info is kept.
						if (extraApn.startsWith("#777")) // 电信无线上网卡
						{
							Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
							Cursor cursor = mContext.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
							try {
							if (cursor.getCount() > 0) {
								cursor.moveToFirst();
								String userName = cursor.getString(cursor.getColumnIndex("user"));
								if (userName != null && !userName.equals("")) {
									if (userName.startsWith("ctwap")) {
										apnType = "ctwap";
									} else if (userName.toLowerCase().startsWith("wap")) {
										apnType = "1x_wap";
									} else if (userName.startsWith("ctnet")) {
										apnType = "ctnet";
									} else if (userName.toLowerCase().startsWith("card")) {
										apnType = "1x_net";
									}
								}
							}
							} finally {
								if (cursor != null) {
									cursor.close();
								}
							}
						}
					}
				} else if (typeName.equalsIgnoreCase("WIFI") || typeName.equalsIgnoreCase("WI FI")) {
					apnType = "wifi";
				}
			}
		} catch (Exception e) {
			apnType = "unknown";
		}

		return apnType;
	}

	/**
	 * Native heap figures are divided by 1024 and cast to int, so 2,097,152 bytes are reported as
	 * 2048 KB.
	 */
	private String getAvailMemory() {// 获取native堆内存使用情况

		StringBuilder sb = new StringBuilder();
		int heapAllocated = (int) (Debug.getNativeHeapAllocatedSize() / 1024);
		int heapFree = (int) (Debug.getNativeHeapFreeSize() / 1024);
		int heapSize = (int) (Debug.getNativeHeapSize() / 1024);

		sb.append(String.format(" - Memory Used: %1$d KB", heapAllocated));
		sb.append(String.format(" - Freed Heaps: %1$d KB", heapFree));
		sb.append(String.format(" - Heaps: %1$d KB", heapSize));
		return sb.toString();
	}

	/**
	 * Joins the lines of the content field in place of newlines.
	 */
	private static final String SEP = "\006";

	/**
	 * If any collector throws midway, the error is logged and the JSON filled so far is returned
	 * without the later fields.
	 */
	private String getExceptionInfo(Throwable ex) {
		JSONObject json = null;
		NumberFormat df = new DecimalFormat("#0.");
		if (ex != null) {
			try {
				json = new JSONObject();
				json.put("uid", LogEvent.getInstance().getUser());
				json.put("version", getVersionCode());
				json.put("date", dateFormat.format(new Date()));
				json.put("sdk", Build.VERSION.SDK_INT);
				json.put("apn", getApnType());
				json.put("phoneType", getPhoneType());
				json.put("memoryInfo", getAvailMemory());
				json.put("model", Build.MODEL);

				StringBuilder sb = new StringBuilder();

				StackTraceElement[] stacese = ex.getStackTrace();
				Throwable cause = ex.getCause();

				String exType = ex.toString();
				if (cause != null) {
					exType = cause.toString();
				}

				// With "java.lang.IllegalStateException: bad" this keeps
				// "java.lang.IllegalStateException"; the cause's text is used instead when a cause
				// exists.
				String[] str = exType.split(":");
				if (str != null && str.length > 0) {
					exType = str[0];
				} else {
					exType = "";
				}

				json.put("type", exType);

				sb.append(ex.toString() + SEP);
				if (stacese.length > 0) {
					sb.append("======== Stack trace =======" + SEP);
					for (int i = 0, l = stacese.length; i < l; i++) {
						// Frames are numbered from 1 by the DecimalFormat, then a tab, then the
						// frame text.
						sb.append(df.format(i + 1) + "\t" + stacese[i].toString() + SEP);
					}
					sb.append("=====================" + SEP);
				}

				if (cause != null) {
					sb.append("======== Cause ========" + SEP);
					sb.append(cause.toString() + SEP + SEP);

					StackTraceElement[] stackCauseses = cause.getStackTrace();
					for (int i = 0, l = stackCauseses.length; i < l; i++) {
						sb.append(df.format(i + 1) + "\t" + stackCauseses[i].toString() + SEP);
					}
					sb.append("=====================" + SEP);
				}

				json.put("content", sb.toString());

			} catch (Exception e) {
				Log.e("PaCrashReporter", "An error occurred when call the method {CrashReporter->getExceptionInfo()}", e);
			}
		}
		return (json != null) ? json.toString() : null;
	}

	/**
	 * Returns a fixed folder under the external storage root, creating it if needed, or null if it
	 * cannot be created.
	 */
	private static synchronized File getExternalCacheDir() {
		File cacheDir = null;

		cacheDir = new File(Environment.getExternalStorageDirectory(), "PAMobileWallet");

		if (!cacheDir.exists()) {
			if (!cacheDir.mkdirs()) {
				return null;
			}
		}

		return cacheDir;
	}

	/**
	 * Maps the cell location type to 1 for GSM, 2 for CDMA and 0 for none or any other type.
	 */
	private int getPhoneType() {
		TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		CellLocation cellLocation = manager.getCellLocation();
		if (cellLocation != null) {
			if (cellLocation instanceof GsmCellLocation) {
				return 1;
			} else if (cellLocation instanceof CdmaCellLocation) {
				return 2;
			}
		}

		return 0;
	}

	/**
	 * Falls back to "unknown" when the package manager cannot find this package.
	 */
	private String getVersionCode() {
		PackageManager pm = mContext.getPackageManager();
		String versionCode = "unknown";
		try {
			PackageInfo pkg = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = String.valueOf(pkg.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	/**
	 * 保存日志到文件
	 */
	private void saveLogToFile(String pInfo) {
		if (pInfo != null) {
			// Each call takes a fresh timestamp, so this name can differ from the external copy's
			// name by a few milliseconds.
			FileUtils.writeLog("crash_" + dateFormat.format(new Date()) + ".log", pInfo);
		}
	}

	/**
	 * Writes only when external storage is mounted and the base folder exists or can be created.
	 */
	private void saveLogToSdcard(String pInfo) {
		if (pInfo != null) {
			String fileName = "crash_" + dateFormat.format(new Date()) + ".log";

			File dir = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				dir = getExternalCacheDir();
			}

			// Uses the log subfolder if it exists or can be made; otherwise the file goes straight
			// into the base folder.
			if (dir != null) {
				File subDir = new File(dir, "log");
				if (!subDir.exists()) {
					if (subDir.mkdir()) {
						dir = subDir;
					}
				} else {
					dir = subDir;
				}

				String dirPath = dir + File.separator;

				BufferedWriter bw = null;
				try {
					// Opens in append mode and adds a newline, so a second report with the same
					// name is added after the first.
					bw = new BufferedWriter(new FileWriter(dirPath + fileName, true));
					bw.write(pInfo, 0, pInfo.length());
					bw.newLine();

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (bw != null) {
						/** 刷新此缓冲的输出流 **/
						try {
							bw.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (bw != null) {
						/** 关闭此流，但要先刷新它 **/
						try {
							/** 关闭此文件输出流 **/
							bw.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Passing null turns the hook off.
	 */
	public void setBeforeCrashRunner(Runnable beforeCrashRunner) {
		mBeforeCrashRunner = beforeCrashRunner;
	}
}
