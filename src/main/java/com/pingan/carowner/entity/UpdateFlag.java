package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

/** 功能是否需要更新的标记
 */
@Table("update_flag")
public class UpdateFlag {
	
	/**
	 * The caller assigns the key, so functionId must be set before the object is saved.
	 */
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	@Column("funticon_id")
	public String functionId;
	
	@Column("server_version")
	public String serverVersion;
	
	// "1" 表示需要更新
	@Column("update_flag")
	public String updateFlag = "1";
	
	@Column("local_version")
	public String localVersion;

	public static UpdateFlag createUpdateFlag(String functionId){
		return new UpdateFlag(functionId);
	}
	
	/**
	 * This leaves functionId null, so isInvalid() returns true until the id is set.
	 */
	public UpdateFlag() {
		
	}
	
	public UpdateFlag(String functionId) {
		this.functionId = functionId;
	}
	
	/**
	 * @return the functionId
	 */
	public String getFunctionId() {
		return functionId;
	}

	/**
	 * @return the serverVersion
	 */
	public String getServerVersion() {
		return serverVersion;
	}

	/**
	 * @return the need update flag
	 */
	public String getUpdateFlag() {
		return updateFlag;
	}
	
	/**
	 * Null and "" are both treated as having no usable key.
	 */
	public boolean isInvalid(){
		return functionId == null || functionId.isEmpty();
	}
	/**
	 * @return the is need update
	 */
	public boolean isNeedUpdate() {
		// Only the exact string "1" counts. A null flag, or any other value such as "0", means no
		// update.
		return "1".equals(updateFlag);
	}

	/**
	 * @param functionId the functionId to set
	 */
	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	/**
	 * @param serverVersion the serverVersion to set
	 */
	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	/**
	 * @param updateFlag the updateFlag to set
	 */
	public void setUpdateFlag(String updateFlag) {
		this.updateFlag = updateFlag;
	}

	/**
	 * @return the localVersion
	 */
	public String getLocalVersion() {
		return localVersion;
	}

	/**
	 * @param localVersion the localVersion to set
	 */
	public void setLocalVersion(String localVersion) {
		this.localVersion = localVersion;
	}

	@Override
	public String toString() {
		return "UpdateFlag [functionId=" + functionId + ", serverVersion="
				+ serverVersion + ", updateFlag=" + updateFlag
				+ ", localVersion=" + localVersion + "]";
	}
	
}
