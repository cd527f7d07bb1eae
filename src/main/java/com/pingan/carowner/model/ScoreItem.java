package com.pingan.carowner.model;

/**
 * 积分明细的一条：事由、时间、车牌号（或时长）、积分变化。
 */
public class ScoreItem {
	public String actionName;
	public String changeTime;
	public String durationOrCarNum;
	public String scoreChange;
}
