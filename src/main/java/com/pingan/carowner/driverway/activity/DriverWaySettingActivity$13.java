package com.pingan.carowner.driverway.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.driverway.service.AMapLocationService;

/**
 * Click handler for Bluetooth start/stop mode. It shows or hides the device row and restarts or
 * stops the location service to match.
 */
class DriverWaySettingActivity$13 implements View.OnClickListener
{
  final DriverWaySettingActivity this$0;

  DriverWaySettingActivity$13(DriverWaySettingActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    if (this.this$0.pinganxing_bluetooth)
    {
      TalkingdataCommon.addTalkData(this.this$0, "23010034", "畅驾设置－关闭蓝牙模式", null);
      TalkingdataCommon.addTalkData(this.this$0, "关闭蓝牙模式", "关闭蓝牙模式", null);
      MainApplication.logger.i("DriverWaySettingActivity", "设置页点击关闭蓝牙模式");
      // 8 is View.GONE and 0 is View.VISIBLE.
      this.this$0.blueTooth_layout.setVisibility(8);
      this.this$0.editor.putBoolean("PingAnXing_Bluetooth", false);
      // commit() writes synchronously, so the new mode is stored before ServiceUtil is consulted
      // below.
      this.this$0.editor.commit();
      this.this$0.pinganxing_bluetooth = false;
      this.this$0.radio_bluetooth.setImageBitmap(this.this$0.off);
      // When the mode is turned off, ServiceUtil alone decides whether the location service runs.
      if (ServiceUtil.isOpenPinganXingService(this.this$0))
      {
        this.this$0.startService(new Intent(this.this$0.getApplicationContext(), AMapLocationService.class));
        MainApplication.logger.i("DriverWaySettingActivity", "设置页点击关闭蓝牙模式触发开启服务");
      }
      else
      {
        this.this$0.stopService(new Intent(this.this$0.getApplicationContext(), AMapLocationService.class));
        MainApplication.logger.i("DriverWaySettingActivity", "设置页点击关闭蓝牙模式触发关闭服务");
      }
      Toast.makeText(this.this$0, "已关闭蓝牙启停模式", 0).show();
      return;
    }
    TalkingdataCommon.addTalkData(this.this$0, "23010034", "畅驾设置－开启蓝牙模式", null);
    TalkingdataCommon.addTalkData(this.this$0, "打开蓝牙模式", "打开蓝牙模式", null);
    MainApplication.logger.i("DriverWaySettingActivity", "设置页点击开启蓝牙模式");
    this.this$0.blueTooth_layout.setVisibility(0);
    this.this$0.editor.putBoolean("PingAnXing_Bluetooth", true);
    this.this$0.editor.commit();
    this.this$0.pinganxing_bluetooth = true;
    this.this$0.radio_bluetooth.setImageBitmap(this.this$0.on);
    // getDefaultAdapter() returns null on devices without Bluetooth. In that case the enable and
    // selection steps are skipped.
    if (this.this$0.adapter == null)
      this.this$0.adapter = BluetoothAdapter.getDefaultAdapter();
    if (this.this$0.adapter != null)
      if (!this.this$0.adapter.isEnabled())
      {
        // The enable request is started with startActivity, so no result comes back to this
        // handler.
        this.this$0.intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
        this.this$0.startActivity(this.this$0.intent);
        // With no device chosen yet, BluetoothAffirm is set rather than opening selection, because
        // Bluetooth is still off.
        if (this.this$0.blueToothName.equals(""))
          this.this$0.BluetoothAffirm = true;
      }
      else
      {
        this.this$0.bondBlueToothDevice();
        // Bluetooth is already on, so the device picker opens immediately when no device name is
        // stored.
        if (this.this$0.blueToothName.equals(""))
          this.this$0.selectBluetooth();
      }
    // This runs even when there is no adapter, so the service state always follows the saved
    // setting.
    if (ServiceUtil.isOpenPinganXingService(this.this$0))
    {
      this.this$0.startService(new Intent(this.this$0.getApplicationContext(), AMapLocationService.class));
      MainApplication.logger.i("DriverWaySettingActivity", "设置页点击开启蓝牙模式触发开启服务");
    }
    else
    {
      this.this$0.stopService(new Intent(this.this$0.getApplicationContext(), AMapLocationService.class));
      MainApplication.logger.i("DriverWaySettingActivity", "设置页点击开启蓝牙模式触发关闭服务");
    }
  }
}
