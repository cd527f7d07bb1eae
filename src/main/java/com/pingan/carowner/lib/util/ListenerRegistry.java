package com.pingan.carowner.lib.util;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/**
 * 车辆列表变化的监听：查违章页在进入“我的车辆”前登记，车辆增删后 {@link #notifyCarListChanged()}
 * 通知当前的监听者。
 */
public class ListenerRegistry {

	/** 车辆列表已变化 */
	public interface Listener {
		void onCarListChanged();
	}

	private static ListenerRegistry instance;
	private static Listener activeListener;
	private final List<Listener> listeners = new ArrayList<Listener>();

	public static synchronized ListenerRegistry getInstance(Context context) {
		if (instance == null) {
			instance = new ListenerRegistry();
		}
		return instance;
	}

	public synchronized void addListener(Listener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(Listener listener) {
		listeners.remove(listener);
		if (activeListener == listener) {
			activeListener = null;
		}
	}

	public static void setActiveListener(Listener listener) {
		activeListener = listener;
	}

	public static Listener getActiveListener() {
		return activeListener;
	}

	/** 通知当前的监听者 */
	public static void notifyCarListChanged() {
		Listener l = activeListener;
		if (l != null) {
			l.onCarListChanged();
		}
	}
}
