/*
 * Maps table "rule_of_city": one row per province and code, with four int columns holding frame
 * and engine flags and lengths. Static helpers read, insert and delete rows through
 * DbManager.getDb().
 */
package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.pingan.carowner.lib.db.DbManager;

import java.util.ArrayList;

/**
 * 不同地区查询车牌号规则
 * 
 */
@Table("rule_of_city")
public class CityRuleCode {
	@Ignore
	private static final String TAG = "CityRuleCode";
	/**
	 * Left at 0 on new objects so the AUTO_INCREMENT key is assigned by the database on insert.
	 */
	@Column("_id")
	@PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
	public long _id = 0;
	@Column("province")
	public String province = "";
	@Column("code")
	public String code = "";
	@Column("isFrame")
	public int isFrame = 0;
	@Column("frameLength")
	public int frameLength = 0;
	@Column("isEngine")
	public int isEngine = 0;
	@Column("engineLength")
	public int engineLength = 0;

	/**
	 * 查询所有规则表，没有数据时返回null
     */
	public static ArrayList<CityRuleCode> read() {
		ArrayList<CityRuleCode> cityCodeList = DbManager.getDb().query(CityRuleCode.class);
		// An empty table gives null rather than an empty list, so callers must null-check the
		// result.
		if (cityCodeList.isEmpty()) {
			return null;
		}
		return cityCodeList;
	}

	/**
	 * 插入新的省份规则表
     */
	public static void insert(ArrayList<CityRuleCode> list) {
		// Rows are appended as given with no duplicate check; calling deleteAll first is what
		// stops a second load from doubling every province.
		DbManager.getDb().insert(list);
	}

	public static void deleteAll() {
		DbManager.getDb().deleteAll(CityRuleCode.class);
	}

	/**
	 * 单个删除
     */
	public static void delete(CityRuleCode model) {
		DbManager.getDb().delete(model);
	}
}
