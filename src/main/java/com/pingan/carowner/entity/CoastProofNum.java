/*
 * Stores one time string per proof key in table "check_rule_coast_proof". insert first removes any
 * row with the same proof, so a key holds at most one row when every insert goes through it.
 * readTime finds a key's time by scanning all rows, and deleteAll clears the table.
 */
package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.pingan.carowner.lib.db.DbManager;

import java.util.List;

/**
 * 费用证明数据库模型
 * 
 */
@Table("check_rule_coast_proof")
public class CoastProofNum {
	@Ignore
	private static final String TAG = "CoastProofNum";
	@Column("_id")
	@PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
	public int _id = 0;
	@Column("proof")
	public String proof = "";
	@Column("time")
	public String time = "";

	public CoastProofNum(String time, String proof) {
		this.time = time;
		this.proof = proof;
	}

	/**
	 * 读取指定item时间，没有时返回null
     */
	public static String readTime(String proof) {
		List<CoastProofNum> coastProofNumList = DbManager.getDb().query(CoastProofNum.class);
		if (!coastProofNumList.isEmpty()) {
			for (int i = 0; i < coastProofNumList.size(); i++) {
				// Linear scan over every row, where the first match wins. A null proof argument
				// matches nothing and gives null; a stored row with a null proof throws
				// NullPointerException.
				if (coastProofNumList.get(i).proof.equals(proof)) {
					return coastProofNumList.get(i).time.toString();
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * 插入新的Item时间规则
     */
	public static void insert(CoastProofNum coastProof) {
		// Removing the old row first means readTime does not find a stale time ahead of the new
		// one.
		delete(coastProof);//先删除数据库可能存在的值内容
		DbManager.getDb().insert(coastProof);
	}

	public static void deleteAll() {
		DbManager.getDb().deleteAll(CoastProofNum.class);
	}

	public static void delete(CoastProofNum model) {
		List<CoastProofNum> proofList = DbManager.getDb().query(CoastProofNum.class);
		if (!proofList.isEmpty()) {
			boolean isHaveObj = false;
			for (CoastProofNum obj : proofList) {
				if(obj.proof.equals(model.proof)){
					// The stored row replaces the caller's object because it carries the database
					// _id, while a freshly built object still has _id 0, so deleting it would miss
					// the row.
					model = obj;
					isHaveObj = true;
					// Only the first matching row is removed; older duplicates added outside
					// insert would remain.
					break;
				}
			}
			if (isHaveObj) {
				DbManager.getDb().delete(model);
			}
		}
	}
}
