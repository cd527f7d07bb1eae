/*
 * Handles a tap in the settings page's Bluetooth picker. It closes the dialog, stores the chosen
 * bonded-device name in upper case, shows that name and saves it in preferences. It then starts or
 * stops AMapLocationService according to ServiceUtil. It reads and writes DriverWaySettingActivity
 * fields directly, so dialog, bondedLists, blueTooth_name and editor must already be set up when
 * the listener fires.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.driverway.service.AMapLocationService;

import java.util.Locale;

/**
 * 监听设置页选择蓝牙
 */
class BluetoothItemClickListener implements AdapterView.OnItemClickListener {

    final DriverWaySettingActivity activity;

    BluetoothItemClickListener(DriverWaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {    
        MainApplication.logger.i("DriverWaySettingActivity", "设置页蓝牙选择栏点击");
        this.activity.dialog.dismiss();
        // 将name放入本地
        if (position < this.activity.bondedLists.size())
            this.activity.blueToothName = this.activity.bondedLists.get(position).toUpperCase(
                    Locale.getDefault());
        else
            this.activity.blueToothName = null;
        // A position past the end of bondedLists, such as 3 when it holds 3 names, leaves
        // blueToothName null, so a null label is shown and null is saved.
        this.activity.blueTooth_name.setText(this.activity.blueToothName);
        this.activity.editor.putString("PingAnXing_Bluetooth_key", this.activity.blueToothName);
        // commit writes synchronously, so the new name is stored before the service check below
        // runs.
        this.activity.editor.commit();
        // 根据当前设置开启或关闭平安行服务
        if (ServiceUtil.isOpenPinganXingService(this.activity)) {
            this.activity.startService(new Intent(this.activity.getApplicationContext(),
                    AMapLocationService.class));
            MainApplication.logger.i("DriverWaySettingActivity", "设置页蓝牙选择栏点击触发开启平安行服务");
        } else {
            this.activity.stopService(new Intent(this.activity.getApplicationContext(),
                    AMapLocationService.class));
            MainApplication.logger.i("DriverWaySettingActivity", "设置页蓝牙选择栏点击触发关闭平安行服务");
        }
    }

}
