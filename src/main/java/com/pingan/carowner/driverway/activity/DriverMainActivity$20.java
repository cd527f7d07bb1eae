package com.pingan.carowner.driverway.activity;

import android.support.v4.view.ViewPager;

class DriverMainActivity$20 implements ViewPager.OnPageChangeListener {
  final DriverMainActivity activity;

  DriverMainActivity$20(DriverMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int state) {}
  
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  // The first and last pages are copies used for endless scrolling; jump to the real page.
  @Override
  public void onPageSelected(int position) {
    // With zero or one banner there are no copy pages, so selection is ignored.
    if (activity.bannerData.size() > 1) {
      if (position < 1) {
        // Example: three banners give five views, 0 to 4. Page 0 jumps to 3 and page 4 jumps to 1.
        int lastRealPage = activity.bannerViews.size() - 2;
        activity.bannerViewPager.setCurrentItem(lastRealPage, false);
      } else if (position >= activity.bannerViews.size() - 1) {
        activity.bannerViewPager.setCurrentItem(1, false);
      } else {
        // Dots are indexed from the first real page, so view 1 selects dot 0.
        activity.selectPoint(position - 1);
      }
    }
  }
}
