package com.pingan.carowner;

import com.pingan.carowner.server.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Copies of some tables of the stand-in server's store, put back after a test so that no test sees another's rows. */
public final class StoreRows {

	private final Store store;
	private final Map<String, List<JSONObject>> kept = new HashMap<String, List<JSONObject>>();

	private StoreRows(Store store) {
		this.store = store;
	}

	/** Keeps a copy of each row of the tables, as they are now. */
	public static StoreRows keep(Store store, String... tables) {
		StoreRows rows = new StoreRows(store);
		synchronized (store) {
			for (String table : tables) {
				List<JSONObject> copy = new ArrayList<JSONObject>();
				for (JSONObject row : store.table(table)) {
					try {
						copy.add(new JSONObject(row.toString()));
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
				}
				rows.kept.put(table, copy);
			}
		}
		return rows;
	}

	/** Puts the kept rows back in place of what the tables hold now. */
	public void restore() {
		synchronized (store) {
			for (Map.Entry<String, List<JSONObject>> table : kept.entrySet()) {
				store.table(table.getKey()).clear();
				store.table(table.getKey()).addAll(table.getValue());
			}
		}
	}
}
