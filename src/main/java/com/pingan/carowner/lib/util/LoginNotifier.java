package com.pingan.carowner.lib.util;

import android.content.Context;
import android.content.Intent;

/**
 * 登录成功的广播（ACTION_LOGIN，带 aopsID）。
 */
public class LoginNotifier {
	public static final String ACTION_LOGIN = "com.pingan.carowner.action.LOGIN";

	/** 发出登录广播 */
	public static class Dispatcher {
		public static void onLogin(Context context) {
			Intent intent = new Intent(ACTION_LOGIN);
			intent.putExtra("aopsID", UserSession.getInstance(context).getUserId());
			context.sendBroadcast(intent);
		}
	}
}
