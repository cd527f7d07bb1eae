package com.pingan.carowner.driverway.activity;

import android.content.Context;
import android.content.Intent;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.util.UrlUtil;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.driverway.service.AMapLocationService;

class DriverMainActivity$12$1 implements MessageDialogUtil.OnLeftListener {
  final DriverMainActivity$12 clickListener;

  DriverMainActivity$12$1(DriverMainActivity$12 clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onClick() {
    // 8 is View.GONE and 0 is View.VISIBLE; the start container replaces the trip page and scroll
    // view.
    clickListener.activity.todayDriverWayPage.setVisibility(8);
    clickListener.activity.startContainer.setVisibility(0);
    clickListener.activity.scrollView.setVisibility(8);
    clickListener.activity.stopService(new Intent(clickListener.activity.getApplicationContext(), AMapLocationService.class));
    // The stored flag is written before the in-memory flag, so a restart also sees the service as
    // off.
    clickListener.activity.editor.putBoolean("PingAnXing_Service", false);
    clickListener.activity.editor.apply();
    clickListener.activity.pinganxing_service = false;
    MainApplication.logger.i("DriverMainActivity", "星途行首页点击关闭星途行服务");
    LocationHelper.getInstance((Context) clickListener.activity).stopLocation();
    // isN was captured when the button was clicked; the server sync runs only if the network was
    // up then.
    if (clickListener.activity.isN) {
      new HttpRequester().get(clickListener.activity, UrlUtil.syncSwitchUrl(clickListener.activity) + "&switchType=1&switchStatus=0", new DriverMainActivity$12$1$1(this));
    }
  }
}
