/*
 * Holds one driving-trip record as a mutable, serializable bean whose twenty-five fields line up
 * with the columns of table ROAD_WAY_INFO as RoadWayInfoDao creates, binds and reads them. The DAO
 * builds instances through the full constructor when reading rows, and reads them back through the
 * getters when binding insert or update statements. Four getters (begin time tag, end time tag,
 * battery, visiable) replace a null field with a default and store it, so calling them changes the
 * object. getTimetag returns a default without storing it. The primitive fields start at 0 and can
 * never hold null.
 */
package com.pingan.carowner.driverway.model;

import java.io.Serializable;

/**
 * Entity mapped to table "ROAD_WAY_INFO".
 */
public class RoadWayInfo  implements Serializable{

    /**
     * Primary key of the row; null until the DAO's updateKeyAfterInsert sets it from the SQLite
     * row id.
     */
    private Long id;
    private Long roadwayid;
    /**
     * Primitive, so it is always bound; its column is declared NOT NULL, like those of
     * roadwaydistance, roadwaytimespan and roadwaytype.
     */
    private int travelid;
    private double roadwaydistance;
    /**
     * Nullable here, but getBegintimetag turns null into 0 and keeps it, and getEndtimetag does
     * the same for the field below.
     */
    private Long begintimetag;
    private Long endtimetag;
    private int roadwaytimespan;
    private int roadwaytype;
    private Integer roadwayvalue;
    private String comment;
    private Integer isupload;
    private String beginlocality;
    private String endlocality;
    /**
     * getBattery turns null into 0f and stores it.
     */
    private Float battery;
    private Long userId;
    private Integer isdownload;
    private Integer roadwaysource;
    private Integer valid;
    private Integer issecret;
    /**
     * getVisiable turns null into 1 and stores it, so an unset row is treated as visible once read
     * through the getter.
     */
    private Integer visiable;
    private Integer driverType;
    /**
     * Unlike the time tags above, a null here survives getTimetag, which only substitutes 0 in the
     * returned value.
     */
    private Long timetag;
    /**
     * Primitive int, unlike most flag-like fields here, so an unset value is 0 rather than null;
     * driverFlag below behaves the same.
     */
    private int dnaUpdate;
    private int driverFlag;
    private Integer tripTerminalType;

    /**
     * Leaves every object field null and every primitive 0 until setters or the DAO's refresh path
     * fill them.
     */
    public RoadWayInfo() {
    }

    /**
     * Sets only the key; all other fields keep their defaults.
     */
    public RoadWayInfo(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the DAO's column order 0 to 24, which readEntity relies on when it passes
     * cursor values positionally. dnaUpdate and driverFlag arrive as Integer but are stored in int
     * fields.
     */
    public RoadWayInfo(Long id, Long roadwayid, int travelid, double roadwaydistance, Long begintimetag, Long endtimetag, int roadwaytimespan, int roadwaytype, Integer roadwayvalue, String comment, Integer isupload, String beginlocality, String endlocality, Float battery, Long userId, Integer isdownload, Integer roadwaysource, Integer valid, Integer issecret, Integer visiable, Integer driverType, Long timetag, Integer  dnaUpdate, Integer driverFlag, Integer tripTerminalType) {
        this.id = id;
        this.roadwayid = roadwayid;
        this.travelid = travelid;
        this.roadwaydistance = roadwaydistance;
        this.begintimetag = begintimetag;
        this.endtimetag = endtimetag;
        this.roadwaytimespan = roadwaytimespan;
        this.roadwaytype = roadwaytype;
        this.roadwayvalue = roadwayvalue;
        this.comment = comment;
        this.isupload = isupload;
        this.beginlocality = beginlocality;
        this.endlocality = endlocality;
        this.battery = battery;
        this.userId = userId;
        this.isdownload = isdownload;
        this.roadwaysource = roadwaysource;
        this.valid = valid;
        this.issecret = issecret;
        this.visiable = visiable;
        this.driverType = driverType;
        this.timetag = timetag;
        // Auto-unboxing happens here and on the next line, so a null dnaUpdate or driverFlag
        // argument throws NullPointerException.
        this.dnaUpdate = dnaUpdate;
        this.driverFlag = driverFlag;
        this.tripTerminalType = tripTerminalType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRoadwayid() {
        return roadwayid;
    }

    public void setRoadwayid(Long roadwayid) {
        this.roadwayid = roadwayid;
    }

    public int getTravelid() {
        return travelid;
    }

    public void setTravelid(int travelid) {
        this.travelid = travelid;
    }

    public double getRoadwaydistance() {
        return roadwaydistance;
    }

    public void setRoadwaydistance(double roadwaydistance) {
        this.roadwaydistance = roadwaydistance;
    }

    /**
     * Never returns null: for example, on a fresh new RoadWayInfo() this returns 0 and leaves the
     * field as 0, so a later bind writes 0 instead of NULL.
     */
    public Long getBegintimetag() {
        if(begintimetag == null){
            begintimetag = 0L;
        }
        return begintimetag;
    }

    public void setBegintimetag(Long begintimetag) {
        this.begintimetag = begintimetag;
    }

    /**
     * Same rule as getBegintimetag: null becomes 0L and is written back into the field.
     */
    public Long getEndtimetag() {
        if(endtimetag == null){
            endtimetag = 0L;
        }
        return endtimetag;
    }

    public void setEndtimetag(Long endtimetag) {
        this.endtimetag = endtimetag;
    }

    public int getRoadwaytimespan() {
        return roadwaytimespan;
    }

    public void setRoadwaytimespan(int roadwaytimespan) {
        this.roadwaytimespan = roadwaytimespan;
    }

    public int getRoadwaytype() {
        return roadwaytype;
    }

    public void setRoadwaytype(int roadwaytype) {
        this.roadwaytype = roadwaytype;
    }

    public Integer getRoadwayvalue() {
        return roadwayvalue;
    }

    public void setRoadwayvalue(Integer roadwayvalue) {
        this.roadwayvalue = roadwayvalue;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getIsupload() {
        return isupload;
    }

    public void setIsupload(Integer isupload) {
        this.isupload = isupload;
    }

    public String getBeginlocality() {
        return beginlocality;
    }

    public void setBeginlocality(String beginlocality) {
        this.beginlocality = beginlocality;
    }

    public String getEndlocality() {
        return endlocality;
    }

    public void setEndlocality(String endlocality) {
        this.endlocality = endlocality;
    }

    /**
     * A null battery becomes 0f and stays 0f, so the DAO binds 0.0 rather than NULL for an unset
     * battery.
     */
    public Float getBattery() {
        if(battery == null){
            battery = 0f;
        }
        return battery;
    }

    public void setBattery(Float battery) {
        this.battery = battery;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getIsdownload() {
        return isdownload;
    }

    public void setIsdownload(Integer isdownload) {
        this.isdownload = isdownload;
    }

    public Integer getRoadwaysource() {
        return roadwaysource;
    }

    public void setRoadwaysource(Integer roadwaysource) {
        this.roadwaysource = roadwaysource;
    }

    public Integer getValid() {
        return valid;
    }

    public void setValid(Integer valid) {
        this.valid = valid;
    }

    public Integer getIssecret() {
        return issecret;
    }

    public void setIssecret(Integer issecret) {
        this.issecret = issecret;
    }

    /**
     * Default is 1, not 0; once called, the field holds 1 and is persisted as 1 on the next save.
     */
    public Integer getVisiable() {
        if(visiable == null){
            visiable = 1;
        }
        return visiable;
    }

    public void setVisiable(Integer visiable) {
        this.visiable = visiable;
    }

    public Integer getDriverType() {
        return driverType;
    }

    public void setDriverType(Integer driverType) {
        this.driverType = driverType;
    }

    /**
     * 操作该字段的地方比较多，为了避免多余的判断，直接在get的时候置默认值
     */
    public Long getTimetag() {
        // Only the returned value is defaulted; the field stays null, so readers of the raw field
        // would still see null.
        return timetag == null ? 0L:timetag;
    }

    public void setTimetag(Long timetag) {
        this.timetag = timetag;
    }

    public int getDnaUpdate() {
        return dnaUpdate;
    }

    public void setDnaUpdate(int dnaUpdate) {
        this.dnaUpdate = dnaUpdate;
    }

    public int getDriverFlag() {
        return driverFlag;
    }

    public void setDriverFlag(int driverFlag) {
        this.driverFlag = driverFlag;
    }

    public Integer getTripTerminalType() {
        return tripTerminalType;
    }

    public void setTripTerminalType(Integer tripTerminalType) {
        this.tripTerminalType = tripTerminalType;
    }

}
