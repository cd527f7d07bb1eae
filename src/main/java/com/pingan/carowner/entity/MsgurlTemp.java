/*
 * Describes one message URL template as a bean annotated for table tb_MsgurlTemp, keyed by the @PK
 * tempId. All four fields are Strings with plain getters and setters.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

/**
 * 消息URL模板
 */
@Table(name = "tb_MsgurlTemp")
public class MsgurlTemp {
	
	/**
	 * Column names here start with a capital letter while field names do not, so the annotation,
	 * not the field, carries the column spelling.
	 */
	@Column(name = "IsNeedLogin")
	private String isNeedLogin;
	
	@Column(name = "IsNeedParams")
	private String isNeedParams;
	
	@Column(name = "MessageUrl")
	private String messageUrl;
	
	@Column(name = "TempId")
	@PK
	private String tempId;

	
	public String getIsNeedLogin() {
        return isNeedLogin;
    }
	
	public String getIsNeedParams() {
        return isNeedParams;
    }
	
	public String getMessageUrl() {
        return messageUrl;
    }
	
	public String getTempId() {
        return tempId;
    }
	
	public void setIsNeedLogin(String isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }
	
	public void setIsNeedParams(String isNeedParams) {
        this.isNeedParams = isNeedParams;
    }
	
	public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }
	
	public void setTempId(String tempId) {
        this.tempId = tempId;
    }
	
}
