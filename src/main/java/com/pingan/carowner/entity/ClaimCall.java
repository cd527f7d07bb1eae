/*
 * Plain holder for the data of one claim call: policy id, reporter mobile, latitude, longitude and
 * car mark. Every field is a String with no persistence annotations, and nothing is validated.
 */
package com.pingan.carowner.entity;

public class ClaimCall {


    private String policyId;
    private String reportMobile;
    /**
     * Coordinates are kept as text with no range or format check, so any parsing is left to
     * whoever reads them.
     */
    private String latitude;
    private String longitude;
    private String carMark;
    public String getCarMark() {
        return carMark;
    }
    public String getLatitude() {
        return latitude;
    }
    public String getLongitude() {
        return longitude;
    }
    public String getPolicyId() {
        return policyId;
    }
    public String getReportMobile() {
        return reportMobile;
    }
    public void setCarMark(String carMark) {
        this.carMark = carMark;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }
    public void setReportMobile(String reportMobile) {
        this.reportMobile = reportMobile;
    }

}
