/*
 * Holds one tb_CompetitionOil row as a mutable object keyed by auditId. Every field, including the
 * oil amounts, the count and the dates, is a String. The accessors store and return values
 * unchanged, so null, empty or non-numeric text is accepted.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

@Table(name = "tb_CompetitionOil")
public class CompetitionOil {

    @Column(name = "auditId")
    @PK
    private String auditId;

    @Column(name = "updateDate")
    private String updateDate;

    @Column(name = "updateBy")
    private String updateBy;

    @Column(name = "configId")
    private String configId;

    @Column(name = "competitionDate")
    private String competitionDate;

    /**
     * The three oil amounts are text, so any arithmetic or comparison between them, such as
     * checking that the minimum does not exceed the maximum, must parse them first. Comparing the
     * strings directly orders them by character, which puts "9" after "10".
     */
    @Column(name = "totalOil")
    private String totalOil;

    @Column(name = "maxOil")
    private String maxOil;

    /**
     * This column and field use an underscore while maxOil does not, and the getter and setter
     * follow the field spelling as getMin_oil and setMin_oil.
     */
    @Column(name = "min_oil")
    private String min_oil;

    @Column(name = "copies")
    private String copies;

    public String getAuditId() {
        return auditId;
    }

    public void setAuditId(String auditId) {
        this.auditId = auditId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getCompetitionDate() {
        return competitionDate;
    }

    public void setCompetitionDate(String competitionDate) {
        this.competitionDate = competitionDate;
    }

    public String getTotalOil() {
        return totalOil;
    }

    public void setTotalOil(String totalOil) {
        this.totalOil = totalOil;
    }

    public String getMaxOil() {
        return maxOil;
    }

    public void setMaxOil(String maxOil) {
        this.maxOil = maxOil;
    }

    public String getMin_oil() {
        return min_oil;
    }

    public void setMin_oil(String min_oil) {
        this.min_oil = min_oil;
    }

    public String getCopies() {
        return copies;
    }

    public void setCopies(String copies) {
        this.copies = copies;
    }
}
