package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

/**
 * 消息详情：一条站内消息（newMsg 为 1 表示未读），存于 DBHelper 的 carOwner.db（LiteOrm 经 DbManager 也读写这张表）。
 */
@Table(name = "tb_messagedetail")
@com.litesuits.orm.db.annotation.Table("tb_messagedetail")
public class MessageDetailBean {

	@PK
	@com.litesuits.orm.db.annotation.PrimaryKey(com.litesuits.orm.db.annotation.PrimaryKey.AssignType.BY_MYSELF)
	@Column(name = "id")
	private String id;
	@Column(name = "aopsId")
	private String aopsId;
	@Column(name = "type")
	private int type;
	@Column(name = "title")
	private String title;
	@Column(name = "contents")
	private String contents;
	@Column(name = "url")
	private String url;
	@Column(name = "send_time")
	private String send_time;
	@Column(name = "newMsg")
	private int newMsg;
	@Column(name = "page")
	private String page;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAopsId() {
		return aopsId;
	}

	public void setAopsId(String aopsId) {
		this.aopsId = aopsId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public int isNewMsg() {
		return newMsg;
	}

	public int getNewMsg() {
		return newMsg;
	}

	public void setNewMsg(int newMsg) {
		this.newMsg = newMsg;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

}
