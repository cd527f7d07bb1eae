/*
 * Wraps the SQLite file city.db, which holds four tables: a single update time, city plate rules,
 * saved violation results per plate, and proof numbers with their times. Callers construct it,
 * call open to get a writable database, run the fetch or insert methods, then call close. Every
 * data method goes through the database field set by open, so calling one before open throws a
 * NullPointerException. Writes that replace data run their delete and insert inside one
 * transaction, so old and new rows commit together. Fetch methods other than fetchData return raw
 * cursors that the caller must close.
 */
package com.pingan.carowner.checkbreakrule;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseData {

	/**
	 * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on an existing file
	 * at the next open.
	 */
	private static final int DB_VERSION = 3;
	private final String DB_NAME = "city.db";

	private final String DB_TIME = "time";
	private final String KEY_TIME = "time";

	private final String DB_CITY = "city";
	private final String KEY_ID = "_id";
	private final String KEY_CITY_NAME = "city_name";
	private final String KEY_CODE = "code";
	private final String KEY_IS_FRAME = "is_frame";
	private final String KEY_FRAME_LENGTH = "frame_length";
	private final String KEY_IS_ENGINE = "is_engine";
	private final String KEY_ENGINE_LENGTH = "engint_length";
	private final String KEY_PROVINCE_CODE = "province_code";
	private final String KEY_PROVINCE_NAME = "province_name";

	private final String DB_BREAKRULE = "breakrule";
	private final String KEY_CAR_NUM = "car_num";
	private final String KEY_BREAKRULE_TEXT = "break_rule_context";

	private Context mContext = null;

	/**
	 * Table name proof; its rows pair a time with a proof_num and are read back by findProofNum.
	 */
	private final String DB_DAIBAN = "proof";
	private final String KEY_DAIJIAO_REFLASH = "proof_num";

	private ArrayList<CityCar> provinceList;

	/**
	 * No _id column here is a primary key, so SQLite does not enforce uniqueness; the delete run
	 * before each insert is what keeps rows from piling up.
	 */
	private String DB_CREATE_TIME = "CREATE TABLE if not exists " + DB_TIME
			+ " (_id INTEGER," + KEY_TIME + " TEXT)";
	private String DB_CREATE_CITY = "CREATE TABLE if not exists " + DB_CITY
			+ " (_id INTEGER," + KEY_PROVINCE_NAME + " TEXT," + KEY_PROVINCE_CODE+ " TEXT,"
			+ KEY_CITY_NAME + " TEXT," + KEY_CODE	+ " TEXT,"
			+ KEY_IS_FRAME + " TEXT," + KEY_FRAME_LENGTH + " TEXT,"
			+ KEY_IS_ENGINE + " TEXT," + KEY_ENGINE_LENGTH + " TEXT)";
	private String DB_CREATE_BREAKRULE = "CREATE TABLE if not exists " + DB_BREAKRULE
			+ " (_id INTEGER," + KEY_TIME + " TEXT," + KEY_CAR_NUM+ " TEXT,"
			+ KEY_BREAKRULE_TEXT + " TEXT)";
	private String DB_CREATE_BREAKRULE_REFLASH = "CREATE TABLE if not exists " + DB_DAIBAN
			+ " (_id INTEGER," + KEY_TIME + " TEXT," + KEY_DAIJIAO_REFLASH + " TEXT)";
	@SuppressWarnings("unused")
	private SQLiteDatabase mSQLiteDatabase = null;
	private DatabaseHelper mDatabaseHelper = null;

	public DatabaseData(Context context) {
		mContext = context;
		provinceList = new ArrayList<CityCar>();
	}

	/**
	 * Builds a new helper on each call; getWritableDatabase creates city.db and runs onCreate if
	 * the file is missing, or runs onUpgrade when the stored version is below DB_VERSION.
	 */
	public void open() throws SQLException {
		mDatabaseHelper = new DatabaseHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}

	/**
	 * Needs open to have run first, since mDatabaseHelper starts null; closing the helper also
	 * closes the database it opened.
	 */
	public void close() {
		mDatabaseHelper.close();
	}

	/**
	 * Returns every row of the time table; insertTime is this class's only writer there and leaves
	 * at most one row.
	 */
	public Cursor FetchTime() {
		return mSQLiteDatabase.query(DB_TIME, new String[] { KEY_ID, KEY_TIME },
				null, null, null, null, null);
	}

	/**
	 * Reads every city row into a CityCar. The code column goes to setLetter, the reverse of
	 * insertData. A list held by this instance is cleared and refilled, and that same list is
	 * returned.
	 */
	public ArrayList<CityCar> fetchData() {
		provinceList.clear();
		Cursor cur = this.mSQLiteDatabase.query(DB_CITY, new String[]{KEY_ID, KEY_PROVINCE_NAME, KEY_PROVINCE_CODE, KEY_CITY_NAME, KEY_CODE, KEY_IS_FRAME,
				KEY_FRAME_LENGTH, KEY_IS_ENGINE, KEY_ENGINE_LENGTH}, null, null, null, null, null);

		// On an empty table moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			CityCar cc = new CityCar();
			cc.setProvinceName(cur.getString(cur
					.getColumnIndex(KEY_PROVINCE_NAME)));
			cc.setProvinceCode(cur
					.getString(cur.getColumnIndex(KEY_PROVINCE_CODE)));
			cc.setCity(cur.getString(cur.getColumnIndex(KEY_CITY_NAME)));
			cc.setIsEngine(cur.getString(cur.getColumnIndex(KEY_IS_ENGINE)));
			cc.setEngineLength(cur.getString(cur
					.getColumnIndex(KEY_ENGINE_LENGTH)));
			cc.setIsFrame(cur.getString(cur.getColumnIndex(KEY_IS_FRAME)));
			cc.setFrameLength(cur.getString(cur.getColumnIndex(KEY_FRAME_LENGTH)));
			cc.setLetter(cur.getString(cur.getColumnIndex(KEY_CODE)));
			provinceList.add(cc);

			cur.moveToNext();
		}
		cur.close();
		return provinceList;
	}

	/**
	 * Column order here differs from the schema, so readers look columns up by name rather than by
	 * position.
	 */
	public Cursor fetchBreakRuleData() {
		return this.mSQLiteDatabase.query(DB_BREAKRULE, new String[] {
				KEY_ID, KEY_TIME, KEY_BREAKRULE_TEXT, KEY_CAR_NUM }, null,
				null, null, null, null);
	}

	/**
	 * Replaces the whole city table with the given list. Each item's position becomes its _id, so
	 * the stored order is the order given; an empty list commits an empty table.
	 */
	public void insertData(List<CityCar> list) {
		mSQLiteDatabase.beginTransaction();
		mSQLiteDatabase.delete(DB_CITY, null, null);
		for (int i = 0; i < list.size(); i++) {
			ContentValues initialValues = new ContentValues();

			initialValues.put(KEY_ID, i);
			initialValues.put(KEY_PROVINCE_CODE, list.get(i).getProvinceCode());
			initialValues.put(KEY_PROVINCE_NAME, list.get(i).getProvinceName());
			initialValues.put(KEY_CITY_NAME, list.get(i).getCity());
			initialValues.put(KEY_CODE, list.get(i).getLetter());
			initialValues.put(KEY_IS_FRAME, list.get(i).getIsFrame());
			initialValues.put(KEY_FRAME_LENGTH, list.get(i).getFrameLength());
			initialValues.put(KEY_IS_ENGINE, list.get(i).getIsEngine());
			initialValues.put(KEY_ENGINE_LENGTH, list.get(i).getEngineLength());
			// The nullColumnHack is _id, and _id is always put, so the hack never takes effect.
			mSQLiteDatabase.insert(DB_CITY, KEY_ID, initialValues);
		}
		// Marking success before endTransaction is what commits the delete and all inserts
		// together; without it endTransaction rolls them back.
		mSQLiteDatabase.setTransactionSuccessful();
		mSQLiteDatabase.endTransaction();
	}

	/**
	 * Keeps exactly one time row, always with _id 0, by deleting every row before inserting.
	 */
	public void insertTime(String time) {
		mSQLiteDatabase.beginTransaction();
		mSQLiteDatabase.delete(DB_TIME, null, null);
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, 0);
		initialValues.put(KEY_TIME, time);
		mSQLiteDatabase.insert(DB_TIME, KEY_ID, initialValues);
		mSQLiteDatabase.setTransactionSuccessful();
		mSQLiteDatabase.endTransaction();
	}

	/**
	 * Keeps one row per plate by removing any row with the same car_num first. The given index becomes
	 * _id, which getBreakRuleIndex reads back.
	 */
	public void insertBreakRuleContext(int index, String time, String carNum,
			String breakRuleContext) {

		mSQLiteDatabase.beginTransaction();
		mSQLiteDatabase.delete(DB_BREAKRULE, "car_num=?",
				new String[] { carNum });
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, index);
		initialValues.put(KEY_TIME, time);
		initialValues.put(KEY_CAR_NUM, carNum);
		initialValues.put(KEY_BREAKRULE_TEXT, breakRuleContext);
		mSQLiteDatabase.insert(DB_BREAKRULE, KEY_ID, initialValues);
		mSQLiteDatabase.setTransactionSuccessful();
		mSQLiteDatabase.endTransaction();
	}

	/**
	 * Runs without a transaction. The match on car_num is exact, so carNum must already be
	 * normalised the way stored plates were.
	 */
	public void delBreakRuleContext(String carNum) {
		mSQLiteDatabase.delete(DB_BREAKRULE, "car_num=?",
				new String[] { carNum });
	}

	public void deleteBreakRuleTable() {
		mSQLiteDatabase.beginTransaction();
		mSQLiteDatabase.delete(DB_BREAKRULE, null, null);
		mSQLiteDatabase.setTransactionSuccessful();
		mSQLiteDatabase.endTransaction();
	}
	
	/**
	 * Keeps one row per proof number by replacing any row with the same proofNum. Every row gets
	 * _id 0, so _id does not identify rows in this table.
	 */
	public void insertProofNum(String time, String proofNum){
		mSQLiteDatabase.beginTransaction();
		mSQLiteDatabase.delete(DB_DAIBAN, "proof_num=?", new String[]{proofNum});
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, 0);
		initialValues.put(KEY_TIME, time);
		initialValues.put(KEY_DAIJIAO_REFLASH, proofNum);
		mSQLiteDatabase.insert(DB_DAIBAN, KEY_ID, initialValues);
		mSQLiteDatabase.setTransactionSuccessful();
		mSQLiteDatabase.endTransaction();
	}
	
	public Cursor fetchProofNum() {
		return this.mSQLiteDatabase.query(DB_DAIBAN, new String[]{KEY_ID, KEY_TIME, KEY_DAIJIAO_REFLASH}, null, null, null, null, null);
	}

	/**
	 * Opens city.db at DB_VERSION using the outer instance's name and SQL fields.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// Each statement uses if not exists, so running onCreate on a database that already
			// has these tables leaves them and their rows in place.
			db.execSQL(DB_CREATE_TIME);
			db.execSQL(DB_CREATE_CITY);
			db.execSQL(DB_CREATE_BREAKRULE_REFLASH);
			db.execSQL(DB_CREATE_BREAKRULE);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS notes");
			// Calling onCreate here creates any of the four tables that are missing; tables that
			// already exist keep their columns and rows.
			onCreate(db);
		}

	}

}
