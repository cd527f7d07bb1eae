/*
 * Stores log detail rows (date, object, time, type, text) in log_detail_table. getWritableDatabase
 * is overridden. When external storage is mounted, it opens the file at
 * DrivewayConstants.LOG_DB_PATH_NAME. If that directory can't be made, it tries a /storage/sdcard1
 * path, and otherwise falls back to the helper's own database. insert, delete and execSQL each
 * open through that override and close right after. The two-argument query returns a cursor and
 * leaves its database open. dbf remembers the external file last picked, for close and dropTable.
 */
package com.pingan.carowner.driverway.datebase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.pingan.carowner.driverway.common.DrivewayConstants;
import com.pingan.carowner.driverway.model.UploadLogDetailInfo;

import java.io.File;
import java.io.IOException;

/**
 * @ClassName: UploadLogDetailDBHelper
 */
public class UploadLogDetailDBHelper extends SQLiteOpenHelper {
	public final static String DB_NAME = "driverwaylog.db";
	private final static String TABLE_NAME = "log_detail_table";
	private final static int DATABASE_VERSION = 1;
	/**
	 * It is null until getWritableDatabase or dropTable sets it.
	 */
	private File dbf = null;

	/**
	 * IF NOT EXISTS lets this run on every open of an external file without failing.
	 */
	String CREATE_TABLE_GT = "CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "]"
			+ "([log_detail_id] INTEGER PRIMARY KEY autoincrement," +
			"[log_date] LONG,"
			+ "[log_object] VARCHAR(500)," 
			+ "[log_time] VARCHAR(50),"
			+ "[log_type] INTEGER," 
			+ "[log_text] VARCHAR(5000)"
			+ ")";

	private static final String DROP_TABLE_GT = "DROP TABLE IF  EXISTS "
			+ TABLE_NAME;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public UploadLogDetailDBHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_GT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade throws away all rows and recreates an empty table.
		db.execSQL(DROP_TABLE_GT);
		onCreate(db);
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		// If external storage is not mounted, the helper's own database is used directly.
		boolean sdcardIsExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (sdcardIsExist) {
			File dbp = new File(DrivewayConstants.LOG_DB_PATH);
			// 每次都更新下db
			dbf = new File(DrivewayConstants.LOG_DB_PATH_NAME);
			// A plain file sitting on the directory path is deleted so that mkdirs can create a
			// directory there.
			if (dbp.exists() && dbp.isFile()) {
				dbp.delete();
			}
			if (!dbp.exists()) {
				dbp.mkdirs();
			}
			SQLiteDatabase sqlitedatabase = null;
			if (dbp.exists()) {
				if (!dbf.exists()) {
					try {
						if (dbf.createNewFile()) {
							sqlitedatabase = SQLiteDatabase.openOrCreateDatabase(dbf, null);
							if (sqlitedatabase != null) {
								// Opening the file directly skips onCreate, so the table is
								// created here.
								sqlitedatabase.execSQL(CREATE_TABLE_GT);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					sqlitedatabase = SQLiteDatabase.openOrCreateDatabase(dbf, null);
					if (sqlitedatabase != null) {
						// Runs on each open, for the same reason as when the file is new.
						sqlitedatabase.execSQL(CREATE_TABLE_GT);
					}
				}
			} else {
				// The secondary path is tried only when the primary directory still doesn't exist.
				File dbp1 = null;
				File file = new File("/storage/sdcard1");
				if (file.exists()) {
					dbp1 = new File("/storage/sdcard1/driverway");
					dbf = new File("/storage/sdcard1/driverway/driverwaylog");
					if (dbp1.exists() && dbp1.isFile()) {
						dbp1.delete();
					}
					if (!dbp1.exists()) {
						dbp1.mkdirs();
					}
					if (dbp1.exists()) {
						if (!dbf.exists()) {
							try {
								if (dbf.createNewFile()) {
									sqlitedatabase = SQLiteDatabase.openOrCreateDatabase(dbf,
											null);
									if (sqlitedatabase != null) {
										sqlitedatabase.execSQL(CREATE_TABLE_GT);
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							sqlitedatabase = SQLiteDatabase.openOrCreateDatabase(dbf, null);
							if (sqlitedatabase != null) {
								sqlitedatabase.execSQL(CREATE_TABLE_GT);
							}
						}
					} else {
						sqlitedatabase = super.getWritableDatabase();
					}
				} else {
					sqlitedatabase = super.getWritableDatabase();
				}
			}

			// This covers createNewFile returning false or throwing IOException, either of which
			// leaves no database.
			if (sqlitedatabase == null) {
				sqlitedatabase = super.getWritableDatabase();
			}
			return sqlitedatabase;
		} else {
			SQLiteDatabase sqlitedatabase = null;
			sqlitedatabase = super.getWritableDatabase();
			return sqlitedatabase;
		}
	}

	@Override
	public void close() {
		if (dbf != null && dbf.exists()) {
			// Opens a new handle to the external file and closes it, then closes the helper's own
			// database.
			SQLiteDatabase sqlitedatabase = SQLiteDatabase.openOrCreateDatabase(dbf, null);
			sqlitedatabase.close();
			super.close();
		} else {
			super.close();
		}

	}

	/**
	 * @Title: insert
	 * @param info
	 * @return 一个日志明细
	 */
	public long insert(UploadLogDetailInfo info) {
		// Each insert opens and closes its own connection. SQLiteDatabase.insert returns the new
		// row id, or -1 on failure.
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("log_date", info.getLogDate());
		values.put("log_object", info.getLogObject());
		values.put("log_time", info.getLogTime());
		values.put("log_type", info.getLogType());
		values.put("log_text", info.getLogText());
		long travel_id = database.insert(TABLE_NAME, null, values);
		database.close();
		return travel_id;
	}

	/**
	 * @Description: 周 之前的 所有数据都删除
	 * @param date
	 */
	public void delete(long date) {
		SQLiteDatabase database = this.getWritableDatabase();
		// Removes rows whose log_date is at most date minus 7. For example, date 20 removes rows
		// with log_date up to 13. The bound is passed as a text argument.
		database.execSQL("delete from " + TABLE_NAME + " where log_date <= ?",
				new String[] { "" + (date - 7) + "" });
		database.close();
	}

	public void dropTable() {
		// Deletes the whole database file at the primary path, not just the table, and points dbf
		// at it.
		dbf = new File(DrivewayConstants.LOG_DB_PATH_NAME);
		if (dbf.exists()) {// 存在则删除
			dbf.delete();
		}
	}

	/**
	 * @param sql
	 */
	public void execSQL(String sql) {
		SQLiteDatabase database = this.getWritableDatabase();
		// The database is closed after the statement runs.
		database.execSQL(sql);
		database.close();
	}

	/**
	 * @Title: query
	 * @param sql_list_table
	 * @return null
	 */
	public Cursor query(String sql_list_table) {
		// This overload always returns null.
		return null;
	}
	
	public Cursor query(String selection, String[] selectionArgs) {

		SQLiteDatabase database = this.getWritableDatabase();
		// The caller owns the cursor and must close it. The database stays open here because the
		// cursor reads from it.
		return database.rawQuery(selection,selectionArgs);
	}

}
