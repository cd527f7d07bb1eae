/*
 * Answers yes/no questions about device state and stored settings: whether Bluetooth audio is
 * connected, whether Wi-Fi is connected, whether a named service is running, and which mode flags
 * are set in the default shared preferences. The service-start decision combines these. It reads
 * the first-run flag first, then the Bluetooth mode flag, and then either a live Bluetooth check
 * or the Wi-Fi flag together with the Wi-Fi connection.
 */
package com.pingan.carowner.driverway.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.pingan.carowner.MainApplication;

import java.util.List;

public class ServiceUtil {

	/**
	 * 蓝牙连接状态
	 */
	@SuppressLint("NewApi")
	public static boolean checkBluetoothStatus(Context context) {

		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		boolean flag = false;
		// A2DP audio routing is checked first. Only when it is off is the headset profile on the
		// default adapter asked. A device with no Bluetooth adapter (null) falls through to not
		// connected.
		if (audioManager.isBluetoothA2dpOn()) {
			MainApplication.logger.error("ServiceUtil 蓝牙状态", "连接");
			flag = true;
		} else if (bluetoothAdapter != null
				&& BluetoothProfile.STATE_CONNECTED == bluetoothAdapter
				.getProfileConnectionState(BluetoothProfile.HEADSET)) {
			flag = true;
		} else {
			MainApplication.logger.error("ServiceUtil 蓝牙状态", "未连接");
			flag = false;
		}
		return flag;
	}

	public static boolean isBlueToothIbeaconMode(Context context) {
		boolean isfirstCome = PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean("isFirstCome", false);
		// Until the first-run flag is true the beacon flag is not read at all, so the result is
		// false whatever that flag holds.
		if (isfirstCome) {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getBoolean("PingAnXing_Ibeacon", false);
		}
		return false;
	}

	public static boolean isBlueToothMode(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("PingAnXing_Bluetooth", false);
	}

	/**
	 * 是否打开平安行服务
	 */
	public static boolean isOpenPinganXingService(Context context) {
		boolean isfirstCome = PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean("isFirstCome", false);
		// With the first-run flag false or never stored, the answer is false whatever the mode
		// flags hold.
		if (isfirstCome) {
			boolean isbuetooth = PreferenceManager
					.getDefaultSharedPreferences(context).getBoolean(
							"PingAnXing_Bluetooth", false);
			if (isbuetooth) {
				// The static flag is tested first, and the live Bluetooth query runs only when
				// that flag is false.
				if (Constants.isConnectBlueTooth
						|| checkBluetoothStatus(context)) {
					// 如果蓝牙已经连接
					MainApplication.logger.error("蓝牙连接", "服务打开");
					MainApplication.logger.error("是否打开平安行",
							"蓝牙模式true，已连接，打开");
					return true;
				} else {
					MainApplication.logger.error("是否打开平安行",
							"蓝牙模式true，不打开");
					return false;
				}
			} else {
				// Unlike the other flags, Wi-Fi mode defaults to true when never stored. Example:
				// with Bluetooth mode off, the Wi-Fi flag unset and Wi-Fi connected, the result is
				// false; with Wi-Fi disconnected, it is true.
				boolean isWIFI = PreferenceManager
						.getDefaultSharedPreferences(context).getBoolean(
								"PingAnXing_WIFI", true);
				if (isWIFI && isWifiConnected(context)) {
					MainApplication.logger.error("是否打开平安行", "wifi模式true，已连接wifi，不打开");
					return false;
				} else {
					MainApplication.logger.error("是否打开平安行", "打开");
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 检查指定服务是否已启用
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Integer.MAX_VALUE asks for the full list. Each entry's component class name is compared
		// with equals, so the caller must pass the name in exactly that form.
		List<RunningServiceInfo> services = mActivityManager
				.getRunningServices(Integer.MAX_VALUE);
		if (services == null || services.size() == 0) {
			return false;
		}
		for (int i = 0; i < services.size(); i++) {
			if (services.get(i).service.getClassName().equals(serviceName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isWifiConnected(Context context) {
		// 检查WIFI状态

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWifi.isConnected();
	}

	public static void setDriverWayUid(Context context, String uid) {
		SharedPreferences userDetail = PreferenceManager
				.getDefaultSharedPreferences(context);
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		userDetail.edit().putString("driverway_uid", uid).commit();
	}

}
