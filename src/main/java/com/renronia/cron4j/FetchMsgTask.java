/*
 * Polls one app's notification messages, either once per call when cron4j runs execute, or
 * endlessly when run on a thread, sleeping appInfo.getCron() minutes between fetches. Each fetch
 * creates a new FetchAction with this task as its handler. The reply comes back through response
 * into dealResponse, which on success notifies the user and reports the first message's sendDate
 * back to the server. On failure it starts the shared RetryTask. The action field is shared state:
 * updateState uses whichever FetchAction was created last.
 */
package com.renronia.cron4j;

import android.content.Context;

import com.pingan.paframe.util.http.HttpDataHandler;
import com.pingan.paframe.util.log.PALog;

import it.sauronsoftware.cron4j.Task;
import it.sauronsoftware.cron4j.TaskExecutionContext;

import java.util.List;

import org.json.JSONObject;

public class FetchMsgTask extends Task implements HttpDataHandler, Runnable {
	private static String tag = FetchMsgTask.class.getSimpleName();
	private AppInfo appInfo;
	private FetchAction action;
	private Context mContext;
	/**
	 * Milliseconds in one minute; multiplied by the cron value to get the sleep time.
	 */
	private int settingTime = 60*1000;

	public FetchMsgTask(AppInfo appinfo, Context context) {
		appInfo = appinfo;
		mContext = context;
	}

	@Override
	public void execute(TaskExecutionContext executContext)
			throws RuntimeException {
		PALog.e(tag,
				"拉取该APP消息： " + appInfo.getPackageName() + "  date ："
						+ Cron4jUtils.convert(String.valueOf(System.currentTimeMillis())));
		action = new FetchAction(mContext, this);
		action.getAndroidNotifiction(appInfo.getAppID(), appInfo.getVersion(),
				appInfo.getDeviceId());
	}

	/**
	 * These four flags only report capabilities to the cron4j scheduler.
	 */
	public boolean canBePaused() {
		return true;
	}

	public boolean canBeStopped() {
		return true;
	}

	public boolean supportsCompletenessTracking() {
		return false;
	}

	public boolean supportsStatusTracking() {
		return true;
	}

	/**
	 * Swallows any exception from dealResponse, such as a failed cast, so the caller never sees
	 * it.
	 */
	public void response(int requestType, Object responserObj, int serrialID,
			int connectionId) {
		try {
			dealResponse(requestType, responserObj, connectionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 发送通知消息
	private void dealResponse(int requestType, Object responserObj,
			int connectionId) throws Exception {
		switch (connectionId) {
		case FetchAction.getAndroidNotifiction:
			PALog.e(tag, "getAndroidNotifiction....:" + requestType);
			// 0 is FetchAction's code for retCode "000"; any other value, including 11 for a bad
			// reply, starts a retry.
			if (requestType == 0) {
				JSONObject jsonObject = (JSONObject) responserObj;
				List<AppMessage> list = Cron4jUtils.getMessageList(mContext,
						jsonObject);
				PALog.e(tag, "getMsg:" + jsonObject);
				Cron4jUtils.notifyUser(mContext, list, appInfo, jsonObject);
				updateState(list);
			} else {// 请求失败, 重试
				RetryTask task = RetryTask.getInstance(mContext, appInfo);
				task.startRetry();
			}
			break;
		// Replies to the state update are ignored, as are any other connection ids.
		case FetchAction.updateAndroidNotifictionState:
			break;
		}
	}

	/**
	 * Reports only the first message's sendDate; a null or empty list sends nothing.
	 */
	public void updateState(List<AppMessage> list) {
		if (list != null && list.size() > 0) {
			AppMessage msg = list.get(0);
			action.updateAndroidNotifictionState(msg.getSendDate());
		}
	}

	// 按设定的间隔(分钟)循环拉取消息
	@Override
	public void run() {
		while (true) {
			try {
				PALog.e(tag,
						"拉取该APP消息： " + appInfo.getPackageName()
								+ "  date ："
								+ Cron4jUtils.convert(String.valueOf(System.currentTimeMillis()))+"settingTime:"+appInfo.getCron());
				action = new FetchAction(mContext, this);
				action.getAndroidNotifiction(appInfo.getAppID(), appInfo.getVersion(),
						appInfo.getDeviceId());
				// For example, a cron of "5" sleeps 5 × 60000 = 300000 ms. A non-numeric cron
				// throws NumberFormatException, which this loop does not catch, so the thread
				// ends.
				Thread.sleep(Integer.valueOf(appInfo.getCron())*settingTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt flag before leaving, so the thread still shows it was
				// interrupted.
				Thread.currentThread().interrupt();
				return;
			}
		}

	}
}
