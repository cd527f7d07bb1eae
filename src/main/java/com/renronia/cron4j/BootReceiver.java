/*
 * Handles three broadcasts. On boot completion it starts BootService if that service is not
 * already running. A MSGACTION broadcast, which the notifications from
 * Cron4jUtils.formatNotification send when tapped, carries a message and a packageName; the
 * receiver stores the message, opens the target app and forwards the message to the listener. A
 * LISTENER broadcast replays the stored message to the listener. The message and the listener are
 * static, so every receiver instance the system creates shares them.
 */
package com.renronia.cron4j;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pingan.paframe.util.log.PALog;

public class BootReceiver extends BroadcastReceiver {
	public static final String ACTION = "android.intent.action.BOOT_COMPLETED";
	public static final String MSGACTION = "com.renronia.action.MassageReceiver_CarOwner";
	public static final String MESSAGE_LISTENER_ACTION = "com.renronia.action.LISTENER";
	private static String tag = BootReceiver.class.getSimpleName();
	/**
	 * This field is static so that one listener registered through setOnMessageListener is seen by
	 * every receiver instance.
	 */
	private static OnMessageListener onMessageListener;
	/**
	 * Overwritten by each MSGACTION broadcast; messageLisener replays it later.
	 */
	public static String message = "";
	
	public BootReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action constants differ, so each broadcast matches at most one of these independent
		// checks.
		if (ACTION.equals(intent.getAction())) {
			if (!Cron4jUtils.isCenterServiceWorked(context)) {
				PALog.e(tag, "-------开机服务已经启动----------");
				Intent myIntent = new Intent(context, BootService.class);
				context.startService(myIntent);
			}
		}
		if (MSGACTION.equals(intent.getAction())) {
			PALog.e(tag, "-------sendMessage----------");
			sendMessage(context, intent);
		}
		if (MESSAGE_LISTENER_ACTION.equals(intent.getAction())) {
			PALog.e(tag, "-------messageLisener----------");
			messageLisener(context, intent);
		}

	}

	public void messageLisener(Context context, Intent msgIntent) {
		// A replay happens only when a listener is registered and an earlier sendMessage stored a
		// non-empty message.
		if (msgIntent != null && onMessageListener != null
				&& !(Cron4jUtils.isEmpty(message))) {
			onMessageListener.OnMessage(message);
		}
	}

	public void sendMessage(Context context, Intent msgIntent) {
		if (msgIntent != null) {
			Intent intent = null;
			// The stored message is replaced even when the extra is missing, in which case it
			// becomes null.
			message = msgIntent.getStringExtra("message");
			String packageName = msgIntent.getStringExtra("packageName");
			Log.e(tag, "packageName:" + packageName);
			// If the package is running as both the top and base activity of a task, an intent
			// using the action from AppConfigManager is built, but only when the message is
			// non-empty. Otherwise the package's own launch intent is used.
			if (Cron4jUtils.checkAppRun(packageName, context)) {
				intent = Cron4jUtils.isEmpty(message) ? null : new Intent();
				if (intent != null && !(Cron4jUtils.isEmpty(message))) {
					// NEW_TASK is required because startActivity is called from a receiver
					// context, not from an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(AppConfigManager.getInstance(context).getAction());
					intent.addCategory("android.intent.category.DEFAULT");
					intent.putExtra("message", message);
					intent.putExtra("packageName", packageName);
				}
			} else {
				// This is null when packageName is empty, the package is not installed, or it has
				// no launcher entry; no activity is started then.
				intent = Cron4jUtils.checkPackage(packageName, context);
				if (intent != null && !(Cron4jUtils.isEmpty(message))) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.setAction("android.intent.action.MAIN");
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.putExtra("message", message);
					intent.putExtra("packageName", packageName);
				}
			}
			PALog.e(tag, "sendMessage :" + message);
			// the target package may not be installed
			if (intent != null) {
				Log.e(tag, "action:"+intent.getAction());
				context.startActivity(intent);
			}
			// The listener is called even when no activity was started, and it can receive null.
			if (onMessageListener != null) {
				onMessageListener.OnMessage(message);
			}
		}
	}

	public OnMessageListener getOnMessageListener() {
		return onMessageListener;
	}

	public static void setOnMessageListener(
			OnMessageListener onMessageListener) {
		BootReceiver.onMessageListener = onMessageListener;
	}

	public static interface OnMessageListener {
		public void OnMessage(String message);
	}

}
