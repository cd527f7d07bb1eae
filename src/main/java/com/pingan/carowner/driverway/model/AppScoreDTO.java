/*
 * Holds one dated score summary: driving score, beat percentage, top and average speed, mileage
 * and driving time. Unlike the other models here it does not implement Serializable.
 */
package com.pingan.carowner.driverway.model;

import java.util.Date;

/**
 *  我的成绩成绩总览
 * 
 */
public class AppScoreDTO {
	 // 日期
	private Date scoreDate;
	// 驾驶分数
    private Double drivingScore;
    // 	超越的百分比
    private Double beatPercent;
    // 最大时速
    private Double maxSpeed;
    // 平均时速 
    private Double averageSpeed;
    // 行驶里程
    private Double mileages;
    // 驾驶时长
    private Long drivingTime;
	public Double getAverageSpeed() {
		return averageSpeed;
	}
	public Double getBeatPercent() {
		return beatPercent;
	}
	public Double getDrivingScore() {
		return drivingScore;
	}
	public Long getDrivingTime() {
		return drivingTime;
	}
	public Double getMaxSpeed() {
		return maxSpeed;
	}
	public Double getMileages() {
		return mileages;
	}
	public Date getScoreDate() {
		return scoreDate;
	}
	public void setAverageSpeed(Double averageSpeed) {
		this.averageSpeed = averageSpeed;
	}
	public void setBeatPercent(Double beatPercent) {
		this.beatPercent = beatPercent;
	}
	public void setDrivingScore(Double drivingScore) {
		this.drivingScore = drivingScore;
	}
	public void setDrivingTime(Long drivingTime) {
		this.drivingTime = drivingTime;
	}
	public void setMaxSpeed(Double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
	public void setMileages(Double mileages) {
		this.mileages = mileages;
	}
	public void setScoreDate(Date scoreDate) {
		this.scoreDate = scoreDate;
	}
	/**
	 * Leaves every field null; all are boxed, so each getter returns null until its setter runs.
	 */
	public AppScoreDTO() {
		super();
	}
	/**
	 * Arguments are assigned in field order, so swapping two Double arguments, such as maxSpeed
	 * and averageSpeed, compiles but stores them in the wrong fields.
	 */
	public AppScoreDTO(Date scoreDate, Double drivingScore, Double beatPercent,
			Double maxSpeed, Double averageSpeed, Double mileages,
			Long drivingTime) {
		super();
		this.scoreDate = scoreDate;
		this.drivingScore = drivingScore;
		this.beatPercent = beatPercent;
		this.maxSpeed = maxSpeed;
		this.averageSpeed = averageSpeed;
		this.mileages = mileages;
		this.drivingTime = drivingTime;
	}
    
}
