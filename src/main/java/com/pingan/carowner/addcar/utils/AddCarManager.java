package com.pingan.carowner.addcar.utils;

import android.app.Activity;
import android.content.Intent;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.ActivityHelper;
import com.pingan.carowner.ui.activities.MyCarActivity;
import com.pingan.carowner.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加车辆流程的结束处理：发起添加的页面先注册回调，添加成功时回调一次后清除；
 * 没有回调时关掉添加流程的页面，进入我的车辆页面（并从服务器刷新车辆）。
 */
public class AddCarManager {

	private static final AddCarManager INSTANCE = new AddCarManager();
	private static final List<AddCarCallback> callbacks = new ArrayList<AddCarCallback>();

	public static AddCarManager getInstance() {
		return INSTANCE;
	}

	/** 只保留这一个回调 */
	public static synchronized void setCallback(AddCarCallback callback) {
		callbacks.clear();
		if (callback != null) {
			callbacks.add(callback);
		}
	}

	public static void register(AddCarCallback callback) {
		setCallback(callback);
	}

	public static void setAddCarListener(AddCarCallback listener) {
		setCallback(listener);
	}

	/** 再加一个回调 */
	public static synchronized void addListener(AddCarCallback listener) {
		if (listener != null && !callbacks.contains(listener)) {
			callbacks.add(listener);
		}
	}

	public static synchronized void clear() {
		callbacks.clear();
	}

	/**
	 * 车辆已添加成功（extra 为赠送的积分时先提示）
	 */
	public void onAddCarSuccess(Activity activity, String carNo, String frameNo, String engineNo, String extra) {
		if (extra != null && extra.matches("[1-9]\\d*")) {
			Tools.ShowToast(activity, "保险积分+" + extra);
		}
		List<AddCarCallback> pending;
		synchronized (AddCarManager.class) {
			pending = new ArrayList<AddCarCallback>(callbacks);
			callbacks.clear();
		}
		if (pending.isEmpty()) {
			// 关掉添加流程的各页面，回到主页面之上的我的车辆
			ActivityHelper.finishActivities();
			Intent intent = new Intent(activity, MyCarActivity.class);
			intent.putExtra("successed_flag", true);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			activity.finish();
			return;
		}
		for (AddCarCallback callback : pending) {
			callback.onAddCarSuccess(activity, carNo, frameNo, engineNo, extra);
		}
	}
}
