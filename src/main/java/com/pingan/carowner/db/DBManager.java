/*
 * Static helpers that read and write the local database set up by DBHelper. Some go through the
 * DAO from getDatabaseDAO with where-clause strings, and others build full SQL and run it with
 * rawQuery or execSql. Values placed inside single quotes pass through escapeSql, while table
 * names, column names and condition strings are concatenated exactly as given. Write methods
 * report success as a boolean by catching exceptions, and read methods fall back to default values
 * when no row matches.
 */
package com.pingan.carowner.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pingan.carowner.entity.Claims;
import com.pingan.carowner.entity.Owner;
import com.pingan.carowner.entity.Shop;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

	// 转义单引号，防止拼接进引号内的值破坏SQL语句
	private static String escapeSql(String value) {
		// Doubling quotes keeps a value inside its quotes, e.g. O'Brien becomes O''Brien; null
		// stays null, and string concatenation then writes the text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	//查询个人信息的手机号
	public static String queryPhoneNum(String aopsId){
		String mPhoneNum = null;
		List<Owner> mOwner = new ArrayList<Owner>();
		// The DAO takes only the where clause; the table comes from the Owner class.
		mOwner = DBHelper.getDatabaseDAO().query("aopsId='" + escapeSql(aopsId) + "'", Owner.class);
		if (mOwner != null && mOwner.size() > 0) {
			// The loop returns on its first pass, so the result is the first matching owner's
			// phone, or null when nothing matches.
			for(int i = 0; i<mOwner.size(); i++){
				return mOwner.get(i).getMobilePhone();
			}
		}
		return mPhoneNum;
	}
	
	public static String selectDBValue(Context mContext, String tbName, String itemName, String condition){
		String result = "";
		
		// The three arguments are inserted verbatim, so condition must be a non-empty valid SQL
		// expression because "where" is always added.
		String selectsql = "select " + itemName
							+ " from " + tbName
							+ " where " + condition;
		// initDatabase also clears the cached DAO, so every call here makes the next
		// getDatabaseDAO build a new one.
		DBHelper db = DBHelper.initDatabase(mContext);
		SQLiteDatabase database = db.getDatabase();
		Log.e("http", "sql=" + selectsql);
		if (database != null) {
			Cursor cursor = database.rawQuery(selectsql, null);
			// With no rows the method returns ""; otherwise only the first column of the first row
			// is read.
			if (cursor == null || (cursor != null && cursor.getCount() == 0)) {
				if (cursor != null) cursor.close();
				return result;
			}
			if (cursor.moveToNext()) {
				result =(cursor.getString(0));
				Log.e("http", itemName + "=" + result);
			}
			cursor.close();
		}
		return result;
	}
	
	public static String selectDBSumValue(Context mContext, String tbName, String itemName, String condition){
		String result = "";
		
		String selectsql = "select SUM(" + itemName + ")"
							+ " from " + tbName
							+ " where " + condition;
		DBHelper db = DBHelper.initDatabase(mContext);
		SQLiteDatabase database = db.getDatabase();
		Log.e("http", "sql=" + selectsql);
		if (database != null) {
			Cursor cursor = database.rawQuery(selectsql, null);
			if (cursor == null || (cursor != null && cursor.getCount() == 0)) {
				if (cursor != null) cursor.close();
				return "-1";
			}
			if (cursor.moveToNext()) {
				result =(cursor.getString(0));
				Log.e("http", itemName + "=" + result);
				
				if(result == null){
					result = "0";
				}
			}
			cursor.close();
		}
		return result;
	}
	
	/*
	 * itemName 更新字段名
	 * updateStr 更新字段的值
	 * condition 更新条件
	 */
	public static boolean updateDBValue(String tbName, String itemName,
			String updateStr, String condition) {
		boolean isSuccess = true;
		// For example, itemName nickName, updateStr A'B and condition aopsId='1' produce: update
		// tb set nickName='A''B' where aopsId='1'.
		String updatesql = "update " + tbName + 
				" set " + itemName + "='" + escapeSql(updateStr) + 
				"' where " + condition;
		try {
			Log.v("http", updatesql);
			// Any exception from execSql turns the result into false; otherwise it stays true.
			DBHelper.getDatabaseDAO().execSql(updatesql);
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}

		return isSuccess;
	}
	
	/*
	 * delStr 需删除的字段
	 * value 需删除的字段的值
	 * condition 删除条件
	 */
	public static boolean deleteDBValue(String tbName, String delStr, String value,
			String condition) {
		boolean isSuccess = true;
		// The delete needs both delStr=value and condition to hold, so condition must be
		// non-empty.
		String delsql = "delete from " + tbName + 
				" where " + delStr + "='" + escapeSql(value) + 
				"' and " + condition;
		try {
			Log.v("http", delsql);
			DBHelper.getDatabaseDAO().execSql(delsql);
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}

		return isSuccess;
	}

	// 更新数据库，返回true或false
	public static boolean update(String aopsId, String updateStr,
			String updateValue) {
		boolean isSuccess = true;
		// updateStr is a column name and goes in unquoted; only the value and aopsId are escaped.
		String updatesql = "update tb_owner set " + updateStr + "='"
				+ escapeSql(updateValue) + "' where aopsId='" + escapeSql(aopsId) + "'";
		try {
			Log.v("hehe", updatesql);
			DBHelper.getDatabaseDAO().execSql(updatesql);
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}

		return isSuccess;
	}
	
	// 更新数据库保存到table_Car的车架号和发动机号
	public static boolean updateCarInfo(String carid,String frameNo,String engineNo) {
		boolean isSuccess = true;
		String updatesql = "update tb_ownerCar set frameNo='"
				+ escapeSql(frameNo) + "' , engineNo='"+escapeSql(engineNo)+"' where carId='" + escapeSql(carid) + "'";
		try {
			Log.v("hehe", updatesql);
			DBHelper.getDatabaseDAO().execSql(updatesql);
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}

		return isSuccess;
	}

	// 删除数据库，返回true或false
	public static boolean delete(String carNo) {
		// This starts as false and becomes true only after execSql returns; exceptions are caught
		// without being logged.
		boolean isSuccess = false;
		String deletesql = "delete from tb_Insured where carNo='" + escapeSql(carNo) + "'";
		try {
			Log.v("hehe", deletesql);
			DBHelper.getDatabaseDAO().execSql(deletesql);
			isSuccess = true;
		} catch (Exception e) {
		}
		return isSuccess;
	}

	// 删除数据库，返回true或false
	public static boolean deletecar(String carNo) {
		boolean isSuccess = false;
		String deletesql = "delete from tb_ownerCar where carNo='" + escapeSql(carNo)
				+ "'";
		try {
			Log.v("hehe", deletesql);
			DBHelper.getDatabaseDAO().execSql(deletesql);
			isSuccess = true;
		} catch (Exception e) {
		}
		return isSuccess;
	}

	// 久久续保图片存入数据库
	public static boolean insertClaimsImg(Claims cla) {
		// 数据库插入
		long i = DBHelper.getDatabaseDAO().insert(cla, Claims.class);
		System.out.println(i + "..............");
		// Only a positive id from the DAO counts as a successful insert.
		return i > 0;
	}

	//清除在线理赔数据库数据
	public static boolean deleteClaims(String aopsId) {
		boolean flag=false;
		try {
			String sql = "delete from tb_claims where aopsId='"+escapeSql(aopsId)+"'";
			DBHelper.getDatabaseDAO().execSql(sql);
			flag=true;
		} catch (Exception e) {
		}
		return flag;
	}
	
	public static List<Claims> queryClaims(String aopsId) {
		// 数据库查询
		List<Claims> getlist = DBHelper.getDatabaseDAO().query("aopsId='"+escapeSql(aopsId)+"'",
				Claims.class);
		// An empty result is turned into null, so callers must check for null rather than for an
		// empty list.
		if (getlist == null || getlist.size() <= 0)
			getlist = null;
		return getlist;
	}

	// 删除预约维修
	public static boolean deleteServiceShop(String planID, String ItemID) {
		boolean isSuccess = true;
		try {
			String sql = "delete from tb_serviceshop";
			// "where" is 5 characters long, so a length above 5 means a condition was appended.
			// With planID p1 and ItemID empty the SQL is: delete from tb_serviceshop where
			// planID='p1'. With both empty, every row is deleted.
			String where = "where";
			if (planID != null && planID.length() > 0)
				where += " planID='" + escapeSql(planID) + "'";
			if (ItemID != null && ItemID.length() > 0)
				where += (where.length() > 5 ? " and" : "") + " ItemID='" + escapeSql(ItemID) + "'";
			if (where.length() > 5)
				sql = sql + " " + where;
			DBHelper.getDatabaseDAO().execSql(sql);
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static boolean insertServiceShop(Shop user) {
		// 数据库插入
		long i = DBHelper.getDatabaseDAO().insert(user, Shop.class);
		System.out.println(i + "..............");
		return i > 0;
	}

	//查询Time
	public static long selectTime(Context mContext){
		long result = 0;
		
		// With no where or order by, which row's cometime comes first is up to SQLite; a value
		// that is not a number makes Long.parseLong throw.
		String selectsql = "select cometime"
							+ " from tb_serviceshop ";
		DBHelper db = DBHelper.initDatabase(mContext);
		SQLiteDatabase database = db.getDatabase();
		Log.e("http", "sql=" + selectsql);
		if (database != null) {
			Cursor cursor = database.rawQuery(selectsql, null);
			if (cursor == null || (cursor != null && cursor.getCount() == 0)) {
				if (cursor != null) cursor.close();
				return result;
			}
			if (cursor.moveToNext()) {
				String val = cursor.getString(0);
				result = Long.parseLong(val);
			}
			cursor.close();
		}
		return result;
	}
	
	//查询Key
	public static int selectKey(Context mContext){
		int result = 0;
		
		String selectsql = "select tID"
							+ " from tb_serviceshop"
							+ " order by tID desc";
		DBHelper db = DBHelper.initDatabase(mContext);
		SQLiteDatabase database = db.getDatabase();
		Log.e("http", "sql=" + selectsql);
		if (database != null) {
			Cursor cursor = database.rawQuery(selectsql, null);
			if (cursor == null || (cursor != null && cursor.getCount() == 0)) {
				if (cursor != null) cursor.close();
				return result;
			}
			if (cursor.moveToNext()) {
				String val = cursor.getString(0);
				result = Integer.parseInt(val);
			}
			cursor.close();
		}
		return result;
	}
	
	public static List<Shop> queryServiceShop(String aopsId) {
		// 数据库查询
		List<Shop> getlist = DBHelper.getDatabaseDAO().query("aopsId='"+escapeSql(aopsId)+"'", Shop.class);
		if (getlist == null || getlist.size() <= 0)
			getlist = null;
		return getlist;
	}
	
}
