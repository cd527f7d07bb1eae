/*
 * Handles notification-click broadcasts from the push SDK and ignores every other action. For a
 * click, it reports a statistics event with the message id and type. It then opens MainActivity,
 * passing the message url, id and type on as extras.
 */
package com.pingan.carowner.sdk.msgpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.sdk.msgpush.MsgPushConstants;

import java.util.HashMap;

public class MessageReceiver extends BroadcastReceiver {

	private static String TAG = MessageReceiver.class.getSimpleName();

	
	private void reportMessageClick(int msgType, String msgId){
		HashMap<String, Object> event = new HashMap<String, Object>();
        event.put("message_id", msgId);
        event.put("message_type", msgType);
        // The statistics event is logged with the event code 27010014 and a message type; the map
        // holds the message id and type.
        StatisticsUtil.trackEvent(MainApplication.getContext(), "27010014", "通知栏点击消息", event);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "msgpush: MessageReceiver onReceive:" + intent.getAction() + " ,msgUrl: " + intent.getStringExtra("msgurl") + " ,msgId: " + intent.getStringExtra("msgID"));
		if (intent.getAction().equals(MsgPushConstants.ACTION_MESSAGE_CLICK)) {
			String url = intent.getStringExtra("msgurl");
			String msgID = intent.getStringExtra("msgID");
			// A missing msgType becomes 0.
			int msgType = intent.getIntExtra("msgType", 0);
			
			reportMessageClick(msgType, msgID);
			
			Intent login = new Intent(context, MainActivity.class);
			login.putExtra("msgurl", url);
			login.putExtra("msgID", msgID);
			login.putExtra("msgType", msgType);
			// NEW_TASK is required to start an activity from a receiver's non-activity context.
			// CLEAR_TOP brings an existing MainActivity forward and drops the activities above it.
			login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(login);

		}

	}

}
