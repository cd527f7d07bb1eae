/*
 * Plain mutable entity for one row of the ABNORMAL_INFO table; AbnormalInfoDao reads and writes
 * its fields through the getters, setters and the full constructor, and the class holds no logic
 * of its own.
 */
package com.pingan.carowner.driverway.model;

/**
 * 异常记录Table
 * 
 */

public class AbnormalInfo  {

    /**
     * Primary key; null until the row is inserted, after which
     * AbnormalInfoDao.updateKeyAfterInsert stores the new row id here.
     */
    private Long id;
    private Integer abnormalid;
    /** TRAVELID */
    private int travelid;
    /**
     * Primitive like travelid, so it can never be null and reads 0 when unset; its column is NOT
     * NULL.
     */
    private int abnormaltype;
    /** ABNORMAL_COUNT */
    private Integer abnormalCount;
    /**
     * Boxed Long, so an unset value is written as SQL NULL rather than 0.
     */
    private Long updatetime;
    /** USER_ID */
    private Long userId;
    private Integer tripTerminalType;

    public AbnormalInfo() {
    }

    public AbnormalInfo(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows column ordinals 0 to 7, which readEntity relies on when it builds an
     * entity straight from a cursor.
     */
    public AbnormalInfo(Long id, Integer abnormalid, int travelid, int abnormaltype, Integer abnormalCount, Long updatetime, Long userId, Integer tripTerminalType) {
        this.id = id;
        this.abnormalid = abnormalid;
        this.travelid = travelid;
        this.abnormaltype = abnormaltype;
        this.abnormalCount = abnormalCount;
        this.updatetime = updatetime;
        this.userId = userId;
        this.tripTerminalType = tripTerminalType;
    }

    public Integer getAbnormalCount() {
        return abnormalCount;
    }

    public Integer getAbnormalid() {
        return abnormalid;
    }

    public int getAbnormaltype() {
        return abnormaltype;
    }

    public Long getId() {
        return id;
    }

    public int getTravelid() {
        return travelid;
    }

    public Integer getTripTerminalType() {
        return tripTerminalType;
    }

    public Long getUpdatetime() {
        return updatetime;
    }

    public Long getUserId() {
        return userId;
    }

    public void setAbnormalCount(Integer abnormalCount) {
        this.abnormalCount = abnormalCount;
    }

    public void setAbnormalid(Integer abnormalid) {
        this.abnormalid = abnormalid;
    }

    public void setAbnormaltype(int abnormaltype) {
        this.abnormaltype = abnormaltype;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTravelid(int travelid) {
        this.travelid = travelid;
    }

    public void setTripTerminalType(Integer tripTerminalType) {
        this.tripTerminalType = tripTerminalType;
    }

    public void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
