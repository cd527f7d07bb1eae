/*
 * Serializable record of one achievement gain, carrying a week number, type, id, date string,
 * value, plan score and goal, plus a set of event counts; AchieveVO keeps these in its gains list,
 * and the class has no logic beyond getters and setters.
 */
package com.pingan.carowner.driverway.model;

import java.io.Serializable;

public class AchieveGain implements Serializable{

	private static final long serialVersionUID = 675510563320295842L;
	private int weekNum;
	private int type;
	private int achieveId;
	/**
	 * The date is kept as a String, so no parsing or format check happens here.
	 */
	private String achieveDate;
	/**
	 * Boxed Double, so it may be null; unboxing it into a double would throw.
	 */
	private Double achieveValue;
	private int planScore;
	private int planGoal;
	/**
	 * These counts are boxed Integers, so null can mean a count was not supplied, unlike the int
	 * fields above, which read 0 when unset.
	 */
	private Integer rapidAccelNo;
	private Integer rapidDeceNo;
	private Integer turnNo;
	private Integer tireNo;
	private Integer phoneCallNo;
	private Integer sendSmsNo;
	public int getWeekNum() {
		return weekNum;
	}
	public int getType() {
		return type;
	}
	public int getAchieveId() {
		return achieveId;
	}
	public String getAchieveDate() {
		return achieveDate;
	}
	public Double getAchieveValue() {
		return achieveValue;
	}
	public int getPlanScore() {
		return planScore;
	}
	public int getPlanGoal() {
		return planGoal;
	}
	public Integer getRapidAccelNo() {
		return rapidAccelNo;
	}
	public Integer getRapidDeceNo() {
		return rapidDeceNo;
	}
	public Integer getTurnNo() {
		return turnNo;
	}
	public Integer getTireNo() {
		return tireNo;
	}
	public Integer getPhoneCallNo() {
		return phoneCallNo;
	}
	public Integer getSendSmsNo() {
		return sendSmsNo;
	}
	public void setWeekNum(int weekNum) {
		this.weekNum = weekNum;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setAchieveId(int achieveId) {
		this.achieveId = achieveId;
	}
	public void setAchieveDate(String achieveDate) {
		this.achieveDate = achieveDate;
	}
	public void setAchieveValue(Double achieveValue) {
		this.achieveValue = achieveValue;
	}
	public void setPlanScore(int planScore) {
		this.planScore = planScore;
	}
	public void setPlanGoal(int planGoal) {
		this.planGoal = planGoal;
	}
	public void setRapidAccelNo(Integer rapidAccelNo) {
		this.rapidAccelNo = rapidAccelNo;
	}
	public void setRapidDeceNo(Integer rapidDeceNo) {
		this.rapidDeceNo = rapidDeceNo;
	}
	public void setTurnNo(Integer turnNo) {
		this.turnNo = turnNo;
	}
	public void setTireNo(Integer tireNo) {
		this.tireNo = tireNo;
	}
	public void setPhoneCallNo(Integer phoneCallNo) {
		this.phoneCallNo = phoneCallNo;
	}
	public void setSendSmsNo(Integer sendSmsNo) {
		this.sendSmsNo = sendSmsNo;
	}
	
}
