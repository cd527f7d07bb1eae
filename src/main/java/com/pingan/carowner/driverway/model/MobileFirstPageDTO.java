package com.pingan.carowner.driverway.model;

/**
 * 平安行首页数据。
 */
public class MobileFirstPageDTO {

	private double thisWeekMileages;
	private double rate;
	private int accumulateScore;
	private int lastWeekScore;
	private String suggest;
	private int thisWeekScore;
	private String accumulateScoreFee;
	private int thisWeekDrivingScore;
	private double thisDailyMileages;
	private int timesOfDaily;
	private String defeatPercent;
	private String driverScoreOfDaily;
	private String badDriversOfDaily;

	public double getThisWeekMileages() {
		return thisWeekMileages;
	}

	public void setThisWeekMileages(double thisWeekMileages) {
		this.thisWeekMileages = thisWeekMileages;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public Integer getAccumulateScore() {
		return accumulateScore;
	}

	public void setAccumulateScore(int accumulateScore) {
		this.accumulateScore = accumulateScore;
	}

	public int getLastWeekScore() {
		return lastWeekScore;
	}

	public void setLastWeekScore(int lastWeekScore) {
		this.lastWeekScore = lastWeekScore;
	}

	public String getSuggest() {
		return suggest;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}

	public int getThisWeekScore() {
		return thisWeekScore;
	}

	public void setThisWeekScore(int thisWeekScore) {
		this.thisWeekScore = thisWeekScore;
	}

	public String getAccumulateScoreFee() {
		return accumulateScoreFee;
	}

	public void setAccumulateScoreFee(String accumulateScoreFee) {
		this.accumulateScoreFee = accumulateScoreFee;
	}

	public int getThisWeekDrivingScore() {
		return thisWeekDrivingScore;
	}

	public void setThisWeekDrivingScore(int thisWeekDrivingScore) {
		this.thisWeekDrivingScore = thisWeekDrivingScore;
	}

	public Double getThisDailyMileages() {
		return thisDailyMileages;
	}

	public void setThisDailyMileages(double thisDailyMileages) {
		this.thisDailyMileages = thisDailyMileages;
	}

	public int getTimesOfDaily() {
		return timesOfDaily;
	}

	public void setTimesOfDaily(int timesOfDaily) {
		this.timesOfDaily = timesOfDaily;
	}

	public String getDefeatPercent() {
		return defeatPercent;
	}

	public void setDefeatPercent(String defeatPercent) {
		this.defeatPercent = defeatPercent;
	}

	public String getDriverScoreOfDaily() {
		return driverScoreOfDaily;
	}

	public void setDriverScoreOfDaily(String driverScoreOfDaily) {
		this.driverScoreOfDaily = driverScoreOfDaily;
	}

	public String getBadDriversOfDaily() {
		return badDriversOfDaily;
	}

	public void setBadDriversOfDaily(String badDriversOfDaily) {
		this.badDriversOfDaily = badDriversOfDaily;
	}
}
