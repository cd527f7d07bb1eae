package com.velvolix.sdk.utils;

import android.app.Activity;
import android.app.Instrumentation;

import com.velvolix.sdk.datacollector.Agent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 把 ActivityThread 的 Instrumentation 换成 {@link HookInstrumentation}，让页面的显示与离开
 * 自动记为进入、离开页面；换成功后采集接口才工作。只替换系统默认的 Instrumentation.
 */
public class ActivityThreadHooker {

	private static boolean hooked = false;

	public static boolean getHooked() {
		return hooked;
	}

	/** 只换一次；失败时保持未换. */
	public static synchronized boolean hook() {
		if (hooked) {
			return true;
		}
		try {
			Class<?> threadClass = Class.forName("android.app.ActivityThread");
			Method current = threadClass.getDeclaredMethod("currentActivityThread");
			current.setAccessible(true);
			Object thread = current.invoke(null);
			if (thread == null) {
				return false;
			}
			Field field = threadClass.getDeclaredField("mInstrumentation");
			field.setAccessible(true);
			Instrumentation old = (Instrumentation) field.get(thread);
			if (old instanceof HookInstrumentation) {
				hooked = true;
				return true;
			}
			if (old == null || old.getClass() != Instrumentation.class) {
				// 只替换系统默认的 Instrumentation；已被别的框架替换过时不动它
				return false;
			}
			HookInstrumentation hook = new HookInstrumentation();
			if (!hook.initOldInstr(old)) {
				return false;
			}
			hook.setActivityResumeListener(new HookInstrumentation.IActivityResumeListener() {
				@Override
				public void onActivityResume(Activity activity) {
					Agent.enterPage(activity.getClass().getName(), null);
				}
			});
			hook.setActivityPauseListener(new HookInstrumentation.IActivityPauseListener() {
				@Override
				public void onActivityPause(Activity activity) {
					Agent.leavePage(activity.getClass().getName());
				}
			});
			field.set(thread, hook);
			hooked = true;
		} catch (Throwable e) {
			Logger.logD("ATHOOK", "hook failed " + e);
			hooked = false;
		}
		return hooked;
	}
}
