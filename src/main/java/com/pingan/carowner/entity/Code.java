package com.pingan.carowner.entity;

/**
 * 错误码：assets/error_code.xml 中的一个 code 节点 (id、detail、msg)
 */
public class Code {
	private String id;
	private String detail;
	private String msg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
