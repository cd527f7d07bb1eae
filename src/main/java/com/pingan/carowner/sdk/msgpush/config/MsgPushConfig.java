package com.pingan.carowner.sdk.msgpush.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.pingan.carowner.MainApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页滚动公告的配置：消息类型表 (typeMap: 类型 → 名称) 和固定条目 (staticItems:
 * [{msgType, msgContent, msgURL}])，保存在本地，配置更新时通知关心的页面。
 */
public class MsgPushConfig {

	private static final String PREFS = "msgpush_config";
	private static final String KEY_TYPE_MAP = "typeMap";
	private static final String KEY_STATIC_ITEMS = "staticItems";

	/**
	 * 配置已更新
	 */
	public interface OnConfigChangedListener {
		void onConfigChanged();
	}

	private static MsgPushConfig instance;

	private JSONObject typeMap;
	private JSONArray staticItems;
	private final List<OnConfigChangedListener> listeners = new ArrayList<OnConfigChangedListener>();

	public static synchronized MsgPushConfig getInstance() {
		if (instance == null) {
			instance = new MsgPushConfig();
			instance.load();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return MainApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private void load() {
		try {
			SharedPreferences prefs = prefs();
			String map = prefs.getString(KEY_TYPE_MAP, null);
			String items = prefs.getString(KEY_STATIC_ITEMS, null);
			typeMap = map == null ? null : new JSONObject(map);
			staticItems = items == null ? null : new JSONArray(items);
		} catch (Exception e) {
			typeMap = null;
			staticItems = null;
		}
	}

	/** 消息类型表，没有配置时为 null */
	public synchronized JSONObject getTypeMap() {
		return typeMap;
	}

	/** 固定条目，没有配置时为 null */
	public synchronized JSONArray getStaticItems() {
		return staticItems;
	}

	/**
	 * 保存新的配置并通知
	 */
	public void update(JSONObject newTypeMap, JSONArray newStaticItems) {
		synchronized (this) {
			typeMap = newTypeMap;
			staticItems = newStaticItems;
			prefs().edit().putString(KEY_TYPE_MAP, newTypeMap == null ? null : newTypeMap.toString())
					.putString(KEY_STATIC_ITEMS, newStaticItems == null ? null : newStaticItems.toString()).commit();
		}
		List<OnConfigChangedListener> copy;
		synchronized (this) {
			copy = new ArrayList<OnConfigChangedListener>(listeners);
		}
		for (OnConfigChangedListener l : copy) {
			l.onConfigChanged();
		}
	}

	public synchronized void addListener(OnConfigChangedListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(OnConfigChangedListener listener) {
		listeners.remove(listener);
	}
}
