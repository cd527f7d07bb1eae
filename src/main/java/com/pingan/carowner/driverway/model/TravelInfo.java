/*
 * A plain data holder for one trip row, read and written by TravelInfoDao through its full
 * constructor, its setters and its getters. Every field is boxed, so null can mean "no value",
 * except distance, which is a primitive double and so is always present and starts at 0.0.
 */
package com.pingan.carowner.driverway.model;

/**
 * 行程表
 * 
 */
public class TravelInfo {
	
	/**
	 * Stays null until the row is inserted; TravelInfoDao.updateKeyAfterInsert then copies the new
	 * row id into it.
	 */
	private Long id;
	private Integer travelid;
	private Integer timespan;
	/**
	 * Primitive, unlike every other field, so it can never be null and the DAO binds and reads it
	 * without a null check.
	 */
	private double distance;
	private Float speed;
	private Float score;
	private Float fuelScore;
	private Float fuelSpeed;
	private Float refuel;
	private Integer tripTerminalType;
	private Long userId;
	private String tripComment;
	private Integer issynchroned;

	/**
	 * Leaves every boxed field null and distance at 0.0.
	 */
	public TravelInfo() {
	}

	public TravelInfo(Long id) {
		this.id = id;
	}

	/**
	 * Parameter order matches the column order that TravelInfoDao.readEntity passes in, offset+0
	 * through offset+12, so reordering parameters here means reordering that call too.
	 */
	public TravelInfo(Long id, Integer travelid, Integer timespan,
			double distance, Float speed, Float score, Float fuelScore,
			Float fuelSpeed, Float refuel, Integer tripTerminalType,
			Long userId, String tripComment, Integer issynchroned) {
		this.id = id;
		this.travelid = travelid;
		this.timespan = timespan;
		this.distance = distance;
		this.speed = speed;
		this.score = score;
		this.fuelScore = fuelScore;
		this.fuelSpeed = fuelSpeed;
		this.refuel = refuel;
		this.tripTerminalType = tripTerminalType;
		this.userId = userId;
		this.tripComment = tripComment;
		this.issynchroned = issynchroned;
	}

	public double getDistance() {
		return this.distance;
	}

	public Float getFuelScore() {
		return this.fuelScore;
	}

	public Float getFuelSpeed() {
		return this.fuelSpeed;
	}

	public Long getId() {
		return this.id;
	}

	public Integer getIssynchroned() {
		return this.issynchroned;
	}

	public Float getRefuel() {
		return this.refuel;
	}

	public Float getScore() {
		return this.score;
	}

	public Float getSpeed() {
		return this.speed;
	}

	public Integer getTimespan() {
		return this.timespan;
	}

	public Integer getTravelid() {
		return this.travelid;
	}

	public String getTripComment() {
		return this.tripComment;
	}

	public Integer getTripTerminalType() {
		return this.tripTerminalType;
	}

	public Long getUserId() {
		return this.userId;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setFuelScore(Float fuelScore) {
		this.fuelScore = fuelScore;
	}

	public void setFuelSpeed(Float fuelSpeed) {
		this.fuelSpeed = fuelSpeed;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIssynchroned(Integer issynchroned) {
		this.issynchroned = issynchroned;
	}

	public void setRefuel(Float refuel) {
		this.refuel = refuel;
	}

	public void setScore(Float score) {
		this.score = score;
	}

	public void setSpeed(Float speed) {
		this.speed = speed;
	}

	public void setTimespan(Integer timespan) {
		this.timespan = timespan;
	}

	public void setTravelid(Integer travelid) {
		this.travelid = travelid;
	}

	public void setTripComment(String tripComment) {
		this.tripComment = tripComment;
	}

	public void setTripTerminalType(Integer tripTerminalType) {
		this.tripTerminalType = tripTerminalType;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
