/*
 * Carries one set of score figures (a date value, driving and fuel scores, a count of bad
 * behaviours, mileage) as a plain bean with no logic beyond getters and setters.
 */
package com.pingan.carowner.driverway.model;

public class ScoreDTO {

	/**
	 * Initializers give a no-argument instance zeros rather than nulls.
	 */
	private Integer scoreDate = 0;
	private Double drivingScore = 0.0;
	private Double fuelScore = 0.0;
	private Integer badDriveBehaviorNum = 0;
	private Double mileages = 0.0;

	/**
	 * Overwrites all five defaults with the arguments as given; nulls are accepted and replace the
	 * zero defaults.
	 */
	public ScoreDTO(Integer scoreDate, Double drivingScore, Double fuelScore, Integer badDriveBehaviorNum, Double mileages) {
		super();
		this.scoreDate = scoreDate;
		this.drivingScore = drivingScore;
		this.fuelScore = fuelScore;
		this.badDriveBehaviorNum = badDriveBehaviorNum;
		this.mileages = mileages;
	}

	/**
	 * Keeps the zero defaults from the field initializers.
	 */
	public ScoreDTO() {
		super();
	}

    public Integer getBadDriveBehaviorNum() {
        return badDriveBehaviorNum;
    }

    public Double getDrivingScore() {
        return drivingScore;
    }

    public Double getFuelScore() {
        return fuelScore;
    }

    public Double getMileages() {
        return mileages;
    }

    public Integer getScoreDate() {
        return scoreDate;
    }

    public void setBadDriveBehaviorNum(Integer badDriveBehaviorNum) {
        this.badDriveBehaviorNum = badDriveBehaviorNum;
    }

    public void setDrivingScore(Double drivingScore) {
        this.drivingScore = drivingScore;
    }

    public void setFuelScore(Double fuelScore) {
        this.fuelScore = fuelScore;
    }

    public void setMileages(Double mileages) {
        this.mileages = mileages;
    }

    public void setScoreDate(Integer scoreDate) {
        this.scoreDate = scoreDate;
    }

}
