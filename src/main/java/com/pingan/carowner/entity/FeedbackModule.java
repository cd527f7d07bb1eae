/*
 * Describes one feedback category, an opinion type with its icon and title, persisted by LiteOrm
 * in table feedbackModule.
 */
package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

/**
 * 车生活H5_意见反馈_模块类型实体类
 *
 */
@Table("feedbackModule")
public class FeedbackModule {
	/**
	 * Auto-increment key chosen by the database; the constructor leaves it at 0 and no accessor
	 * reads or writes it, so callers tell modules apart by their other fields, such as
	 * opinionType.
	 */
	@PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
	@Column("_id")
	private long _id = 0;

	@Column("opinionType")
	private String opinionType = "";
	
	@Column("icon")
	private String icon = "";
	
	@Column("title")
	private String title = "";
	
	public FeedbackModule(String opinionType, String icon, String title) {
		super();
		this.opinionType = opinionType;
		this.icon = icon;
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public String getOpinionType() {
		return opinionType;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setOpinionType(String opinionType) {
		this.opinionType = opinionType;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
}
