package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.browser.driverway.DriverScoreWebViewActivity;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.model.PaxBanner;

class DriverMainActivity$7 implements View.OnClickListener {
  final DriverMainActivity activity;
  final PaxBanner banner;

  DriverMainActivity$7(DriverMainActivity activity, PaxBanner banner) {
    this.activity = activity;
    this.banner = banner;
  }

  @Override
  public void onClick(View view) {
    // linkUrl must be non-null.
    String linkUrl = this.banner.getLinkUrl();
    TalkingdataCommon.addTalkData(activity, "23010042", "首页－进入详情－活动banner", null);
    // Native links open the season screen, web links open a web view, and other links do nothing.
    if (linkUrl.contains("native://safedriving")) {
      Intent intent = new Intent(activity, DriveSeasonActivity.class);
      activity.startActivity(intent);
    } else if (linkUrl.contains("web://http")) {
      Intent intent = new Intent(activity, DriverScoreWebViewActivity.class);
      String scheme = "http";
      String url = linkUrl.substring(linkUrl.indexOf(scheme));
      intent.putExtra("url", url);
      activity.startActivity(intent);
    } 
  }
}
