/*
 * Stores a policy-list JSON string in table insurance_json, tagged with an aopsId and keyed by an
 * auto-increment resultId. Static helpers do the reads and writes through the shared DbManager.
 * Rows are read back either as the first row in the table or as the first row whose result_aopsid
 * matches.
 */
package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.util.LogUtil;

import java.util.ArrayList;

/**
 * 投保信息,json保存
 * 
 */
@Table("insurance_json")
public class InsurancePolicyJson {
	@Ignore
	private static final String TAG = "InsurancePolicyJson";
	@Column("result_id")
	@PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
	public long resultId = 0;

	@Column("result_aopsid")
	public String aopsId = "";

	@Column("result_json")
	public String resultJson = "";

	/**
	 * Sets only the JSON. aopsId stays empty unless setAopsId runs before insert, and a row
	 * inserted that way is not found by query(String) or delete(String) with a real id.
	 */
	public InsurancePolicyJson(String json) {
		this.resultJson = json;
	}

	/**
	 * First queries all rows for this aopsId, then deletes that result list.
	 */
	public static void delete(String arg) {
		QueryBuilder qb = new QueryBuilder(InsurancePolicyJson.class);
		qb.where(" result_aopsid = ?", new String[] { arg });
		ArrayList<InsurancePolicyJson> arrayList = DbManager.getInstance()
				.query(qb);
		DbManager.getInstance().delete(arrayList);
	}

	public static void deleteAll() {
		LogUtil.d(TAG, "delete all");
		DbManager.getInstance().deleteAll(InsurancePolicyJson.class);
	}

	/**
	 * toString, and so this log line, contains the full JSON text.
	 */
	public static void insert(InsurancePolicyJson insuranceJson) {
		LogUtil.d(TAG, "insert:" + insuranceJson.toString());
		DbManager.getInstance().insert(insuranceJson);
	}

	/**
	 * Reads every row and returns the first, whatever its aopsId; returns null when the table is
	 * empty.
	 */
	public static InsurancePolicyJson query() {
		ArrayList<InsurancePolicyJson> arrayList = DbManager.getInstance()
				.query(InsurancePolicyJson.class);
		InsurancePolicyJson bean = null;
		if (arrayList.isEmpty()) {
			LogUtil.d(TAG, "InsurancePolicyJson is empty");
			bean = null;
		} else {
			LogUtil.d(TAG, "query:" + arrayList.get(0) + " count:"
					+ arrayList.size());
			bean = arrayList.get(0);
		}
		return bean;
	}

	/**
	 * Same lookup, filtered by result_aopsid; returns the first match, or null when nothing
	 * matches.
	 */
	public static InsurancePolicyJson query(String arg) {

		QueryBuilder qb = new QueryBuilder(InsurancePolicyJson.class);
		qb.where(" result_aopsid = ?", new String[] { arg });
		ArrayList<InsurancePolicyJson> arrayList = DbManager.getInstance()
				.query(qb);
		InsurancePolicyJson bean = null;
		if (arrayList.isEmpty()) {
			LogUtil.d(TAG, "InsurancePolicyJson is empty");
			bean = null;
		} else {
			LogUtil.d(TAG, "query:" + arrayList.get(0) + " count:"
					+ arrayList.size());
			bean = arrayList.get(0);
		}
		return bean;
	}

	public String getAopsId() {
		return aopsId;
	}

	public String getResultJson() {
		return resultJson;
	}

	public void setAopsId(String aopsId) {
		this.aopsId = aopsId;
	}

	public void setResultJson(String resultJson) {
		this.resultJson = resultJson;
	}

	@Override
	public String toString() {
		return "InsurancePolicyJson [resultJson=" + resultJson + "]";
	}

}
