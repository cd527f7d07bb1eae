package com.velvolix.sdk.datacollector;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志文件的登记簿：当前写入的文件名、每个文件的日志条数和正在发送的文件.
 * 文件名是时间戳，登记簿的键就是文件名.
 */
public class DataOperation {

	private static final String PREFS_BRIEF = "velvolix_brief";
	private static final String PREFS_STATE = "velvolix_state";
	private static final String KEY_SAVING = "saving";
	private static final String KEY_SENDING = "sending";

	private final SharedPreferences brief;
	private final SharedPreferences state;

	public DataOperation(Context context) {
		brief = context.getSharedPreferences(PREFS_BRIEF, Context.MODE_PRIVATE);
		state = context.getSharedPreferences(PREFS_STATE, Context.MODE_PRIVATE);
	}

	public String getSavingName() {
		return state.getString(KEY_SAVING, "");
	}

	public int getSavingCount(String saving) {
		try {
			return Integer.parseInt(brief.getString(saving, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 记下正在写入的文件及其条数，和正在发送的文件（null 的不改）. */
	public synchronized void manageAffairs(String saving, int count, String sending) {
		if (saving != null) {
			state.edit().putString(KEY_SAVING, saving).commit();
			brief.edit().putString(saving, String.valueOf(count)).commit();
		}
		if (sending != null) {
			state.edit().putString(KEY_SENDING, sending).commit();
			if (!brief.contains(sending)) {
				brief.edit().putString(sending, "0").commit();
			}
		}
	}

	public Map<String, String> getAllbrief() {
		Map<String, String> all = new HashMap<String, String>();
		for (Map.Entry<String, ?> entry : brief.getAll().entrySet()) {
			all.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return all;
	}

	public synchronized void deletebrief(String name) {
		brief.edit().remove(name).commit();
		if (name != null && name.equals(state.getString(KEY_SENDING, null))) {
			state.edit().remove(KEY_SENDING).commit();
		}
	}
}
