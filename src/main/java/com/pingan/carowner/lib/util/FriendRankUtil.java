package com.pingan.carowner.lib.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 平安行好友排行开关状态（1 为开启），由好友排行设置保存在默认偏好中。
 */
public class FriendRankUtil {
	public static final String KEY_FRIEND_RANK_STATE = "friendRankState";

	public static int getFriendRankState(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_FRIEND_RANK_STATE, 0);
	}

	public static void setFriendRankState(Context context, int state) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_FRIEND_RANK_STATE, state).commit();
	}
}
