/*
 * Mutable pair of int bounds, a start dot and an end dot, with getters, setters and a readable
 * toString.
 */
package com.pingan.carowner.driverway.util;

/**
 * 车道偏离参数配置
 */

public class LineAbnormalLimit {
	/**
	 * No check relates startDot to endDot; whatever values are given are stored as they are.
	 */
	int startDot;
	int endDot;
	public LineAbnormalLimit(int startDot, int endDot) {
		super();
		this.startDot = startDot;
		this.endDot = endDot;
	}
	public int getStartDot() {
		return startDot;
	}
	public void setStartDot(int startDot) {
		this.startDot = startDot;
	}
	public int getEndDot() {
		return endDot;
	}
	public void setEndDot(int endDot) {
		this.endDot = endDot;
	}
	@Override
	public String toString() {
		return "LlineAbnormalLimit [startDot=" + startDot + ", endDot=" + endDot
				+ "]";
	}
	


}
