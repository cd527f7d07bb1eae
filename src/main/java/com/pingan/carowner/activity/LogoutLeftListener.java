package com.pingan.carowner.activity;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.sdk.login.LoginUtil;
import com.pingan.carowner.share.ShareSinaTool;
import com.pingan.carowner.util.Preferences;
import com.pingan.driverway.service.AMapLocationService;

/**
 * 个人资料“退出登录”提示框的“确定”：如账户设置页一样登出（服务器登出、停行程记录、清昵称、退出微博），
 * 推送改以设备注册，回到首页。
 */
public class LogoutLeftListener implements MessageDialogUtil.OnLeftListener {

	private final MyCarownerPersonInfo activity;

	public LogoutLeftListener(MyCarownerPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		new MyBaseAction(activity).doLogout();// 退出登陆
		LoginUtil.logout(activity.getApplicationContext());
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("PingAnXing_Service", false)
				.putBoolean(com.pingan.carowner.driverway.util.Constants.IS_BIND, false).commit();
		activity.stopService(new Intent(activity, AMapLocationService.class));
		Preferences.getInstance(activity.getApplicationContext()).setNickName("");// 清空昵称
		new ShareSinaTool().sinaLogout(activity);// 退出微博
		// 推送改以设备号注册
		activity.initMsgPush();
		Intent intent = new Intent(activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
