/*
 * Static helpers for the push scheduler. They parse per-app cron entries from JSON, such as the
 * pns_config.txt asset, keeping only installed packages and recording their versions. They also
 * parse message lists and post notifications whose tap sends BootReceiver.MSGACTION. Other helpers
 * inspect running services, tasks and installed packages, read streams, build query strings and
 * format millisecond timestamps.
 */
package com.renronia.cron4j;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.paframe.util.log.PALog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cron4jUtils {
	private static String tag = Cron4jUtils.class.getSimpleName();
	/**
	 * A global switch read by notifyUser; when it is false, no notification is posted.
	 */
	public static boolean isNeedNotice = true;  
	private static final String NOTICETITLE = "温馨提示";
	/**
	 * This is the config style for one summary notification per batch; MORE posts one notification
	 * per message.
	 */
	private static final String SINGLE = "single";
	private static final String MORE = "more";
	/**
	 * This must equal BootService's class name, because isCenterServiceWorked compares running
	 * service class names against it.
	 */
	public static final String centerServiceName = "com.renronia.cron4j.BootService"; 
 
	public static boolean isEmpty(String string) {
		// Only null and "" count as empty; a string of whitespace counts as content.
		return (string == null || string.length() == 0) ? true : false;
	}
 
	public static SharedPreferences getSysShare(Context context, String mapKey) {
		return context.getSharedPreferences(mapKey, Context.MODE_PRIVATE); 
	}
 
	public static void saveSysMap(Context context, String mapKey, String key, String value) {
		SharedPreferences sysMap = context.getSharedPreferences(mapKey,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor sysEdit = sysMap.edit();
		sysEdit.putString(key, value);
		// commit writes synchronously and blocks until the value is stored.
		sysEdit.commit();
 
	}
 
	public static boolean isCenterServiceWorked(Context context) {
		boolean isWork = false;
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running services are examined.
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(100); 
 
		// The loop does not break, so the result is true if any entry matches.
		for (ActivityManager.RunningServiceInfo item : runningService) {
			if (item.service.getClassName().toString().equals(centerServiceName)) {
				isWork = true;
			}
		}
 
		return isWork;
 
	}
 
	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
 
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), 0);
 
			return pi;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
 
	/**
	 * Reads the whole stream in 1 KB chunks and decodes it with the platform default charset. A
	 * null stream gives "". After a read error, the bytes read so far are returned. The input
	 * stream is closed in every case.
	 */
	public static String readStream(InputStream inStream) {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
 
		try {
			byte[] buffer = new byte[1024];
			int len = -1;
			if (inStream != null) {
				while ((len = inStream.read(buffer)) != -1) {
					outstream.write(buffer, 0, len);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (outstream != null) {
					outstream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
 
		return outstream.toString();
	}
 
	/**
	 * Builds an AppInfo from each element of "array", then keeps only entries whose package is
	 * installed and fills in their versionName.
	 */
	public static List<AppInfo> getCronList(Context mContext, JSONObject jsonObj) {
		List<AppInfo> list = new ArrayList<AppInfo>();
		List<AppInfo> configList = new ArrayList<AppInfo>();
        String deviceId = DeviceInfoUtil.getDeviceId(mContext);
        // In debug mode a fixed device id replaces the real one.
        if(AppConfigManager.getInstance(mContext).isDebug()){
            deviceId = "awifi98:4B:4A:94:53:67";
        }
        PALog.v("FetchMsgTask" , deviceId);
		try {
			if (jsonObj != null) {
				JSONArray array = jsonObj.getJSONArray("array");
				// getJSONArray throws rather than returning null. A missing "array", or any
				// missing field, therefore ends in the catch with an empty list, because list is
				// filled only after parsing.
				if (array == null)
					return null;
				for (int i = 0; i < array.length(); i++) {
					JSONObject appJson = (JSONObject) array.get(i);
					if (appJson != null) {
						AppInfo bean = new AppInfo();
						bean.setAppID(appJson.getString("appID"));
						bean.setCron(appJson.getString("cron"));
						bean.setStyle(appJson.getString("style"));
						bean.setPackageName(appJson.getString("package"));
						bean.setDeviceId(deviceId);
						configList.add(bean);
					}
				}
			}
			PackageManager pm = mContext.getPackageManager();
			List<PackageInfo> packages = pm.getInstalledPackages(0);
			if (configList != null && configList.size() > 0) {
				// Installed packages form the outer loop, so the result follows installed-package
				// order. Two configs naming the same package are both kept.
				for (PackageInfo packageInfo : packages) {
					for (AppInfo appinfo : configList) {
						if (appinfo.getPackageName().equals(
								packageInfo.packageName)) {
							// String.valueOf turns a null versionName into "null".
							appinfo.setVersion(String
									.valueOf(packageInfo.versionName));
							list.add(appinfo);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
 
	public static List<AppInfo> getLocalConfig(Context mContext) {
		// Returns null when the asset is missing or unreadable, empty, or not valid JSON;
		// otherwise it returns getCronList's result.
		List<AppInfo> configList = null;
		try {
			InputStream inputStream = mContext.getAssets().open(
					"pns_config.txt");
			String configStr = Cron4jUtils.readStream(inputStream);
			Log.e(tag, "configStr:" + configStr);
			inputStream.close();
			if (!isEmpty(configStr)) {
				JSONObject jsonObj = new JSONObject(configStr);
				configList = getCronList(mContext, jsonObj);
			} else {
				Log.e(tag, "本地文件解析为空！");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return configList;
	}
 
	/**
	 * Unlike getCronList, beans are added as they are parsed. If the third element lacks "state",
	 * the two messages before it are returned.
	 */
	public static List<AppMessage> getMessageList(Context mContext,
			JSONObject jsonObj) {
		List<AppMessage> list = new ArrayList<AppMessage>();
		try {
			if (jsonObj != null) {
				JSONArray array = jsonObj.getJSONArray("array");
				if (array == null)
					return null;
				for (int i = 0; i < array.length(); i++) {
					JSONObject messageJson = (JSONObject) array.get(i);
					if (messageJson != null) {
						AppMessage bean = new AppMessage();
						bean.setAppId(messageJson.getString("appID"));
						bean.setDeviceID(messageJson.getString("deviceID"));
						bean.setMsgBody(messageJson.getString("msgBody"));
						bean.setMsgId(messageJson.getString("msgId"));
						bean.setMsgType(messageJson.getString("msgType"));
						bean.setSendDate(messageJson.getString("sendDate"));
						bean.setState(messageJson.getString("state"));
						list.add(bean);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
 
	/**
	 * Joins non-empty pairs as name=value separated by &, without URL encoding, in map iteration
	 * order. For example, {a=1, b=""} gives "a=1". A null or empty map gives null, and a map whose
	 * pairs are all skipped gives "".
	 */
	public static String buildQuery(Map<String, String> params) {
		if (params != null && !params.isEmpty()) {
			StringBuilder query = new StringBuilder();
			Set<Map.Entry<String, String>> entries = params.entrySet();
			boolean hasParam = false;
 
			for (Map.Entry<String, String> entry : entries) {
				String name = entry.getKey();
				String value = entry.getValue();
				// 忽略参数名或参数值为空的参数
				if (!Cron4jUtils.isEmpty(name) && !Cron4jUtils.isEmpty(value)) {
					if (hasParam) {
						query.append("&");
					} else {
						hasParam = true;
					}
					query.append(name).append("=").append(value);
				}
			}
			return query.toString();
		} else {
			return null;
		}
	}
 
	/**
	 * Only the SINGLE and MORE styles post anything; any other style, or a null appInfo or list,
	 * returns silently.
	 */
	public static void notifyUser(Context mContext, List<AppMessage> list,
			AppInfo appInfo, JSONObject messgeJson) {
		if (appInfo == null || list == null || list.size() == 0) {
			return;
		}
		String style = "";
		PALog.e(tag, appInfo.getAppID() + "notify");
		NotificationManager ntfManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (list != null && list.size() > 0) {
			style = appInfo.getStyle();
			if (SINGLE.equals(style) && isNeedNotice) {
				// The summary text is the first message's body followed by the message count.
				String message = list.get(0).getMsgBody() + "等"+list.size()+"条消息";
				formatNotification(mContext, ntfManager, list.get(0), appInfo,
						appInfo.hashCode(), message, messgeJson);
			}
			if (MORE.equals(style) && isNeedNotice) {
				for (int i = 0; i < list.size(); i++) {
					// Each message gets the id hashCode()+i, so every message shows as its own
					// notification.
					formatNotification(mContext, ntfManager, list.get(i),
							appInfo, appInfo.hashCode() + i, null, messgeJson);
				}
			}
		}
	}
 
	@SuppressWarnings("deprecation")
	public static void formatNotification(Context mContext,
			NotificationManager ntfManager, AppMessage msg, AppInfo appInfo,
			int notificationId, String message, JSONObject messgeJson) {
		if (!isEmpty(message)) {
			// The override is written into msg itself, so the caller's list element is changed.
			msg.setMsgBody(message);
		}
		PALog.e(tag, "notifycation message :" + messgeJson.toString());
		Resources resources = mContext.getResources();
		// The icon is looked up by the name "icon" among the app's drawables; the id is 0 if no
		// such drawable exists.
		Notification n = new Notification(
                resources.getIdentifier("icon", "drawable", mContext.getPackageName()),
				NOTICETITLE, System.currentTimeMillis());
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		// Tapping sends the MSGACTION broadcast handled by BootReceiver.sendMessage, with the
		// whole JSON as "message" and the app's package.
		Intent intent = new Intent(BootReceiver.MSGACTION);
		intent.putExtra("message", messgeJson.toString());
		intent.putExtra("packageName", appInfo.getPackageName());
		// Using notificationId as the request code keeps each notification's PendingIntent
		// separate; FLAG_UPDATE_CURRENT refreshes the extras when an id is reused.
		PendingIntent pendingintent = PendingIntent.getBroadcast(mContext, notificationId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(mContext, "通知", msg.getMsgBody(), pendingintent);
		ntfManager.notify(notificationId, n);
	}
 
	/**
	 * Returns true only if one of the first 100 tasks has both its top and base activity in
	 * package key; otherwise it returns false.
	 */
	public static boolean checkAppRun(String key, Context mContext) {
		boolean flag = false; 
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo rti : runningTaskInfos) {
			if (rti.topActivity.getPackageName().equals(key)
					&& rti.baseActivity.getPackageName().equals(key)) {
				flag = true;
				break;
			} else {
				flag = false;
			}
		}
		return flag;
 
	}
 
	/**
	 * Returns null for an empty key, a package that is not installed, or a package without a
	 * launcher activity.
	 */
	public static Intent checkPackage(String key, Context mContext) {
		Intent intent = null; 
		if (!isEmpty(key)) {
			PackageManager pm = mContext.getPackageManager();
			boolean isExist = false;
			List<PackageInfo> packlist = pm.getInstalledPackages(0);
			if (packlist != null) {
				for (PackageInfo p : packlist) {
					if (key.equals(p.packageName)) {
						isExist = true;
						break;
					}
				}
			}
			if (isExist) {
				intent = pm.getLaunchIntentForPackage(key);
			}
		}
		return intent;
	}
 
	/**
	 * Parses mill as epoch milliseconds and formats it in the default time zone. A non-numeric
	 * mill such as "abc", or an invalid pattern, prints the stack trace and returns "".
	 */
	public static String convert(String mill, String format) {
		Long millL;
		String strs = "";
		try {
			millL = Long.parseLong(mill);
			Date date = new Date(millL);
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			strs = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strs; 
	}
 
	public static String convert(String mill) {
		return convert(mill, "yyyy-MM-dd HH:mm:ss");
	}
}
