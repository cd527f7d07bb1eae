/*
 * Stores one feedback entry, an opinion type and its text, as a LiteOrm row in table feedbackItem.
 */
package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

/**
 * 车生活H5_意见反馈_数据实体类
 *
 */
@Table("feedbackItem")
public class FeedbackItem {
	/**
	 * The constructor never sets this key; with AUTO_INCREMENT the database chooses its value, and
	 * no accessor exposes it.
	 */
	@PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
	@Column("_id")
	private long _id = 0;

	@Column("opinionType")
	private String opinionType = "";
	
	@Column("itemContent")
	private String itemContent = "";
	
	
	public FeedbackItem(String opinionType, String itemContent) {
		super();
		this.opinionType = opinionType;
		this.itemContent = itemContent;
	}

	public String getItemContent() {
		return itemContent;
	}

	public String getOpinionType() {
		return opinionType;
	}


	public void setItemContent(String itemContent) {
		this.itemContent = itemContent;
	}


	public void setOpinionType(String opinionType) {
		this.opinionType = opinionType;
	}
	
}
