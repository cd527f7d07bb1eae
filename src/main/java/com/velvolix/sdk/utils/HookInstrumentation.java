/*
 * Wraps an existing Instrumentation so that activity pause, resume, start and stop calls can
 * notify optional listeners and still reach the wrapped instance. initOldInstr must be called with
 * the instance being replaced; it looks up that object's public callActivityOn methods by
 * reflection, and each override invokes the looked-up method on it. When a method handle is null,
 * the override uses the Instrumentation base behaviour instead. Pause and stop listeners run
 * before the wrapped call, while resume and start listeners run after it returns, and only on the
 * reflective path.
 */
package com.velvolix.sdk.utils;

import android.app.Activity;
import android.app.Instrumentation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HookInstrumentation extends Instrumentation{
	public interface IActivityResumeListener{
		void onActivityResume(Activity activity);
	}
	
	public interface IActivityPauseListener{
		void onActivityPause(Activity activity);
	}
	
	public interface IActivityStartListener{
		void onActivityStart(Activity activity);
	}
	
	public interface IActivityStopListener{
		void onActivityStop(Activity activity);
	}
	
	private static final String TAG = "ATHOOK";
	private IActivityPauseListener mActivityPauseListener = null;
	private IActivityResumeListener mActivityResumeListener = null;
	private IActivityStartListener mActivityStartListener = null;
	private IActivityStopListener mActivityStopListener = null;
	/**
	 * The instance that lifecycle calls are forwarded to; initOldInstr sets it.
	 */
	private Instrumentation mOldInstr = null;

	/**
	 * Cached handles on mOldInstr's class; they stay null when mOldInstr is null, which selects
	 * the super fallback in each override.
	 */
	private Method methodResume = null;
	private Method methodPause = null;
	private Method methodStart = null;
	private Method methodStop = null;
	
	
	public IActivityPauseListener getActivityPauseListener() {
		return mActivityPauseListener;
	}

	public IActivityResumeListener getActivityResumeListener() {
		return mActivityResumeListener;
	}
	
	public IActivityStartListener getActivityStartListener() {
		return mActivityStartListener;
	}
	
	public IActivityStopListener getActivityStopListener() {
		return mActivityStopListener;
	}

	/**
	 * Returns true when the lookup raised no NoSuchMethodException, including when oldInstr is
	 * null and nothing is looked up. If a later lookup fails, handles found before it stay set, so
	 * some overrides forward while others fall back.
	 */
	public boolean initOldInstr(Instrumentation oldInstr) {
		mOldInstr = oldInstr;
		boolean result = false;
		try {
			obtainMethods();
			result = true;
		} catch (NoSuchMethodException e) {
			loge("NoSuchMethodException", e);
		}
		
		return result;
	}

	private void loge(String log, Throwable tr) {
	}
	
	private void loge(String log) {
	}

	/**
	 * Errors are thrown directly, RuntimeExceptions are returned as they are, and checked causes
	 * are wrapped in a new RuntimeException, so callers see the original failure rather than the
	 * reflection wrapper.
	 */
	private static RuntimeException unwrapTargetException(InvocationTargetException e) {
		Throwable cause = e.getCause();
		if (cause instanceof RuntimeException) return (RuntimeException) cause;
		if (cause instanceof Error) throw (Error) cause;
		return new RuntimeException(cause);
	}

	private void obtainMethods() throws NoSuchMethodException {
		if (null != mOldInstr) {
			// getMethod also finds inherited public methods, so a class that does not override
			// them still yields the Instrumentation versions.
			Class<? extends Instrumentation> cls = mOldInstr.getClass();
			methodResume = cls.getMethod("callActivityOnResume", Activity.class);
			loge("Got callActivityOnResume method");

			methodPause = cls.getMethod("callActivityOnPause", Activity.class);
			loge("Got callActivityOnPause method");
			
			methodStart = cls.getMethod("callActivityOnStart", Activity.class);
			loge("Got callActivityOnStart method");
			
			methodStop = cls.getMethod("callActivityOnStop", Activity.class);
			loge("Got callActivityOnStop method");
		}

	}

	
	
	@Override
	public void callActivityOnPause(Activity activity) {
		loge("callActivityOnPause.");

		loge("OnPause Intercept here.");
		
		// The listener runs before the wrapped pause call.
		if(mActivityPauseListener != null){
			mActivityPauseListener.onActivityPause(activity);
		}
		
		if (null != methodPause) {

			try {
				methodPause.invoke(mOldInstr, activity);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return;
			} catch (InvocationTargetException e) {
				// Exceptions thrown inside the wrapped method propagate to the caller through
				// unwrapTargetException.
				throw unwrapTargetException(e);
			}

			loge("Old callActivityOnPause called.");
		}else {
			super.callActivityOnPause(activity);
		}
	}
	
	@Override
	public void callActivityOnResume(Activity activity) {
		loge("callActivityOnResume");
		
		if(methodResume != null){
			try {
				methodResume.invoke(mOldInstr, activity);
			} catch (IllegalArgumentException e) {
				loge("IllegalArgumentException", e);
				return;
			} catch (IllegalAccessException e) {
				loge("IllegalAccessException", e);
				return;
			} catch (InvocationTargetException e) {
				throw unwrapTargetException(e);
			}
			loge("Old callActivityOnResume called.");
			
			loge("OnResume Intercept here.");
			
			// Reached only after the wrapped resume returned normally; an exception above skips
			// it, and the super fallback path never calls it.
			if(mActivityResumeListener != null){
				mActivityResumeListener.onActivityResume(activity);
			}
		}else {
			super.callActivityOnResume(activity);
		}
	}
	
	@Override
	public void callActivityOnStart(Activity activity) {
		loge("callActivityOnStart");
		
		if(methodStart != null){
			try {
				methodStart.invoke(mOldInstr, activity);
			} catch (IllegalArgumentException e) {
				loge("IllegalArgumentException", e);
				return;
			} catch (IllegalAccessException e) {
				loge("IllegalAccessException", e);
				return;
			} catch (InvocationTargetException e) {
				throw unwrapTargetException(e);
			}
			loge("Old callActivityOnStart called.");
			
			loge("OnStart Intercept here.");
			
			// As with resume, this runs only after the wrapped start returned normally.
			if(mActivityStartListener != null){
				mActivityStartListener.onActivityStart(activity);
			}
		}else {
			super.callActivityOnStart(activity);
		}
	}
	
	@Override
	public void callActivityOnStop(Activity activity) {
		loge("callActivityOnStop.");
		
		loge("OnStop Intercept here.");
		
		// Called before the wrapped stop call, in the same order as pause.
		if(mActivityStopListener != null){
			mActivityStopListener.onActivityStop(activity);
		}
		
		if (null != methodStop) {

			try {
				methodStop.invoke(mOldInstr, activity);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return;
			} catch (InvocationTargetException e) {
				throw unwrapTargetException(e);
			}

			loge("Old callActivityOnStop called.");
		}else {
			super.callActivityOnStop(activity);
		}
	}

	/**
	 * Each override reads its listener field at call time, so listeners may be set or cleared with
	 * null at any point.
	 */
	public void setActivityPauseListener(IActivityPauseListener listener) {
		mActivityPauseListener = listener;
	}
	
	public void setActivityResumeListener(IActivityResumeListener listener) {
		mActivityResumeListener = listener;
	}
	
	public void setActivityStartListener(IActivityStartListener listener) {
		mActivityStartListener = listener;
	}
	
	public void setActivityStopListener(IActivityStopListener listener) {
		mActivityStopListener = listener;
	}
}
