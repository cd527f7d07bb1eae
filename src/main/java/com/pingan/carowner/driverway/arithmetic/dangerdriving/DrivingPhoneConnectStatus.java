/*
 * Returns a code for the current audio route by checking AudioManager in a fixed order: wired
 * headset 4, speakerphone 2, Bluetooth A2DP 5, and otherwise 1.
 */
package com.pingan.carowner.driverway.arithmetic.dangerdriving;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public class DrivingPhoneConnectStatus {
	/**
	 * 判断是否连接手机
	 * 
	 * @param context
	 * @return 1:手机;2:免提;4:有线耳机(默认通过耳机接听);5:蓝牙耳机
	 */
	public static int getDrivingPhoneConnectStatus(Context context) {
		int status = 0;
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// The order sets priority: a wired headset gives 4 even when the speakerphone is also on.
		if (audioManager.isWiredHeadsetOn()) {
			status = 4;
			Log.i("info", "已经连接耳机 :");
		} else if (audioManager.isSpeakerphoneOn()) {// 免提
			status = 2;
			Log.i("info", "免提:");
		} else if (audioManager.isBluetoothA2dpOn()) {// 判断是否连接了蓝牙设备
			status = 5;
			Log.i("info", "蓝牙耳机:");
		} else {
			status = 1;
		}
		return status;

	}

}
