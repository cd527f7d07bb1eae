/*
 * Maps one tb_claimcert row to a plain object keyed by certReportId, with string fields passed
 * through the accessors unchanged.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

@Table(name = "tb_claimcert")
public class ClaimCert {

    @PK
    @Column(name = "certReportId")
    private String certReportId;// 报案编号

    /**
     * The aopsId column also appears on tb_breakrule and tb_score, so this value can link a
     * certificate to those rows.
     */
    @Column(name = "aopsId")
    private String aopsId;

    @Column(name = "certName")
    private String certName;

    @Column(name = "certType")
    private String certType;

    public String getCertReportId() {
        return certReportId;
    }

    public void setCertReportId(String certReportId) {
        this.certReportId = certReportId;
    }

    public String getAopsId() {
        return aopsId;
    }

    public void setAopsId(String aopsId) {
        this.aopsId = aopsId;
    }

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }
}
