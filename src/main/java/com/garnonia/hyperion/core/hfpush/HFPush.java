/*
 * Static entry point for push features that forwards each call to one replaceable IHFPush
 * implementation, which is HFMPush by default. The static mPushStarted flag makes startPush and
 * stopPush alternate, so a repeated start or stop without the opposite call in between is ignored.
 */
package com.garnonia.hyperion.core.hfpush;

import android.content.Context;

public class HFPush {
	private static boolean mPushStarted = false;
	private static IHFPush mIHFPushImpl = new HFMPush();
	
	/**
	 * A null argument keeps the current implementation. Replacing it does not reset the started
	 * flag, so a later stopPush goes to the new implementation even if the old one was started.
	 */
	public static void setPushImplementaion(IHFPush iHFPush){
		if(iHFPush != null){
			mIHFPushImpl = iHFPush;
		}
	}
	
	public static void startPush(Context context){
		if((mPushStarted == false) && (context != null) && (mIHFPushImpl != null)){
			mIHFPushImpl.startPush(context);
			mPushStarted = true;
		}
	}
	
	public static void stopPush(Context context){
		if((mPushStarted == true) && (context != null) && (mIHFPushImpl != null)){
			mIHFPushImpl.stopPush(context);
			mPushStarted = false;
		}
	}
	
	public static void setSilenceTime(Context context, int mStartHour, int mStartMinute, int mEndHour, int mEndMinute){
		if(mIHFPushImpl != null){
			mIHFPushImpl.setSilenceTime(context, mStartHour, mStartMinute, mEndHour, mEndMinute);
		}
	}
	
	public static void setAlias(String alias) {
		if(mIHFPushImpl != null){
			mIHFPushImpl.setAlias(alias);
		}
	}
	
	public static <T> boolean setNotificationBuilder(T builder){
		if(mIHFPushImpl != null){
			return mIHFPushImpl.setNotificationBuilder(builder);
		}
		return false;
	}
}
