package com.pingan.carowner.driverway.activity;

/**
 * 行程事件：包含该行程的异常驾驶位置。
 */
public class TravelEvent {

	private final SpeedingAlarmEvent speedingAlarmEvent;

	public TravelEvent(SpeedingAlarmEvent speedingAlarmEvent) {
		this.speedingAlarmEvent = speedingAlarmEvent;
	}

	public SpeedingAlarmEvent getSpeedingAlarmEvent() {
		return speedingAlarmEvent;
	}
}
