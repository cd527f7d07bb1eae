/*
 * Handles the click on a push notification delivered as a broadcast. The JSON in the
 * "message_string" extra is parsed into ADPushMsgInfo. After 300 ms it is handed to the push
 * listener held by PAAnydoorPush. If no listener is set by then, the raw string is saved in
 * preferences under "msg" and the receiver registers with EventBus, so that a later bus event of
 * type 75 replays it through onEventMainThread. The parsed message is kept in the shared
 * pushMsgInfo field, and notifyPushMsg reads that field rather than re-parsing the string.
 */
package com.pingan.anydoor.module.push.receiver;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;
import com.bluelinelabs.logansquare.LoganSquare;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.anydoor.module.msgcenter.MsgCenterHelper;
import com.pingan.anydoor.module.push.PAAnydoorPush;
import com.pingan.anydoor.module.push.model.ADPushMsgInfo;

import java.io.IOException;

/**
 * 用广播的方式接收推送消息的点击，并把消息转发给推送监听者
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ADcustomPushReceiver extends BroadcastReceiver {

	private final static String TAG = "ADcustomPushReceiver";

	/**
	 * Starts true and is cleared after the first EventBus registration, so a second message cached
	 * before event 75 arrives does not register this instance again.
	 */
	private boolean registered = true;

	/**
	 * Last parsed message. The delayed runnable and the event handler read this field when they
	 * run, not a copy captured at receive time.
	 */
	private ADPushMsgInfo pushMsgInfo;

	/**
	 * Context from the latest onReceive, kept so the delayed runnable and the event handler can
	 * reach preferences.
	 */
	Context mContext;

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onReceive(Context context, Intent intent) {
		mContext = context;

		/** 接收广播 ***/
		String action = intent.getAction();
		if (action == null)
			return;

		// Only the media click action is handled; every other action returns before the extra is
		// read.
		if (!action.equals("android.mpushservice.action.media.CLICK") || intent == null)
			return;
		
		String msg = intent.getStringExtra("message_string");	// 从广播中 获取携带的 数据 ！！！
		HFLogger.d("Receiver=onClick==>>", "Msg: " + msg);

		// A parse failure is logged and treated like an absent message, so nothing is delivered or
		// cached.
		try {
			pushMsgInfo = LoganSquare.parse(msg, ADPushMsgInfo.class);
		} catch (IOException e) {
			HFLogger.i(TAG, e.toString());
			pushMsgInfo = null;
		}
		if (pushMsgInfo == null)
			return;

		HFLogger.i(TAG, "PushListener" + PAAnydoorPush.getInstance().getPushListener());

		// 延迟投递：监听者已设置则直接回调，否则先把消息缓存起来
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The listener is checked when the runnable runs, so a listener set within the 300
				// ms delay still gets a direct call instead of the cache.
				if (PAAnydoorPush.getInstance().getPushListener() != null) {
					notifyPushMsg(msg);
				}else{
					/**
					 * 如果监听者还没设置好，就把信息存到 磁盘
					 * */
					HFLogger.i(TAG, "我要开始村消息了 " + msg);
					// There is a single "msg" slot, so a second message cached before replay
					// overwrites the first.
					PrefUtils.putString(mContext, "msg",  msg);
					if (registered) {
						EventBus.getDefault().register(ADcustomPushReceiver.this);
						registered = false;
					}
				}
			}
		}, 300);

		// Runs at once, before the delayed delivery. A missing ex or adrType throws here and is
		// only logged, so the message-center step is skipped. Only adrType "1" triggers
		// onPushClick(null, "2").
		try {
			if (pushMsgInfo.getEx().getAdrType().equals("1")) {
				MsgCenterHelper.getInstance().onPushClick(null, "2");
			}

		} catch (Exception e) {
			HFLogger.i(TAG, e.toString());
		}

	}

	/**
	 * Follows the same steps as onReceive without the action check and without EventBus
	 * registration. An IOException here leaves pushMsgInfo at its previous value instead of
	 * resetting it.
	 */
	private void handleIntent(Intent intent) {
		if (intent == null)
			return;
		
		String msg = intent.getStringExtra("message_string");	// 从广播中 获取携带的 数据 ！！！
		HFLogger.d("Receiver=onClick==>>", "Msg: " + msg);

		try {
			pushMsgInfo = LoganSquare.parse(msg, ADPushMsgInfo.class);
		} catch (IOException e) {
		}
		if (pushMsgInfo == null)
			return;
		
		HFLogger.i(TAG, "PushListener" + PAAnydoorPush.getInstance().getPushListener());

		// 延迟投递：监听者已设置则直接回调，否则先把消息缓存起来
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (PAAnydoorPush.getInstance().getPushListener() != null) {
					notifyPushMsg(msg);
				}else{
					/**
					 * 如果监听者还没设置好，就把信息存到 磁盘
					 * */
					HFLogger.i(TAG, "我要开始村消息了 " + msg);
					PrefUtils.putString(mContext, "msg",  msg);
				}
			}
		}, 300);

		try {
			if (pushMsgInfo.getEx().getAdrType().equals("1")) {
				MsgCenterHelper.getInstance().onPushClick(null, "2");
			}

		} catch (Exception e) {
			HFLogger.i(TAG, e.toString());
		}
	}

	/**
	 * 把消息回调给推送监听者
	 * */
	final void notifyPushMsg(String msg) {
		// Returns silently when there is no listener, no parsed message or no ex. The listener
		// receives the parsed object, its adrType and the raw string.
		if (PAAnydoorPush.getInstance().getPushListener() == null || pushMsgInfo == null || pushMsgInfo.getEx() == null)
			return;

		PAAnydoorPush.getInstance().getPushListener().onReceivePushMsg(pushMsgInfo, pushMsgInfo.getEx().getAdrType(), msg);
		HFLogger.i(TAG, "msgInf:" + pushMsgInfo + "msg:" + msg);
	}
	
	/**
	 * 在主线程中处理 eventBus 事件：取出缓存的推送消息并回调给监听者
	 * */

	public void onEventMainThread(BusEvent event) {
		switch (event.getType()) {

			// Event 75 is the cue to replay the cached string. It is cleared to "" after delivery
			// so it is not delivered twice. The receiver unregisters even when nothing was cached,
			// because it registered only to wait for this event.
			case 75:
				String msg = PrefUtils.getString(mContext, "msg","");
				HFLogger.i(TAG, "onEventBackgroundThread,处理缓存推送：msgSp="+msg);
				if (!TextUtils.isEmpty(msg)) {
					notifyPushMsg(msg);
					PrefUtils.putString(mContext, "msg",  "");
					HFLogger.i(TAG, "onEventBackgroundThread,清空消息：");
				}
				EventBus.getDefault().unregister(this);
				break;
		default:
			break;
		}

	}

}
