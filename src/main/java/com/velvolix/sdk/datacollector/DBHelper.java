package com.velvolix.sdk.datacollector;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Wraps a SQLiteOpenHelper for database "mydb" with a single table "log" (_id, uuid, log_value).
 */
public class DBHelper {

	public MyDBHelper mydbhelper;

	private static final String TAG = "DBHelper";

	public DBHelper(Context context) {
		mydbhelper = new MyDBHelper(context);
	}

	public class MyDBHelper extends SQLiteOpenHelper {

		/* table name */
		private static final String TABLE_LOG = "log";
		private static final String DB_NAME = "mydb";

		private static final int VERSION = 1;
		public SQLiteDatabase db;

		public MyDBHelper(Context context) {
			super(context, DB_NAME, null, VERSION);

		}

		/**
		 * Closes the handle stored by onCreate, then the database held by the helper. The stored
		 * handle stays null when the database already existed.
		 */
		@Override
		public void close() {
			if (db != null) {
				db.close();
			}
			super.close();
		}

		private static final String COLUMN_ID = "_id";
		private static final String COLUMN_UUID = "uuid";
		private static final String COLUMN_LOG_VALUE = "log_value";

		private void upgradeDatabaseToVersion1(SQLiteDatabase mDb) {
			mDb.execSQL("ALTER TABLE " + TABLE_LOG + " ADD COLUMN new TEXT");
		}

		private static final String CREATE_TBL = "create table " + TABLE_LOG
				+ "(" + "_id integer primary key autoincrement," + COLUMN_UUID
				+ " text," + COLUMN_LOG_VALUE + " text)";

		public void delete(int id) {
			DBHelper.this.mydbhelper.getWritableDatabase().delete(TABLE_LOG, COLUMN_ID + " = ?",
					new String[] { String.valueOf(id) });
		}

		/**
		 * Removes every row whose log_value matches exactly, so duplicates all go together.
		 */
		public void delete(String logvalue) {
			DBHelper.this.mydbhelper.getWritableDatabase().delete(TABLE_LOG,
					COLUMN_LOG_VALUE + " = ?", new String[] { logvalue });
		}

		/**
		 * Issues one delete per element. An empty list does nothing.
		 */
		public void delete(ArrayList<String> arraylist) {
			for (int i = 0; i < arraylist.size(); i++) {
				delete(arraylist.get(i));
			}
		}

		public void deleteAll() {
			DBHelper.this.mydbhelper.getWritableDatabase()
					.delete(TABLE_LOG, null, null);
		}

		/**
		 * uuid is not unique, so inserting the same uuid again adds another row.
		 */
		public void insert(String uuid, String logvalue) {
			SQLiteDatabase db = DBHelper.this.mydbhelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_UUID, uuid);
			values.put(COLUMN_LOG_VALUE, logvalue);
			db.insert(TABLE_LOG, null, values);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			this.db = db;

			db.execSQL(CREATE_TBL);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only oldVersion 0 is upgraded in place, and only when newVersion is above 1. Any
			// other old version drops and recreates the table, losing all stored logs.
			switch (oldVersion) {
			case 0:
				if (newVersion > 1) {
					// The transaction rolls back a partial ALTER. The finally block ends it before
					// the break in the catch reaches the drop-and-recreate path.
					db.beginTransaction();
					try {
						upgradeDatabaseToVersion1(db);
						db.setTransactionSuccessful();
					} catch (Throwable ex) {
						ex.getMessage();
						// a failed upgrade falls back to recreating the table
						break;
					} finally {
						db.endTransaction();
					}
				}
				return;
			default:
				break;
			}
			Log.e("DBHelper", "Destroying all old data.");
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOG);
			// onCreate also stores this handle in the db field.
			onCreate(db);

		}

		/**
		 * Callers own the returned cursor and must close it.
		 */
		public Cursor query() {
			SQLiteDatabase db = DBHelper.this.mydbhelper
					.getWritableDatabase();
			Cursor cursor = db.query(TABLE_LOG, null, null, null, null, null,
					null, null);
			System.out.println(""+(cursor==null)+"");
			return cursor;

		}

		public Cursor queryByXd(String uuid) {
			SQLiteDatabase db = DBHelper.this.mydbhelper
					.getWritableDatabase();
			Cursor cursor = db.query(TABLE_LOG, null, COLUMN_UUID + " = ?",
					new String[] { uuid }, null, null, null, null);
			return cursor;
		}

		public Cursor queryByid(int id) {
			SQLiteDatabase db = DBHelper.this.mydbhelper
					.getWritableDatabase();
			Cursor cursor = db.query(TABLE_LOG, null, COLUMN_ID + " = ?",
					new String[] { String.valueOf(id) }, null, null, null, null);
			return cursor;

		}

		/**
		 * Rewrites every row with this uuid. If no row matches, nothing is inserted.
		 */
		public void update(String uuid, String logvalue) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_UUID, uuid);
			values.put(COLUMN_LOG_VALUE, logvalue);
			SQLiteDatabase db = DBHelper.this.mydbhelper.getWritableDatabase();
			db.update(TABLE_LOG, values, COLUMN_UUID + " = ?",
					new String[] { uuid });

		}

	}

}
