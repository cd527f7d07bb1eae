package com.pingan.carowner.driverway.model;

/**
 * 日志明细。
 */
public class LogDetailInfo {

    private Long logDetailId;
    private Integer logId;
    private String logTime;
    private Integer logType;
    private String logObject;
    private String logText;
    private String logCode;

    public LogDetailInfo() {
    }

    public LogDetailInfo(Long logDetailId) {
        this.logDetailId = logDetailId;
    }

    public LogDetailInfo(Long logDetailId, Integer logId, String logTime, Integer logType, String logObject, String logText, String logCode) {
        this.logDetailId = logDetailId;
        this.logId = logId;
        this.logTime = logTime;
        this.logType = logType;
        this.logObject = logObject;
        this.logText = logText;
        this.logCode = logCode;
    }

    public Long getLogDetailId() {
        return logDetailId;
    }

    public void setLogDetailId(Long logDetailId) {
        this.logDetailId = logDetailId;
    }

    public Integer getLogId() {
        return logId;
    }

    public void setLogId(Integer logId) {
        this.logId = logId;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public Integer getLogType() {
        return logType;
    }

    public void setLogType(Integer logType) {
        this.logType = logType;
    }

    public String getLogObject() {
        return logObject;
    }

    public void setLogObject(String logObject) {
        this.logObject = logObject;
    }

    public String getLogText() {
        return logText;
    }

    public void setLogText(String logText) {
        this.logText = logText;
    }

    public String getLogCode() {
        return logCode;
    }

    public void setLogCode(String logCode) {
        this.logCode = logCode;
    }

}
