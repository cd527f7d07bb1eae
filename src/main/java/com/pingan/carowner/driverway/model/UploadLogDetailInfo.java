/*
 * A plain holder for one log detail entry: an int id, a long date, a string time, an int type, and
 * object and text strings. Each field has a getter and a setter that do no checking.
 */
package com.pingan.carowner.driverway.model;

public class UploadLogDetailInfo {
	private int logDetailId;
	/**
	 * logDate is held as a long and logTime as a string, and nothing here keeps the two
	 * consistent.
	 */
	private long logDate;
	private String logTime;
	private int logType;
	private String logObject;
	private String logText;

	public long getLogDate() {
		return logDate;
	}

	public int getLogDetailId() {
		return logDetailId;
	}

	public String getLogObject() {
		return logObject;
	}

	public String getLogText() {
		return logText;
	}

	public String getLogTime() {
		return logTime;
	}

	public int getLogType() {
		return logType;
	}

	public void setLogDate(long logDate) {
		this.logDate = logDate;
	}

	public void setLogDetailId(int logDetailId) {
		this.logDetailId = logDetailId;
	}

	public void setLogObject(String logObject) {
		this.logObject = logObject;
	}

	public void setLogText(String logText) {
		this.logText = logText;
	}

	public void setLogTime(String logTime) {
		this.logTime = logTime;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}
}
