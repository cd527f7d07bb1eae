package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

/**
 * 在线意见反馈的一条聊天记录（isLeft 为 0 表示对方发来的），存于本地数据库。
 */
@Table(name = "tb_onlinesuggest")
public class OnlineSuggestBean {

	@PK
	@Column(name = "id")
	private int id;
	@Column(name = "aopsId")
	private String aopsId;
	@Column(name = "contents")
	private String contents;
	@Column(name = "send_time")
	private String send_time;
	@Column(name = "isLeft")
	private int isLeft;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAopsId() {
		return aopsId;
	}

	public void setAopsId(String aopsId) {
		this.aopsId = aopsId;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public int getIsLeft() {
		return isLeft;
	}

	public void setIsLeft(int isLeft) {
		this.isLeft = isLeft;
	}

}
