/*
 * Holds trip figures (maximum and average speed as text, mileage, driving time) as a plain bean
 * whose only logic is a readable toString.
 */
package com.pingan.carowner.driverway.model;

public class ScoreDataVO {

	/**
	 * The speeds are stored as strings, so no numeric formatting or parsing happens here; all four
	 * fields start null.
	 */
	private String maxSpeed;
	private String averageSpeed;
	private Double mileages;
	private Integer drivingTime;

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public Integer getDrivingTime() {
        return drivingTime;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public Double getMileages() {
        return mileages;
    }

    public void setAverageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setDrivingTime(Integer drivingTime) {
        this.drivingTime = drivingTime;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMileages(Double mileages) {
        this.mileages = mileages;
    }

    @Override
    public String toString() {
        // Nulls print as "null", for example "ScoreDataVO [maxSpeed=null, averageSpeed=null,
        // mileages=null, drivingTime=null]" on a fresh instance.
        return "ScoreDataVO [maxSpeed=" + maxSpeed + ", averageSpeed=" + averageSpeed + ", mileages=" + mileages + ", drivingTime=" + drivingTime + "]";
    }

}
