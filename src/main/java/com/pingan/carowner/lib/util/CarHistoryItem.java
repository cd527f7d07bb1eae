package com.pingan.carowner.lib.util;

/**
 * 查违章输入过的车辆（车牌、车架号、发动机号、查询时间）。
 */
public class CarHistoryItem {
	private String carNo;
	private String frameNo;
	private String engineNo;
	private String time;

	public CarHistoryItem(String carNo, String frameNo, String engineNo, String time) {
		this.carNo = carNo;
		this.frameNo = frameNo;
		this.engineNo = engineNo;
		this.time = time;
	}

	public String getCarNo() {
		return carNo;
	}

	public String getFrameNo() {
		return frameNo;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public String getTime() {
		return time;
	}
}
