/*
 * Serializable container grouping a threshold, a validity flag for it, the current, next and
 * previous AchieveDTO values and a list of AchieveGain records.
 */
package com.pingan.carowner.driverway.model;

import java.io.Serializable;
import java.util.List;

public class AchieveVO  implements Serializable{

	private static final long serialVersionUID = 2835163247464333318L;
	private Double threshold;
	/**
	 * Starts false, so the threshold reads as not valid until setThresholdValid(true) is called,
	 * even if setThreshold has supplied a value.
	 */
	private boolean thresholdValid = false;
	private AchieveDTO now;
	/**
	 * Null until setGains is called; the setter stores the given list reference itself, so later
	 * changes to that list show through.
	 */
	private List<AchieveGain> gains;
	private AchieveDTO nextAim;
	private AchieveDTO previous;
	public Double getThreshold() {
		return threshold;
	}
	public boolean isThresholdValid() {
		return thresholdValid;
	}
	public AchieveDTO getNow() {
		return now;
	}
	public List<AchieveGain> getGains() {
		return gains;
	}
	public AchieveDTO getNextAim() {
		return nextAim;
	}
	public AchieveDTO getPrevious() {
		return previous;
	}
	public void setThreshold(Double threshold) {
		this.threshold = threshold;
	}
	public void setThresholdValid(boolean thresholdValid) {
		this.thresholdValid = thresholdValid;
	}
	public void setNow(AchieveDTO now) {
		this.now = now;
	}
	public void setGains(List<AchieveGain> gains) {
		this.gains = gains;
	}
	public void setNextAim(AchieveDTO nextAim) {
		this.nextAim = nextAim;
	}
	public void setPrevious(AchieveDTO previous) {
		this.previous = previous;
	}
	
}
