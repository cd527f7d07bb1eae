package com.pingan.carowner.lib.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 打开中的页面栈：页面创建时登记、销毁时移除，供成批关闭流程页面。
 */
public class ActivityHelper {
	private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized void register(Activity activity) {
		prune();
		for (WeakReference<Activity> ref : activities) {
			if (ref.get() == activity) {
				return;
			}
		}
		activities.add(new WeakReference<Activity>(activity));
	}

	public static synchronized void unregister(Activity activity) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (a == null || a == activity) {
				activities.remove(i);
			}
		}
	}

	public static void add(Activity activity) {
		register(activity);
	}

	public static void remove(Activity activity) {
		unregister(activity);
	}

	/** 在页面创建前登记 */
	public static void setup(Activity activity) {
		register(activity);
	}

	/** 最近登记且未结束的页面 */
	public static synchronized Activity getCurrentActivity() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (a != null && !a.isFinishing()) {
				return a;
			}
		}
		return null;
	}

	/** 移除最近登记的页面（调用方自行 finish） */
	public static synchronized void removeCurrent() {
		prune();
		if (!activities.isEmpty()) {
			activities.remove(activities.size() - 1);
		}
	}

	/** 关闭首页以外的全部页面 */
	public static synchronized void finishActivities() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (a == null) {
				activities.remove(i);
			} else if (!(a instanceof MainActivity)) {
				activities.remove(i);
				if (!a.isFinishing()) {
					a.finish();
				}
			}
		}
	}

	public static void finishOtherActivities() {
		finishActivities();
	}

	/** 关掉加载框 */
	public static void dismissDialog() {
		MessageDialogUtil.dismissLoadingDialog();
	}

	private static void prune() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).get() == null) {
				activities.remove(i);
			}
		}
	}
}
