/*
 * Collects key/value pairs in two parallel lists and serialises them either as a JSONObject or as
 * a flat string built with the two separator characters. Each serialiser copies the lists into
 * index-keyed maps and walks both maps together. Only String, Integer and Long values appear in
 * the flat form; JSONObject and JSONArray values are also accepted in the JSON form. The single
 * key and value set by the two-argument constructor live apart from the lists and are not used by
 * either serialiser.
 */
package com.velvolix.sdk.datacollector;

import android.text.TextUtils;

import com.velvolix.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonOperation {
	
	private static final String TAG = "JsonOperation";
	private static final String TYPEERROR = "type error";
	
	/**
	 * Entry Separator.
	 */
	public static final String ENSEP = "\1";
	/**
	 * Key Value Separator.
	 */
	public static final String KVSEP = "\2";
	
	/**
	 * Parallel lists: entry i of keys pairs with entry i of values.
	 */
	private ArrayList<String> keys = new ArrayList<String>();
	private ArrayList<Object> values = new ArrayList<Object>();
	/**
	 * Both maps use the same Integer keys, so their iterators yield matching pairs.
	 */
	private HashMap<Integer, String> keymap = new HashMap<Integer, String>();
	private HashMap<Integer, Object> valuemap = new HashMap<Integer, Object>();
	private String key;
	private Object value;
	
	public JsonOperation() {
		
	}
	
	public JsonOperation(String key, Object value) {
		this.key = key;
		this.value = value;
	}
	
	/**
	 * same key can input many times, pls don't overwrite key each time.
	 * @param key
	 * @param value
	 */
	public void addProperty(String key, Object value) {
		// Duplicate keys stay as separate entries: the flat string repeats them, while
		// JSONObject.put lets one replace the other.
		keys.add(key);
		values.add(value);
	}

	public void clearProperty() {
		if (keys.size() > 0)
			keys.clear();
		if (values.size() > 0)
			values.clear();
		if (keymap.size() > 0)
			keymap.clear();
		if (valuemap.size() > 0)
			valuemap.clear();
	}
	
	public JSONObject getJsonObject() {

		JSONObject json = new JSONObject();
		for (int i = 0; i < keys.size(); i++) {
			keymap.put(i, keys.get(i));
			valuemap.put(i, values.get(i));
		}

		Iterator<?> keyiter = keymap.entrySet().iterator();
		Iterator<?> valueiter = valuemap.entrySet().iterator();
		// A JSONException ends the loop, and the pairs written before it are still returned.
		try {
			while (keyiter.hasNext()) {
				Map.Entry<Integer, String> mkentry = (Map.Entry<Integer, String>) keyiter
						.next();
				Map.Entry<Integer, Object> mventry = (Map.Entry<Integer, Object>) valueiter
						.next();
				if (mventry.getValue() instanceof String) {
					String _val = String.valueOf(mventry.getValue());
					json.put(mkentry.getValue().toString(), _val);
				} else if (mventry.getValue() instanceof Integer) {
					int _val = Integer
							.parseInt(String.valueOf(mventry.getValue()));
					json.put(mkentry.getValue().toString(), _val);
				} else if (mventry.getValue() instanceof Long) {
					long _val = Long
							.parseLong(String.valueOf(mventry.getValue()));
					json.put(mkentry.getValue().toString(), _val);
				} else if (mventry.getValue() instanceof JSONObject) {
					JSONObject _val = (JSONObject) mventry.getValue();
					json.put(mkentry.getValue().toString(), _val);
				} else if (mventry.getValue() instanceof JSONArray) {
					JSONArray _val = (JSONArray) mventry.getValue();
					json.put(mkentry.getValue().toString(), _val);
				} else {
					// Values of any other type, including null, are logged and left out.
					Logger.logE(TAG, TYPEERROR);
				}
			}
		} catch (JSONException e) {
		}
		return json;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getObjectString() {

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys.size(); i++) {
			keymap.put(i, keys.get(i));
			valuemap.put(i, values.get(i));
		}
		
		Iterator<?> keyiter = keymap.entrySet().iterator();
		Iterator<?> valueiter = valuemap.entrySet().iterator();
		while (keyiter.hasNext()) {
			Map.Entry<Integer, String> mkentry = (Map.Entry<Integer, String>) keyiter
					.next();
			Map.Entry<Integer, Object> mventry = (Map.Entry<Integer, Object>) valueiter
					.next();
			// Empty strings are left out of the flat string but still written by getJsonObject().
			if (mventry.getValue() instanceof String) {
				String _val = String.valueOf(mventry.getValue());
				if (!TextUtils.isEmpty(_val)) {
					sb.append(mkentry.getValue().toString());
					sb.append(KVSEP);
					sb.append(_val);
					sb.append(ENSEP);
				}
			} else if (mventry.getValue() instanceof Integer) {
				int _val = Integer
						.parseInt(String.valueOf(mventry.getValue()));
				sb.append(mkentry.getValue().toString());
				sb.append(KVSEP);
				sb.append(_val);
				sb.append(ENSEP);
			} else if (mventry.getValue() instanceof Long) {
				long _val = Long
						.parseLong(String.valueOf(mventry.getValue()));
				sb.append(mkentry.getValue().toString());
				sb.append(KVSEP);
				sb.append(_val);
				sb.append(ENSEP);
			} else {
				if (mventry.getValue()!= null)
					Logger.logE(TAG, TYPEERROR + " " +mventry.getValue().getClass().getSimpleName());
			}
		}

		// Removes the trailing ENSEP. Example: pairs a="x" and n=5 give a KVSEP x ENSEP n KVSEP 5.
		// When no pair was written, the builder is empty and nothing is removed.
		if (!TextUtils.isEmpty(sb.toString())) {
			int _leng = sb.toString().length();
			sb.delete(_leng - 1, _leng);
		}
		
		Logger.logD(TAG, sb.toString());
		
		return sb.toString();
	}
	
	public Object getValue() {
		return value;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public void setValue(Object value) {
		this.value = value;
	}
	
	

}
