package com.pingan.carowner.manager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 头条资讯的刷新状态：上次刷新的时间（用作下拉刷新的提示）和新到资讯的条数。
 */
public class HeadlineManager {

	private static HeadlineManager instance;

	private long lastRefreshTime;
	private int newCount;

	public static synchronized HeadlineManager getInstance() {
		if (instance == null) {
			instance = new HeadlineManager();
		}
		return instance;
	}

	/**
	 * 收到一批资讯
	 */
	public synchronized void onNewsLoaded(int count) {
		lastRefreshTime = System.currentTimeMillis();
		newCount += count;
	}

	public synchronized int getNewCount() {
		return newCount;
	}

	public synchronized void clearNewCount() {
		newCount = 0;
	}

	/**
	 * 下拉刷新时显示的文字
	 */
	public synchronized String getRefreshLabel() {
		if (lastRefreshTime == 0) {
			return "正在刷新...";
		}
		return "上次刷新 " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(lastRefreshTime));
	}
}
