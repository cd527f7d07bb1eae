package com.garnonia.hyperion.core.hfpush;

import android.content.Context;

/**
 * 推送通道.
 */
public interface IHFPush {

	void setAlias(String alias);

	void startPush(Context context);

	void stopPush(Context context);

	void setSilenceTime(Context context, int mStartHour, int mStartMinute, int mEndHour, int mEndMinute);

	<T> boolean setNotificationBuilder(T builder);
}
