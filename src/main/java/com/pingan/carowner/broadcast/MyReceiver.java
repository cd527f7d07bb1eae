/*
 * Handles connectivity-change broadcasts and acts once each time the active network type changes.
 * The last seen type is kept in a static field; no network, or background data switched off,
 * resets it to -1. When a new type is connected, crash logs are uploaded if the network is Wi-Fi
 * or the crashAllUpload preference is set, and BitmapLoader is told the network is available. A
 * message is then posted 4 seconds later to ReceiverHandler, which holds the receiver only weakly
 * and calls BitmapLoader.onNetworkConnected when the state stored in the message is CONNECTED.
 */
package com.pingan.carowner.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.CrashUploader;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.lang.ref.WeakReference;

/**
 * 网络状态变化broadcastReceiver
 *
 */
public class MyReceiver extends BroadcastReceiver {

	/**
	 * Static, so the value is shared by every receiver instance in the process; -1 means no usable
	 * network was last seen.
	 */
	private static int lastNetworkType = -1;

	// 为了方便打log标记
	private static final String tag = "broadcast";

	ReceiverHandler handler = new ReceiverHandler(this);

	static class ReceiverHandler extends Handler
	{
		WeakReference<MyReceiver> receiverRef;
		ReceiverHandler(MyReceiver activity)
		{
			receiverRef = new WeakReference<>(activity);
		}


		@Override
		public void dispatchMessage(Message msg) {
			// If the receiver has been collected by the time the delayed message arrives, the
			// message is dropped.
			MyReceiver activity = receiverRef.get();
			if(activity != null)
			{
				activity.handleNetworkMessage(msg);
			}
		}
	}

	private void handleNetworkMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0x01:
				// This is the state captured when the broadcast arrived and placed in the message.
				// It is not queried again after the delay.
				NetworkInfo.DetailedState state = (NetworkInfo.DetailedState) msg.obj;
				if (state == NetworkInfo.DetailedState.CONNECTED) { // 如果连接到了网络,才进行操作
					BitmapLoader.onNetworkConnected(MainApplication.getAppContext());
				}
				break;

			default:
				break;
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		LogUtil.log(tag, "网络状态改变 action=" + action + " lastType=" + lastNetworkType);

		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		    if(connectivityManager == null){
		        return;
		    }
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo == null) {
				lastNetworkType = -1;
				return;
			}
			// With background data disabled the broadcast is treated as a disconnect, so the next
			// connected broadcast of any type counts as a change.
			if (activeNetInfo != null && connectivityManager.getBackgroundDataSetting() ) {
				int netType = activeNetInfo.getType();
				LogUtil.log(tag, "netType=" + netType);

				// Example: Wi-Fi followed by another Wi-Fi broadcast does nothing the second time.
				// Wi-Fi, then no network, then Wi-Fi again runs twice, because the gap resets the
				// type to -1.
				if (netType != lastNetworkType) {
					if (activeNetInfo.isConnected()) {
						// 取得UserSession
						UserSession session = UserSession.getInstance(context);
						boolean canUpload = session.getPreferences().getBoolean(
								"crashAllUpload", false);
                        if (netType == ConnectivityManager.TYPE_WIFI || canUpload) {
							CrashUploader.upload(context,
                                    AppConfig.basePath + "crash/");
						}
						BitmapLoader.onNetworkAvailable(context);

						// 延后获取是否有网络的信息
						Message msg = new Message();
						msg.obj = activeNetInfo.getDetailedState();
						msg.what = 0x01;
						if(handler !=null){
							handler.sendMessageDelayed(msg, 4000);
						}

					}else if(handler != null){
                        // Message 2 reaches the default case in handleNetworkMessage, which does
                        // nothing with it.
                        handler.sendEmptyMessageDelayed(2, 4000);
					}
					// Recorded even when the network is not yet connected, so a later connected
					// broadcast of the same type is skipped as unchanged.
					lastNetworkType = netType;
				}
			}else{
				LogUtil.log(tag, "您的网络连接已中断");
				lastNetworkType = -1;
			}
		}
	}
}
