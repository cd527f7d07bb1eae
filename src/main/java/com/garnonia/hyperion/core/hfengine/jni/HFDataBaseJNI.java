package com.garnonia.hyperion.core.hfengine.jni;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库引擎接口。原实现在本地引擎库中，这里用 Android 的 SQLite 实现同样的约定：
 * 以整数句柄代表打开的库和查询结果，create 在 Bundle 中交回 status（0 新建、1 升级、2 降级、3 不变）
 * 与 oldversion，ExecQuery 在 Bundle 中交回结果句柄 handle.
 */
public class HFDataBaseJNI {

	private static final Map<Integer, SQLiteDatabase> DATABASES = new HashMap<Integer, SQLiteDatabase>();
	private static final Map<Integer, String> PATHS = new HashMap<Integer, String>();
	private static int sNextHandle = 1;

	static synchronized int nextHandle() {
		return sNextHandle++;
	}

	private static synchronized SQLiteDatabase db(int handle) {
		return DATABASES.get(handle);
	}

	public synchronized boolean create(int[] handleArray, String databasePath, String dbName, int version,
			Bundle likeOutStates, Bundle likeOutOldVerion) {
		try {
			new java.io.File(databasePath).mkdirs();
			String path = databasePath + dbName;
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			int oldVersion = db.getVersion();
			int status;
			if (oldVersion == 0) {
				status = 0;
			} else if (oldVersion < version) {
				status = 1;
			} else if (oldVersion > version) {
				status = 2;
			} else {
				status = 3;
			}
			db.setVersion(version);
			int handle = nextHandle();
			synchronized (HFDataBaseJNI.class) {
				DATABASES.put(handle, db);
				PATHS.put(handle, path);
			}
			handleArray[0] = handle;
			likeOutStates.putInt("status", status);
			likeOutOldVerion.putInt("oldversion", oldVersion);
			return true;
		} catch (Exception e) {
			handleArray[0] = 0;
			return false;
		}
	}

	public boolean open(int handle) {
		SQLiteDatabase db = db(handle);
		if (db != null && db.isOpen()) {
			return true;
		}
		String path;
		synchronized (HFDataBaseJNI.class) {
			path = PATHS.get(handle);
		}
		if (path == null) {
			return false;
		}
		try {
			SQLiteDatabase reopened = SQLiteDatabase.openOrCreateDatabase(path, null);
			synchronized (HFDataBaseJNI.class) {
				DATABASES.put(handle, reopened);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean close(int handle) {
		SQLiteDatabase db = db(handle);
		if (db == null) {
			return false;
		}
		db.close();
		return true;
	}

	public boolean release(int handle) {
		close(handle);
		synchronized (HFDataBaseJNI.class) {
			DATABASES.remove(handle);
			PATHS.remove(handle);
		}
		return true;
	}

	public boolean BeginTransaction(int handle) {
		SQLiteDatabase db = db(handle);
		if (db == null) {
			return false;
		}
		db.beginTransaction();
		return true;
	}

	public boolean CommitTransaction(int handle) {
		SQLiteDatabase db = db(handle);
		if (db == null || !db.inTransaction()) {
			return false;
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return true;
	}

	public boolean RollbackTransaction(int handle) {
		SQLiteDatabase db = db(handle);
		if (db == null || !db.inTransaction()) {
			return false;
		}
		db.endTransaction();
		return true;
	}

	public boolean IsInTransaction(int handle) {
		SQLiteDatabase db = db(handle);
		return db != null && db.inTransaction();
	}

	public boolean ExecDML(int handle, String sql) {
		SQLiteDatabase db = db(handle);
		if (db == null) {
			return false;
		}
		try {
			db.execSQL(sql);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean ExecQuery(int handle, String sql, Bundle likeInParam) {
		SQLiteDatabase db = db(handle);
		if (db == null) {
			return false;
		}
		try {
			Cursor cursor = db.rawQuery(sql, null);
			// 与原引擎一样，结果停在第一行（ADAppManager 先读再 next）
			cursor.moveToFirst();
			likeInParam.putInt("handle", HFDBResultSetJNI.register(cursor));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isTableExists(int handle, String tableName) {
		SQLiteDatabase db = db(handle);
		if (db == null) {
			return false;
		}
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { tableName });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}
}
