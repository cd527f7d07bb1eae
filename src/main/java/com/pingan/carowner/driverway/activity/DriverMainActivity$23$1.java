package com.pingan.carowner.driverway.activity;

class DriverMainActivity$23$1 implements Runnable {
  final DriverMainActivity$23 bannerLoop;

  DriverMainActivity$23$1(DriverMainActivity$23 bannerLoop) {
    this.bannerLoop = bannerLoop;
  }

  @Override
  public void run() {
    // Smooth-scrolls one page; reaching a copy page makes the page listener jump back.
    int i = bannerLoop.activity.bannerViewPager.getCurrentItem() + 1;
    bannerLoop.activity.bannerViewPager.setCurrentItem(i);
  }
}
