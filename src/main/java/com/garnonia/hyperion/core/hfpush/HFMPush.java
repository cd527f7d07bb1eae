/*
 * Implements IHFPush on top of PushManager: only the alias, start and notification-builder calls
 * reach PushManager, while stopPush and setSilenceTime return without doing anything.
 */
package com.garnonia.hyperion.core.hfpush;

import android.content.Context;
import android.text.TextUtils;

import com.mrocker.push.PushManager;
import com.mrocker.push.service.PushBasicNotificationBuilder;

public class HFMPush implements IHFPush{
	@Override
	public void setAlias(String alias) {
		// Null or empty aliases are dropped rather than sent.
		if(!TextUtils.isEmpty(alias)){
			PushManager.setAlias(alias);
		}
	}
	
	@Override
	public void startPush(Context context) {
		if(context != null){
			PushManager.startPushService(context);
		}
	}

	@Override
	public void stopPush(Context context) {
		
	}

	@Override
	public void setSilenceTime(Context context, int mStartHour, int mStartMinute, int mEndHour, int mEndMinute){
		
	}

	@Override
	public <T> boolean setNotificationBuilder(T builder){
		boolean isSuccess = false;
		// Returns true only for a PushBasicNotificationBuilder; any other type, or null, is
		// ignored and yields false.
		if(builder instanceof PushBasicNotificationBuilder){
			PushManager.setNotificationBuilder((PushBasicNotificationBuilder)builder);
			isSuccess = true;
		}
		return isSuccess;
	}

}
