package com.pingan.carowner.driverway.activity;

/**
 * 一段行程中的异常驾驶：每类是否发生，以及最先发生的两处在轨迹点列表中的位置（-1 表示没有）。
 */
public class SpeedingAlarmEvent {

	/** 超速 */
	private final int[] speedingAbnormalLocation = { -1, -1 };
	/** 急加速 */
	private final int[] suddenAccelerationAbnormalLocation = { -1, -1 };
	/** 急减速 */
	private final int[] suddenBrakeAbnormalLocation = { -1, -1 };
	/** 急转弯 */
	private final int[] swerveAbnormalLocation = { -1, -1 };
	/** 打手机 */
	private final int[] mobilePhoneAbnormalLocation = { -1, -1 };
	/** 发短信 */
	private final int[] sendMailAbnormalLocation = { -1, -1 };
	/** 疲劳驾驶 */
	private final int[] tiredDrivingAbnormalLocation = { -1, -1 };

	public boolean isSpeedingAlarm() {
		return speedingAbnormalLocation[0] >= 0;
	}

	public int[] getSpeedingAbnormalLocation() {
		return speedingAbnormalLocation;
	}

	public void addSpeeding(int index) {
		add(speedingAbnormalLocation, index);
	}

	public boolean isSuddenAccelerationAlarm() {
		return suddenAccelerationAbnormalLocation[0] >= 0;
	}

	public int[] getSuddenAccelerationAbnormalLocation() {
		return suddenAccelerationAbnormalLocation;
	}

	public void addSuddenAcceleration(int index) {
		add(suddenAccelerationAbnormalLocation, index);
	}

	public boolean isSuddenBrakeAlarm() {
		return suddenBrakeAbnormalLocation[0] >= 0;
	}

	public int[] getSuddenBrakeAbnormalLocation() {
		return suddenBrakeAbnormalLocation;
	}

	public void addSuddenBrake(int index) {
		add(suddenBrakeAbnormalLocation, index);
	}

	public boolean isSwerveAlarm() {
		return swerveAbnormalLocation[0] >= 0;
	}

	public int[] getSwerveAbnormalLocation() {
		return swerveAbnormalLocation;
	}

	public void addSwerve(int index) {
		add(swerveAbnormalLocation, index);
	}

	public boolean isMobilePhoneAlarm() {
		return mobilePhoneAbnormalLocation[0] >= 0;
	}

	public int[] getMobilePhoneAbnormalLocation() {
		return mobilePhoneAbnormalLocation;
	}

	public void addMobilePhone(int index) {
		add(mobilePhoneAbnormalLocation, index);
	}

	public boolean isSendMailAlarm() {
		return sendMailAbnormalLocation[0] >= 0;
	}

	public int[] getSendMailAbnormalLocation() {
		return sendMailAbnormalLocation;
	}

	public void addSendMail(int index) {
		add(sendMailAbnormalLocation, index);
	}

	public boolean isTiredAlarm() {
		return tiredDrivingAbnormalLocation[0] >= 0;
	}

	public int[] getTiredDrivingAbnormalLocation() {
		return tiredDrivingAbnormalLocation;
	}

	public void addTiredDriving(int index) {
		add(tiredDrivingAbnormalLocation, index);
	}

	private static void add(int[] locations, int index) {
		if (locations[0] < 0) {
			locations[0] = index;
		} else if (locations[1] < 0) {
			locations[1] = index;
		}
	}
}
