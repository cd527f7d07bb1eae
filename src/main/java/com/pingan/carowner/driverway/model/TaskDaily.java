/*
 * Holds one daily task as a serializable bean with a target, progress, duration and reward, with
 * no logic beyond getters and setters.
 */
package com.pingan.carowner.driverway.model;

import java.io.Serializable;

public class TaskDaily implements Serializable {

	private String id;//任务id
	private String title;//标题
	/**
	 * Primitive, so aim, progress and days default to 0 rather than null.
	 */
	private int aim;//目标
	/**
	 * Stored as given; nothing in this class relates progress to aim or caps it.
	 */
	private int progress;//进度
	private int days;//任务持续天数
	private String rewardType;//奖励类型
	/**
	 * The reward amount is kept as text, so any arithmetic on it needs parsing by the caller.
	 */
	private String rewardCnt;//奖励数额
	/**
	 * Kept as a free-form string; this class defines no set of allowed values.
	 */
	private String archiveStatus;//完成状态

	public int getAim() {
		return aim;
	}

	public String getArchiveStatus() {
		return archiveStatus;
	}

	public int getDays() {
		return days;
	}

	public String getId() {
		return id;
	}

	public int getProgress() {
		return progress;
	}

	public String getRewardCnt() {
		return rewardCnt;
	}

	public String getRewardType() {
		return rewardType;
	}

	public String getTitle() {
		return title;
	}

	public void setAim(int aim) {
		this.aim = aim;
	}

	public void setArchiveStatus(String archiveStatus) {
		this.archiveStatus = archiveStatus;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setRewardCnt(String rewardCnt) {
		this.rewardCnt = rewardCnt;
	}

	public void setRewardType(String rewardType) {
		this.rewardType = rewardType;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
