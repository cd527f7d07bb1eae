/*
 * Stores string key/value pairs for a web view in a SQLite table keyed by a primary-key text
 * column, with the localStorage-style calls getItem, setItem, removeItem, key and clear.
 * getInstance hands out one process-wide instance. Each call opens the database, runs one
 * statement or query and closes it again, so the database field only holds the current handle.
 * setItem calls getItem first to choose between update and insert.
 */
package com.valvabex.hybridframe.bridge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.webkit.JavascriptInterface;

import com.valvabex.hybridframe.base.LOG;

public class PafLocalStorage extends SQLiteOpenHelper {

	private static final String TAG = PafLocalStorage.class.getName();

	public static final String LOCALSTORAGE_TABLE_NAME = "local_storage_table";
	public static final String LOCALSTORAGE_ID = "_id";
	public static final String LOCALSTORAGE_VALUE = "value";

	private static final String DATABASE_NAME = "paf_local_storage.db";
	private static final int DATABASE_VERSION = 1;
	private SQLiteDatabase database;

	private static PafLocalStorage mInstance;

	private PafLocalStorage(String webviewid, Context context) {
		super(context, webviewid + DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Only the first call's webviewid names the database file, for example "main" gives
	 * "mainpaf_local_storage.db". Later calls return that same instance whatever id they pass.
	 * Keeping the application context means no activity is held.
	 */
	public static PafLocalStorage getInstance(String webviewid, Context context) {
		if (mInstance == null) {
			mInstance = new PafLocalStorage(webviewid, context.getApplicationContext());
		}
		return mInstance;
	}

	public void clear() {
		LOG.d(TAG, "js removeItem called");
		database = this.getWritableDatabase();
		database.delete(LOCALSTORAGE_TABLE_NAME, null, null);
		database.close();
	}

	public String getItem(String key) {
		LOG.d(TAG, "js getItem called");
		if (key == null) {
			return null;
		}
		database = this.getReadableDatabase();
		Cursor cursor = database.query(LOCALSTORAGE_TABLE_NAME, null, LOCALSTORAGE_ID + " = ?",
				new String[] { key }, null, null, null);
		String result = null;
		if (cursor.moveToFirst()) {
			// A query with null columns returns every column in table order, so index 1 is the
			// value column after _id.
			result = cursor.getString(1);
		}

		cursor.close();
		database.close();
		return result;

	}

	public String key(String index) {
		LOG.d(TAG, "js key called");
		database = this.getWritableDatabase();
		int indexInt = 0;
		try {
			indexInt = Integer.parseInt(index);
		} catch (Exception e) {
		}

		// indexInt is a zero-based row offset: "2" skips two rows and returns the third key. A
		// non-numeric index falls back to 0, and an offset past the last row leaves the empty
		// string.
		String execSqlStr = "select _id from local_storage_table " + " limit " + indexInt + ",1";
		Cursor cursor = database.rawQuery(execSqlStr, null);
		String result = "";
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getString(0);
			}
			cursor.close();
		}

		database.close();

		if (result == null) {
			result = "";
		}

		LOG.d(TAG, "js key " + indexInt + " is result");
		return result;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DICTIONARY_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LOG.w(PafLocalStorage.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// Dropping the table discards every stored pair before onCreate rebuilds it empty.
		db.execSQL("DROP TABLE IF EXISTS " + LOCALSTORAGE_TABLE_NAME);
		onCreate(db);
	}

	public void removeItem(String key) {
		LOG.d(TAG, "js removeItem called");
		if (key == null) {
			return;
		}
		database = this.getWritableDatabase();
		database.delete(LOCALSTORAGE_TABLE_NAME, LOCALSTORAGE_ID + " = ?", new String[] { key });
		database.close();
	}

	@JavascriptInterface
	public void setItem(String key, String value) {
		if (key == null || value == null) {
			return;
		}
		// getItem opens and closes the database itself, so it must finish before the writable
		// handle below is taken. A non-null old value means the key's row exists and is updated in
		// place instead of inserted.
		String oldValue = getItem(key);
		database = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(LOCALSTORAGE_ID, key);
		values.put(LOCALSTORAGE_VALUE, value);

		if (oldValue != null) {// contains

			database.update(LOCALSTORAGE_TABLE_NAME, values, LOCALSTORAGE_ID + " = ?", new String[] { key });
		} else {
			database.insert(LOCALSTORAGE_TABLE_NAME, null, values);
		}

		database.close();

	}

	private static final String DICTIONARY_TABLE_CREATE = "CREATE TABLE " + LOCALSTORAGE_TABLE_NAME + " ("
			+ LOCALSTORAGE_ID + " TEXT PRIMARY KEY, " + LOCALSTORAGE_VALUE + " TEXT NOT NULL);";
}
