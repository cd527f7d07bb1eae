package com.pingan.carowner.lib.util;

/**
 * 防重复点击：两次点击间隔不足 {@link #INTERVAL} 毫秒时视为过快。
 */
public class ClickGuard {
	public static final long INTERVAL = 800;

	private static ClickGuard instance;
	private long lastClickTime;

	public static synchronized ClickGuard getInstance() {
		if (instance == null) {
			instance = new ClickGuard();
		}
		return instance;
	}

	/** 距上次点击过快时返回 true；否则记下本次点击并返回 false */
	public synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < INTERVAL && now >= lastClickTime) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	public boolean isFastDoubleClick() {
		return isFastClick();
	}

	public boolean isTooFast() {
		return isFastClick();
	}

	public boolean isBlocked() {
		return isFastClick();
	}
}
