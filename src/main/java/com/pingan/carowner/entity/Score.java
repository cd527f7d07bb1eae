/*
 * Represents one tb_score row keyed by an int scoreId, with the remaining fields held as strings
 * and passed through the accessors unchanged.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

@Table(name = "tb_score")
public class Score {

    /**
     * As an int, the key is 0 on a new instance until setScoreId is called.
     */
    @Column(name = "scoreId")
    @PK
    private int scoreId;// 主键scoreId

    /**
     * The field and its accessors are spelled aposId, but the column annotation says aopsId, the
     * same column name used by tb_breakrule and tb_claimcert. Code looking for getAopsId will not
     * find it here, and renaming the field must keep the annotation value.
     */
    @Column(name = "aopsId")
    private String aposId;

    @Column(name = "pointSource")
    private String pointSource;

    /**
     * Because the field is named getDate, its accessors are getGetDate and setGetDate.
     */
    @Column(name = "getDate")
    private String getDate;

    @Column(name = "incomeId")
    private String incomeId;

    @Column(name = "carID")
    private String carID;

    @Column(name = "pointExpiryDatetime")
    private String pointExpiryDatetime;

    /**
     * The point count is text, so totals need parsing first, and a null or non-numeric value is
     * not rejected here.
     */
    @Column(name = "pointNum")
    private String pointNum;

    @Column(name = "pointType")
    private String pointType;

    public int getScoreId() {
        return scoreId;
    }

    public void setScoreId(int scoreId) {
        this.scoreId = scoreId;
    }

    public String getAposId() {
        return aposId;
    }

    public void setAposId(String aposId) {
        this.aposId = aposId;
    }

    public String getPointSource() {
        return pointSource;
    }

    public void setPointSource(String pointSource) {
        this.pointSource = pointSource;
    }

    public String getGetDate() {
        return getDate;
    }

    public void setGetDate(String getDate) {
        this.getDate = getDate;
    }

    public String getIncomeId() {
        return incomeId;
    }

    public void setIncomeId(String incomeId) {
        this.incomeId = incomeId;
    }

    public String getCarID() {
        return carID;
    }

    public void setCarID(String carID) {
        this.carID = carID;
    }

    public String getPointExpiryDatetime() {
        return pointExpiryDatetime;
    }

    public void setPointExpiryDatetime(String pointExpiryDatetime) {
        this.pointExpiryDatetime = pointExpiryDatetime;
    }

    public String getPointNum() {
        return pointNum;
    }

    public void setPointNum(String pointNum) {
        this.pointNum = pointNum;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }
}
