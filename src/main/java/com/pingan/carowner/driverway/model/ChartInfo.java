/*
 * Plain holder of String fields for one user's entry: user id, name, two phone values, apps id,
 * achieve value, plan score and an error code with its name. Every value, planScore included, is a
 * String, so callers parse numbers themselves, unlike AchieveDTO's int planScore.
 */
package com.pingan.carowner.driverway.model;

public class ChartInfo {
	private String userId;
	private String name;
	private String mobilePhone;
	/**
	 * Stored separately from mobilePhone; neither setter touches the other field.
	 */
	private String mobilePhoneOriginal;
    private String appsID;
    private String achieveValue;
    private String planScore;
    /**
     * Error fields sit beside the data fields, so one object can carry either a result or an error
     * code and name.
     */
    private String errorCode;
    private String errorName;
	public String getUserId() {
		return userId;
	}
	public String getName() {
		return name;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public String getMobilePhoneOriginal() {
		return mobilePhoneOriginal;
	}
	public String getAppsID() {
		return appsID;
	}
	public String getAchieveValue() {
		return achieveValue;
	}
	public String getPlanScore() {
		return planScore;
	}
	public String getErrorCode() {
		return errorCode;
	}
	
	public String getErrorName() {
		return errorName;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public void setMobilePhoneOriginal(String mobilePhoneOriginal) {
		this.mobilePhoneOriginal = mobilePhoneOriginal;
	}
	public void setAppsID(String appsID) {
		this.appsID = appsID;
	}
	public void setAchieveValue(String achieveValue) {
		this.achieveValue = achieveValue;
	}
	public void setPlanScore(String planScore) {
		this.planScore = planScore;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	
	public void setErrorName(String errorName) {
		this.errorName = errorName;
	}
	
	
}
