/*
 * Caches a policy's detail JSON in table insurancedetail_json, writing one row per insert. Rows
 * are keyed by an auto-increment resultId and looked up by policy number through static helpers
 * that log via LogUtil and use the shared DbManager. Because policy_no is not the key, one policy
 * number can appear on several rows; query returns the first match and delete removes them all.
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
 * 投保信息详情,json保存,用保单号查找
 *
 */
@Table("insurancedetail_json")
public class InsurancePolicyDetailJson {
	@Ignore
	private static final String TAG = "InsurancePolicyDetailJson";
	/**
	 * Left at 0 here; AUTO_INCREMENT means the database supplies the real value when the row is
	 * inserted.
	 */
	@Column("result_id")
	@PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
	public long resultId = 0;

	@Column("policy_no")
	public String policyNo = ""; // 保单号

	@Column("plan_code")
	public String planCode = ""; // plan_code 险种代码

	@Column("result_json")
	public String resultJson = ""; // 保单的json

	public InsurancePolicyDetailJson(String policyNo, String planCode,
			String json) {
		this.policyNo = policyNo;
		this.planCode = planCode;
		this.resultJson = json;
	}

	/**
	 * First queries all rows with this policy_no, then deletes that result list, so every
	 * duplicate for the number goes in one call.
	 */
	public static void delete(String policyNo) {
		LogUtil.d(TAG, "delete policyNo = " + policyNo);
		QueryBuilder qb = new QueryBuilder(InsurancePolicyDetailJson.class);
		qb.where(" policy_no = ?", new String[] { policyNo });
		ArrayList<InsurancePolicyDetailJson> arrayList = DbManager
				.getInstance().query(qb);
		DbManager.getInstance().delete(arrayList);
	}

	public static void deleteAll() {
		LogUtil.d(TAG, "delete all");
		DbManager.getInstance().deleteAll(InsurancePolicyDetailJson.class);
	}

	/**
	 * getPolicyNo is called for the log line before the insert, so a null argument fails there. No
	 * existing row for the same number is removed first.
	 */
	public static void insert(InsurancePolicyDetailJson insuranceJson) {
		LogUtil.d(TAG, "insert:" + insuranceJson.getPolicyNo());
		DbManager.getInstance().insert(insuranceJson);
	}

	public static InsurancePolicyDetailJson query(String policyNo) {

		// The total row count is only logged and plays no part in the result.
		long all = DbManager.getInstance().queryCount(
				InsurancePolicyDetailJson.class);
		LogUtil.d(TAG, "count ==== " + all);
		QueryBuilder qb = new QueryBuilder(InsurancePolicyDetailJson.class);
		qb.where(" policy_no = ?", new String[] { policyNo });
		ArrayList<InsurancePolicyDetailJson> arrayList = DbManager
				.getInstance().query(qb);
		InsurancePolicyDetailJson bean = null;
		// When nothing matches, the method returns null, so callers must check for null before
		// reading the JSON.
		if (arrayList.isEmpty()) {
			LogUtil.d(TAG, "InsurancePolicyDetailJson is empty");
			bean = null;
		} else {
			LogUtil.d(TAG, "query:" + arrayList.get(0) + " count:"
					+ arrayList.size());
			bean = arrayList.get(0);
		}
		return bean;
	}

	public String getPlanCode() {
		return planCode;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public String getResultJson() {
		return resultJson;
	}

	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public void setResultJson(String resultJson) {
		this.resultJson = resultJson;
	}

	@Override
	public String toString() {
		return "";
	}

}
