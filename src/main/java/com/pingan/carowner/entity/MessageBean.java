package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

/**
 * 消息类别：类别编号、名称、未读条数和最新一条的时间，存于本地数据库。
 */
@Table(name = "tb_message")
public class MessageBean {

	@Column(name = "aopsId")
	private String aopsId;
	@PK
	@Column(name = "type")
	private String type;
	@Column(name = "typeName")
	private String typeName;
	@Column(name = "unReadNum")
	private String unReadNum;
	@Column(name = "lastTime")
	private String lastTime;

	public String getAopsId() {
		return aopsId;
	}

	public void setAopsId(String aopsId) {
		this.aopsId = aopsId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(String unReadNum) {
		this.unReadNum = unReadNum;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

}
