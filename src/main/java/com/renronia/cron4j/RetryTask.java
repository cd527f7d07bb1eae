package com.renronia.cron4j;

import android.content.Context;

import com.pingan.paframe.util.log.PALog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 拉取消息失败后，隔一分钟重试，最多连续三次；之后等下一次定时拉取.
 */
public class RetryTask {

	private static final String tag = RetryTask.class.getSimpleName();
	private static final long RETRY_DELAY = 60 * 1000;
	private static final int MAX_RETRY = 3;
	private static final Map<String, RetryTask> TASKS = new HashMap<String, RetryTask>();

	private final Context mContext;
	private final AppInfo appInfo;
	private int retryCount = 0;
	private boolean pending = false;

	private RetryTask(Context context, AppInfo appInfo) {
		this.mContext = context;
		this.appInfo = appInfo;
	}

	public static synchronized RetryTask getInstance(Context context, AppInfo appInfo) {
		String key = appInfo.getAppID() + "|" + appInfo.getPackageName();
		RetryTask task = TASKS.get(key);
		if (task == null) {
			task = new RetryTask(context, appInfo);
			TASKS.put(key, task);
		}
		return task;
	}

	public synchronized void startRetry() {
		if (pending) {
			return;
		}
		if (retryCount >= MAX_RETRY) {
			retryCount = 0;
			PALog.e(tag, appInfo.getAppID() + " retry given up until next schedule");
			return;
		}
		retryCount++;
		pending = true;
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				synchronized (RetryTask.this) {
					pending = false;
				}
				PALog.e(tag, appInfo.getAppID() + " retry " + retryCount);
				new FetchMsgTask(appInfo, mContext).execute(null);
			}
		}, RETRY_DELAY);
	}
}
