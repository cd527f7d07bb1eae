package com.pingan.carowner.sdk.login;

import android.content.Context;

import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.entity.Owner;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.sdk.session.SdkSessionStore;
import com.pingan.carowner.util.Preferences;

/**
 * 登录身份的切换：游客（未登录）与登录用户，退出登录和清除本地的用户数据。
 */
public class LoginUtil {

	private static Context appContext;
	/** 当前身份：true 为登录用户 */
	private static boolean userMode;
	private static boolean needRelogin;

	/**
	 * 按保存的登录状态设定身份
	 */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
		if (UserSession.getInstance(appContext).isLoggedIn()) {
			initUser(appContext);
		} else {
			initGuest(appContext);
		}
	}

	/** 以游客身份使用：清除一账通会话 */
	public static void initGuest(Context context) {
		appContext = context.getApplicationContext();
		userMode = false;
		SdkSessionStore.getInstance(appContext).clear();
	}

	/** 以登录用户身份使用：会话中记下账户手机号 */
	public static void initUser(Context context) {
		appContext = context.getApplicationContext();
		userMode = true;
		SdkSessionStore.getInstance(appContext).setAccountMobile(UserSession.getInstance(appContext).getMobile());
	}

	public static boolean isUserMode() {
		return userMode;
	}

	public static String getAopsId() {
		return BitmapLoader.getAopsId();
	}

	public static void setNeedRelogin(boolean need) {
		needRelogin = need;
	}

	public static boolean isNeedRelogin() {
		return needRelogin;
	}

	/**
	 * 退出登录：清除用户标识、令牌、手机号和会话，回到游客身份
	 */
	public static void logout(Context context) {
		Context ctx = context.getApplicationContext();
		Preferences prefs = Preferences.getInstance(ctx);
		prefs.setUid("");
		prefs.setToken("");
		prefs.setLogin(false);
		UserSession session = UserSession.getInstance(ctx);
		session.setSessionToken("");
		session.setLoginToken("");
		session.setMobile("");
		initGuest(ctx);
	}

	/**
	 * 清除本地保存的用户数据（新安装或换用户时）：登录信息、车辆和个人信息
	 */
	public static void clearUserCache(Context context) {
		String aopsId = BitmapLoader.getAopsId();
		if (DBHelper.dbHelper != null && aopsId != null && aopsId.length() > 0) {
			for (Car car : Car.queryCarByAopsId(aopsId)) {
				DBHelper.getDatabaseDAO().delete(car, Car.class);
			}
			DBHelper.getDatabaseDAO().delete(Owner.queryOwnerByaopsId(), Owner.class);
		}
		logout(context);
	}
}
