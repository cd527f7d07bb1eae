package com.pingan.carowner.driverway.model;

import java.io.Serializable;

/**
 * 平安出行365 里程任务。
 */
public class Go365Task implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String distance;
	private String point;
	private String title;
	/** 状态：0 未解锁，1 进行中，2 已完成（由列表页按已行驶里程算出） */
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
