/*
 * Gives callers one-shot access to city.db: every method builds a DatabaseData, opens it, does one
 * read or write, and closes it, so no connection is held between calls. Before any read, write or
 * delete on violation rows, plate numbers are normalised by removing hyphens and upper-casing
 * them, so lookups match the stored car_num values. Reads scan the whole cursor in Java and stop
 * at the first matching row. setBreakruleDataBase uses the code in the JSON result to decide
 * whether a result is stored with its real time or marked wrong.
 */
package com.pingan.carowner.checkbreakrule;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class GetAndSetDbData {
	private Context context;

	public GetAndSetDbData(Context context) {
		this.context = context;
	}

	// 判断本地是否存在数据库
	public boolean isHasDb() {
		// Must match DB_NAME in DatabaseData. getDatabasePath gives the path SQLiteOpenHelper
		// uses, and only the file's existence is checked, not its tables.
		String DATABAE_NAME = "city.db";
		String dataBacePath = context.getApplicationContext()
				.getDatabasePath(DATABAE_NAME).getAbsolutePath();
		File file = new File(dataBacePath);
		if (!file.exists()) {
			return false;
		}
		return true;
	}

	/**
	 * 保存城市规则 -- 本地数据库操作
	 */
	public void setDataBase(List<CityCar> list) {
		DatabaseData gdb = new DatabaseData(context);
		gdb.open();
		gdb.insertData(list);
		gdb.close();
		System.gc();
	}

	// 当前最新更新时间
	public void setTimeDataBase(String time) {
		DatabaseData gdb = new DatabaseData(context);
		gdb.open();
		gdb.insertTime(time);
		gdb.close();
		System.gc();
	}

	// 获取所有本地城市规则数据 -- 本地数据库操作
	public ArrayList<CityCar> GetData() {
		@SuppressWarnings("unused")
		ArrayList<CityCar> list = new ArrayList<CityCar>();
		DatabaseData gdb = new DatabaseData(context);
		gdb.open();
		// fetchData hands back its own list, replacing the one created above. The rows are already
		// copied into CityCar objects, so the list stays usable after close.
		list = gdb.fetchData();
		gdb.close();
		return list;
	}

	// 获取本地规则更新的当前时间
	public String GetTimeData() {
		// Falls back to AnalysisCityCarData.time when the time table has no row. Otherwise the
		// last row read wins, and insertTime leaves only one row.
		String upDataTime = AnalysisCityCarData.time;
		DatabaseData gdb = new DatabaseData(context);
		gdb.open();
		Cursor cur = gdb.FetchTime();
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			upDataTime = cur.getString(cur.getColumnIndex("time"));
			cur.moveToNext();
		}
		cur.close();
		gdb.close();
		return upDataTime;
	}

	// 返回数据库中该车牌上次查询保存的违章信息
	public String getBreakRuleContext(String carNum) {
		// Stays null when no stored row matches this plate.
		String detail = null;
		// Stored plates went through the same steps in setBreakruleDataBase, so for example
		// 'ab-123' is looked up as 'AB123'.
		carNum = carNum.replaceAll("-", "");
		carNum = carNum.toUpperCase();
		DatabaseData gdb = new DatabaseData(context);
		gdb.open();
		Cursor cur = gdb.fetchBreakRuleData();
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			if (carNum.equals(cur.getString(cur.getColumnIndex("car_num")))) {
				detail = cur.getString(cur.getColumnIndex("break_rule_context"));
				break;
			}
			cur.moveToNext();
		}
		cur.close();
		gdb.close();

		return detail;
	}

	public String getBreakRuleTime(String carNum) {
		// Returns an empty string, not null, when no row matches. A row written for a failed
		// result holds 'wrong' here.
		String dbTime = "";
		carNum = carNum.replaceAll("-", "");
		carNum = carNum.toUpperCase();
		DatabaseData gdb = new DatabaseData(context);
		gdb.open();
		Cursor cur = gdb.fetchBreakRuleData();
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			if (carNum.equals(cur.getString(cur.getColumnIndex("car_num")))) {
				dbTime = cur.getString(cur.getColumnIndex("time"));
				break;
			}
			cur.moveToNext();
		}
		cur.close();
		gdb.close();
		return dbTime;
	}

	public int getBreakRuleIndex(String carNum) {
		// 0 is returned both when no row matches and when the stored index was 0.
		int index = 0;
		carNum = carNum.replaceAll("-", "");
		carNum = carNum.toUpperCase();
		DatabaseData gdb = new DatabaseData(context);
		gdb.open();
		Cursor cur = gdb.fetchBreakRuleData();
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			if (carNum.equals(cur.getString(cur.getColumnIndex("car_num")))) {
				// _id is stored as INTEGER and read back as text, then parsed into the int that
				// was given to insertBreakRuleContext.
				index = Integer.parseInt(cur.getString(cur
						.getColumnIndex("_id")));
				break;
			}
			cur.moveToNext();
		}
		cur.close();
		gdb.close();
		return index;
	}

	/**
	 * 保存车牌的违章查询结果 -- 本地数据库操作
	 */
	public void setBreakruleDataBase(int index, String time, String carNum,
			String breakRuleContext) {
		carNum = carNum.replaceAll("-", "");
		carNum = carNum.toUpperCase();
		// If the text is not JSON or lacks an integer code, code stays 0 and the else branch below
		// runs.
		int code = 0;
		try {
			JSONObject object = new JSONObject(breakRuleContext);
			code = object.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String dbTime;
		// Only codes 200 and 399 are stored with their real time; any other code, such as 500 or
		// the fallback 0, goes to the else branch.
		if ((code == 200) || (code == 399)) {

			DatabaseData gdb = new DatabaseData(context);
			gdb.open();
			gdb.insertBreakRuleContext(index, time, carNum, breakRuleContext);
			gdb.close();
			System.gc();
		} else {
			// If the stored time equals this request's time, the saved row is kept and the new
			// result is dropped. Otherwise the row is replaced with time set to 'wrong'.
			dbTime = getBreakRuleTime(carNum);
			if (dbTime != null && dbTime.equals(time)) {
				return;
			} else {

				DatabaseData gdb = new DatabaseData(context);
				gdb.open();
				gdb.insertBreakRuleContext(index, "wrong", carNum,
						breakRuleContext);
				gdb.close();
				System.gc();
			}
		}

	}

	public void delBreakRuleData(String carNum) {
		carNum = carNum.replaceAll("-", "");
		carNum = carNum.toUpperCase();
		DatabaseData gdb = new DatabaseData(context);
		gdb.open();
		gdb.delBreakRuleContext(carNum);
		gdb.close();
		System.gc();
	}
	
	/**
	 * Unlike the plate methods, proofNum is passed through unchanged, and findProofNum matches it
	 * with exact equals.
	 */
	public void interProofNum(String time, String proofNum){
		DatabaseData gdb = new DatabaseData(context);
		gdb.open();
		gdb.insertProofNum(time, proofNum);
		gdb.close();
		System.gc();
	}
	
	public String findProofNum(String proofNum){
		// Stays null when this proof number has never been stored.
		String time = null;
		DatabaseData gdb = new DatabaseData(context);
		gdb.open();
		Cursor cur = gdb.fetchProofNum();
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			if (proofNum.equals(cur.getString(cur.getColumnIndex("proof_num")))) {
				time = cur.getString(cur.getColumnIndex("time"));
				break;
			}
			cur.moveToNext();
		}
		cur.close();
		gdb.close();
		return time;
		
		
	}
}
