package com.pingan.carowner.driverway.model;

/**
 * 日志头：每天一条，记录是否已上传。
 */
public class LogHeader {

    private Long id;
    private Integer logId;
    private Long logDate;
    private Integer logIsUpload;

    public LogHeader() {
    }

    public LogHeader(Long id) {
        this.id = id;
    }

    public LogHeader(Long id, Integer logId, Long logDate, Integer logIsUpload) {
        this.id = id;
        this.logId = logId;
        this.logDate = logDate;
        this.logIsUpload = logIsUpload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getLogId() {
        return logId;
    }

    public void setLogId(Integer logId) {
        this.logId = logId;
    }

    public Long getLogDate() {
        return logDate;
    }

    public void setLogDate(Long logDate) {
        this.logDate = logDate;
    }

    public Integer getLogIsUpload() {
        return logIsUpload;
    }

    public void setLogIsUpload(Integer logIsUpload) {
        this.logIsUpload = logIsUpload;
    }

}
