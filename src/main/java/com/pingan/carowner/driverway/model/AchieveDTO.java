/*
 * Serializable pair of an achievement value kept as a String and an int plan score that defaults
 * to 0; AchieveVO holds it for its now, nextAim and previous entries.
 */
package com.pingan.carowner.driverway.model;

import java.io.Serializable;

public class AchieveDTO implements Serializable{

	private static final long serialVersionUID = -6173754883042350766L;
    private String achieveValue;
    private int planScore;
	public String getAchieveValue() {
		return achieveValue;
	}
	public int getPlanScore() {
		return planScore;
	}
	public void setAchieveValue(String achieveValue) {
		this.achieveValue = achieveValue;
	}
	public void setPlanScore(int planScore) {
		this.planScore = planScore;
	}
}
