package com.pingan.carowner.activity;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.driverway.service.AMapLocationService;

import java.util.Locale;

/**
 * 首页的蓝牙与网络状态广播：平安行开启蓝牙模式时，绑定的设备连上即打开定位服务、断开即关闭；
 * 否则按 WIFI 设置，连上 WIFI 关闭服务，离开 WIFI 打开服务。只在主进程中处理。
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

	private static final String TAG = "BluetoothStateReceiver";

	private final MainActivity activity;

	public BluetoothStateReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!activity.checkPID()) {
			return;
		}
		boolean bluetooth = activity.preferences.getBoolean(Constants.PINGANXING_BLUETOOTH, false);
		boolean wifi = activity.preferences.getBoolean(Constants.PINGANXING_WIFI, true);
		String bondedName = activity.preferences.getString(Constants.PINGANXING_BLUETOOTH_KEY, "");
		String action = intent.getAction();
		Intent service = new Intent(context.getApplicationContext(), AMapLocationService.class);
		if (bluetooth) {
			if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device.getName() != null && device.getName().toUpperCase(Locale.getDefault()).equals(bondedName)) {
					LogUtil.i(TAG, "蓝牙连接，服务打开");
					context.startService(service);
				} else {
					LogUtil.i(TAG, "匹配名称错误");
					context.stopService(service);
				}
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				LogUtil.i(TAG, "蓝牙断开，关闭服务");
				context.stopService(service);
			}
		} else if (wifi && ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiInfo != null && wifiInfo.isAvailable() && wifiInfo.isConnected()) {
				LogUtil.i(TAG, "WIFI，关闭服务");
				context.stopService(service);
			} else if (!ServiceUtil.isServiceRunning(context.getApplicationContext(),
					AMapLocationService.class.getName())) {
				LogUtil.i(TAG, "非WIFI，打开服务");
				context.startService(service);
			}
		}
	}
}
