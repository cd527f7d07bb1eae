package com.pingan.carowner.driverway.model;

/**
 * 平安行汇总数据：使用人数、奖励金额和使用天数。
 */
public class OtherData {

	private int allUserCount;
	private double rewardMoney;
	private int rewardUserCount;
	private int days;

	public int getAllUserCount() {
		return allUserCount;
	}

	public void setAllUserCount(int allUserCount) {
		this.allUserCount = allUserCount;
	}

	public double getRewardMoney() {
		return rewardMoney;
	}

	public void setRewardMoney(double rewardMoney) {
		this.rewardMoney = rewardMoney;
	}

	public int getRewardUserCount() {
		return rewardUserCount;
	}

	public void setRewardUserCount(int rewardUserCount) {
		this.rewardUserCount = rewardUserCount;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}
}
