/*
 * Stand-in server's in-memory store: named tables of JSON rows (users, cars, policies, claims,
 * violations, gas stations, messages ...), first filled from stubs/server/data*.json.
 */
package com.pingan.carowner.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {

	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private int nextId = 1000;

	/** Fills a store from stubs/server/data*.json (one file for each part of the app). */
	public static Store load() {
		Store store = new Store();
		File dir = new File(System.getProperty("stub.data", "stubs/server"));
		File[] files = dir.listFiles((d, name) -> name.startsWith("data") && name.endsWith(".json"));
		if (files == null || files.length == 0) {
			throw new IllegalStateException("stand-in server data missing in " + dir.getAbsolutePath());
		}
		for (File file : files) {
			try {
				JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				for (Iterator<String> it = data.keys(); it.hasNext();) {
					String name = it.next();
					JSONArray rows = data.getJSONArray(name);
					for (int i = 0; i < rows.length(); i++) {
						store.table(name).add(rows.getJSONObject(i));
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server data " + file + ": " + e, e);
			}
		}
		return store;
	}

	public List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** Rows of a table whose field equals the value. */
	public List<JSONObject> where(String table, String field, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			if (value != null && value.equals(row.optString(field, null))) {
				out.add(row);
			}
		}
		return out;
	}

	public JSONObject first(String table, String field, String value) {
		List<JSONObject> rows = where(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public String newId() {
		return String.valueOf(nextId++);
	}

	/** Opens a session for a user id and returns its token. */
	public String openSession(String userId) {
		String token = "T" + newId();
		sessions.put(token, userId);
		return token;
	}

	public String userOfToken(String token) {
		return sessions.get(token);
	}

	/** Ends every session of a user id: its tokens no longer resolve. */
	public void closeSessions(String userId) {
		sessions.values().removeIf(userId::equals);
	}
}
