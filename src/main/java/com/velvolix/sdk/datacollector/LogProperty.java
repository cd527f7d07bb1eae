package com.velvolix.sdk.datacollector;

/**
 * 日志里随每条记录带上的用户号.
 */
public class LogProperty {

	private String userid = "";

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid == null ? "" : userid;
	}
}
