/*
 * Caches the delivery address list in a local SQLite table named address. A caller runs open(),
 * then either fetchData() to rebuild Address objects from every row or insertData() to replace the
 * table with a list, and finally close(). Both data methods use the database handle created by
 * open(), so calling them before it fails on a null field. Rows carry no aopsID, and edit and
 * isAdd are not stored but reset on load.
 */
package com.pingan.carowner.mydistributionadress;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AddressDatabaseData {
	private static final String KEY_ID = "_id";
	private static final String KEY_NAME = "name";
	private static final String KEY_TEL = "tel";
	private static final String KEY_ADDRESS_ID = "address_id";
	private static final String KEY_PROVINCE_ID = "province_id";
	private static final String KEY_PROVINCE_NAME = "province_name";
	private static final String KEY_CITY_ID = "city_id";
	private static final String KEY_CITY_NAME = "city_name";
	private static final String KEY_AREA_ID = "area_id";
	private static final String KEY_AREA_NAME = "area_name";
	private static final String KEY_ADDRESS_NAME = "address_name";
	private static final String KEY_ORDER_ID = "order_id";
	private static final String KEY_DEFAULT_FLAG = "default_flag";
	private static final String KEY_UPDATE_DATE = "update_date";
	private static final String KEY_CREATE_DATE = "create_date";
	/**
	 * Column _id is a plain INTEGER, not a primary key; insertData fills it with the list index.
	 */
	private static String DB_CREATE_CITY = "CREATE TABLE address (" + KEY_ID + " INTEGER," + KEY_NAME + " TEXT," + KEY_TEL + " TEXT," + KEY_ADDRESS_ID + " TEXT," + KEY_PROVINCE_ID + " TEXT," + KEY_PROVINCE_NAME + " TEXT," + KEY_CITY_ID + " TEXT," + KEY_CITY_NAME + " TEXT," + KEY_AREA_ID + " TEXT,"
			+ KEY_AREA_NAME + " TEXT," + KEY_ADDRESS_NAME + " TEXT," + KEY_ORDER_ID + " TEXT," + KEY_DEFAULT_FLAG + " TEXT," + KEY_UPDATE_DATE + " TEXT," + KEY_CREATE_DATE + " TEXT)";

	private static final String DB_NAME = "address.db";
	private static final String DB_ADDRESS = "address";
	/**
	 * Raising this number runs onUpgrade, which drops the table and every cached row.
	 */
	private static final int DB_VERSION = 1;
	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private DatabaseHelper mDatabaseHelper = null;
	/**
	 * Holds the list from the last fetchData; each fetch replaces it with a new list rather than
	 * appending.
	 */
	private List<Address> addressList;

	public AddressDatabaseData(Context context) {
		mContext = context;
		addressList = new ArrayList<Address>();
	}

	public void open() throws SQLException {
		mDatabaseHelper = new DatabaseHelper(mContext);
		// getWritableDatabase creates the file and runs onCreate on first use.
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}

	public void close() {
		mDatabaseHelper.close();
	}

	public List<Address> fetchData() {
		addressList = new ArrayList<Address>();
		// No selection or ordering is given, so all rows come back in the order SQLite returns
		// them.
		Cursor cur = mSQLiteDatabase.query(DB_ADDRESS, new String[] { KEY_ID, KEY_NAME, KEY_TEL, KEY_ADDRESS_ID, KEY_PROVINCE_ID, KEY_PROVINCE_NAME, KEY_CITY_ID, KEY_CITY_NAME, KEY_AREA_ID, KEY_AREA_NAME, KEY_ADDRESS_NAME,
				KEY_ORDER_ID, KEY_DEFAULT_FLAG, KEY_UPDATE_DATE, KEY_CREATE_DATE }, null, null, null, null, null);
		// On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list is returned.
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			Address mAddress = new Address();
			mAddress.name = cur.getString(cur.getColumnIndex(KEY_NAME));
			mAddress.tel = cur.getString(cur.getColumnIndex(KEY_TEL));
			mAddress.addressID = cur.getString(cur.getColumnIndex(KEY_ADDRESS_ID));
			mAddress.provinceID = cur.getString(cur.getColumnIndex(KEY_PROVINCE_ID));
			mAddress.provinceName = cur.getString(cur.getColumnIndex(KEY_PROVINCE_NAME));
			mAddress.cityID = cur.getString(cur.getColumnIndex(KEY_CITY_ID));
			mAddress.cityName = cur.getString(cur.getColumnIndex(KEY_CITY_NAME));
			mAddress.areaID = cur.getString(cur.getColumnIndex(KEY_AREA_ID));
			mAddress.areaName = cur.getString(cur.getColumnIndex(KEY_AREA_NAME));
			mAddress.addressName = cur.getString(cur.getColumnIndex(KEY_ADDRESS_NAME));
			mAddress.orderID = cur.getString(cur.getColumnIndex(KEY_ORDER_ID));
			mAddress.defaultFlag = cur.getString(cur.getColumnIndex(KEY_DEFAULT_FLAG));
			mAddress.updateDate = cur.getString(cur.getColumnIndex(KEY_UPDATE_DATE));
			mAddress.createDate = cur.getString(cur.getColumnIndex(KEY_CREATE_DATE));
			// These flags are not stored, so each loaded entry gets edit "N" and isAdd "1"; the
			// list adapter sets isAdd to "0" when an entry is opened for editing.
			mAddress.edit = "N";
			mAddress.isAdd = "1";
			addressList.add(mAddress);
			cur.moveToNext();
		}
		cur.close();
		return addressList;
	}

	public void insertData(List<Address> list) {
		mSQLiteDatabase.beginTransaction();
		// The delete and all inserts share one transaction, so the table is fully replaced by the
		// list; an empty list leaves it empty.
		mSQLiteDatabase.delete(DB_ADDRESS, null, null);
		for (int i = 0; i < list.size(); i++) {
			ContentValues initialValues = new ContentValues();
			// _id takes the list position, so a list of three addresses gets 0, 1 and 2.
			initialValues.put(KEY_ID, i);
			initialValues.put(KEY_NAME, list.get(i).name);
			initialValues.put(KEY_TEL, list.get(i).tel);
			initialValues.put(KEY_ADDRESS_ID, list.get(i).addressID);
			initialValues.put(KEY_PROVINCE_ID, list.get(i).provinceID);
			initialValues.put(KEY_PROVINCE_NAME,  list.get(i).provinceName);
			initialValues.put(KEY_CITY_ID,  list.get(i).cityID);
			initialValues.put(KEY_CITY_NAME,  list.get(i).cityName);
			initialValues.put(KEY_AREA_ID,  list.get(i).areaID);
			initialValues.put(KEY_AREA_NAME,  list.get(i).areaName);
			initialValues.put(KEY_ADDRESS_NAME,  list.get(i).addressName);
			initialValues.put(KEY_ORDER_ID,  list.get(i).orderID);
			initialValues.put(KEY_DEFAULT_FLAG, list.get(i).defaultFlag);
			initialValues.put(KEY_UPDATE_DATE,  list.get(i).updateDate);
			initialValues.put(KEY_CREATE_DATE,  list.get(i).createDate);
			mSQLiteDatabase.insert(DB_ADDRESS, KEY_ID, initialValues);
		}
		mSQLiteDatabase.setTransactionSuccessful();
		mSQLiteDatabase.endTransaction();
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DB_CREATE_CITY);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + DB_ADDRESS);
			onCreate(db);
		}
	}
}
