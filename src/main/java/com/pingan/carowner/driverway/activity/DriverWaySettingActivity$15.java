package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.driverway.service.AMapLocationService;

/**
 * Click handler for WiFi start/stop mode. After saving the switch, it decides whether the location
 * service should run.
 */
class DriverWaySettingActivity$15 implements View.OnClickListener
{
  final DriverWaySettingActivity this$0;

  DriverWaySettingActivity$15(DriverWaySettingActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    if (this.this$0.pinganxing_wifi)
    {
      TalkingdataCommon.addTalkData(this.this$0, "23010028", "畅驾设置－关闭连接WIFI后自动关闭行程记录", null);
      TalkingdataCommon.addTalkData(this.this$0, "关闭WIFI启停模式", "关闭WIFI启停模式", null);
      MainApplication.logger.i("DriverWaySettingActivity", "设置页WIFI模式点击关闭");
      this.this$0.editor.putBoolean("PingAnXing_WIFI", false);
      // commit() stores the flag synchronously before the ServiceUtil checks read the current
      // state.
      this.this$0.editor.commit();
      this.this$0.pinganxing_wifi = false;
      this.this$0.radio_wifi.setImageBitmap(this.this$0.off);
      // In Bluetooth mode the service follows the Bluetooth status, whatever the WiFi setting.
      if (ServiceUtil.isBlueToothMode(this.this$0))
      {
        if (ServiceUtil.checkBluetoothStatus(this.this$0))
        {
          this.this$0.startService(new Intent(this.this$0.getApplicationContext(), AMapLocationService.class));
          MainApplication.logger.i("DriverWaySettingActivity", "设置页WIFI模式点击关闭触发开启服务：已连接蓝牙");
        }
        else
        {
          this.this$0.stopService(new Intent(this.this$0.getApplicationContext(), AMapLocationService.class));
          MainApplication.logger.i("DriverWaySettingActivity", "设置页WIFI模式点击关闭触发关闭服务：已连接蓝牙");
        }
      }
      else
      {
        // Outside Bluetooth mode, with WiFi mode off nothing holds recording back, so the service
        // is always started.
        MainApplication.logger.i("DriverWaySettingActivity", "设置页WIFI模式点击关闭触发开启服务：非蓝牙模式");
        this.this$0.startService(new Intent(this.this$0.getApplicationContext(), AMapLocationService.class));
      }
      Toast.makeText(this.this$0, "已关闭WIFI启停模式", 0).show();
      return;
    }
    TalkingdataCommon.addTalkData(this.this$0, "23010027", "畅驾设置－开启连接WIFI后自动关闭行程记录", null);
    TalkingdataCommon.addTalkData(this.this$0, "打开WIFI启停模式", "打开WIFI启停模式", null);
    MainApplication.logger.i("DriverWaySettingActivity", "设置页WIFI模式点击打开");
    this.this$0.editor.putBoolean("PingAnXing_WIFI", true);
    this.this$0.editor.commit();
    this.this$0.pinganxing_wifi = true;
    this.this$0.radio_wifi.setImageBitmap(this.this$0.on);
    // Bluetooth mode takes precedence here too. WiFi connectivity matters only outside it.
    if (ServiceUtil.isBlueToothMode(this.this$0))
    {
      if (ServiceUtil.checkBluetoothStatus(this.this$0))
      {
        this.this$0.startService(new Intent(this.this$0.getApplicationContext(), AMapLocationService.class));
        MainApplication.logger.i("DriverWaySettingActivity", "设置页WIFI模式点击打开触发开启服务：已连接蓝牙");
      }
      else
      {
        this.this$0.stopService(new Intent(this.this$0.getApplicationContext(), AMapLocationService.class));
        MainApplication.logger.i("DriverWaySettingActivity", "设置页WIFI模式点击打开触发关闭服务：已连接蓝牙");
      }
    }
    else if (ServiceUtil.isWifiConnected(this.this$0))
    {
      // WiFi mode is on and WiFi is connected, so recording stops.
      this.this$0.stopService(new Intent(this.this$0.getApplicationContext(), AMapLocationService.class));
      MainApplication.logger.i("DriverWaySettingActivity", "设置页WIFI模式点击关闭触发关闭服务：非蓝牙模式");
    }
    else
    {
      // WiFi is not connected, so recording runs.
      this.this$0.startService(new Intent(this.this$0.getApplicationContext(), AMapLocationService.class));
      MainApplication.logger.i("DriverWaySettingActivity", "设置页WIFI模式点击关闭触发开启服务：非蓝牙模式");
    }
    Toast.makeText(this.this$0, "已打开WIFI启停模式", 0).show();
  }
}
