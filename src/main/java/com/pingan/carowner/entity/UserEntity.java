/*
 * Stores a user's id, phone number and two tokens in the user_info table and wraps the ORM calls
 * in static helpers that log each action. aops_id is the key and is set by the caller rather than
 * generated. read returns only the first row the ORM gives back, or null when the table is empty.
 * insert does not clear earlier rows, so when several exist, the logged count is above one and the
 * row returned depends on the ORM's query order.
 */
package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.util.LogUtil;

import java.util.ArrayList;

/**
 * 本地用户表 
 * 
 */
@Table("user_info")
public class UserEntity {

	@Ignore
	private static final String TAG = "UserEntity";

	/**
	 * Because the caller assigns this key (BY_MYSELF), aopsId must be set before insert. Fields
	 * default to empty strings, not null.
	 */
	@Column("aops_id")
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	public String aopsId = "";

	@Column("phone_num")
	public String phoneNum = "";

	@Column("token")
	public String token = "";
	
	@Column("access_token")
	public String tcsToken = "";

	public static void delete(UserEntity ue) {
		// ue must be non-null, because its aopsId is read for the log before the delete.
		LogUtil.debug(TAG, "delete:" + ue.aopsId);
		DbManager.getOrm().delete(ue);
	}
	
	public static void deleteAll() {
		LogUtil.debug(TAG, "delete all");
		DbManager.getOrm().deleteAll(UserEntity.class);
	}

	public static void insert(UserEntity ue) {
		LogUtil.debug(TAG, "insert:" + ue.aopsId);
		DbManager.getOrm().insert(ue);
	}

	public static UserEntity read() {
		ArrayList<UserEntity> entityList = DbManager.getOrm().query(UserEntity.class);
		UserEntity ue;
		if (entityList.isEmpty()) {
			LogUtil.debug(TAG, "read is empty");
			ue = null;
		} else {
			ue = entityList.get(0);
			// The null check covers a null element in the list before its id is read.
			LogUtil.debug(TAG, "read:" + (ue == null ? null : ue.aopsId) + " count:" + entityList.size());
		}
		return ue;
	}

	@Override
	public String toString() {
		return "UserEntity [aopsId=" + aopsId + ", phoneNum=" + phoneNum
				+ ", token=" + token + ", tcsToken=" + tcsToken + "]";
	}

	public UserEntity(String paopsId, String pphoneNum, String ptoken,
			String ptcsToken) {
		super();
		this.aopsId = paopsId;
		this.phoneNum = pphoneNum;
		this.token = ptoken;
		this.tcsToken = ptcsToken;
	}

}
